/*
 * Exercises FileDownloadPlugin and FileUploadPlugin through calls posted from MainActivity's page,
 * against a JDK HTTP server run in the same process on a free port. serve logs each request's
 * method, path, Cookie and Range headers and keeps any body, so tests can assert what the plugins
 * sent; arrived counts requests that reached the server, and release keeps the held responses
 * open. call collects every reply and event the page gets into heard, and await polls heard,
 * making a spare getTransferInfo call each round so that events sent meanwhile are collected.
 * Tests check progress events, results, the rows getTransferInfo reports, and the saved and temp
 * files after pause, resume and cancel.
 */
package com.dorsario.planeta.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import com.dorsario.planeta.MainActivity;
import com.getcapacitor.JSObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.push2.TempFiles;
import host.Page;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The download and upload plugins, called from the page of MainActivity, against an HTTP server on
 * 127.0.0.1: "/held" sends half of its bytes and holds on until the test lets go, then the rest
 * on a Range request; "/upload" answers an upload with its task id.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferPluginsTest {
    /**
     * 40 000 bytes: the first HALF are 'a' and the rest 'b', so a resumed file joined at the wrong
     * offset fails the byte comparison.
     */
    private static final byte[] SERVED = new byte[40_000];
    private static final int HALF = SERVED.length / 2;

    /**
     * Each request logged as "METHOD path Cookie Range", with null for an absent header; guarded
     * by synchronizing on this list.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Non-empty request bodies in arrival order, added under the same lock as requests.
     */
    private final List<byte[]> uploads = new ArrayList<>();
    /**
     * One permit per request that reached the server, released before the response is written, so
     * a test can wait for a request to be in flight.
     */
    private final Semaphore arrived = new Semaphore(0);
    /**
     * Counted down only in finish, so during a test the /held and /pending responses stay open
     * until the client goes away or 20 seconds pass.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Every reply and event seen through call, searched by await; only the test thread adds to it.
     */
    private final List<JSObject> heard = new ArrayList<>();
    private HttpServer server;
    private String base;
    private ActivityController<MainActivity> controller;
    private WebView page;

    @Before
    public void launch() throws IOException {
        Arrays.fill(SERVED, 0, HALF, (byte) 'a');
        Arrays.fill(SERVED, HALF, SERVED.length, (byte) 'b');
        // Port 0 lets the system pick a free port, which is read back into base; the second 0 asks
        // for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool, so a held response does not block other requests, such as the Range
        // request that resumes the same file.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        controller = Page.launch();
        page = controller.get().getBridge().getWebView();
    }

    @After
    public void finish() {
        // Opening the latch first lets handler threads still parked on /held or /pending finish
        // instead of waiting out their 20 seconds.
        release.countDown();
        controller.pause().stop().destroy();
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        // The whole body is read before answering, so an upload is fully received when it is
        // logged.
        byte[] body = exchange.getRequestBody().readAllBytes();
        synchronized (requests) {
            // The token reaches the server as a Cookie header; an absent Cookie or Range logs as
            // null.
            requests.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Cookie") + " " + range);
            if (body.length > 0) {
                uploads.add(body);
            }
        }
        // Released after logging, so a waiter that takes a permit already finds the request in
        // requests.
        arrived.release();
        try (OutputStream out = exchange.getResponseBody()) {
            if (path.startsWith("/upload")) {
                // The task id is task plus the path after "/upload": /upload10 gives task10.
                byte[] answer = ("{\"taskId\":\"task" + path.substring(7) + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                out.write(answer);
            } else if (path.equals("/pending")) {
                // /pending answers only when release opens or 20 seconds pass, keeping an upload
                // in flight while the test pauses, resumes and cancels it.
                release.await(20, TimeUnit.SECONDS);
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(200, -1);
            } else if (path.equals("/held") && range == null) {
                // Announces the full length but writes only the first HALF, flushed so the client
                // receives 20 000 bytes and can report that progress.
                exchange.sendResponseHeaders(200, SERVED.length);
                out.write(SERVED, 0, HALF);
                out.flush();
                release.await(20, TimeUnit.SECONDS);
                out.write(SERVED, HALF, SERVED.length - HALF);
            } else if (path.equals("/held")) {
                // Any Range request to /held gets the second half with status 206, whatever range
                // was asked; the header reads bytes 20000-39999/40000.
                exchange.getResponseHeaders().set("Content-Range", "bytes " + HALF + "-" + (SERVED.length - 1) + "/" + SERVED.length);
                exchange.sendResponseHeaders(206, SERVED.length - HALF);
                out.write(SERVED, HALF, SERVED.length - HALF);
            } else if (path.startsWith("/file")) {
                // Any path starting with /file, such as /file1, gets all 40 000 bytes.
                exchange.sendResponseHeaders(200, SERVED.length);
                out.write(SERVED);
            } else {
                // Anything else, such as /missing, gets a 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (InterruptedException | IOException e) {
            // the client went away
        }
    }

    /** Posts a call and keeps every reply and event the page got meanwhile; returns the call's reply. */
    private JSObject call(String plugin, String method, JSObject options) throws Exception {
        JSObject message = Page.message(plugin, method, options);
        // The returned scripts can include events for other callbacks, so every reply script is
        // kept, not just this call's.
        List<String> scripts = Page.post(page, message, 10_000);
        for (String script : scripts) {
            if (script.startsWith(Page.REPLY)) {
                // Strips the REPLY prefix and the last character, leaving the JSON message.
                heard.add(new JSObject(script.substring(Page.REPLY.length(), script.length() - 1)));
            }
        }
        return Page.reply(scripts, message.getString("callbackId"));
    }

    private String listen(String plugin, String event) throws Exception {
        // Later events for this listener carry this message's callbackId, which is what the caller
        // gets back.
        JSObject message = Page.message(plugin, "addListener", new JSObject().put("eventName", event));
        // Not waited on; events arrive among the scripts of later calls.
        Page.post(page, message, 0);
        return message.getString("callbackId");
    }

    /** The first reply or event to callbackId whose data passes the test, waiting for it while the page makes calls. */
    private JSObject await(String callbackId, Predicate<JSObject> test) throws Exception {
        // A 20-second limit, after which the test fails naming the callback.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Searches every message seen so far, oldest first, so the earliest match wins.
            for (JSObject reply : new ArrayList<>(heard)) {
                if (callbackId.equals(reply.getString("callbackId")) && test.test(reply.getJSObject("data"))) {
                    return reply.getJSObject("data");
                }
            }
            Thread.sleep(20);
            // Id 0 is never started; the call only collects the scripts the page ran, events
            // included, into heard.
            call("FileDownloadPlugin", "getTransferInfo", new JSObject().put("id", 0));
        }
        throw new AssertionError("nothing heard on " + callbackId);
    }

    private JSObject info(String plugin, int id) throws Exception {
        // A missing row comes back as null data, which the tests assert after a finished download
        // and after cancel.
        return call(plugin, "getTransferInfo", new JSObject().put("id", id)).getJSObject("data");
    }

    private void download(int id, String path) throws Exception {
        // Saves to f<id>.bin and sends auth_token tok, which the server logs in its Cookie field.
        call("FileDownloadPlugin", "start", new JSObject().put("id", id).put("url", base + path)
            .put("fileName", "f" + id + ".bin").put("auth_token", "tok"));
    }

    @Test
    public void twoDownloadsAreSavedAndAMissingOneKeepsItsRow() throws Exception {
        String progress = listen("FileDownloadPlugin", "progress");
        String result = listen("FileDownloadPlugin", "downloadResult");
        download(1, "/file1");
        download(2, "/file2");
        // /missing answers 404, so this download fails.
        download(3, "/missing");
        for (int id = 1; id <= 2; id++) {
            int fileId = id;
            // Progress reaching all 40 000 bytes is awaited before the result.
            await(progress, data -> data.optInt("id") == fileId && data.optLong("bytes") == SERVED.length);
            JSObject done = await(result, data -> data.optInt("id") == fileId);
            // Code 0 is success, and message holds the saved file's path.
            assertEquals(0, done.getInt("code"));
            assertArrayEquals(SERVED, Files.readAllBytes(new File(done.getString("message")).toPath()));
            // the plugin deletes the row of a finished download after telling the page
            for (long end = System.currentTimeMillis() + 5_000; info("FileDownloadPlugin", id) != null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            assertNull(info("FileDownloadPlugin", id));
        }
        // The 404 ends with code 1, and unlike finished downloads its row stays, still holding its
        // url.
        assertEquals(1, await(result, data -> data.optInt("id") == 3).getInt("code"));
        assertEquals(base + "/missing", info("FileDownloadPlugin", 3).getString("url"));
        // The Range field is null: a new download asks for the whole file.
        assertTrue(requests.contains("GET /file1 auth_token=tok null"));
    }

    @Test
    public void openFileStartsAViewerAndAnswers() throws Exception {
        String result = listen("FileDownloadPlugin", "downloadResult");
        download(6, "/file6");
        String path = await(result, data -> data.optInt("id") == 6).getString("message");
        // A viewer activity registered with the shadow package manager, so ACTION_VIEW on a
        // content URI of any type has an activity to resolve to.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter views = new IntentFilter(Intent.ACTION_VIEW);
        views.addDataScheme("content");
        views.addDataType("*/*");
        views.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(page.getContext().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(page.getContext().getPackageManager()).addIntentFilterForActivity(viewer, views);
        // openFile answers success once an activity can take the view intent.
        assertTrue(call("FileDownloadPlugin", "openFile", new JSObject().put("path", path)).getBoolean("success"));
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is handed over as a content URI, not as a file path.
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void aPausedDownloadResumesWithARangeAndACancelledOneLeavesNothing() throws Exception {
        String progress = listen("FileDownloadPlugin", "progress");
        String result = listen("FileDownloadPlugin", "downloadResult");
        download(4, "/held");
        // Progress stops at HALF while /held holds back the rest.
        await(progress, data -> data.optInt("id") == 4 && data.optLong("bytes") == HALF);
        call("FileDownloadPlugin", "pause", new JSObject().put("id", 4));
        JSObject paused = info("FileDownloadPlugin", 4);
        // The paused row keeps the bytes received so far, the announced length and the url.
        assertEquals(HALF, paused.getLong("bytes"));
        assertEquals(SERVED.length, paused.getLong("contentLength"));
        assertEquals(base + "/held", paused.getString("url"));
        call("FileDownloadPlugin", "resume", new JSObject().put("id", 4));
        JSObject done = await(result, data -> data.optInt("id") == 4);
        assertEquals(0, done.getInt("code"));
        assertArrayEquals(SERVED, Files.readAllBytes(new File(done.getString("message")).toPath()));
        // Resume asked for bytes=20000- and the joined file equals SERVED.
        assertTrue(requests.contains("GET /held auth_token=tok bytes=" + HALF + "-"));

        download(5, "/held");
        await(progress, data -> data.optInt("id") == 5 && data.optLong("bytes") == HALF);
        call("FileDownloadPlugin", "cancel", new JSObject().put("id", 5));
        assertNull(info("FileDownloadPlugin", 5));
        // Cancel removes both the row and the partial file at the temp path TempFiles gives for id
        // 5 and f5.bin.
        assertFalse(new File(TempFiles.INSTANCE.createTempPath(5, "f5.bin")).exists());
    }

    @Test
    public void pickedFilesUploadAndAnUploadPausesResumesAndCancels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The two clip URIs below name these files by path.
        File dir = new File(context.getFilesDir(), "picked");
        dir.mkdirs();
        Files.write(new File(dir, "one.txt").toPath(), "first file".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "two.txt").toPath(), "second".getBytes(StandardCharsets.UTF_8));
        JSObject pick = Page.message("FileUploadPlugin", "pickFiles", new JSObject());
        Page.post(page, pick, 0);
        // A picker result with two URIs in its ClipData, as a picker allowing several files
        // returns.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://com.dorsario.termipass.FileProvider/files/picked/one.txt"));
        clip.addItem(new ClipData.Item(Uri.parse("content://com.dorsario.termipass.FileProvider/files/picked/two.txt")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The picker the plugin started for a result; its own intent is passed back with
        // RESULT_OK.
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, picked);
        // Any data on the pick callback is the answer; the checks below expect its files in the
        // clip's order.
        JSONArray files = await(pick.getString("callbackId"), data -> true).getJSONArray("files");
        assertEquals("one.txt", files.getJSONObject(0).getString("name"));
        // two.txt holds "second", 6 bytes.
        assertEquals(6, files.getJSONObject(1).getLong("size"));
        String first = files.getJSONObject(0).getString("path");
        String second = files.getJSONObject(1).getString("path");

        String progress = listen("FileUploadPlugin", "progress");
        String taskIds = listen("FileUploadPlugin", "cloudUploadTaskId");
        String result = listen("FileUploadPlugin", "uploadResult");
        upload(10, "/upload10", first);
        // Progress counts the 10 bytes of "first file".
        await(progress, data -> data.optInt("id") == 10 && data.optLong("bytes") == 10);
        // The taskId from /upload10 comes in its own event and again in the result.
        assertEquals("task10", await(taskIds, data -> "10".equals(data.optString("id"))).getString("taskId"));
        JSObject done = await(result, data -> data.optInt("id") == 10);
        assertEquals(0, done.getInt("code"));
        assertEquals("task10", done.getString("taskId"));
        assertTrue(requests.contains("POST /upload10 auth_token=tok null"));
        // The body holds the file's text inside whatever wraps it, so only containment is checked.
        assertTrue(new String(uploads.get(0), StandardCharsets.UTF_8).contains("first file"));

        // Clears permits from earlier requests, so the next acquire waits for this upload alone.
        arrived.drainPermits();
        upload(11, "/pending", second);
        // Waits until /pending has the request, which the server then holds open.
        assertTrue(arrived.tryAcquire(20, TimeUnit.SECONDS));
        call("FileUploadPlugin", "pause", new JSObject().put("id", 11));
        JSObject paused = info("FileUploadPlugin", 11);
        // All 6 bytes count as sent even though no answer has come.
        assertEquals(6, paused.getLong("bytes"));
        assertEquals(6, paused.getLong("contentLength"));
        assertEquals(base + "/pending", paused.getString("url"));
        call("FileUploadPlugin", "resume", new JSObject().put("id", 11));
        // Resume sends a new request, seen as another permit.
        assertTrue(arrived.tryAcquire(20, TimeUnit.SECONDS));
        call("FileUploadPlugin", "cancel", new JSObject().put("id", 11));
        assertNull(info("FileUploadPlugin", 11));
        // Cancelling also deletes the file at the path pickFiles reported.
        assertFalse(new File(second).exists());

        File left = new File(context.getCacheDir(), "left.txt");
        Files.write(left.toPath(), "left over".getBytes(StandardCharsets.UTF_8));
        // clearData deletes the file at savePath and answers success.
        assertTrue(call("FileUploadPlugin", "clearData", new JSObject().put("savePath", left.getPath())).getBoolean("success"));
        assertFalse(left.exists());
    }

    private void upload(int id, String path, String filePath) throws Exception {
        // baseUrl is the full upload URL, and the token goes as auth_token, as with downloads.
        call("FileUploadPlugin", "start", new JSObject().put("id", id).put("baseUrl", base + path)
            .put("filePath", filePath).put("auth_token", "tok"));
    }
}
