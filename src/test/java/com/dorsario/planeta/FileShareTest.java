/*
 * Robolectric tests that launch MainActivity with sharing intents and check what the page hears
 * through FileSharePlugin. Each test builds a fresh activity with launch, which also picks up the
 * bridge WebView that the Page helpers post messages to; finish tears that activity down after the
 * test. The event helper registers a page listener and returns the data of its first reply. Both
 * tests accept the privacy terms before checking the clipboard path and the shared-file path.
 */
package com.dorsario.planeta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.getcapacitor.JSObject;

import host.Page;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** What other apps share into the app, and what the user copies, reaching the page. */
@RunWith(RobolectricTestRunner.class)
public class FileShareTest {
    /**
     * The Robolectric application: it gives the intents their target class, the files directory
     * and the clipboard.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private WebView page;

    @Before
    public void installWebView() {
        Page.installWebView();
    }

    @After
    public void finish() {
        // Ends the activity in the order Android does. This relies on launch having run in the
        // test.
        controller.pause().stop().destroy();
    }

    private void launch(Intent intent) {
        // setClass points the caller's intent at MainActivity, so callers give only the action,
        // type and extras.
        controller = Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup();
        page = controller.get().getBridge().getWebView();
    }

    private JSObject event(String eventName) throws Exception {
        JSObject listen = Page.message("FileSharePlugin", "addListener", new JSObject().put("eventName", eventName));
        // Page.reply keeps only the reply whose callbackId matches this listener. A null result
        // means the event never came, and the assertion names the event that was missing.
        JSObject event = Page.reply(Page.post(page, listen, 3_000), listen.getString("callbackId"));
        assertNotNull(eventName, event);
        return event.getJSObject("data");
    }

    private void acceptTerms() throws Exception {
        Page.call(page, "AndroidUniversalPlugin", "setAcceptedPrivacyTerms", new JSObject().put("accepted", true));
    }

    @Test
    public void aSharedTextAndACopiedUrlReachThePage() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN));
        // newIntent hands the share to the running activity. The URL sits inside other words, and
        // only the URL itself is expected back, with source "share".
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "have a look: https://example.com/a?b=1 thanks"));
        JSObject shared = event("onShareUrl");
        assertEquals("https://example.com/a?b=1", shared.getString("url"));
        assertEquals("share", shared.getString("source"));

        acceptTerms();
        Page.call(page, "FileSharePlugin", "setPasteboardEnable", new JSObject().put("enable", true));
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "https://example.org/c"));
        // The clip is set while the activity is running, and the test expects it to be read when
        // the activity resumes after this pause.
        controller.pause().resume();
        JSObject copied = event("onShareUrl");
        assertEquals("https://example.org/c", copied.getString("url"));
        assertEquals("clipboard", copied.getString("source"));
    }

    @Test
    public void sharedFilesReachThePageOnceTheTermsAreAccepted() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        // One text file and one binary file holding 0 and 255, so the byte-for-byte check also
        // covers content that is not text.
        byte[][] contents = {"first file".getBytes(StandardCharsets.UTF_8), {0, 1, 2, (byte) 255}};
        for (int i = 0; i < contents.length; i++) {
            File file = new File(app.getFilesDir(), "doc" + i + ".bin");
            Files.write(file.toPath(), contents[i]);
            // The authority must match a FileProvider declared in the manifest; otherwise
            // getUriForFile throws IllegalArgumentException.
            uris.add(FileProvider.getUriForFile(app, "com.dorsario.termipass.FileProvider", file));
        }
        launch(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
        acceptTerms();
        // Only the arrival of onFileUpload is checked; it marks the shared files as received.
        event("onFileUpload");

        JSObject target = new JSObject().put("driveType", "Drive").put("path", "/Home/").put("params", "");
        JSONArray files = Page.call(page, "FileSharePlugin", "sharedFiles", new JSObject().put("target", target))
            .getJSObject("data").getJSONArray("files");
        // The copies are expected in sharing order, under their original names, with identical
        // bytes.
        assertEquals(2, files.length());
        for (int i = 0; i < contents.length; i++) {
            assertEquals("doc" + i + ".bin", files.getJSONObject(i).getString("name"));
            assertArrayEquals(contents[i], Files.readAllBytes(new File(files.getJSONObject(i).getString("path")).toPath()));
        }
        // reset reports status true, and the copied files listed above must then be gone.
        assertEquals(true, Page.call(page, "FileSharePlugin", "reset", new JSObject()).getJSObject("data").getBoolean("status"));
        for (int i = 0; i < contents.length; i++) {
            assertFalse(new File(files.getJSONObject(i).getString("path")).exists());
        }
    }
}
