/* Stand-in for the game's native library libcocos2dcpp (its C++ side is not rebuilt): each native
 * method of Myth and JniCallback reports its call and argument as one line on Java's System.out,
 * e.g. "cocos2dcpp: loginCall". */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void report(JNIEnv *env, const char *name, jstring arg) {
	const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
	size_t size = strlen(name) + (text ? strlen(text) : 0) + 16;
	char *line = malloc(size);
	if (text) {
		snprintf(line, size, "cocos2dcpp: %s %s", name, text);
		(*env)->ReleaseStringUTFChars(env, arg, text);
	} else {
		snprintf(line, size, "cocos2dcpp: %s", name);
	}
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
			"(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
	free(line);
}

#define NO_ARG(prefix, name) JNIEXPORT void JNICALL Java_##prefix##_##name(JNIEnv *env, jclass c) { \
	report(env, #name, NULL); }
#define STRING_ARG(prefix, name) JNIEXPORT void JNICALL Java_##prefix##_##name(JNIEnv *env, jclass c, \
		jstring arg) { report(env, #name, arg); }

NO_ARG(org_aldatix_myth_Myth, androidEnterBackground)
NO_ARG(org_aldatix_myth_Myth, androidEnterForeground)
NO_ARG(org_aldatix_myth_Myth, nativePause)
NO_ARG(org_aldatix_myth_Myth, nativeDestroy)
NO_ARG(org_aldatix_myth_Myth, loginCall)
NO_ARG(org_aldatix_myth_Myth, androidUcExitGame)

STRING_ARG(cn_uc_gamesdk_jni_JniCallback, initSucc)
STRING_ARG(cn_uc_gamesdk_jni_JniCallback, initFailed)
STRING_ARG(cn_uc_gamesdk_jni_JniCallback, loginSucc)
STRING_ARG(cn_uc_gamesdk_jni_JniCallback, loginFailed)
NO_ARG(cn_uc_gamesdk_jni_JniCallback, logoutSucc)
NO_ARG(cn_uc_gamesdk_jni_JniCallback, logoutFailed)
STRING_ARG(cn_uc_gamesdk_jni_JniCallback, exit)
STRING_ARG(cn_uc_gamesdk_jni_JniCallback, exitCanceled)
STRING_ARG(cn_uc_gamesdk_jni_JniCallback, createOrderSucc)
STRING_ARG(cn_uc_gamesdk_jni_JniCallback, payUserExit)
