/*
 * Positive-button handler for the tip dialog in UiHandler case 1: it dismisses the dialog first,
 * then hands the exit over to native code through MyJniHelper.exitApp.
 */
package com.android.shop;

import android.content.DialogInterface;

final class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
	final  UiHandler owner;
	ExitConfirmListener(UiHandler uiHandler) {
		this.owner = uiHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
		MyJniHelper.exitApp();
	}

}
