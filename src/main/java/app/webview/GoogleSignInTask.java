/*
 * Completes a Google sign-in on a worker thread. It waits for an authorization result and answers
 * a Capacitor plugin call with either a server auth code or an access token plus ID token. The
 * provider's private mode field, read by reflection, picks the branch. The shared payload object
 * is filled, then nested under result in the response before the call is resolved; every failure
 * path rejects it instead. The executor passed in is shut down when the run ends, whatever the
 * outcome, so it accepts no new tasks afterwards.
 */
package app.webview;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.common.util.concurrent.ListenableFuture;

import ee.forgr.capacitor.social.login.GoogleProvider;

import java.util.concurrent.ExecutorService;

public final class GoogleSignInTask implements Runnable {
    public final GoogleProvider auth;
    public final ListenableFuture<AuthorizationResult> authFuture;
    public final GoogleIdTokenCredential credential;
    public final ExecutorService executor;
    public final PluginCall call;
    public final JSObject response;
    public final JSObject payload;
    public final JSObject profile;

    public GoogleSignInTask(GoogleProvider authState, ListenableFuture<AuthorizationResult> future, JSObject payloadObj, JSObject profileObj, GoogleIdTokenCredential idCred, JSObject responseObj, PluginCall pluginCall, ExecutorService executor) {
        this.auth = authState;
        this.authFuture = future;
        this.payload = payloadObj;
        this.profile = profileObj;
        this.credential = idCred;
        this.response = responseObj;
        this.call = pluginCall;
        this.executor = executor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // get blocks this thread until authorization completes. A failure or interruption
            // lands in the catch and rejects the call with its message.
            AuthorizationResult result = this.authFuture.get();

            // Mode 1 asks for an access token; any other mode asks for a server auth code.
            // mode and persistState are private in the provider.
            java.lang.reflect.Field modeField = GoogleProvider.class.getDeclaredField("mode");
            modeField.setAccessible(true);
            // Any mode other than ONLINE, null included, takes the offline path and then requires
            // a server auth code.
            if (modeField.get(this.auth) != GoogleProvider.GoogleProviderLoginType.ONLINE) {
                if (result.getServerAuthCode() != null) {
                    this.payload.put("responseType", "offline");
                    this.payload.put("serverAuthCode", result.getServerAuthCode());
                    this.payload.put("profile", this.profile);
                    // The payload is attached under result only after it is filled, so the
                    // resolved response carries the complete object.
                    this.response.put("result", this.payload);
                    this.call.resolve(this.response);
                    return;
                }
                this.call.reject("Failed to get serverAuthCode");
                return;
            }

            if (result.getAccessToken() != null) {
                JSObject tokenObj = new JSObject();
                tokenObj.put("token", result.getAccessToken());
                this.payload.put("accessToken", tokenObj);
                this.payload.put("profile", this.profile);
                this.payload.put("idToken", this.credential.getIdToken());
                this.payload.put("responseType", "online");
                this.response.put("result", this.payload);
                // Both tokens are stored through the provider's persistState before resolving, so
                // a reflection failure here rejects the call instead of resolving it.
                java.lang.reflect.Method persistState = GoogleProvider.class.getDeclaredMethod("persistState",
                        String.class, String.class);
                persistState.setAccessible(true);
                persistState.invoke(this.auth, this.credential.getIdToken(), result.getAccessToken());
                this.call.resolve(this.response);
            } else {
                this.call.reject("Failed to get access token");
            }
        } catch (Exception e) {
            // getMessage can be null, which yields the text "Error retrieving access token: null".
            this.call.reject("Error retrieving access token: " + e.getMessage());
        } finally {
            // Runs after every return and exception path, so the executor is shut down even when
            // the call was resolved or rejected early.
            this.executor.shutdown();
        }
    }
}
