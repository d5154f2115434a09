/*
 * Static bridge between Java and the native game library. The native methods report exit and
 * charge outcomes. The Java methods post UiHandler messages (1 tip dialog, 2 exit dialog, 3
 * toast), so dialogs and toasts are built on the main thread whichever thread calls them.
 */
package com.android.shop;

import android.os.Message;
import android.provider.Settings;

public class MyJniHelper {	


	private static void charge(int itemIndex){
		FeeManager.charge(itemIndex);
	}
	private static void showExitAppDialog() {
		// Every method here reads mtShop's instance, so a call made before mtShop.onCreate has run
		// fails with NullPointerException.
		Message msg = mtShop.getInstance().handler.obtainMessage();
		msg.what = 2;
		msg.sendToTarget();
	}
	private static void showTipDialog(String title,String message) {
		Message msg = mtShop.getInstance().handler.obtainMessage();
		msg.what = 1;
		DialogData data = new DialogData();
		data.message = message;
		data.title = title;		
		msg.obj = data;		
		msg.sendToTarget();
	}
	private static String getDeviceId()
    {
		String unique = Settings.Secure.getString(mtShop.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		System.out.println("unique id: " +unique);
		return unique;
    }
	
	public static native void exitApp();
	
	public static native void chargeSuccess(int itemIndex);
	
	public static native void chargeFailed(int itemIndex);
	
	public static void showAndroidTips(String message) {
		Message msg = mtShop.getInstance().handler.obtainMessage();
		msg.obj = message;
		msg.what = 3;
		msg.sendToTarget();
	}

	public static native void setPackageName(String pkName);


}
