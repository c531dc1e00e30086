/*
 * Stand-in for the native game engine, libps0039. It is not the engine: each native method of the
 * Java side logs its name and arguments through android.util.Log under the tag "ps0039" and answers
 * plainly. JNIonCreate and JNIshouldChangeOrientation answer true; snwCommGetAppID answers
 * STAND_IN_APP_ID; snwCommCheckResponse answers 0 for status 0, else hands the status and the data
 * as text to snwComm.setErrorMessage and answers the status.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define STAND_IN_APP_ID 39

typedef struct { char text[4096]; size_t len; } Line;

static void add(Line *line, const char *s)
{
	size_t n = strlen(s);
	if (line->len + n >= sizeof(line->text))
		n = sizeof(line->text) - 1 - line->len;
	memcpy(line->text + line->len, s, n);
	line->len += n;
	line->text[line->len] = 0;
}

static void add_int(Line *line, long long v)
{
	char buf[32];
	snprintf(buf, sizeof(buf), "%lld", v);
	add(line, buf);
}

static void add_string(JNIEnv *env, Line *line, jstring s)
{
	if (s == NULL) {
		add(line, "null");
		return;
	}
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	add(line, chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

static void add_strings(JNIEnv *env, Line *line, jobjectArray a)
{
	if (a == NULL) {
		add(line, "null");
		return;
	}
	jsize n = (*env)->GetArrayLength(env, a);
	add(line, "[");
	for (jsize i = 0; i < n; i++) {
		if (i > 0)
			add(line, ", ");
		jstring s = (jstring)(*env)->GetObjectArrayElement(env, a, i);
		add_string(env, line, s);
		(*env)->DeleteLocalRef(env, s);
	}
	add(line, "]");
}

static void add_ints(JNIEnv *env, Line *line, jintArray a)
{
	if (a == NULL) {
		add(line, "null");
		return;
	}
	jsize n = (*env)->GetArrayLength(env, a);
	jint *v = (*env)->GetIntArrayElements(env, a, NULL);
	add(line, "[");
	for (jsize i = 0; i < n; i++) {
		if (i > 0)
			add(line, ", ");
		add_int(line, v[i]);
	}
	add(line, "]");
	(*env)->ReleaseIntArrayElements(env, a, v, JNI_ABORT);
}

/* The bytes as text (the portal's messages are text here), or "null". */
static void add_bytes(JNIEnv *env, Line *line, jbyteArray a)
{
	if (a == NULL) {
		add(line, "null");
		return;
	}
	char buf[2048];
	jsize n = (*env)->GetArrayLength(env, a);
	if (n > (jsize)sizeof(buf) - 1)
		n = sizeof(buf) - 1;
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)buf);
	buf[n] = 0;
	add(line, buf);
}

static void start(Line *line, const char *name)
{
	line->len = 0;
	line->text[0] = 0;
	add(line, name);
	add(line, "(");
}

static void next(Line *line)
{
	add(line, ", ");
}

static void emit(JNIEnv *env, Line *line)
{
	add(line, ")");
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "ps0039");
	jstring msg = (*env)->NewStringUTF(env, line->text);
	(*env)->CallStaticIntMethod(env, log, d, tag, msg);
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

static void log_name(JNIEnv *env, const char *name)
{
	Line line;
	start(&line, name);
	emit(env, &line);
}

static void log_ints(JNIEnv *env, const char *name, int count, jint a, jint b, jint c)
{
	Line line;
	jint v[3] = { a, b, c };
	start(&line, name);
	for (int i = 0; i < count; i++) {
		if (i > 0)
			next(&line);
		add_int(&line, v[i]);
	}
	emit(env, &line);
}

static void log_package(JNIEnv *env, const char *name, jstring packageName, jobjectArray extras)
{
	Line line;
	start(&line, name);
	add_string(env, &line, packageName);
	next(&line);
	add_strings(env, &line, extras);
	emit(env, &line);
}

static void log_result(JNIEnv *env, const char *name, jint requestCode, jint resultCode, jobjectArray extras)
{
	Line line;
	start(&line, name);
	add_int(&line, requestCode);
	next(&line);
	add_int(&line, resultCode);
	next(&line);
	add_strings(env, &line, extras);
	emit(env, &line);
}

#define FRAMEWORK(name) Java_net_dalrivik_game_Framework_##name
#define RENDERER(name) Java_net_dalrivik_game_GLRenderer_##name
#define COMM(name) Java_net_dalrivik_snwComm_snwComm_##name

JNIEXPORT void JNICALL FRAMEWORK(JNIonActivityResult)(JNIEnv *env, jclass c, jint requestCode, jint resultCode, jobjectArray extras)
{
	log_result(env, "JNIonActivityResult", requestCode, resultCode, extras);
}

JNIEXPORT void JNICALL Java_net_dalrivik_game_NeedPortalActivity_JNIonActivityResult(JNIEnv *env, jclass c, jint requestCode, jint resultCode, jobjectArray extras)
{
	log_result(env, "NeedPortalActivity.JNIonActivityResult", requestCode, resultCode, extras);
}

JNIEXPORT void JNICALL FRAMEWORK(JNIonNewIntent)(JNIEnv *env, jclass c, jobjectArray extras)
{
	Line line;
	start(&line, "JNIonNewIntent");
	add_strings(env, &line, extras);
	emit(env, &line);
}

JNIEXPORT void JNICALL FRAMEWORK(JNIrequestRestart)(JNIEnv *env, jclass c, jstring packageName, jobjectArray extras)
{
	log_package(env, "JNIrequestRestart", packageName, extras);
}

JNIEXPORT jboolean JNICALL FRAMEWORK(JNIonCreate)(JNIEnv *env, jclass c, jstring packageName, jobjectArray extras)
{
	log_package(env, "JNIonCreate", packageName, extras);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL FRAMEWORK(JNIsetAPKfileInfo)(JNIEnv *env, jclass c, jstring path, jobjectArray names, jintArray ids, jintArray sizes)
{
	Line line;
	start(&line, "JNIsetAPKfileInfo");
	add_string(env, &line, path);
	next(&line);
	add_strings(env, &line, names);
	next(&line);
	add_ints(env, &line, ids);
	next(&line);
	add_ints(env, &line, sizes);
	emit(env, &line);
}

JNIEXPORT jboolean JNICALL FRAMEWORK(JNIshouldChangeOrientation)(JNIEnv *env, jclass c, jint orientation)
{
	log_ints(env, "JNIshouldChangeOrientation", 1, orientation, 0, 0);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL FRAMEWORK(JNIonDownloadStateChanged)(JNIEnv *env, jclass c, jint state)
{
	log_ints(env, "JNIonDownloadStateChanged", 1, state, 0, 0);
}

JNIEXPORT void JNICALL FRAMEWORK(JNIonDownloadStartResult)(JNIEnv *env, jclass c, jint result)
{
	log_ints(env, "JNIonDownloadStartResult", 1, result, 0, 0);
}

JNIEXPORT void JNICALL FRAMEWORK(JNIonTouchEvent)(JNIEnv *env, jclass c, jint action, jint x, jint y)
{
	log_ints(env, "JNIonTouchEvent", 3, action, x, y);
}

JNIEXPORT void JNICALL FRAMEWORK(JNIonCallMenu)(JNIEnv *env, jclass c, jboolean isPopup)
{
	Line line;
	start(&line, "JNIonCallMenu");
	add(&line, isPopup ? "true" : "false");
	emit(env, &line);
}

JNIEXPORT void JNICALL FRAMEWORK(appSetDialogonClick)(JNIEnv *env, jclass c, jint key, jboolean isPopup)
{
	Line line;
	start(&line, "appSetDialogonClick");
	add_int(&line, key);
	add(&line, isPopup ? ", true" : ", false");
	emit(env, &line);
}

JNIEXPORT void JNICALL FRAMEWORK(JNIonPause)(JNIEnv *env, jclass c) { log_name(env, "JNIonPause"); }
JNIEXPORT void JNICALL FRAMEWORK(JNIonResume)(JNIEnv *env, jclass c) { log_name(env, "JNIonResume"); }
JNIEXPORT void JNICALL FRAMEWORK(JNIonDestroy)(JNIEnv *env, jclass c) { log_name(env, "JNIonDestroy"); }
JNIEXPORT void JNICALL FRAMEWORK(EndDialog)(JNIEnv *env, jclass c) { log_name(env, "EndDialog"); }
JNIEXPORT void JNICALL FRAMEWORK(SetonServiceConnected)(JNIEnv *env, jclass c) { log_name(env, "SetonServiceConnected"); }
JNIEXPORT void JNICALL FRAMEWORK(JNIonLoadBanner)(JNIEnv *env, jclass c) { log_name(env, "JNIonLoadBanner"); }

JNIEXPORT void JNICALL RENDERER(JNIreturnText)(JNIEnv *env, jclass c, jint draw, jint get)
{
	log_ints(env, "JNIreturnText", 2, draw, get, 0);
}

JNIEXPORT void JNICALL RENDERER(JNIonSurfaceChanged)(JNIEnv *env, jclass c, jint width, jint height)
{
	log_ints(env, "JNIonSurfaceChanged", 2, width, height, 0);
}

JNIEXPORT void JNICALL RENDERER(JNIonDrawFrame)(JNIEnv *env, jclass c) { log_name(env, "JNIonDrawFrame"); }
JNIEXPORT void JNICALL RENDERER(JNIonSurfaceCreated)(JNIEnv *env, jclass c) { log_name(env, "JNIonSurfaceCreated"); }
JNIEXPORT void JNICALL RENDERER(JNIonSurfaceDestroyed)(JNIEnv *env, jclass c) { log_name(env, "JNIonSurfaceDestroyed"); }

JNIEXPORT void JNICALL COMM(snwCommSetToken)(JNIEnv *env, jclass c, jbyteArray token)
{
	Line line;
	start(&line, "snwCommSetToken");
	add_bytes(env, &line, token);
	emit(env, &line);
}

JNIEXPORT jint JNICALL COMM(snwCommGetAppID)(JNIEnv *env, jclass c)
{
	log_name(env, "snwCommGetAppID");
	return STAND_IN_APP_ID;
}

JNIEXPORT jint JNICALL COMM(snwCommCheckResponse)(JNIEnv *env, jclass c, jint status, jbyteArray data, jboolean needJni)
{
	Line message;
	message.len = 0;
	message.text[0] = 0;
	add_bytes(env, &message, data);
	Line line;
	start(&line, "snwCommCheckResponse");
	add_int(&line, status);
	next(&line);
	add(&line, message.text);
	add(&line, needJni ? ", true" : ", false");
	emit(env, &line);
	if (status == 0)
		return 0;
	jmethodID set = (*env)->GetStaticMethodID(env, c, "setErrorMessage", "(ILjava/lang/String;Ljava/lang/String;)V");
	jstring text = data == NULL ? NULL : (*env)->NewStringUTF(env, message.text);
	(*env)->CallStaticVoidMethod(env, c, set, status, text, NULL);
	return status;
}

JNIEXPORT void JNICALL Java_net_zaldetix_snwLibs_snwSystem_SetMemoryInfo(JNIEnv *env, jclass c, jobjectArray values)
{
	Line line;
	start(&line, "SetMemoryInfo");
	add_strings(env, &line, values);
	emit(env, &line);
}
