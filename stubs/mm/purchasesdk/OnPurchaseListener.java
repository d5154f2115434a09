// Stand-in for the billing SDK's listener (the SDK is not here): the callbacks that it answers with.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap details);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap details);

	void onUnsubscribeFinish(int code);
}
