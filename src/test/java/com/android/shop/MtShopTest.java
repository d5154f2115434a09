/*
 * Robolectric tests that launch the shop activity as the launcher would, then drive it from
 * outside through reflective calls to MyJniHelper's private static entries, key events, the UI
 * handler and the billing listener. Before each test, launch installs a System.out capture, so
 * every test can search what the app printed, including the "game:" lines. Work the app posts to
 * the main looper is run by idling it after each call or click, so dialogs, toasts and SDK answers
 * exist before the assertions. The billing stub answers every order unpaid unless a test replaces
 * mtShop.purchase.
 */
package com.android.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MtShopTest {
	/**
	 * Kept so restoreOut can put it back and the tee can still echo to the real console.
	 */
	private final PrintStream console = System.out;
	/** What reaches System.out: the app's prints and what the game is told. */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Set to a new activity by launch before every test.
	 */
	private mtShop shop;

	/** Starts the app as the launcher does: its MAIN/LAUNCHER activity, in a new task. */
	@Before
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		// Only println(String) is overridden to echo, so other print and println overloads reach
		// the buffer but not the console; autoflush is on.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8) {
			@Override
			public void println(String line) {
				console.println(line);
				super.println(line);
			}
		});
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Resolving the launcher intent takes whatever activity the manifest marks as launcher, so
		// a wrong manifest fails here; if nothing resolves, resolveActivity gives null and launch
		// throws.
		ActivityInfo launcher = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
		intent.setClassName(launcher.packageName, launcher.name);
		// setup() runs create, start, postCreate, resume and visible, so the app's start-up work
		// has been issued before any test body.
		shop = Robolectric.buildActivity((Class<mtShop>) Class.forName(launcher.name), intent).setup().get();
	}

	@After
	public void restoreOut() {
		// Puts the real stream back so the capture does not outlive the test.
		System.setOut(console);
	}

	@Test
	public void startShowsTheGameViewAndInitToastThenDropsTheProgress() {
		// android.R.id.content is the frame that setContentView fills, so its first child is the
		// view the activity set.
		ViewGroup content = shop.findViewById(android.R.id.content);
		console.println("screen: " + content.getChildAt(0).getClass().getSimpleName() + "; toast: "
				+ ShadowToast.getTextOfLatestToast() + "; progress showing: " + shop.progressDialog.isShowing());
		assertTrue(content.getChildAt(0) instanceof org.cocos2dx.lib.Cocos2dxGLSurfaceView);
		assertEquals("初始化：初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		assertFalse(shop.progressDialog.isShowing());
		// (?s) lets .* cross line breaks, so the device-info text may span several printed lines.
		assertTrue(printed().matches("(?s).*设备信息:\\{\"mac\":.*\"device_id\":.*"));
	}

	@Test
	public void unpaidChargeTellsTheGameItFailed() throws Exception {
		// With the stub purchase, index 0 is answered 401 with null details on a later looper
		// pass, which jni idles through.
		jni("charge", 0);
		assertTrue(printed().contains("game: chargeFailed(0)"));
		assertEquals("购买道具[获取40宝石]失败.", ShadowToast.getTextOfLatestToast());
		assertFalse(shop.progressDialog.isShowing());
	}

	@Test
	public void paidChargeTellsTheGameAndNamesOnlyFilledDetails() throws Exception {
		String[] ordered = new String[1];
		// mtShop.purchase is static, so the app's charge path uses this order method instead of
		// the stub's.
		mtShop.purchase = new Purchase() {
			@Override
			public void order(Context context, String paycode, int count, String tradeId, boolean multiple,
					OnPurchaseListener listener) {
				ordered[0] = paycode;
				HashMap<String, String> details = new HashMap<>();
				details.put("OrderId", "42");
				// A blank Paycode checks that blank details are left out: the expected text ends
				// with a line break right after the OrderID line.
				details.put("Paycode", " ");
				// Posting, not calling directly, makes the answer arrive later on the main thread,
				// as the stub does; jni's idle runs it, and code 104 must count as success.
				new Handler(getMainLooper()).post(() -> listener.onBillingFinish(104, details));
			}
		};
		jni("charge", 2);
		// The charge index picks the paycode, so index 2 must reach order as productIds[2].
		assertEquals(FeeManager.productIds[2], ordered[0]);
		assertTrue(printed().contains("game: chargeSuccess(2)"));
		assertTrue(printed().contains("订购结果：订购成功,OrderID ： 42\n"));
		assertEquals("购买道具[获取600铜币]成功.", ShadowToast.getTextOfLatestToast());
		assertFalse(shop.progressDialog.isShowing());
	}

	@Test
	public void backKeyOpensTheExitDialogWhereOnlyYesEndsTheApp() throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A non-back key is not consumed and opens no dialog; comparing with the earlier latest
		// dialog, not null, allows dialogs shown during launch.
		assertFalse(shop.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

		// dispatchKeyEvent goes through the activity's own key handling, as a real press would.
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = latestDialog("确认", "确认退出 \"mtShop\"吗？");
		click(dialog, AlertDialog.BUTTON_NEGATIVE, "否");
		assertFalse(dialog.isShowing());
		assertFalse(shop.isFinishing());

		// The game can open the same dialog through showExitAppDialog; only the positive button
		// ends the app.
		jni("showExitAppDialog");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE, "是");
		assertTrue(printed().contains("game: exitApp()"));
		assertTrue(shop.isFinishing());
	}

	@Test
	public void tipDialogCancleKeepsTheAppAndOkEndsIt() throws Exception {
		jni("showTipDialog", "提示", "网络错误");
		AlertDialog dialog = latestDialog("提示", "网络错误");
		// The negative button only dismisses; a second dialog is needed because the first is gone.
		click(dialog, AlertDialog.BUTTON_NEGATIVE, "cancle");
		assertFalse(dialog.isShowing());
		assertFalse(shop.isFinishing());

		jni("showTipDialog", "提示", "网络错误");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE, "Ok");
		assertTrue(shop.isFinishing());
	}

	@Test
	public void androidTipsShowAShortToast() throws Exception {
		jni("showAndroidTips", "体力不足");
		assertEquals("体力不足", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void deviceIdIsTheAndroidId() throws Exception {
		// Robolectric's settings store lets the test fix ANDROID_ID, so the returned id is known.
		Settings.Secure.putString(shop.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", jni("getDeviceId"));
	}

	@Test
	public void uiHandlerShowsTheAlertOnZeroAndChargesTheCurrentItemOnFive() {
		// sendEmptyMessage only queues the message, so the looper is idled before each check.
		shop.handler.sendEmptyMessage(0);
		shadowOf(getMainLooper()).idle();
		assertEquals("C++调用Android", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Message 5 carries no index, so the current index is set first and must come back in the
		// chargeSuccess line.
		FeeManager.currentIndex = 3;
		shop.handler.sendEmptyMessage(5);
		shadowOf(getMainLooper()).idle();
		assertTrue(printed().contains("game: chargeSuccess(3)"));
	}

	@Test
	public void queryAndUnsubscribeAnswersArePrintedAndDropTheProgress() {
		HashMap<String, String> details = new HashMap<>();
		details.put("OrderId", "7");
		// Calls the shared static listener directly on the test thread, as the SDK's answer would
		// arrive, without going through the looper.
		answer(() -> mtShop.purchaseListener.onQueryFinish(101, details));
		assertTrue(printed().contains("查询成功,该商品已购买,OrderID ： 7\n"));
		// Null details with 401 must not fail; the expected text uses the stub's getReason, so it
		// follows the stub's wording.
		answer(() -> mtShop.purchaseListener.onQueryFinish(401, null));
		assertTrue(printed().contains("查询结果：" + Purchase.getReason(401)));
		answer(() -> mtShop.purchaseListener.onUnsubscribeFinish(401));
		assertTrue(printed().contains("退订结果：" + Purchase.getReason(401)));
	}

	/** Shows the progress, gives the SDK's answer, and checks that the progress went. */
	private void answer(Runnable sdkAnswer) {
		// Idling after showProgress lets any show it posted run before the dialog is checked.
		mtShop.showProgress();
		shadowOf(getMainLooper()).idle();
		assertTrue(shop.progressDialog.isShowing());
		sdkAnswer.run();
		// There is no idle after the answer, so the listener must hide the progress at once.
		assertFalse(shop.progressDialog.isShowing());
	}

	/** Calls one of the game's private static entries into MyJniHelper, as JNI does. */
	private static Object jni(String name, Object... args) throws Exception {
		// Matches by name only and takes the first declared match, so overloads are not told
		// apart; args must fit that method's parameters or invoke throws.
		for (Method method : MyJniHelper.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				// Null receiver, since the entries are static.
				Object result = method.invoke(null, args);
				// Runs what the call posted, such as dialogs, toasts and SDK answers, before the
				// caller asserts.
				shadowOf(getMainLooper()).idle();
				return result;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The dialog shown last, checked for its title and message. */
	private static AlertDialog latestDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		return dialog;
	}

	private static void click(AlertDialog dialog, int which, String label) {
		// Checks the label first, so swapped buttons fail here and not later.
		assertEquals(label, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		// Click handlers may post work, so the looper is idled before the caller checks.
		shadowOf(getMainLooper()).idle();
	}

	private String printed() {
		// Decodes with the same charset the capturing PrintStream was built with.
		return printed.toString(StandardCharsets.UTF_8);
	}
}
