/*
 * Performs UI work on the main thread for messages posted by mtShop, MyJniHelper and FeeManager,
 * chosen by what. The codes are: 0 a fixed demo alert, 1 a tip dialog from DialogData, 2 the exit
 * dialog, 3 a toast of msg.obj, 4 show progress, and 5 report success of the current item to
 * native code. Other codes do nothing.
 */
package com.android.shop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class UiHandler extends Handler{
	final mtShop shop;
	UiHandler(mtShop shop){
		this.shop = shop;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
			case 0:				
				Log.d("CocosDemoAndroid",String.valueOf( msg.obj));
				AlertDialog.Builder builder = new AlertDialog.Builder(mtShop.getInstance());
				builder.setTitle("C++调用Android");
				builder.setMessage("C++调用Android显示弹出框");
				builder.show();
				break;
			case 1:
				
				// msg.obj must be a DialogData, or this cast throws.
				DialogData data  = (DialogData) msg.obj;			
				
		        new AlertDialog.Builder(mtShop.getInstance()).setTitle(data.title).setMessage(data.message)
		        					.setNegativeButton("cancle", new DismissListener(this))
		        					.setPositiveButton("Ok", new ExitConfirmListener(this)).create().show();
		     
		 		break;
			
			case 2:
				
				shop.showExitDialog();
			     
			 		break;
			case 3:
				Toast.makeText(mtShop.instance, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// The dialog is rebuilt only if the field was cleared, since mtShop.onCreate
				// already builds one. The isShowing check keeps repeated requests from stacking
				// dialogs.
				if(shop.progressDialog==null){
					shop.progressDialog = new ProgressDialog(shop);
					shop.progressDialog.setIndeterminate(true);
					shop.progressDialog.setMessage("请稍候.....");
				}
				if(!shop.progressDialog.isShowing()){
					shop.progressDialog.show();
				}
				break;
			case 5:				
				MyJniHelper.chargeSuccess(FeeManager.currentIndex);				
				break;
		     
				
			default:
				break;
		}
		super.handleMessage(msg);
	}

}
