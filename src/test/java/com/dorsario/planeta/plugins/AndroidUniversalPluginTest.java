/*
 * Exercises AndroidUniversalPlugin and ThemePlugin through the page of a MainActivity launched for
 * each test, using Robolectric shadows to set up permissions, dialogs, connectivity, installed
 * packages and started activities. call adds every script the page receives to seen. Because of
 * this, the reply to an earlier call that is still pending, such as getWifiSSID, can be found
 * after a later call has been answered. askWifiSsid posts without waiting. replyTo then sends a
 * quick isDebugApp call so the plugin thread and main looper run before seen is searched.
 */
package com.dorsario.planeta.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.WebView;

import com.dorsario.planeta.MainActivity;
import com.dorsario.planeta.ipn.IPNApp;
import com.dorsario.termipass.R;
import com.getcapacitor.JSObject;

import host.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

/** AndroidUniversalPlugin's jobs, and ThemePlugin's, called from the page of MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUniversalPluginTest {
    /**
     * Both location permissions; askWifiSsid marks each one as needing a rationale, so the plugin
     * shows its own dialog before any system prompt.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView page;
    /**
     * Grows across every call within one test; JUnit 4 creates a new test instance per test
     * method, so the list starts empty each time.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void launch() {
        controller = Page.launch();
        activity = controller.get();
        page = activity.getBridge().getWebView();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /**
     * Posts the message with a 10_000 wait, keeps every script that came back in seen, and looks
     * up this message's reply by its callback id among all of them.
     */
    private JSObject call(String plugin, String method, JSObject options) throws Exception {
        JSObject message = Page.message(plugin, method, options);
        seen.addAll(Page.post(page, message, 10_000));
        return Page.reply(seen, message.getString("callbackId"));
    }

    /**
     * Posts getWifiSSID with location not yet granted (and, as after an earlier denial, a rationale to show) and
     * returns its callback id once the plugins' thread and the main looper have taken it up.
     */
    private String askWifiSsid() throws Exception {
        for (String permission : LOCATION) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        JSObject message = Page.message("AndroidUniversalPlugin", "getWifiSSID", new JSObject());
        // Posted with a wait of 0 because this call is answered only after the permission dialogs
        // are dealt with; replyTo("") is used only to let the request be taken up.
        seen.addAll(Page.post(page, message, 0));
        replyTo("");
        return message.getString("callbackId");
    }

    /** The reply to callbackId among the scripts the page has received by the time a later call is answered. */
    private JSObject replyTo(String callbackId) throws Exception {
        // isDebugApp serves only as a call whose answer shows that the earlier messages have been
        // processed; its own reply is not used.
        call("AndroidUniversalPlugin", "isDebugApp", new JSObject());
        return Page.reply(seen, callbackId);
    }

    private static void click(AlertDialog dialog, int button) {
        // Idling the main looper after the click lets the dialog's handler, and anything it posts,
        // run before the test looks at the dialogs again.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getWifiSsidAsksForLocationOneRequestAtATime() throws Exception {
        String first = askWifiSsid();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale.isShowing());
        assertEquals(activity.getString(R.string.lp_permission_wifi_location), shadowOf(rationale).getMessage().toString());

        // a second request, made while the first is up, waits its turn
        String second = askWifiSsid();
        // The first pending call is answered with an error as soon as the second one arrives,
        // while the rationale already showing is kept rather than replaced.
        assertEquals("superseded by a newer getWifiSSID call", replyTo(first).getJSObject("error").getString("message"));
        assertSame(rationale, ShadowAlertDialog.getLatestAlertDialog());
        // Declining the rationale ends that round, and the queued second request then shows a new
        // dialog of its own.
        click(rationale, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(next != rationale && next.isShowing());

        click(next, DialogInterface.BUTTON_NEGATIVE);
        // Declining the second dialog rejects the second call with the denial message.
        assertEquals("user location permission denied.", replyTo(second).getJSObject("error").getString("message"));
    }

    @Test
    public void getWifiSsidGivesTheNetworkSsidOnceLocationIsGranted() throws Exception {
        String id = askWifiSsid();
        // Accepting the rationale leads on to the system permission prompt, which the activity
        // shadow records.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("the system prompt", prompt);
        // Grants both permissions in the application shadow, then delivers the result by hand with
        // one PERMISSION_GRANTED per requested permission, as if the user had allowed the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(prompt.requestedPermissions);
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // The SSID the plugin answers with comes from the shadow ConnectivityManager, which is set
        // up to report Wi-Fi capabilities for the active network with a WifiInfo named Home as its
        // transport info.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Together with the Wi-Fi transport, these capabilities describe an ordinary unrestricted,
        // trusted Wi-Fi network that is neither a VPN nor VCN-managed.
        for (int capability : new int[] {NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
            NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED}) {
            shadowOf(capabilities).addCapability(capability);
        }
        shadowOf(capabilities).setTransportInfo(wifi);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The getWifiSSID reply turns up under its original callback id only once a later call has
        // been answered.
        assertEquals("Home", replyTo(id).getJSObject("data").getString("ssid"));
    }

    @Test
    public void acceptingThePrivacyTermsStartsTheNetworkMonitorAndTheRecaptchaClient() throws Exception {
        call("AndroidUniversalPlugin", "setAcceptedPrivacyTerms", new JSObject().put("accepted", true));
        // The plugin instance is fetched from the bridge so that its recaptchaClient field can be
        // polled directly.
        AndroidUniversalPlugin plugin = (AndroidUniversalPlugin) activity.getBridge().getPlugin("AndroidUniversalPlugin").getInstance();
        // the client loads on an IO thread once the main looper has seen the flag
        for (int i = 0; i < 500 && plugin.recaptchaClient == null; i++) {
            // Up to 500 rounds of idling the main looper and sleeping 10 ms give the background
            // load about five seconds to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the reCAPTCHA client", plugin.recaptchaClient);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Accepting the terms also registers IPNApp.instance.networkMonitor.fourth as a network
        // callback with ConnectivityManager.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().contains(IPNApp.instance.networkMonitor.fourth));

        JSObject token = call("AndroidUniversalPlugin", "getRecaptchaToken", new JSObject());
        // Here the token request fails with the service-unavailable error, even though the client
        // has loaded.
        assertEquals("reCAPTCHA service unavailable for login", token.getJSObject("error").getString("message"));
    }

    @Test
    public void getDeviceIdGivesTheSameIdTwice() throws Exception {
        String id = call("AndroidUniversalPlugin", "getDeviceId", new JSObject()).getJSObject("data").getString("deviceId");
        assertFalse(id.isEmpty());
        // A second call must give back the same non-empty id.
        assertEquals(id, call("AndroidUniversalPlugin", "getDeviceId", new JSObject()).getJSObject("data").getString("deviceId"));
    }

    @Test
    public void theNavigationBarCallsAnswer() throws Exception {
        // Both calls only need to report success; the bar's visibility is not checked here.
        assertTrue(call("AndroidUniversalPlugin", "hideNavigationBar", new JSObject()).getBoolean("success"));
        assertTrue(call("AndroidUniversalPlugin", "showNavigationBar", new JSObject()).getBoolean("success"));
    }

    @Test
    public void getAppIconByPackageNameGivesAnInstalledAppsIconAsPng() throws Exception {
        // A minimal PackageInfo with an ApplicationInfo is enough for the shadow PackageManager to
        // install a package and then take an icon for it.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        shadowOf(activity.getPackageManager()).installPackage(notes);
        // A solid red 8x8 bitmap, so the centre pixel (4, 4) decoded from the returned PNG must
        // also be red.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        shadowOf(activity.getPackageManager()).setApplicationIcon(notes.packageName, new BitmapDrawable(activity.getResources(), bitmap));

        JSObject icon = call("AndroidUniversalPlugin", "getAppIconByPackageName", new JSObject().put("packageName", notes.packageName));
        byte[] png = Base64.decode(icon.getJSObject("data").getString("base64"), Base64.DEFAULT);
        // In the PNG signature, bytes 1 to 3 are the ASCII letters PNG, after one leading
        // non-ASCII byte.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(4, 4));
        // the app's own launcher icon is an adaptive one
        icon = call("AndroidUniversalPlugin", "getAppIconByPackageName", new JSObject().put("packageName", activity.getPackageName()));
        png = Base64.decode(icon.getJSObject("data").getString("base64"), Base64.DEFAULT);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        JSObject missing = call("AndroidUniversalPlugin", "getAppIconByPackageName", new JSObject().put("packageName", "org.example.absent"));
        // A package that is not installed makes the call fail.
        assertFalse(missing.getBoolean("success"));
    }

    @Test
    public void theSettingsCallsOpenTheirScreensAndTheAppCanLeave() throws Exception {
        call("AndroidUniversalPlugin", "openAppSettings", new JSObject());
        // Each settings call starts one activity, and getNextStartedActivity takes them off in the
        // order they were started.
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getAction());
        // The app details screen is pointed at this package through a package: URI.
        assertEquals("package:" + activity.getPackageName(), app.getDataString());
        call("AndroidUniversalPlugin", "openBluetoothSettings", new JSObject());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        call("AndroidUniversalPlugin", "openLocationSettings", new JSObject());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        call("AndroidUniversalPlugin", "moveTaskToBack", new JSObject());
        // moveTaskToBack sends the task to the background, and finish leaves the activity
        // finishing.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        call("AndroidUniversalPlugin", "finish", new JSObject());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAutofillAccessibilityIntentReachesThePage() throws Exception {
        // The intent reaches the activity before any listener exists, yet the listener added
        // afterwards still receives it.
        controller.newIntent(new Intent("com.dorsario.termipass.ACTION_AUTOFILL_ACCESSIBILITY").putExtra("type", "autofill").putExtra("message", "open"));
        JSObject listen = Page.message("AndroidUniversalPlugin", "addListener", new JSObject().put("eventName", "onIntent"));
        // The event is delivered on the addListener call's own callback id.
        JSObject event = Page.reply(Page.post(page, listen, 10_000), listen.getString("callbackId"));
        assertNotNull("the page heard the intent", event);
        assertEquals("autofill", event.getJSObject("data").getString("type"));
        assertEquals("open", event.getJSObject("data").getString("message"));
    }

    @Test
    public void themeSetGivesTheDarkColourAndNeedsATheme() throws Exception {
        // Theme 2 is answered with the opaque colour 0xFF1F1F1F.
        JSObject dark = call("ThemePlugin", "set", new JSObject().put("theme", 2));
        assertEquals(0xFF1F1F1F, dark.getJSObject("data").getInt("color"));
        // Leaving theme out is rejected with an error instead of falling back to a default.
        JSObject none = call("ThemePlugin", "set", new JSObject());
        assertEquals("theme is required", none.getJSObject("error").getString("message"));
    }
}
