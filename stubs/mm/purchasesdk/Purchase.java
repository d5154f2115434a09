// Stand-in for the billing SDK (not here): init succeeds, every order is answered unpaid.
// Like the SDK, it answers later, on the main thread.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	static final int INIT_OK = 100;
	static final int UNPAID = 401;
	private static Purchase instance;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/**
	 * Ignores both values here, while the SDK keeps them for its init and orders.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		answer(() -> listener.onInitFinish(INIT_OK));
	}

	public void order(Context context, String paycode, int count, String tradeId, boolean multiple,
			OnPurchaseListener listener) {
		answer(() -> listener.onBillingFinish(UNPAID, null));
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case UNPAID:
			return "未付费：计费服务不可用";
		default:
			return "未知结果 " + code;
		}
	}

	private static void answer(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
