// Stand-in for Umeng's analytics (not here): init sends nothing anywhere.
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {
	public static void init(Context context) {
	}
}
