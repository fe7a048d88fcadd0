/*
 * Stand-in for the native engine library "vh" (game logic and renderer are not rebuilt here).
 * Each native method of com.ralratec.vh.VH3DView only records its call and arguments through
 * android.util.Log under the tag "vh-engine", as the engine logs to logcat on a device.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void record(JNIEnv *env, const char *fmt, ...)
{
	char buf[1024];
	va_list args;
	va_start(args, fmt);
	vsnprintf(buf, sizeof(buf), fmt, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "vh-engine"), (*env)->NewStringUTF(env, buf));
}

/* Records a call that takes two strings and a trailing text */
static void record_strings(JNIEnv *env, const char *name, jstring a, jstring b, const char *tail)
{
	const char *ca = (*env)->GetStringUTFChars(env, a, NULL);
	const char *cb = (*env)->GetStringUTFChars(env, b, NULL);
	record(env, "%s %s %s%s", name, ca, cb, tail);
	(*env)->ReleaseStringUTFChars(env, a, ca);
	(*env)->ReleaseStringUTFChars(env, b, cb);
}

#define CALL(name) JNIEXPORT void JNICALL Java_com_ralratec_vh_VH3DView_##name
#define PLAIN(name, text) CALL(name)(JNIEnv *env, jclass c) { record(env, text); }
#define KEY(name, text) CALL(name)(JNIEnv *env, jclass c, jint key) { record(env, text " %d", key); }
#define TOUCH(name, text) CALL(name)(JNIEnv *env, jclass c, jint x1, jint y1, jint pid1, jint x2, jint y2, jint pid2) \
	{ record(env, text " %d %d %d %d %d %d", x1, y1, pid1, x2, y2, pid2); }

PLAIN(native_1start, "native_start")
PLAIN(native_1pause, "native_pause")
PLAIN(native_1resume, "native_resume")
PLAIN(native_1quit, "native_quit")
PLAIN(native_1gl_1render, "native_gl_render")
PLAIN(native_1sound_1stop, "native_sound_stop")
PLAIN(native_1sound_1continue, "native_sound_continue")
KEY(native_1key_1down, "native_key_down")
KEY(native_1key_1up, "native_key_up")
TOUCH(native_1touch, "native_touch")
TOUCH(native_1untouch, "native_untouch")
TOUCH(native_1move, "native_move")

CALL(double_1tap)(JNIEnv *env, jclass c, jint x, jint y)
{
	record(env, "double_tap %d %d", x, y);
}

CALL(native_1gl_1resize)(JNIEnv *env, jclass c, jint w, jint h)
{
	record(env, "native_gl_resize %d %d", w, h);
}

CALL(native_1send_1argo_1command)(JNIEnv *env, jclass c, jstring command, jstring args)
{
	record_strings(env, "native_send_argo_command", command, args, "");
}

CALL(native_1send_1argo_1zoom_1command)(JNIEnv *env, jclass c, jstring command, jstring args, jfloat value)
{
	char tail[32];
	snprintf(tail, sizeof(tail), " %g", value);
	record_strings(env, "native_send_argo_zoom_command", command, args, tail);
}

CALL(native_1set_1folders)(JNIEnv *env, jclass c, jstring sdcardRoot, jstring assetsRoot, jobject assetManager)
{
	record_strings(env, "native_set_folders", sdcardRoot, assetsRoot, "");
}
