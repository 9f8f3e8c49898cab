/*
 * Robolectric tests for the local network: mDNS discovery reported to the page through
 * DNSServicePlugin, the DNS servers of a network reaching IPNApp's platform config, and the
 * quick-settings tile opening the app. Each test gets a fresh activity and bridge WebView from
 * launch, and finish destroys them afterwards. Robolectric shadows stand in for NSD, connectivity
 * and activity starts, so the tests drive the callbacks that Android would normally call.
 */
package com.dorsario.planeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.dorsario.planeta.ipn.IPNApp;
import com.dorsario.planeta.ipn.QuickToggleService;
import com.getcapacitor.JSObject;

import host.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The local network's jobs: mDNS discovery for the page, the platform's DNS config, the quick-settings tile. */
@RunWith(RobolectricTestRunner.class)
public class LocalNetworkTest {
    private ActivityController<MainActivity> controller;
    private WebView page;

    @Before
    public void launch() {
        Page.installWebView();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
            .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        page = controller.get().getBridge().getWebView();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** The test plays Android's NSD service: two services found and resolved, then one lost. */
    @Test
    public void discoveryReportsTheResolvedServicesUntilStopped() throws Exception {
        JSObject listen = Page.message("DNSServicePlugin", "addListener", new JSObject().put("eventName", "onServiceUpdated"));
        // The listener is registered before discovery starts. Its callbackId is used later to pick
        // out the update replies.
        Page.post(page, listen, 100);
        // Each update the plugin sends later must carry this sessionId, 3.
        assertTrue(Page.call(page, "DNSServicePlugin", "start", new JSObject().put("sessionId", 3)).getBoolean("success"));
        ShadowNsdManager nsd = shadowOf(controller.get().getSystemService(NsdManager.class));
        // The plugin is expected to discover the _http._tcp type; get(0) takes the first listener
        // it registered.
        NsdManager.DiscoveryListener discovery = nsd.getDiscoveryListeners("_http._tcp").get(0);
        NsdServiceInfo nas = service("nas", "192.0.2.10", 80);
        NsdServiceInfo printer = service("printer", "192.0.2.20", 631);
        for (NsdServiceInfo found : new NsdServiceInfo[] {nas, printer}) {
            discovery.onServiceFound(found);
            // Each found service then gets the resolve callback the plugin registered for it, so
            // the plugin holds the service's host and port.
            nsd.getServiceInfoCallbacks(found).get(0).onServiceUpdated(found);
        }
        // Running the posted work sends the list that holds both services before one is lost.
        shadowOf(Looper.getMainLooper()).idle();
        discovery.onServiceLost(printer);
        // Moves the main looper's clock forward two seconds, so that work posted with a delay of
        // up to that long also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JSObject stop = Page.message("DNSServicePlugin", "stop", new JSObject());
        List<String> scripts = Page.post(page, stop, 10_000);
        List<String> lists = new ArrayList<>();
        for (String script : scripts) {
            // A reply script is Page.REPLY, then JSON, then one closing character. The substring
            // strips both, leaving the JSON to parse.
            if (script.startsWith(Page.REPLY) && script.contains("\"callbackId\":\"" + listen.getString("callbackId") + "\"")) {
                JSObject data = new JSObject(script.substring(Page.REPLY.length(), script.length() - 1)).getJSObject("data");
                assertEquals(3, data.getInt("sessionId"));
                lists.add(data.getJSONArray("data").toString());
            }
        }
        // Expected: two updates in order, first both services and then nas alone, with the keys in
        // the order serviceName, host, port.
        String nasJson = "{\"serviceName\":\"nas\",\"host\":\"192.0.2.10\",\"port\":80}";
        assertEquals(List.of("[" + nasJson + ",{\"serviceName\":\"printer\",\"host\":\"192.0.2.20\",\"port\":631}]",
            "[" + nasJson + "]"), lists);
        assertTrue("stop answered", Page.reply(scripts, stop.getString("callbackId")) != null);
        // A null service type means the discovery listener is no longer registered.
        assertNull("discovery ended", nsd.getDiscoveryListenerServiceType(discovery));
        // A second stop, with nothing running, must still report success.
        assertTrue("a stop with nothing running answered", Page.call(page, "DNSServicePlugin", "stop", new JSObject()).getBoolean("success"));
    }

    private static NsdServiceInfo service(String name, String host, int port) throws Exception {
        // The type matches the discovered _http._tcp. Each service gets a single address.
        NsdServiceInfo info = new NsdServiceInfo(name, "_http._tcp");
        info.setHostAddresses(List.of(InetAddress.getByName(host)));
        info.setPort(port);
        return info;
    }

    @Test
    public void acceptedTermsBringTheNetworksDnsServersToThePlatformConfig() throws Exception {
        Page.call(page, "AndroidUniversalPlugin", "setAcceptedPrivacyTerms", new JSObject().put("accepted", true));
        // The network callbacks driven below are expected to be registered once this posted work
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(7);
        LinkProperties link = new LinkProperties();
        link.setDnsServers(List.of(InetAddress.getByName("192.0.2.53")));
        link.setDomains("home.arpa");
        // Every registered callback sees the network become available and then its DNS server and
        // search domain.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onLinkPropertiesChanged(network, link);
        }
        // The config must contain the line "dns <server> search <domain>"; on failure the whole
        // config is printed.
        assertTrue(IPNApp.instance.platformDnsConfig, IPNApp.instance.platformDnsConfig.contains("dns 192.0.2.53 search home.arpa\n"));
    }

    /** Android 14 refuses the tile's startActivityAndCollapse(Intent) to an app that targets 34 or later. */
    @Test
    public void theTileOpensTheApp() {
        // Fails first if the target SDK is raised, because the tile check below only holds for a
        // target below 34.
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 34);
        Robolectric.buildService(QuickToggleService.class).create().get().onClick();
        // The shadow returns null if the tile started nothing, and the next line then fails.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
