package com.dorsario.planeta.plugins;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;

import host.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void getServerInfoSplitsTheServerUrl() throws Exception {
        Page.installWebView();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        JSObject reply = Page.call(host.getBridge().getWebView(), "ProxyInfoPlugin", "getServerInfo", new JSObject());
        JSObject data = reply.getJSObject("data");
        assertEquals("http://127.0.0.1:8080", data.getString("serverUrl"));
        assertEquals("http", data.getString("scheme"));
        assertEquals("127.0.0.1", data.getString("host"));
        assertEquals(8080, data.getInt("port"));
    }
}
