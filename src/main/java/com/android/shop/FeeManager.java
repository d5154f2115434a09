/*
 * Starts a purchase. charge records the item index in shared static state, asks the UI thread to
 * show the progress dialog, then orders one unit of the matching pay code through the Purchase
 * SDK. The result of that order later reaches IapListener.
 */
package com.android.shop;

public final class FeeManager {
	/**
	 * Parallel to itemNames by index. If idx is out of range, the lookup in charge throws inside
	 * the try, which only prints it, so no order is placed.
	 */
	public static final  String productIds[] = new String[]
	{"30000842635201","30000842635202","30000842635203","30000842635204","30000842635205"};
	public static final  String itemNames[] = new String[]
	{"获取40宝石", "获取150宝石", "获取600铜币", "获取1500元宝","超值大礼包"};
	/**
	 * IapListener reads this when the billing result arrives. A new charge made before then
	 * overwrites it, so the result is reported against the latest index.
	 */
	static int currentIndex = 0;
	
	public  static void charge(int idx){
		currentIndex = idx;
		System.out.println("fee manager charge #1");
		
		mtShop.showProgress();
		
		System.out.println("fee manager charge #2");
		
		try {
			mtShop.purchase.order(mtShop.getInstance(), FeeManager.productIds[currentIndex], 1, "shop",false, mtShop.purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("fee manager charge #3");
	}
}
