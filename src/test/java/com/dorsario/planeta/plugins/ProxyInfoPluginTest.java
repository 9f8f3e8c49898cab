package com.dorsario.planeta.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ProxyInfoPluginTest {
    /** A Capacitor host with the plugin registered, as the bridge loads it. */
    public static class Host extends BridgeActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            registerPlugin(ProxyInfoPlugin.class);
            super.onCreate(savedInstanceState);
        }
    }

    /** Posts a message as the page's JavaScript does and returns the reply the bridge evaluates in the page. */
    static JSObject call(WebView webView, String pluginId, String methodName) throws Exception {
        Object handler = shadowOf(webView).getJavascriptInterface("androidBridge");
        assertNotNull("the bridge listens to the page", handler);
        Method post = handler.getClass().getMethod("postMessage", String.class);
        JSObject message = new JSObject().put("type", "message").put("callbackId", "1")
            .put("pluginId", pluginId).put("methodName", methodName).put("options", new JSObject());
        post.invoke(handler, message.toString());
        ShadowWebView shadow = shadowOf(webView);
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadow.getLastEvaluatedJavascript();
            if (js != null && js.startsWith("window.Capacitor.fromNative(")) {
                return new JSObject(js.substring("window.Capacitor.fromNative(".length(), js.length() - 1));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no reply to " + methodName);
    }

    @Test
    public void getServerInfoSplitsTheServerUrl() throws Exception {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "130.0.6723.58";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        JSObject reply = call(host.getBridge().getWebView(), "ProxyInfoPlugin", "getServerInfo");
        JSObject data = reply.getJSObject("data");
        assertEquals("http://127.0.0.1:8080", data.getString("serverUrl"));
        assertEquals("http", data.getString("scheme"));
        assertEquals("127.0.0.1", data.getString("host"));
        assertEquals(8080, data.getInt("port"));
    }
}
