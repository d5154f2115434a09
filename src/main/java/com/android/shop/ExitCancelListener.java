/*
 * Handles the second button of mtShop's exit dialog: it clears exitPending, then cancels the
 * dialog so the game carries on.
 */
package com.android.shop;

import android.content.DialogInterface;

final class ExitCancelListener implements android.content.DialogInterface.OnClickListener {
	final  mtShop shop;
	ExitCancelListener(mtShop shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		shop.exitPending = false;
		dialog.cancel();
	}

}
