/*
 * Robolectric tests that start MainActivity from the manifest's launcher intent and check its
 * jobs: plugin registration, removal of old notification channels, server info, push taps on
 * launch and while running, debug shares, and Google sign-in results. launch stores the controller
 * so that finish can end the activity after each test. The Page helpers send plugin calls through
 * the bridge WebView and return the page's replies.
 */
package com.dorsario.planeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;

import ee.forgr.capacitor.social.login.GoogleProvider;
import ee.forgr.capacitor.social.login.SocialLoginPlugin;

import host.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The app's jobs through MainActivity, as Robolectric starts it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each name must resolve to a registered bridge plugin. Removing a plugin from the activity
     * fails the first test, while a plugin added without a name here goes unchecked.
     */
    private static final String[] PLUGINS = {
        "CapacitorHttp", "Device", "TwitterLoginPlugin", "AndroidUniversalPlugin", "ExtensionWebview",
        "AccessibilityPlugin", "AutofillFrameworkPlugin", "LarePassSocialLoginPlugin", "AppNativeInfoPlugin",
        "ProxyInfoPlugin", "PushCrypto", "Filesystem", "TailScalePlugin", "NativeBiometric", "StatusBar",
        "DropboxPlugin", "DNSServicePlugin", "FileUploadPlugin", "FileDownloadPlugin", "FileSharePlugin",
        "ThemePlugin", "LarePassBarcodeScanner",
    };

    private ActivityController<MainActivity> controller;

    @Before
    public void installWebView() {
        Page.installWebView();
    }

    /** Ends the activity as Android does, so that plugins holding static state let go of it. */
    @After
    public void finish() {
        // The controller stays null when a test fails before launch.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private ActivityController<MainActivity> launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller;
    }

    private static Intent launcher() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher activity. It is null if the package declares none.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void launchRegistersEveryPluginAndDropsTheOldChannels() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The old channels are created before launch, so the test can see launch delete them.
        for (String id : new String[] {"error", "upload", "download"}) {
            manager.createNotificationChannel(new NotificationChannel(id, id, NotificationManager.IMPORTANCE_LOW));
        }
        Bridge bridge = launch(launcher()).get().getBridge();
        for (String plugin : PLUGINS) {
            assertNotNull(plugin, bridge.getPlugin(plugin));
        }
        for (String id : new String[] {"error", "upload", "download"}) {
            assertNull(id, manager.getNotificationChannel(id));
        }
    }

    @Test
    public void getServerInfoReadsTheConfiguredServer() throws Exception {
        Bridge bridge = launch(launcher()).get().getBridge();
        JSObject data = Page.call(bridge.getWebView(), "ProxyInfoPlugin", "getServerInfo", new JSObject()).getJSObject("data");
        // The configured server URL, followed by the scheme, host and port it is split into.
        assertEquals("http://127.0.0.1:8080", data.getString("serverUrl"));
        assertEquals("http", data.getString("scheme"));
        assertEquals("127.0.0.1", data.getString("host"));
        assertEquals(8080, data.getInt("port"));
    }

    @Test
    public void aPushTapOnLaunchIsHeldForThePageOnce() throws Exception {
        MainActivity activity = launch(launcher().putExtra("push_message", "{\"id\":1}")).get();
        // The extra is removed once read, so the tap is not delivered again.
        assertFalse(activity.getIntent().hasExtra("push_message"));
        JSObject first = Page.call(activity.getBridge().getWebView(), "PushCrypto", "getPendingPushMessage", new JSObject());
        // The first call hands over the held message; the second finds none, so the message is
        // delivered only once.
        assertEquals("{\"id\":1}", first.getJSObject("data").getString("message"));
        JSObject second = Page.call(activity.getBridge().getWebView(), "PushCrypto", "getPendingPushMessage", new JSObject());
        assertFalse(second.getJSObject("data").has("message"));
    }

    @Test
    public void aPushTapWhileRunningReachesThePageListener() throws Exception {
        ActivityController<MainActivity> controller = launch(launcher());
        MainActivity activity = controller.get();
        JSObject listen = Page.message("PushCrypto", "addListener", new JSObject().put("eventName", "pushMessageTap"));
        // The listener must be in place before the tap arrives.
        Page.post(activity.getBridge().getWebView(), listen, 500);
        Intent tap = new Intent(activity, MainActivity.class).putExtra("push_message", "{\"id\":2}");
        // The tap comes as a new intent to the running activity, and its extra is removed here as
        // well.
        controller.newIntent(tap);
        assertFalse(activity.getIntent().hasExtra("push_message"));
        // getServerInfo is posted only so that the scripts the page receives during the wait are
        // collected, including the tap event.
        List<String> scripts = Page.post(activity.getBridge().getWebView(), Page.message("ProxyInfoPlugin", "getServerInfo", new JSObject()), 10_000);
        JSObject event = Page.reply(scripts, listen.getString("callbackId"));
        assertNotNull("the page heard the tap", event);
        assertEquals("{\"id\":2}", event.getJSObject("data").getString("message"));
    }

    @Test
    public void aDebugShareReachesTheDebugHooks() {
        ActivityController<MainActivity> controller = launch(launcher());
        // Only the custom action with type "debug" is sent; the check is that DebugHooks became
        // initialized.
        controller.newIntent(new Intent("com.dorsario.termipass.ACTION_SHARE").putExtra("type", "debug"));
        assertTrue(debug.DebugHooks.instance.isInitialized());
    }

    @Test
    public void aGoogleSignInResultReachesTheSocialLoginPlugin() {
        MainActivity activity = launch(launcher()).get();
        activity.onActivityResult(GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MAX, Activity.RESULT_OK, new Intent());
        // A MAX-code result leaves no log line about Google.
        assertTrue(googleLogs().isEmpty());
        activity.onActivityResult(GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MIN, Activity.RESULT_OK, new Intent());
        // no Google provider was initialized from the page, so the plugin reports that it has none
        assertEquals(List.of("Provider is not a Google provider (could be null)"), googleLogs());
    }

    private static List<String> googleLogs() {
        // Collects the messages logged under the plugin's tag that mention Google, across the
        // whole test.
        return ShadowLog.getLogsForTag(SocialLoginPlugin.LOG_TAG).stream().map(log -> log.msg)
            .filter(msg -> msg.contains("Google")).collect(Collectors.toList());
    }
}
