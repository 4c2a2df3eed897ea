/*
 * Stand-in for the native VR SDK that the VR SDK server app ships. It binds the two native
 * methods of com.huawei.hvr.LibUpdateClient and shows that they were reached by logging what
 * they got through android.util.Log, tag "VrSdk", as the real library logs to logcat.
 */
#include <jni.h>
#include <stdio.h>

static void logInfo(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "VrSdk"),
                                (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_huawei_hvr_LibUpdateClient_setClass(JNIEnv *env, jclass clazz,
                                                                    jint eventId, jobject obj) {
    char message[128];
    snprintf(message, sizeof(message), "setClass eventId=%d obj=%s", (int) eventId,
             obj == NULL ? "null" : "set");
    logInfo(env, message);
}

JNIEXPORT void JNICALL Java_com_huawei_hvr_LibUpdateClient_setEvent(JNIEnv *env, jclass clazz,
                                                                    jint eventId, jlong key,
                                                                    jlong format) {
    char message[128];
    snprintf(message, sizeof(message), "setEvent camera=%d key=%lld format=%lld", (int) eventId,
             (long long) key, (long long) format);
    logInfo(env, message);
}
