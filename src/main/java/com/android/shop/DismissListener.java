/*
 * Negative-button handler for the tip dialog built in UiHandler case 1: clicking it only dismisses
 * the dialog, so the app keeps running.
 */
package com.android.shop;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
	final  UiHandler owner;
	DismissListener(UiHandler uiHandler) {
		this.owner = uiHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
