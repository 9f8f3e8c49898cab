package playservices;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the state of each API client (clientStates, by key) and is told of connection failures
 * that a resolution did not fix.
 */
public class ApiManager {
    public final ConcurrentHashMap clientStates = new ConcurrentHashMap();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Reports the failure of client clientId on the manager's handler (message 5). */
    public void reportFailure(PlayServicesResult result, int clientId) {
        handler.sendMessage(handler.obtainMessage(5, clientId, 0, result));
    }
}
