/*
 * Stand-in for libtransfer, the app's native transfer engine (a Go library that no registry
 * serves), so that the upload and download plugins load. It has only the JNI entry points the
 * plugins declare; it moves no bytes: every transfer ends at once through the plugin's result
 * listener with "transfer engine unavailable", and pause and stop have nothing to act on.
 */
#include <jni.h>

static const char *UNAVAILABLE = "transfer engine unavailable";

static void finish(JNIEnv *env, jobject listener, const char *signature, jstring id, int withTaskId) {
    if (listener == NULL) return;
    jclass type = (*env)->GetObjectClass(env, listener);
    jmethodID onComplete = (*env)->GetMethodID(env, type, "onComplete", signature);
    if (onComplete == NULL) return;
    jstring message = (*env)->NewStringUTF(env, UNAVAILABLE);
    if (withTaskId) {
        (*env)->CallVoidMethod(env, listener, onComplete, JNI_FALSE, message, id, (*env)->NewStringUTF(env, ""));
    } else {
        (*env)->CallVoidMethod(env, listener, onComplete, JNI_FALSE, message, id);
    }
}

JNIEXPORT jobject JNICALL Java_com_dorsario_planeta_transfer_upload_FileUploadPlugin_uploadFileAsync(
        JNIEnv *env, jobject plugin, jstring url, jstring cookies, jstring filePath, jstring fileName, jstring fileId,
        jstring token, jstring presignedUrl, jstring bucket, jstring objectName, jstring digest, jstring token2,
        jstring taskId, jobject progressListener, jobject resultListener) {
    finish(env, resultListener, "(ZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", fileId, 1);
    jclass booleanType = (*env)->FindClass(env, "java/lang/Boolean");
    jobject no = (*env)->GetStaticObjectField(env, booleanType,
        (*env)->GetStaticFieldID(env, booleanType, "FALSE", "Ljava/lang/Boolean;"));
    jclass futureType = (*env)->FindClass(env, "java/util/concurrent/CompletableFuture");
    jmethodID completed = (*env)->GetStaticMethodID(env, futureType, "completedFuture",
        "(Ljava/lang/Object;)Ljava/util/concurrent/CompletableFuture;");
    return (*env)->CallStaticObjectMethod(env, futureType, completed, no);
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_upload_FileUploadPlugin_uploadPause(JNIEnv *env, jobject plugin, jstring fileId) {
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_upload_FileUploadPlugin_uploadStop(JNIEnv *env, jobject plugin, jstring fileId) {
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_download_FileDownloadPlugin_downloadFileAsync(
        JNIEnv *env, jobject plugin, jstring url, jstring cookies, jstring filePath, jstring fileName, jstring fileId,
        jobject progressListener, jobject resultListener) {
    finish(env, resultListener, "(ZLjava/lang/String;Ljava/lang/String;)V", fileId, 0);
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_download_FileDownloadPlugin_downloadPause(JNIEnv *env, jobject plugin, jstring fileId) {
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_download_FileDownloadPlugin_downloadStop(JNIEnv *env, jobject plugin, jstring fileId) {
}
