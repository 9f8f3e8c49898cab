/*
 * Stand-in for libtransfer, the app's native transfer engine (a Go library that no registry
 * serves), which the upload and download plugins load. It keeps the JNI entry points the plugins
 * declare and hands each on to the Java class jni.TransferEngine (stubs/jni/TransferEngine.java),
 * which moves the bytes over HTTP with OkHttp. FindClass, called from a native method, uses the
 * plugin's class loader.
 */
#include <jni.h>

#define STRING "Ljava/lang/String;"
#define PROGRESS "Lcom/dorsario/planeta/transfer/TransferProgressListener;"

static void end(JNIEnv *env, const char *name, jstring fileId) {
    jclass engine = (*env)->FindClass(env, "jni/TransferEngine");
    if (engine == NULL) return;
    (*env)->CallStaticVoidMethod(env, engine, (*env)->GetStaticMethodID(env, engine, name, "(" STRING ")V"), fileId);
}

JNIEXPORT jobject JNICALL Java_com_dorsario_planeta_transfer_upload_FileUploadPlugin_uploadFileAsync(
        JNIEnv *env, jobject plugin, jstring url, jstring cookies, jstring filePath, jstring fileName, jstring fileId,
        jstring token, jstring presignedUrl, jstring bucket, jstring objectName, jstring digest, jstring token2,
        jstring taskId, jobject progressListener, jobject resultListener) {
    jclass engine = (*env)->FindClass(env, "jni/TransferEngine");
    if (engine == NULL) return NULL;
    jmethodID upload = (*env)->GetStaticMethodID(env, engine, "upload", "(" STRING STRING STRING STRING STRING PROGRESS
        "Lcom/dorsario/planeta/transfer/upload/UploadResultListener;)Ljava/util/concurrent/CompletableFuture;");
    return (*env)->CallStaticObjectMethod(env, engine, upload, url, cookies, filePath, fileName, fileId,
        progressListener, resultListener);
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_upload_FileUploadPlugin_uploadPause(JNIEnv *env, jobject plugin, jstring fileId) {
    end(env, "endUpload", fileId);
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_upload_FileUploadPlugin_uploadStop(JNIEnv *env, jobject plugin, jstring fileId) {
    end(env, "endUpload", fileId);
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_download_FileDownloadPlugin_downloadFileAsync(
        JNIEnv *env, jobject plugin, jstring url, jstring cookies, jstring filePath, jstring fileName, jstring fileId,
        jobject progressListener, jobject resultListener) {
    jclass engine = (*env)->FindClass(env, "jni/TransferEngine");
    if (engine == NULL) return;
    jmethodID download = (*env)->GetStaticMethodID(env, engine, "download", "(" STRING STRING STRING STRING STRING PROGRESS
        "Lcom/dorsario/planeta/transfer/download/DownloadResultListener;)V");
    (*env)->CallStaticVoidMethod(env, engine, download, url, cookies, filePath, fileName, fileId,
        progressListener, resultListener);
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_download_FileDownloadPlugin_downloadPause(JNIEnv *env, jobject plugin, jstring fileId) {
    end(env, "endDownload", fileId);
}

JNIEXPORT void JNICALL Java_com_dorsario_planeta_transfer_download_FileDownloadPlugin_downloadStop(JNIEnv *env, jobject plugin, jstring fileId) {
    end(env, "endDownload", fileId);
}
