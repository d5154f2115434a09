/*
 * Holds the title and message that MyJniHelper.showTipDialog sends as Message.obj to UiHandler
 * case 1.
 */
package com.android.shop;

public final class DialogData {
	public String title;
	public String message;

}
