/*
 * Opens per-account app views through the ExtensionWebview plugin from MainActivity's page, then
 * checks what reaches the app view and what comes back to the page. The open call stays pending
 * for as long as its view is open, and is answered by close or by a failed token renewal. session
 * reads the plugin's private active field by reflection to reach the current AppSession with its
 * WebView, dialog, bottom sheet and download panel. Messages from the opened app page are fed in
 * through ShadowWebViewGlueCommunicator.postMessage, with whatever the app listeners send back
 * collected in heard. Other app-page events come from calling the view's WebViewClient and
 * WebChromeClient callbacks directly.
 */
package com.dorsario.planeta.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.webkit.Profile;
import androidx.webkit.ProfileStore;
import androidx.webkit.WebViewCompat;

import app.webview.AppSession;
import app.webview.RecentSaves;

import com.dorsario.planeta.MainActivity;
import com.getcapacitor.JSObject;

import host.Page;
import host.ShadowWebViewGlueCommunicator;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The ExtensionWebview plugin's jobs, called from the page of MainActivity as the app starts it.
 * What the opened app page does reaches the app as the WebView delivers it: through the web
 * message listeners' objects, or the WebViewClient and WebChromeClient callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionWebviewPluginTest {
    /**
     * The address every view opens, and the URL whose cookies are checked.
     */
    private static final String URL = "https://files.alice.example.com/";
    /**
     * An access token in three dot-separated parts, like the renewed tokens; a plain phrase is
     * rejected by updateToken.
     */
    private static final String TOKEN = "aaa.bbb.ccc";
    /**
     * Sent as expiresAt with every open and renewal.
     */
    private static final double LATER = 4102444800.5;

    private ActivityController<MainActivity> controller;
    private WebView page;
    /** What the opened page hears through its listeners' objects. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void launch() {
        controller = Page.launch();
        page = controller.get().getBridge().getWebView();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /**
     * The sessionId is s- followed by the account id; close, suspend, resume, updateToken and the
     * resolve calls pass it back to address the view.
     */
    private static JSObject options(String account, String token) {
        return new JSObject().put("url", URL).put("cookieDomain", "alice.example.com").put("sessionId", "s-" + account)
            .put("accountId", account).put("accessToken", token).put("expiresAt", LATER);
    }

    /** Opens a view; the call stays pending while the view is open. */
    private String open(JSObject options) throws Exception {
        JSObject message = Page.message("ExtensionWebview", "open", options);
        // Finding no reply after a wait of 200 shows that the call is still pending; the callback
        // id is returned so the later reply can be matched to it.
        assertNull(Page.reply(Page.post(page, message, 200), message.getString("callbackId")));
        return message.getString("callbackId");
    }

    private JSObject call(String method, JSObject options) throws Exception {
        return Page.call(page, "ExtensionWebview", method, options);
    }

    private static String error(JSObject reply) throws Exception {
        assertFalse(reply.getBoolean("success"));
        return reply.getJSObject("error").getString("message");
    }

    private AppSession session() throws Exception {
        // active is private, so reflection reads it from the plugin instance registered with the
        // bridge; each new open replaces it with the new view.
        Field active = ExtensionWebviewPlugin.class.getDeclaredField("active");
        active.setAccessible(true);
        return (AppSession) active.get(controller.get().getBridge().getPlugin("ExtensionWebview").getInstance());
    }

    private static WebResourceRequest request(String url) {
        // A dynamic proxy answers getUrl with the given address and isForMainFrame with true,
        // which is all the WebViewClient callbacks here ask of the request.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : method.getName().equals("isForMainFrame"));
    }

    private void postFromApp(String objectName, String data) throws Exception {
        // Delivers data to the session WebView's listener for objectName, and adds anything that
        // listener posts back to heard.
        ShadowWebViewGlueCommunicator.postMessage(session().webView, objectName, data, heard::add);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, for work that a single idle of the main
        // looper does not finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void openGivesEachAccountItsOwnProfileAndCookieAndCloseClearsIt() throws Exception {
        JSObject noUrl = options("alice", TOKEN);
        noUrl.remove("url");
        // Without a url, open is rejected at once instead of staying pending.
        assertEquals("App view unavailable", error(call("open", noUrl)));
        String aliceOpen = open(options("alice", TOKEN));
        WebView alice = session().webView;
        Profile aliceProfile = WebViewCompat.getProfile(alice);
        assertEquals(URL, alice.getUrl());
        // The access token is set as the auth_token cookie in the account's own profile.
        assertEquals("auth_token=" + TOKEN, aliceProfile.getCookieManager().getCookie(URL));
        // The first script registered to run at document start for the URL sets up
        // window.__larepassSaveFile.
        assertTrue(ShadowWebViewGlueCommunicator.documentStartScripts(alice, URL).get(0).contains("window.__larepassSaveFile = save"));

        // Closing answers the pending open call with success and removes the cookie from that
        // account's profile.
        List<String> scripts = Page.post(page, Page.message("ExtensionWebview", "close", new JSObject().put("sessionId", "s-alice")), 10_000);
        assertTrue(Page.reply(scripts, aliceOpen).getBoolean("success"));
        assertNull(aliceProfile.getCookieManager().getCookie(URL));

        open(options("bob", "bbb.ccc.ddd"));
        Profile bobProfile = WebViewCompat.getProfile(session().webView);
        // A second account gets a profile under a different name with its own cookie, while the
        // first account's profile stays empty.
        assertNotEquals(aliceProfile.getName(), bobProfile.getName());
        assertEquals("auth_token=bbb.ccc.ddd", bobProfile.getCookieManager().getCookie(URL));
        assertNull(aliceProfile.getCookieManager().getCookie(URL));
    }

    @Test
    public void retainAccountsDeletesTheOtherAccountsProfiles() throws Exception {
        List<String> names = new ArrayList<>();
        for (String account : new String[] {"alice", "bob"}) {
            open(options(account, TOKEN));
            // Each account's profile name is recorded before its view is closed.
            names.add(WebViewCompat.getProfile(session().webView).getName());
            call("close", new JSObject().put("sessionId", "s-" + account));
        }
        assertTrue(call("retainAccounts", new JSObject().put("accountIds", new JSONArray().put("bob"))).getBoolean("success"));
        // Of the two recorded profile names, only the second account's remains; any other profiles
        // in the store are filtered out of the comparison.
        assertEquals(List.of(names.get(1)), ProfileStore.getInstance().getAllProfileNames().stream().filter(names::contains).toList());
        // An id that is not a string, or a missing accountIds list, is rejected.
        assertEquals("Invalid app accounts", error(call("retainAccounts", new JSObject().put("accountIds", new JSONArray().put(1)))));
        assertEquals("Invalid app accounts", error(call("retainAccounts", new JSObject())));
    }

    @Test
    public void thePageSuspendsResumesAndRenewsTheView() throws Exception {
        String opened = open(options("alice", TOKEN));
        AppSession view = session();
        // The cookie manager is taken before the renewal so the renewed cookie can be read from
        // the same session.
        CookieManager cookies = view.sessionManager.getCookieManager();
        assertTrue(call("suspend", new JSObject().put("sessionId", "s-alice")).getBoolean("success"));
        // Suspending hides the dialog, and a second suspend is rejected as there is no view left
        // to suspend.
        assertFalse(view.dialog.isShowing());
        assertEquals("App view unavailable", error(call("suspend", new JSObject().put("sessionId", "s-alice"))));
        call("resume", new JSObject().put("sessionId", "s-alice"));
        assertTrue(view.dialog.isShowing());

        JSObject renewal = new JSObject().put("sessionId", "s-alice").put("accessToken", "ddd.eee.fff").put("expiresAt", LATER);
        assertTrue(call("updateToken", renewal).getBoolean("success"));
        // The renewal replaces the cookie value for the same URL.
        assertEquals("auth_token=ddd.eee.fff", cookies.getCookie(URL));
        // renewal.put changes the same object, so the bad message keeps the renewal's other fields
        // but carries a malformed token.
        JSObject bad = Page.message("ExtensionWebview", "updateToken", renewal.put("accessToken", "not a token"));
        List<String> scripts = Page.post(page, bad, 10_000);
        assertEquals("Invalid app session", error(Page.reply(scripts, bad.getString("callbackId"))));
        // A rejected token fails the call, closes the view, and answers the still-pending open
        // call with success.
        assertTrue(view.closed);
        assertTrue(Page.reply(scripts, opened).getBoolean("success"));
    }

    @Test
    public void showToastShowsTheMessage() throws Exception {
        call("showToast", new JSObject().put("message", "Saved"));
        // The toast's view is a TextView holding the message.
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aLoadErrorThenANewPageOrBackLetsTheControlsHideAgain() throws Exception {
        open(options("alice", TOKEN));
        AppSession view = session();
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A host-lookup error turns visibleEnabled off on the bottom sheet, and the next page
        // starting turns it back on.
        shadowOf(view.webView).getWebViewClient().onReceivedError(view.webView, request(URL), error);
        assertFalse(view.bottomSheet.visibleEnabled);
        shadowOf(view.webView).getWebViewClient().onPageStarted(view.webView, URL, null);
        assertTrue(view.bottomSheet.visibleEnabled);

        shadowOf(view.webView).getWebViewClient().onReceivedError(view.webView, request(URL), error);
        // With back history available, a back press on the dialog also turns visibleEnabled back
        // on after an error.
        shadowOf(view.webView).setCanGoBack(true);
        view.dialog.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(view.bottomSheet.visibleEnabled);
    }

    @Test
    public void aSpaceSessionRequestReachesTheListenerAndItsReplyThePage() throws Exception {
        open(options("alice", TOKEN).put("spaceSessionOrigin", "https://files.alice.example.com"));
        JSObject listen = Page.message("ExtensionWebview", "addListener", new JSObject().put("eventName", "spaceSessionRequest"));
        Page.post(page, listen, 100);
        WebView app = session().webView;
        // Loading the custom-scheme URL is intercepted, and the request becomes a
        // spaceSessionRequest event whose id r1 comes from the path and whose reason comes from
        // the query.
        assertTrue(shadowOf(app).getWebViewClient().shouldOverrideUrlLoading(app,
            request("larepass-space-session://request/r1?space=https://space.alice.example.com&reason=unlock")));

        JSObject session = new JSObject().put("accessToken", "t").put("userid", "u").put("olaresId", "alice@example.com");
        List<String> scripts = Page.post(page, Page.message("ExtensionWebview", "resolveSpaceSession",
            new JSObject().put("sessionId", "s-alice").put("id", "r1").put("status", "ok").put("session", session)), 10_000);
        // The listener's event is found among the scripts returned by the later resolve call,
        // where the answer is also dispatched to the app page as a larepass-space-session
        // CustomEvent.
        JSObject event = Page.reply(scripts, listen.getString("callbackId")).getJSObject("data");
        assertEquals("r1", event.getString("id"));
        assertEquals("unlock", event.getString("reason"));
        assertTrue(scripts.contains("window.dispatchEvent(new CustomEvent('larepass-space-session',{detail:"
            + new JSObject().put("id", "r1").put("status", "ok").put("session", session) + "}))"));
    }

    @Test
    public void anAppOpenRequestIsAnsweredOnce() throws Exception {
        open(options("alice", TOKEN).put("appOpenOrigin", "https://files.alice.example.com"));
        JSObject listen = Page.message("ExtensionWebview", "addListener", new JSObject().put("eventName", "appOpenRequest"));
        Page.post(page, listen, 100);
        // The app page's open request arrives through the __larepassAppOpen listener object.
        postFromApp("__larepassAppOpen", "{\"id\":\"a1\",\"app\":\"notes\"}");

        JSObject answer = new JSObject().put("sessionId", "s-alice").put("id", "a1").put("status", "accepted");
        JSObject resolve = Page.message("ExtensionWebview", "resolveAppOpen", answer);
        List<String> scripts = Page.post(page, resolve, 10_000);
        assertEquals("notes", Page.reply(scripts, listen.getString("callbackId")).getJSObject("data").getJSObject("request").getString("app"));
        // The first resolve reaches the app page through its listener, which is what heard
        // records; a second resolve for the same id is reported as not delivered.
        assertTrue(Page.reply(scripts, resolve.getString("callbackId")).getJSObject("data").getBoolean("delivered"));
        assertEquals(List.of("{\"id\":\"a1\",\"status\":\"accepted\"}"), heard);
        assertFalse(call("resolveAppOpen", answer).getJSObject("data").getBoolean("delivered"));
    }

    @Test
    public void aFileSaveWritesTheChosenDocumentAndIsRecorded() throws Exception {
        open(options("alice", TOKEN));
        // Transfer f1 gets a begin, one chunk at offset 0 and a finish.
        postFromApp("__larepassFileTransfer", "larepass-file://begin/f1?filename=a.txt&type=text/plain&size=5");
        postFromApp("__larepassFileTransfer", "larepass-file://chunk/f1?offset=0#aGVsbG8=");
        postFromApp("__larepassFileTransfer", "larepass-file://finish/f1");
        // Each of the first two messages is acknowledged with next and the offset expected next: 0
        // after begin and 5 after the five-byte chunk, while finish adds nothing yet.
        assertEquals(List.of("[\"f1\",\"next\",0]", "[\"f1\",\"next\",5]"), heard);

        ShadowActivity activity = shadowOf(controller.get());
        // finish starts a create-document picker titled with the file's name.
        Intent picker = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals("a.txt", picker.getStringExtra(Intent.EXTRA_TITLE));
        File file = new File(controller.get().getFilesDir(), "a.txt");
        Uri document = Uri.fromFile(file);
        // Returning a file URI as the chosen document makes the save write into the app's files
        // directory.
        activity.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        // The saved notice arrives later, so the test waits until a third message has been heard.
        idleUntil(() -> heard.size() > 2);
        assertEquals("[\"f1\",\"saved\",0]", heard.get(2));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        // The first recent save recorded for the account holds the chosen document's URI.
        assertEquals(document.toString(), new RecentSaves(controller.get(), "alice", new JSObject()).loadRecent().get(0).uri);

        postFromApp("__larepassFileTransfer", "larepass-file://begin/f2?filename=b.txt&type=text/plain&size=5");
        // A chunk at offset 3 when 0 was expected fails transfer f2, reported as failed at 0.
        postFromApp("__larepassFileTransfer", "larepass-file://chunk/f2?offset=3#aGVsbG8=");
        assertEquals("[\"f2\",\"failed\",0]", heard.get(heard.size() - 1));

        // a view reopened for the account shows the restored save, and its first save locks the controls
        call("close", new JSObject().put("sessionId", "s-alice"));
        open(options("alice", TOKEN));
        AppSession reopened = session();
        // Tapping the thumbnail opens the download panel's dialog.
        reopened.downloadPanel.thumbnailView.performClick();
        assertTrue(reopened.downloadPanel.dialogView.isShowing());
        assertEquals(2, reopened.downloadPanel.recentContainer.getChildCount()); // a.txt's row and its divider
        postFromApp("__larepassFileTransfer", "larepass-file://begin/f3?filename=c.txt&type=text/plain&size=5");
        assertFalse(reopened.bottomSheet.visibleEnabled);
        // the page's own cancel is answered
        postFromApp("__larepassFileTransfer", "larepass-file://cancel/f3");
        assertEquals("[\"f3\",\"cancelled\",0]", heard.get(heard.size() - 1));
    }

    @Test
    public void theFileChooserGivesTheChosenUrisOrNullToThePage() throws Exception {
        open(options("alice", TOKEN));
        WebView app = session().webView;
        // Parameters for picking a single openable file of any type, with createIntent supplying
        // the GET_CONTENT picker intent.
        WebChromeClient.FileChooserParams anyFile = new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[] {"*/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
            }
        };
        // Each chooser callback is appended here, so index 0 holds the accepted round and index 1
        // the cancelled one.
        List<Uri[]> chosen = new ArrayList<>();
        ShadowActivity activity = shadowOf(controller.get());
        Uri file = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Returning true means the view has taken over the chooser and will call back with the
            // result.
            assertTrue(shadowOf(app).getWebChromeClient().onShowFileChooser(app, chosen::add, anyFile));
            Intent picker = activity.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            // A cancelled result carries no data intent.
            activity.receiveResult(picker, result, result == Activity.RESULT_OK ? new Intent().setData(file) : null);
        }
        // An accepted pick gives a one-element array holding the chosen URI, while a cancelled one
        // gives null rather than an empty array.
        assertArrayEquals(new Uri[] {file}, chosen.get(0));
        assertNull(chosen.get(1));
    }
}
