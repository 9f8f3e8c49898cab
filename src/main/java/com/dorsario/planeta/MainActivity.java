/*
 * Hosts the Capacitor bridge for the app. Before the bridge starts, it handles any push message
 * carried by the launch intent and registers the app's own and library plugins; afterwards it
 * deletes three notification channels. Google sign-in results whose request codes fall in
 * GoogleProvider's range are routed to the social login plugin instance looked up on the bridge.
 * Push taps and share-action intents that reach the activity while it is already running are
 * handled in onNewIntent. The public permissionRequests field is built with this activity as its
 * PermissionHost.
 */
package com.dorsario.planeta;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import permission.PermissionHost;

import com.capacitorjs.plugins.device.DevicePlugin;
import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.capacitorjs.plugins.statusbar.StatusBarPlugin;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginHandle;
import com.dorsario.planeta.accessibility.AccessibilityPlugin;
import com.dorsario.planeta.autofill.AutofillFrameworkPlugin;
import com.dorsario.planeta.dropbox.DropboxPlugin;
import com.dorsario.planeta.http.HookCapacitorHttpPlugin;
import com.dorsario.planeta.ipn.IPNApp;
import com.dorsario.planeta.ipn.TailScalePlugin;
import com.dorsario.planeta.mdns.DNSServicePlugin;
import com.dorsario.planeta.permission.PermissionRequests;
import com.dorsario.planeta.plugins.AndroidUniversalPlugin;
import com.dorsario.planeta.plugins.AppNativeInfoPlugin;
import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;
import com.dorsario.planeta.plugins.LarePassBarcodeScannerPlugin;
import com.dorsario.planeta.plugins.LarePassSocialLoginPlugin;
import com.dorsario.planeta.plugins.ProxyInfoPlugin;
import com.dorsario.planeta.plugins.PushCryptoPlugin;
import com.dorsario.planeta.plugins.ThemePlugin;
import com.dorsario.planeta.plugins.TwitterLoginPlugin;
import com.dorsario.planeta.share.FileSharePlugin;
import com.dorsario.planeta.transfer.download.FileDownloadPlugin;
import com.dorsario.planeta.transfer.upload.FileUploadPlugin;

import ee.forgr.biometric.NativeBiometric;
import ee.forgr.capacitor.social.login.GoogleProvider;
import ee.forgr.capacitor.social.login.ModifiedMainActivityForSocialLoginPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import debug.DebugHooks;

public class MainActivity extends BridgeActivity implements ModifiedMainActivityForSocialLoginPlugin, PermissionHost {
    /**
     * Constructed with the activity itself, which implements the PermissionHost interface that
     * PermissionRequests is given.
     */
    public final PermissionRequests permissionRequests = new PermissionRequests(this);

    /**
     * The body is empty; the method exists only to satisfy the
     * ModifiedMainActivityForSocialLoginPlugin interface.
     */
    @Override
    public final void IHaveModifiedTheMainActivityForTheUseWithSocialLoginPlugin() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass runs first for every request code. Only codes in the half-open range from
        // REQUEST_AUTHORIZE_GOOGLE_MIN up to, but not including, REQUEST_AUTHORIZE_GOOGLE_MAX are
        // also forwarded.
        if (requestCode >= GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MIN && requestCode < GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MAX) {
            // The plugin is looked up by its registered name. A missing handle, or an instance of
            // another type, drops the result without any error.
            PluginHandle handler = getBridge().getPlugin("LarePassSocialLoginPlugin");
            if (handler == null) {
                return;
            }
            Plugin plugin = handler.getInstance();
            if (!(plugin instanceof LarePassSocialLoginPlugin larePassSocialLoginPlugin)) {
                return;
            }
            larePassSocialLoginPlugin.handleGoogleLoginIntent(requestCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Handle push-triggered launch
        Intent launchIntent = getIntent();
        // The push message is handled once. The extra is then removed and the intent stored back,
        // so a later getIntent() does not carry the same message again.
        if (launchIntent != null) {
            String pushMessage = launchIntent.getStringExtra("push_message");
            if (pushMessage != null && !pushMessage.isEmpty()) {
                PushCryptoPlugin.handlePushTap(pushMessage);
                launchIntent.removeExtra("push_message");
                setIntent(launchIntent);
            }
        }

        // Registration has to happen before super.onCreate, where BridgeActivity builds the bridge
        // from the registered plugin classes.
        List<Class<? extends Plugin>> plugins = new ArrayList<>();
        plugins.add(HookCapacitorHttpPlugin.class);
        plugins.add(DevicePlugin.class);
        plugins.add(TwitterLoginPlugin.class);
        plugins.add(AndroidUniversalPlugin.class);
        plugins.add(ExtensionWebviewPlugin.class);
        plugins.add(AccessibilityPlugin.class);
        plugins.add(AutofillFrameworkPlugin.class);
        plugins.add(LarePassSocialLoginPlugin.class);
        plugins.add(AppNativeInfoPlugin.class);
        plugins.add(ProxyInfoPlugin.class);
        plugins.add(PushCryptoPlugin.class);
        plugins.add(FilesystemPlugin.class);
        plugins.add(TailScalePlugin.class);
        plugins.add(NativeBiometric.class);
        plugins.add(StatusBarPlugin.class);
        plugins.add(DropboxPlugin.class);
        plugins.add(DNSServicePlugin.class);
        plugins.add(FileUploadPlugin.class);
        plugins.add(FileDownloadPlugin.class);
        plugins.add(FileSharePlugin.class);
        plugins.add(ThemePlugin.class);
        plugins.add(LarePassBarcodeScannerPlugin.class);
        registerPlugins(plugins);

        super.onCreate(savedInstanceState);

        // The error, upload and download channels are deleted through the application instance's
        // NotificationManager each time the activity is created.
        NotificationManager manager = IPNApp.instance.getSystemService(NotificationManager.class);
        manager.deleteNotificationChannel("error");
        manager.deleteNotificationChannel("upload");
        manager.deleteNotificationChannel("download");
    }

    // Handle push notification tapped while app is running (placed after super)
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The consumed extra is removed and setIntent is called, so getIntent() afterwards returns
        // the intent without the message.
        String pushMessage = intent.getStringExtra("push_message");
        if (pushMessage != null && !pushMessage.isEmpty()) {
            PushCryptoPlugin.handlePushTap(pushMessage);
            intent.removeExtra("push_message");
            setIntent(intent);
        }

        // Share-action intents must carry a type extra, because requireNonNull throws
        // NullPointerException when it is absent. Types other than the two listed fall through the
        // switch with no effect.
        if (Objects.equals(intent.getAction(), "com.dorsario.termipass.ACTION_SHARE")) {
            switch (Objects.requireNonNull(intent.getStringExtra("type"))) {
                case "debug" -> DebugHooks.instance.getValue();
                case "crash" -> DebugHooks.instance.getValue();
            }
        }
    }
}
