package com.dorsario.planeta;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import com.getcapacitor.JSObject;

import host.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The plugins the page takes from npm, answering through MainActivity's bridge. */
@RunWith(RobolectricTestRunner.class)
public class NpmPluginsTest {
    @Test
    public void filesystemAndDeviceAnswer() throws Exception {
        Page.installWebView();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        WebView page = controller.get().getBridge().getWebView();
        String[] names = {"notes/a.txt", "b.txt"};
        for (String name : names) {
            JSObject write = new JSObject().put("path", name).put("data", "text of " + name)
                .put("directory", "DATA").put("encoding", "utf8").put("recursive", true);
            assertEquals(name, true, Page.call(page, "Filesystem", "writeFile", write).getBoolean("success"));
        }
        for (String name : names) {
            JSObject read = new JSObject().put("path", name).put("directory", "DATA").put("encoding", "utf8");
            assertEquals("text of " + name, Page.call(page, "Filesystem", "readFile", read).getJSObject("data").getString("data"));
        }
        JSObject info = Page.call(page, "Device", "getInfo", new JSObject()).getJSObject("data");
        assertEquals("android", info.getString("platform"));
        assertEquals("android", info.getString("operatingSystem"));
        controller.pause().stop().destroy();
    }
}
