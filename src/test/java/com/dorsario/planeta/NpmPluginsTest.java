/*
 * Drives the Filesystem, Device and NativeBiometric plugins from MainActivity's page through
 * Page.call, with launch giving each test its own activity and finish tearing it down. Each reply
 * comes back as a JSObject whose success flag, data or error message the assertions read.
 */
package com.dorsario.planeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.getcapacitor.JSObject;

import host.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The plugins the page takes from npm, answering through MainActivity's bridge. */
@RunWith(RobolectricTestRunner.class)
public class NpmPluginsTest {
    private ActivityController<MainActivity> controller;
    private WebView page;

    @Before
    public void launch() {
        // Page.launch supplies the activity controller, and the bridge's WebView is the page that
        // every Page.call goes through.
        controller = Page.launch();
        page = controller.get().getBridge().getWebView();
    }

    @After
    public void finish() {
        // Takes the activity through pause, stop and destroy so that each test's activity is torn
        // down before the next launch.
        controller.pause().stop().destroy();
    }

    @Test
    public void filesystemAndDeviceAnswer() throws Exception {
        // One nested path and one top-level path; recursive lets writeFile create the notes
        // directory that the first one needs.
        String[] names = {"notes/a.txt", "b.txt"};
        for (String name : names) {
            JSObject write = new JSObject().put("path", name).put("data", "text of " + name)
                .put("directory", "DATA").put("encoding", "utf8").put("recursive", true);
            // The path is the assertion message, so a failure names the file that could not be
            // written.
            assertEquals(name, true, Page.call(page, "Filesystem", "writeFile", write).getBoolean("success"));
        }
        // The files are read only after both writes, which shows that the second write left the
        // first file intact.
        for (String name : names) {
            JSObject read = new JSObject().put("path", name).put("directory", "DATA").put("encoding", "utf8");
            assertEquals("text of " + name, Page.call(page, "Filesystem", "readFile", read).getJSObject("data").getString("data"));
        }
        JSObject info = Page.call(page, "Device", "getInfo", new JSObject()).getJSObject("data");
        assertEquals("android", info.getString("platform"));
        assertEquals("android", info.getString("operatingSystem"));
        String id = Page.call(page, "Device", "getId", new JSObject()).getJSObject("data").getString("identifier");
        // The identifier must be exactly sixteen lowercase hex characters, and a second getId must
        // return the same value.
        assertTrue(id.matches("[0-9a-f]{16}"));
        assertEquals(id, Page.call(page, "Device", "getId", new JSObject()).getJSObject("data").getString("identifier"));
    }

    @Test
    public void nativeBiometricKeepsCredentialsAndData() throws Exception {
        // getCredentials and deleteCredentials are keyed by the server alone, without the username
        // or password.
        JSObject server = new JSObject().put("server", "files.alice.example.com");
        JSObject credentials = new JSObject().put("username", "alice").put("password", "s3cret").put("server", "files.alice.example.com");
        assertTrue(Page.call(page, "NativeBiometric", "setCredentials", credentials).getBoolean("success"));
        JSObject got = Page.call(page, "NativeBiometric", "getCredentials", server).getJSObject("data");
        assertEquals("alice", got.getString("username"));
        assertEquals("s3cret", got.getString("password"));
        assertTrue(Page.call(page, "NativeBiometric", "deleteCredentials", server).getBoolean("success"));
        // Once the credentials are deleted, the lookup answers with an error object rather than
        // with empty data.
        assertEquals("No credentials found", Page.call(page, "NativeBiometric", "getCredentials", server).getJSObject("error").getString("message"));
        // Plain key-value data is stored with setData and read back by its key through getData.
        JSObject data = new JSObject().put("key", "pin").put("value", "1234");
        assertTrue(Page.call(page, "NativeBiometric", "setData", data).getBoolean("success"));
        assertEquals("1234", Page.call(page, "NativeBiometric", "getData", new JSObject().put("key", "pin")).getJSObject("data").getString("value"));
    }
}
