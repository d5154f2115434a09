/*
 * Turns Purchase SDK callbacks into game and UI effects. A billing result is judged by its status
 * code, reported to native code as a success or failure for FeeManager.currentIndex, and followed
 * by closing the progress dialog and posting a toast. Init results go to InitHandler as message
 * 10000. Query and unsubscribe results are only printed before the progress dialog is closed.
 */
package com.android.shop;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class IapListener implements OnPurchaseListener {
	private final String tag = "IAPListener";
	private mtShop shop;
	private InitHandler handler;
	
	public IapListener(Context context,  InitHandler handler) {
		super();
		// The context must be the mtShop activity, or this cast throws ClassCastException at
		// construction.
		this.shop = (mtShop) context;
		this.handler = handler;
	}

	@Override
	public final void onAfterApply() {

	}

	@Override
	public final void onAfterDownload() {

	}

	@Override
	public final void onBeforeApply() {

	}

	@Override
	public final void onBeforeDownload() {

	}

	@Override
	public final void onBillingFinish(int code, HashMap arg1) {
		Log.d(tag, "billing finish, status code = " + code);
		String result;
		String toastResult;
		this.handler.obtainMessage(10001);
		String prompt = "订购结果：订购成功";
		
		// Only these three status codes count as success; every other code takes the failure
		// branch, where Purchase.getReason turns it into text.
		if (code == 102 || code == 104 || code == 0x3e9) {
			// Each non-blank map field is appended, e.g. OrderId "A1" adds ",OrderID ： A1"; a null
			// map keeps the plain success prompt.
			if (arg1 != null) {
				result = (String) arg1.get("LeftDay");
				if ((result != null) && (result.trim().length() != 0)) {
					prompt = prompt + ",剩余时间 ： " + result;
				}
				result = (String) arg1.get("OrderId");
				if ((result != null) && (result.trim().length() != 0)) {
					prompt = prompt + ",OrderID ： " + result;
				}
				result = (String) arg1.get("Paycode");
				if ((result != null) && (result.trim().length() != 0)) {
					prompt = prompt + ",Paycode" + ":" + result;
				}
				result = (String) arg1.get("TradeID");
				if ((result != null) && (result.trim().length() != 0)) {
					prompt = prompt + ",tradeID:" + result;
				}
				result = (String) arg1.get("OrderType");
				if ((result != null) && (result.trim().length() != 0)) {
					prompt = prompt + ",ORDERTYPE:" + result;
				}
			}
			mtShop.getInstance().dismissProgress();
			MyJniHelper.chargeSuccess(FeeManager.currentIndex);
			toastResult = "购买道具[" + FeeManager.itemNames[FeeManager.currentIndex]+ "]成功.";
		} else {
			prompt = "订购结果：" + Purchase.getReason(code);
			MyJniHelper.chargeFailed(FeeManager.currentIndex);
			toastResult = "购买道具[" + FeeManager.itemNames[FeeManager.currentIndex]+ "]失败.";
		}
		// dismissProgress checks isShowing, so after the success branch has closed the dialog this
		// call does nothing; on failure it is the only close.
		shop.dismissProgress();
		// Posts what 3 to UiHandler, so the toast is shown on the main thread whichever thread
		// runs this callback.
		MyJniHelper.showAndroidTips(toastResult);
		System.out.println(prompt);

	}

	@Override
	public final void onInitFinish(int code) {
		Log.d(tag, "Init finish, status code = " + code);
		// InitHandler toasts this text and closes the progress dialog that mtShop.onCreate showed
		// before calling init.
		Message msg = handler.obtainMessage(10000);
		msg.obj = "初始化结果：" + Purchase.getReason(code);
		msg.sendToTarget();
	}

	@Override
	public final void onQueryFinish(int code, HashMap arg1) {
		Log.d(tag, "license finish, status code = " + code);
		handler.obtainMessage(10002);	
		 
		String prompt = "查询成功,该商品已购买";
		// Only 101 is treated as a found purchase; its map fields are appended the same way as in
		// onBillingFinish.
		if (code == 101) {
			String result = (String) arg1.get("LeftDay");
			if ((result != null) && (result.trim().length() != 0)) {
				prompt = prompt + ",剩余时间 ： " + result;
			}
			result = (String) arg1.get("OrderId");
			if ((result != null) && (result.trim().length() != 0)) {
				prompt = prompt + ",OrderID ： " + result;
			}
			result = (String) arg1.get("Paycode");
			if ((result != null) && (result.trim().length() != 0)) {
				prompt = prompt + ",Paycode:" + result;
			}
		} else {
			prompt = "查询结果：" + Purchase.getReason(code);
		}
		System.out.println(prompt);

		shop.dismissProgress();
	}

	@Override
	public final void onUnsubscribeFinish(int code) {
		System.out.println("退订结果：" + Purchase.getReason(code));
		shop.dismissProgress();
	}
}
