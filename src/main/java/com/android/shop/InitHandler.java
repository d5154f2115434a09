/*
 * Shows the SDK init result. On what 10000 it toasts msg.obj and closes the progress dialog opened
 * by mtShop.onCreate. The activity passed in must be an mtShop.
 */
package com.android.shop;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class InitHandler extends Handler {

	private mtShop shop;
	
	
	public InitHandler(final Activity activity) {
		this.shop = (mtShop) activity;
	}


	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:
			Toast.makeText(shop, "初始化：" + msg.obj, Toast.LENGTH_LONG).show();
			shop.dismissProgress();
			break;
		}
	}

}
