package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The README's start command, run by Robolectric as the app's host: Android starts the Application,
 * then the manifest's launcher activity through create, start and resume. Prints the plugins the
 * bridge registered and the page it loaded; with -Dmessages=FILE (one bridge message a line, as the
 * page's JavaScript posts them) it posts each and prints every script the bridge sends back to the
 * page, then the activities and notifications the app started. The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Page.installWebView();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        BridgeActivity activity = (BridgeActivity) Robolectric.buildActivity(launcher, launch).create().start().resume().visible().get();
        Bridge bridge = activity.getBridge();
        Field plugins = Bridge.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        System.out.println("plugins: " + ((Map<?, ?>) plugins.get(bridge)).keySet());
        WebView webView = bridge.getWebView();
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
        String messages = System.getProperty("messages");
        if (messages != null) {
            for (String line : Files.readAllLines(Paths.get(messages))) {
                if (line.isBlank()) {
                    continue;
                }
                System.out.println("> " + line);
                for (String script : Page.post(webView, new JSObject(line), 5_000)) {
                    System.out.println("< " + script);
                }
            }
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("activity: " + started);
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + notification.extras);
        }
    }
}
