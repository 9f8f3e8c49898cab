/*
 * Checks the PushCrypto plugin through calls posted from MainActivity's page: the default
 * notification content level, which set values stick, and the error for decrypting with no
 * envelope.
 */
package com.dorsario.planeta.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.webkit.WebView;

import com.dorsario.planeta.MainActivity;
import com.getcapacitor.JSObject;

import host.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The PushCrypto plugin's rules, called from the page of MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PushCryptoPluginTest {
    private ActivityController<MainActivity> controller;
    private WebView page;

    @Before
    public void launch() {
        controller = Page.launch();
        page = controller.get().getBridge().getWebView();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    private String level() throws Exception {
        // Reads data.level from the reply.
        return Page.call(page, "PushCrypto", "getNotificationContentLevel", new JSObject()).getJSObject("data").getString("level");
    }

    @Test
    public void theContentLevelIsFullUnlessGenericIsChosen() throws Exception {
        // Before any set, the level reads full.
        assertEquals("full", level());
        Page.call(page, "PushCrypto", "setNotificationContentLevel", new JSObject().put("level", "generic"));
        assertEquals("generic", level());
        Page.call(page, "PushCrypto", "setNotificationContentLevel", new JSObject().put("level", "preview"));
        // Setting preview, a value other than generic, reads back as full, not preview and not the
        // earlier generic.
        assertEquals("full", level());
    }

    @Test
    public void decryptingWithoutAnEnvelopeIsRejected() throws Exception {
        // The options carry no envelope key at all.
        JSObject reply = Page.call(page, "PushCrypto", "decryptPush", new JSObject());
        assertFalse(reply.getBoolean("success"));
        assertEquals("Missing envelope", reply.getJSObject("error").getString("message"));
    }
}
