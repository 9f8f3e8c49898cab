package host;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's WebView provider, which Robolectric lacks: the service-worker
 * controller that Capacitor's bridge registers its request interceptor with.
 */
@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {
    private static final ServiceWorkerController INSTANCE = new ServiceWorkerController() {
        private ServiceWorkerClient client;

        @Override
        public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
            return null;
        }

        @Override
        public void setServiceWorkerClient(ServiceWorkerClient client) {
            this.client = client;
        }
    };

    @Implementation
    protected static ServiceWorkerController getInstance() {
        return INSTANCE;
    }
}
