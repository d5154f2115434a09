/*
 * Game activity that also owns the shop's UI state. onCreate publishes the static instance, builds
 * the progress dialog, and wires IapListener and InitHandler to the Purchase SDK. It then shows
 * progress until initialisation reports back. Other classes reach the activity through getInstance
 * and post work to the UiHandler in handler. The back key opens an exit confirmation.
 */
package com.android.shop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.qiyou.mtshop_MM.R;
import com.umeng.mobclickcpp.MobClickCppHelper;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class mtShop extends Cocos2dxActivity {
    /**
     * ExitCancelListener clears this when the exit dialog is declined.
     */
    boolean exitPending = false;

    private AlertDialog exitDialog;
    
	public static IapListener purchaseListener;
	private String paycode;
	public static Purchase purchase;
	/**
	 * Built while the activity is constructed on the main thread, so messages are handled on the
	 * main looper.
	 */
	public Handler handler = new UiHandler(this);
	
	static mtShop instance;
	
	ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MobClickCppHelper.init(this);
        // Must be assigned before showProgress and purchase.init below, because both go through
        // instance.
        instance = this;
   	 progressDialog = new ProgressDialog(this);
	 progressDialog.setIndeterminate(true);
	 progressDialog.setMessage("请稍候...");
		
	InitHandler initHandler = new InitHandler(this);
	SharedPreferences localSharedPreferences = getSharedPreferences("data", 0);
	
	paycode = localSharedPreferences.getString("Paycode", "0000000000");
	purchaseListener = new IapListener(this,initHandler);
	
	
	purchase = Purchase.getInstance();
	
	try {
		purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
	} catch (Exception e) {
		e.printStackTrace();
	}
	try {
		// The result comes back through IapListener.onInitFinish to InitHandler, which closes the
		// progress dialog shown below.
		purchase.init(instance, purchaseListener);
	} catch (Exception e) {
		e.printStackTrace();
	}
		
		
		
	showProgress();
	System.out.println("设备信息:" + getDeviceInfo(this));
        
    }
    /**
     * 获取设备信息
     */ 
    private static String getDeviceInfo(Context context) {  
    	// device_id falls back from the telephony id to the MAC address, then to ANDROID_ID,
    	// whenever the previous value is empty. Any exception, such as a missing permission, makes
    	// this return null.
    	String str = null;  
        try {   
        	JSONObject json = new JSONObject();    
        	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);    
        	WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);   
        	String mac = wm.getConnectionInfo().getMacAddress(); 
        	json.put("mac", mac); 
        	String device_id = tm.getDeviceId(); 
        	if (TextUtils.isEmpty(device_id)) device_id = mac;
        	if (TextUtils.isEmpty(device_id)) device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);   
        	json.put("device_id", device_id);        
        	str = json.toString();   
        }catch (Exception e) {
        	
        	e.printStackTrace();   
        }   
        return str;  
	} 
    public static void showProgress(){
    	Message msg = instance.handler.obtainMessage();
		msg.what = 4;
		msg.sendToTarget();
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	return glSurfaceView;
    }
    
    public static mtShop getInstance() {
		return instance;
	} 
    static {
        // Loads the native library once, when the class is first initialised.
        System.loadLibrary("cocos2dcpp");
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("key down---------------");
	    boolean result = true;
	    switch (keyCode) {
	        // Back is consumed (returns true) and opens the exit dialog; other keys get the
	        // default handling.
	        case KeyEvent.KEYCODE_BACK: {
	        	showExitDialog();		        	
	            break;
	        }
	        default:
	            result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}

	final void showExitDialog() {
		// A new dialog is built on every call and replaces the reference to any earlier one.
		exitDialog = new AlertDialog.Builder(this).create();
		exitDialog.setTitle("确认");
		exitDialog.setMessage("确认退出 \"" + getString(R.string.app_name) + "\"吗？");
		exitDialog.setButton("是", new ExitDialogConfirmListener(this));
		exitDialog.setButton2("否", new ExitCancelListener(this));
		exitDialog.show();		
	}

	public final void dismissProgress() {
		// Does nothing when there is no dialog or it is already hidden, so the several paths that
		// close progress can overlap.
		if (progressDialog != null && progressDialog.isShowing()) {
			System.out.println("dismissProgressDialog");
			progressDialog.dismiss();
		}
	}   
}
