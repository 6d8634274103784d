/*
 * Stand-in for the game's native engine, libbitmagelib. The real engine can't be had here.
 * Each JNI function below logs its name and arguments through android.util.Log under the tag
 * "bitmagelib" (byte arrays as their text, other bytes escaped as \xNN; a null array counts as
 * empty), so a run shows what reached the engine. It never writes to stdout.
 * Returns: nativeStart 0; nativeStoreURL "market://details?id=" and the package name handed in
 * through nativeString(110, ...); nativeCheckAllCharacterSwitch 1 when every UTF-16LE character
 * is a letter, a digit or beyond ASCII, else 0; the others 0 or nothing. No other engine logic.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define STRING_TYPE_PAKCAGE_NAME 110

static char package_name[256];

typedef struct {
	char *text;
	size_t length;
	size_t capacity;
} line_t;

static void vput(line_t *line, const char *format, va_list args)
{
	va_list copy;
	va_copy(copy, args);
	int needed = vsnprintf(NULL, 0, format, copy);
	va_end(copy);
	if (line->length + needed + 1 > line->capacity) {
		line->capacity = (line->length + needed + 1) * 2;
		line->text = realloc(line->text, line->capacity);
	}
	vsnprintf(line->text + line->length, needed + 1, format, args);
	line->length += needed;
}

static void put(line_t *line, const char *format, ...)
{
	va_list args;
	va_start(args, format);
	vput(line, format, args);
	va_end(args);
}

static void put_bytes(JNIEnv *env, line_t *line, jbyteArray array)
{
	if (array == NULL)
		return;
	jsize size = (*env)->GetArrayLength(env, array);
	jbyte *bytes = (*env)->GetByteArrayElements(env, array, NULL);
	for (jsize i = 0; i < size; i++) {
		unsigned char c = (unsigned char) bytes[i];
		if (c >= 0x20 && c < 0x7f && c != '\\')
			put(line, "%c", c);
		else
			put(line, "\\x%02x", c);
	}
	(*env)->ReleaseByteArrayElements(env, array, bytes, JNI_ABORT);
}

static void put_string(JNIEnv *env, line_t *line, jstring string)
{
	if (string == NULL) {
		put(line, "null");
		return;
	}
	const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
	put(line, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, string, chars);
}

/* Hands the line to android.util.Log.i and frees it. */
static void send(JNIEnv *env, line_t *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "bitmagelib");
	jstring message = (*env)->NewStringUTF(env, line->text);
	(*env)->CallStaticIntMethod(env, log, info, tag, message);
	(*env)->DeleteLocalRef(env, message);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
	free(line->text);
}

/* Logs a call whose arguments are all numbers or booleans, formatted by the caller. */
static void log_call(JNIEnv *env, const char *format, ...)
{
	line_t line = {0};
	va_list args;
	va_start(args, format);
	vput(&line, format, args);
	va_end(args);
	send(env, &line);
}

/* Logs a call whose one argument is a Java string. */
static void log_string_call(JNIEnv *env, const char *name, jstring string)
{
	line_t line = {0};
	put(&line, "%s(", name);
	put_string(env, &line, string);
	put(&line, ")");
	send(env, &line);
}

#define SOULGAUGE(name) Java_jp_co_braralio_app_soulgauge_soulgauge_##name
#define RENDERER(name) Java_jp_co_braralio_app_soulgauge_GameRenderer_##name
#define GLVIEW(name) Java_jp_co_braralio_app_soulgauge_DemoGLSurfaceView_##name
#define IAP(name) Java_jp_co_braralio_app_soulgauge_DFGoogleIAP_##name
#define CAFE(name) Java_com_zentelio_naver_cafesdk_DFNaverCafe_##name

/* soulgauge */

JNIEXPORT void JNICALL SOULGAUGE(nativeString)(JNIEnv *env, jclass cls, jint param, jbyteArray text)
{
	line_t line = {0};
	put(&line, "nativeString(%d, ", param);
	put_bytes(env, &line, text);
	put(&line, ")");
	send(env, &line);
	if (param == STRING_TYPE_PAKCAGE_NAME) {
		jsize size = text == NULL ? 0 : (*env)->GetArrayLength(env, text);
		if (size >= (jsize) sizeof(package_name))
			size = sizeof(package_name) - 1;
		if (size > 0)
			(*env)->GetByteArrayRegion(env, text, 0, size, (jbyte *) package_name);
		package_name[size] = 0;
	}
}

JNIEXPORT void JNICALL SOULGAUGE(nativeBackEdit)(JNIEnv *env, jclass cls, jint visible)
{
	log_call(env, "nativeBackEdit(%d)", visible);
}

JNIEXPORT jint JNICALL SOULGAUGE(nativeCheckAllCharacterSwitch)(JNIEnv *env, jclass cls, jint param, jbyteArray text)
{
	jint result = 1;
	jsize size = text == NULL ? 0 : (*env)->GetArrayLength(env, text);
	if (size > 0) {
		jbyte *bytes = (*env)->GetByteArrayElements(env, text, NULL);
		for (jsize i = 0; i + 1 < size; i += 2) {
			unsigned int c = (unsigned char) bytes[i] | ((unsigned char) bytes[i + 1] << 8);
			int letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
			int digit = c >= '0' && c <= '9';
			if (!letter && !digit && c < 0x80)
				result = 0;
		}
		(*env)->ReleaseByteArrayElements(env, text, bytes, JNI_ABORT);
	}
	line_t line = {0};
	put(&line, "nativeCheckAllCharacterSwitch(%d, ", param);
	put_bytes(env, &line, text);
	put(&line, ") = %d", result);
	send(env, &line);
	return result;
}

JNIEXPORT jstring JNICALL SOULGAUGE(nativeStoreURL)(JNIEnv *env, jclass cls)
{
	char url[sizeof(package_name) + 32];
	snprintf(url, sizeof(url), "market://details?id=%s", package_name);
	log_call(env, "nativeStoreURL() = %s", url);
	return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jint JNICALL SOULGAUGE(nativeStart)(JNIEnv *env, jclass cls, jint phoneType, jobject assetManager)
{
	log_call(env, "nativeStart(%d)", phoneType);
	return 0;
}

JNIEXPORT jint JNICALL SOULGAUGE(nativeBgmPause)(JNIEnv *env, jclass cls, jint pause)
{
	log_call(env, "nativeBgmPause(%d)", pause);
	return 0;
}

JNIEXPORT jint JNICALL SOULGAUGE(nativeBackButton)(JNIEnv *env, jclass cls, jint status)
{
	log_call(env, "nativeBackButton(%d)", status);
	return 0;
}

JNIEXPORT void JNICALL SOULGAUGE(nativeAppFocustControl)(JNIEnv *env, jclass cls, jint flag)
{
	log_call(env, "nativeAppFocustControl(%d)", flag);
}

JNIEXPORT void JNICALL SOULGAUGE(nativegetCheatAppData)(JNIEnv *env, jclass cls, jbyteArray buffer, jint num)
{
	log_call(env, "nativegetCheatAppData(%d)", num);
}

/* GameRenderer */

JNIEXPORT void JNICALL RENDERER(nativeGLInit)(JNIEnv *env, jclass cls)
{
	log_call(env, "nativeGLInit()");
}

JNIEXPORT void JNICALL RENDERER(nativeRender)(JNIEnv *env, jclass cls)
{
	log_call(env, "nativeRender()");
}

JNIEXPORT void JNICALL RENDERER(nativeItemResult)(JNIEnv *env, jclass cls, jint resultCode, jint flag)
{
	log_call(env, "nativeItemResult(%d, %d)", resultCode, flag);
}

JNIEXPORT void JNICALL RENDERER(nativePause)(JNIEnv *env, jclass cls, jint flag, jint frame)
{
	log_call(env, "nativePause(%d, %d)", flag, frame);
}

JNIEXPORT void JNICALL RENDERER(nativeResume)(JNIEnv *env, jclass cls)
{
	log_call(env, "nativeResume()");
}

JNIEXPORT void JNICALL RENDERER(nativeInitWithMainTenanace)(JNIEnv *env, jclass cls, jbyteArray appVersion, jbyteArray loginAuth, jbyteArray devVersion)
{
	line_t line = {0};
	put(&line, "nativeInitWithMainTenanace(");
	put_bytes(env, &line, appVersion);
	put(&line, ", ");
	put_bytes(env, &line, loginAuth);
	put(&line, ", ");
	put_bytes(env, &line, devVersion);
	put(&line, ")");
	send(env, &line);
}

/* DemoGLSurfaceView */

JNIEXPORT void JNICALL GLVIEW(nativeTouch)(JNIEnv *env, jclass cls, jint flag, jfloat x, jfloat y, jint flag2, jfloat x2, jfloat y2)
{
	log_call(env, "nativeTouch(%d, %g, %g, %d, %g, %g)", flag, x, y, flag2, x2, y2);
}

JNIEXPORT void JNICALL GLVIEW(nativeBackEdit)(JNIEnv *env, jclass cls, jint visible)
{
	log_call(env, "nativeBackEdit(%d)", visible);
}

/* DFGoogleIAP */

JNIEXPORT void JNICALL IAP(nativeOnPurchase)(JNIEnv *env, jclass cls, jboolean result, jstring itemType, jstring orderId, jstring receipt, jstring signature, jstring sku)
{
	line_t line = {0};
	jstring strings[] = {itemType, orderId, receipt, signature, sku};
	put(&line, "nativeOnPurchase(%s", result ? "true" : "false");
	for (int i = 0; i < 5; i++) {
		put(&line, ", ");
		put_string(env, &line, strings[i]);
	}
	put(&line, ")");
	send(env, &line);
}

JNIEXPORT void JNICALL IAP(nativeOnConsume)(JNIEnv *env, jclass cls, jboolean result)
{
	log_call(env, "nativeOnConsume(%s)", result ? "true" : "false");
}

/* DFNaverCafe */

JNIEXPORT void JNICALL CAFE(nativeOnSdkStarted)(JNIEnv *env, jclass cls)
{
	log_call(env, "nativeOnSdkStarted()");
}

JNIEXPORT void JNICALL CAFE(nativeOnSdkStopped)(JNIEnv *env, jclass cls)
{
	log_call(env, "nativeOnSdkStopped()");
}

JNIEXPORT void JNICALL CAFE(nativeOnClickAppSchemeBanner)(JNIEnv *env, jclass cls, jstring packageName)
{
	log_string_call(env, "nativeOnClickAppSchemeBanner", packageName);
}

JNIEXPORT void JNICALL CAFE(nativeOnScreenshotClick)(JNIEnv *env, jclass cls)
{
	log_call(env, "nativeOnScreenshotClick()");
}

JNIEXPORT void JNICALL CAFE(nativeOnJoined)(JNIEnv *env, jclass cls)
{
	log_call(env, "nativeOnJoined()");
}

JNIEXPORT void JNICALL CAFE(nativeOnVoted)(JNIEnv *env, jclass cls, jint articleId)
{
	log_call(env, "nativeOnVoted(%d)", articleId);
}

JNIEXPORT void JNICALL CAFE(nativeOnPostedArticle)(JNIEnv *env, jclass cls, jint menuId, jint textCount, jint imageCount)
{
	log_call(env, "nativeOnPostedArticle(%d, %d, %d)", menuId, textCount, imageCount);
}

JNIEXPORT void JNICALL CAFE(nativeOnPostedComment)(JNIEnv *env, jclass cls, jint articleId)
{
	log_call(env, "nativeOnPostedComment(%d)", articleId);
}

JNIEXPORT void JNICALL CAFE(nativeOnRecordFinished)(JNIEnv *env, jclass cls, jstring uri)
{
	log_string_call(env, "nativeOnRecordFinished", uri);
}

/* DFNoticeWebViewDialog and DF_WebViewActivity */

JNIEXPORT void JNICALL Java_jp_co_braralio_app_zentelio_DFNoticeWebViewDialog_nativeCloseNotice(JNIEnv *env, jclass cls, jint index, jboolean dontShowAgain)
{
	log_call(env, "nativeCloseNotice(%d, %s)", index, dontShowAgain ? "true" : "false");
}

JNIEXPORT void JNICALL Java_jp_co_braralio_app_zentelio_DF_1WebViewActivity_nativeAppCloseHttps(JNIEnv *env, jclass cls)
{
	log_call(env, "nativeAppCloseHttps()");
}
