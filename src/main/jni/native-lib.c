/* native-lib: the server and storage settings that retrofit/NDKFiles reads. Each value comes from an
 * environment setting; the defaults point at the stand-in server on this machine (stubs/). */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL && value[0] != '\0' ? value : fallback);
}

JNIEXPORT jstring JNICALL Java_com_sollavik_teacherapp_retrofit_NDKFiles_baseUrlFromJNI(JNIEnv *env, jclass cls) {
    return setting(env, "TEACHERAPP_BASE_URL", "http://127.0.0.1:8480/");
}

JNIEXPORT jstring JNICALL Java_com_sollavik_teacherapp_retrofit_NDKFiles_downloadUrlFromJNI(JNIEnv *env, jclass cls) {
    return setting(env, "TEACHERAPP_DOWNLOAD_URL", "http://127.0.0.1:8480/files/");
}

JNIEXPORT jstring JNICALL Java_com_sollavik_teacherapp_retrofit_NDKFiles_regionFromJNI(JNIEnv *env, jclass cls) {
    return setting(env, "TEACHERAPP_REGION", "us-east-1");
}

JNIEXPORT jstring JNICALL Java_com_sollavik_teacherapp_retrofit_NDKFiles_accessKeyFromJNI(JNIEnv *env, jclass cls) {
    return setting(env, "TEACHERAPP_ACCESS_KEY", "");
}

JNIEXPORT jstring JNICALL Java_com_sollavik_teacherapp_retrofit_NDKFiles_secretKeyFromJNI(JNIEnv *env, jclass cls) {
    return setting(env, "TEACHERAPP_SECRET_KEY", "");
}

JNIEXPORT jstring JNICALL Java_com_sollavik_teacherapp_retrofit_NDKFiles_folderFromJNI(JNIEnv *env, jclass cls) {
    return setting(env, "TEACHERAPP_FOLDER", "teacherapp");
}
