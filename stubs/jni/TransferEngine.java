package jni;

import com.dorsario.planeta.transfer.TransferProgressListener;
import com.dorsario.planeta.transfer.TransferTaskIdListener;
import com.dorsario.planeta.transfer.download.DownloadResultListener;
import com.dorsario.planeta.transfer.upload.UploadResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for libtransfer, the app's native transfer engine (a Go library that no registry
 * serves): stubs/jni/transfer.c hands each of its JNI entry points on to this class, which moves
 * the bytes over HTTP with OkHttp. A download GETs the url with the cookies into filePath, asking
 * for the rest only (Range) when filePath already holds part of it, and is saved under fileName
 * next to it. An upload posts the file as the multipart part "file"; a "taskId" in the server's
 * JSON answer is the upload's task id. Pause and stop end the running request; a resumed upload
 * sends the whole file again.
 */
public final class TransferEngine {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<String, Call> DOWNLOADS = new ConcurrentHashMap<>();
    private static final Map<String, Call> UPLOADS = new ConcurrentHashMap<>();

    private TransferEngine() {
    }

    public static void download(String url, String cookies, String filePath, String fileName, String fileId,
                                TransferProgressListener progress, DownloadResultListener result) {
        File file = new File(filePath);
        long held = file.length();
        Call call;
        try {
            Request.Builder request = new Request.Builder().url(url).header("Cookie", cookies);
            if (held > 0) {
                request.header("Range", "bytes=" + held + "-");
            }
            call = CLIENT.newCall(request.build());
        } catch (RuntimeException e) {
            result.onComplete(false, message(e), fileId);
            return;
        }
        DOWNLOADS.put(fileId, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // a paused or stopped download is no longer listed, and ends without a result
                if (DOWNLOADS.remove(fileId, call)) {
                    result.onComplete(false, message(e), fileId);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    boolean append = response.code() == 206;
                    long done = append ? held : 0;
                    long total = response.body().contentLength() < 0 ? -1 : done + response.body().contentLength();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[65536];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            progress.onProgress(done, total, fileId);
                        }
                    }
                    File saved = new File(file.getParentFile(), fileName);
                    if (!file.renameTo(saved)) {
                        throw new IOException("cannot save " + saved);
                    }
                    DOWNLOADS.remove(fileId, call);
                    result.onComplete(true, saved.getPath(), fileId);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public static CompletableFuture<Boolean> upload(String url, String cookies, String filePath, String fileName, String fileId,
                                                    TransferProgressListener progress, UploadResultListener result) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        File file = new File(filePath);
        RequestBody bytes = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long length = file.length();
                long sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[65536];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        sink.write(buffer, 0, n);
                        sink.flush();
                        sent += n;
                        progress.onProgress(sent, length, fileId);
                    }
                }
            }
        };
        Call call;
        try {
            RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, bytes).build();
            call = CLIENT.newCall(new Request.Builder().url(url).header("Cookie", cookies).post(form).build());
        } catch (RuntimeException e) {
            result.onComplete(false, message(e), fileId, "");
            future.complete(false);
            return future;
        }
        UPLOADS.put(fileId, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // a paused or stopped upload is no longer listed, and ends without a result
                if (UPLOADS.remove(fileId, call)) {
                    result.onComplete(false, message(e), fileId, "");
                }
                future.complete(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    String answer = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    String taskId;
                    try {
                        taskId = new JSONObject(answer).optString("taskId");
                    } catch (JSONException e) {
                        taskId = "";
                    }
                    UPLOADS.remove(fileId, call);
                    if (!taskId.isEmpty() && result instanceof TransferTaskIdListener) {
                        ((TransferTaskIdListener) result).onTaskIdGenerated(fileId, taskId);
                    }
                    result.onComplete(true, answer, fileId, taskId);
                    future.complete(true);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
        return future;
    }

    /** Pause and stop: ends the running download of fileId; the file keeps what it holds. */
    public static void endDownload(String fileId) {
        Call call = DOWNLOADS.remove(fileId);
        if (call != null) {
            call.cancel();
        }
    }

    /** Pause and stop: ends the running upload of fileId. */
    public static void endUpload(String fileId) {
        Call call = UPLOADS.remove(fileId);
        if (call != null) {
            call.cancel();
        }
    }

    private static String message(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
