/* Stand-in for the game's native library cocos2dcpp (the Cocos2d-x game is not here):
   it tells on System.out what the game is told, and exitApp ends the activity. */
#include <jni.h>
#include <stdio.h>

static void tell(JNIEnv *env, const char *text) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

static void tellIndex(JNIEnv *env, const char *call, jint index) {
	char text[64];
	snprintf(text, sizeof text, "game: %s(%d)", call, (int) index);
	tell(env, text);
}

JNIEXPORT void JNICALL Java_com_android_shop_MyJniHelper_exitApp(JNIEnv *env, jclass helper) {
	tell(env, "game: exitApp()");
	jclass shop = (*env)->FindClass(env, "com/android/shop/mtShop");
	jmethodID getInstance = (*env)->GetStaticMethodID(env, shop, "getInstance", "()Lcom/android/shop/mtShop;");
	jobject activity = (*env)->CallStaticObjectMethod(env, shop, getInstance);
	(*env)->CallVoidMethod(env, activity, (*env)->GetMethodID(env, shop, "finish", "()V"));
}

JNIEXPORT void JNICALL Java_com_android_shop_MyJniHelper_chargeSuccess(JNIEnv *env, jclass helper, jint index) {
	tellIndex(env, "chargeSuccess", index);
}

JNIEXPORT void JNICALL Java_com_android_shop_MyJniHelper_chargeFailed(JNIEnv *env, jclass helper, jint index) {
	tellIndex(env, "chargeFailed", index);
}
