/*
 * Handles the exit dialog's confirm button by clearing the shop's pending-exit flag, closing the
 * dialog, then calling MyJniHelper.exitApp.
 */
package com.android.shop;

import android.content.DialogInterface;

final class ExitDialogConfirmListener implements android.content.DialogInterface.OnClickListener {
	final  mtShop shop;
	ExitDialogConfirmListener(mtShop shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		shop.exitPending = false;
		dialog.dismiss();		
		MyJniHelper.exitApp();
	}

}
