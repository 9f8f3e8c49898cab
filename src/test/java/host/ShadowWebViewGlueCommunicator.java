package host;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for the device's WebView provider, which Robolectric lacks: the provider's
 * support-library glue, which androidx.webkit looks up in the WebView's class loader
 * (fetchGlueProviderFactoryImpl) and then reaches through its boundary interfaces, each object an
 * InvocationHandler called by method name. It reports and serves what the app asks of it: profiles,
 * each with its own cookie store and web storage, which can be deleted; browsing-data deletion;
 * web message listeners, through whose objects the page's script posts (see postMessage); and
 * document-start scripts.
 */
@Implements(className = "androidx.webkit.internal.WebViewGlueCommunicator", isInAndroidSdk = false)
public class ShadowWebViewGlueCommunicator {
    private static final String[] FEATURES = {"MULTI_PROFILE", "MULTI_PROCESS_QUERY",
        "WEB_STORAGE_DELETE_BROWSING_DATA", "WEB_MESSAGE_LISTENER", "DOCUMENT_START_SCRIPT:1"};
    private static final Map<String, Profile> PROFILES = new LinkedHashMap<>();
    private static final Map<WebView, ViewState> VIEWS = new WeakHashMap<>();

    /** A profile's own cookie store and web storage; the default profile's are the process-wide ones. */
    private static final class Profile {
        final String name;
        final CookieManager cookies;
        final WebStorage storage;

        Profile(String name) {
            this.name = name;
            boolean byDefault = "Default".equals(name);
            cookies = byDefault ? CookieManager.getInstance() : new RoboCookieManager();
            storage = byDefault ? WebStorage.getInstance() : new WebStorage();
        }
    }

    /** What a WebView holds for its pages: its profile, the listeners' objects and the document-start scripts. */
    private static final class ViewState {
        String profile = "Default";
        final Map<String, Object[]> listeners = new HashMap<>();
        final List<Object[]> scripts = new ArrayList<>();
    }

    private interface Methods {
        Object call(String method, Object[] args) throws Exception;
    }

    private static InvocationHandler object(Methods methods) {
        return (proxy, method, args) -> methods.call(method.getName(), args == null ? new Object[0] : args);
    }

    @Implementation
    protected static InvocationHandler fetchGlueProviderFactoryImpl() {
        return object((method, args) -> switch (method) {
            case "getSupportedFeatures" -> FEATURES.clone();
            case "getStatics" -> object((m, a) -> "isMultiProcessEnabled".equals(m) ? true : unsupported(m));
            case "createWebView" -> webView((WebView) args[0]);
            case "getProfileStore" -> object((m, a) -> switch (m) {
                case "getOrCreateProfile" -> profile(profileNamed((String) a[0]));
                case "getProfile" -> PROFILES.containsKey(a[0]) ? profile(PROFILES.get(a[0])) : null;
                case "getAllProfileNames" -> new ArrayList<>(PROFILES.keySet());
                case "deleteProfile" -> deleteProfile((String) a[0]);
                default -> unsupported(m);
            });
            case "getWebkitToCompatConverter" -> object((m, a) -> "convertWebStorage".equals(m) ? storage(a[0]) : unsupported(m));
            default -> unsupported(method);
        });
    }

    @Resetter
    public static void reset() {
        PROFILES.clear();
        VIEWS.clear();
    }

    private static Object unsupported(String method) {
        throw new UnsupportedOperationException(method);
    }

    private static Profile profileNamed(String name) {
        return PROFILES.computeIfAbsent(name, Profile::new);
    }

    private static ViewState state(WebView view) {
        return VIEWS.computeIfAbsent(view, v -> new ViewState());
    }

    private static InvocationHandler webView(WebView view) {
        ViewState state = state(view);
        return object((method, args) -> switch (method) {
            case "setProfile" -> {
                state.profile = profileNamed((String) args[0]).name;
                yield null;
            }
            case "getProfile" -> profile(profileNamed(state.profile));
            case "addWebMessageListener" -> state.listeners.put((String) args[0], new Object[] {args[1], args[2]});
            case "addDocumentStartJavaScript" -> {
                Object[] script = {args[0], args[1]};
                state.scripts.add(script);
                yield object((m, a) -> "remove".equals(m) ? state.scripts.remove(script) : unsupported(m));
            }
            default -> unsupported(method);
        });
    }

    private static InvocationHandler profile(Profile profile) {
        return object((method, args) -> switch (method) {
            case "getName" -> profile.name;
            case "getCookieManager" -> profile.cookies;
            case "getWebStorage" -> profile.storage;
            default -> unsupported(method);
        });
    }

    /** A profile in use by a WebView not yet destroyed can't be deleted; its data can. */
    private static boolean deleteProfile(String name) {
        if (!PROFILES.containsKey(name)) {
            return false;
        }
        for (Map.Entry<WebView, ViewState> view : VIEWS.entrySet()) {
            if (name.equals(view.getValue().profile) && !shadowOf(view.getKey()).wasDestroyCalled()) {
                throw new IllegalStateException("Profile " + name + " is in use");
            }
        }
        PROFILES.remove(name);
        return true;
    }

    /** Deleting a profile's browsing data clears its cookies and web storage, then calls back on the executor. */
    private static InvocationHandler storage(Object webStorage) {
        return object((method, args) -> {
            if (!"deleteBrowsingData".equals(method)) {
                return unsupported(method);
            }
            for (Profile profile : PROFILES.values()) {
                if (profile.storage == webStorage) {
                    profile.cookies.removeAllCookies(null);
                    profile.storage.deleteAllData();
                }
            }
            ((Executor) args[0]).execute((Runnable) args[1]);
            return null;
        });
    }

    private static String originOf(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

    /** The document-start scripts that the WebView runs in a page at url. */
    public static List<String> documentStartScripts(WebView view, String url) {
        List<String> scripts = new ArrayList<>();
        for (Object[] script : state(view).scripts) {
            if (Arrays.asList((String[]) script[1]).contains(originOf(url))) {
                scripts.add((String) script[0]);
            }
        }
        return scripts;
    }

    /**
     * The page's script posting data through the object that a web message listener put into the
     * page (present only where the page's origin matches one of the listener's rules), from its
     * main frame; the page hears the replies through onReply.
     */
    public static void postMessage(WebView view, String objectName, String data, Consumer<String> onReply) {
        Object[] listener = state(view).listeners.get(objectName);
        String origin = view.getUrl() == null ? null : originOf(view.getUrl());
        if (listener == null || !Arrays.asList((String[]) listener[0]).contains(origin)) {
            throw new IllegalStateException("No " + objectName + " in the page at " + view.getUrl());
        }
        Object[] peer = new Object[1];
        InvocationHandler reply = object((method, args) -> switch (method) {
            case "getOrCreatePeer" -> peer[0] != null ? peer[0] : (peer[0] = ((Callable<?>) args[0]).call());
            case "postMessage" -> {
                onReply.accept((String) args[0]);
                yield null;
            }
            default -> unsupported(method);
        });
        InvocationHandler message = object((method, args) -> switch (method) {
            case "getData" -> data;
            case "getPorts" -> new InvocationHandler[0];
            default -> unsupported(method);
        });
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageListenerBoundaryInterface.class, (InvocationHandler) listener[1])
            .onPostMessage(view, message, Uri.parse(origin), true, reply);
    }
}
