/*
 * Checks push encryption and delivery through MainActivity's page and the FCM service run by
 * Robolectric. envelope fetches the device public key through the PushCrypto plugin and seals a
 * text as the tests expect a sender to: a fixed AES-256 key wrapped with RSA-OAEP, the text under
 * AES-GCM, and a key id taken from the key's SHA-256. The decrypt test feeds envelopes back to the
 * plugin; the delivery tests hand the service a data message or a new token and check the
 * notification it posted and the event the page heard.
 */
package com.dorsario.planeta.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.dorsario.planeta.MainActivity;
import com.getcapacitor.JSObject;
import com.google.firebase.messaging.RemoteMessage;

import host.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Push: the device key, envelopes decrypted from the page, and FCM's messages and tokens reaching the page. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedFcmMessagingServiceTest {
    /**
     * The decrypted payload: a notification whose title and body the full-content notification
     * shows.
     */
    private static final String PLAIN = "{\"notification\":{\"title\":\"Hi\",\"body\":\"From Ann\"}}";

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

    private String publicKey() throws Exception {
        return Page.call(page, "PushCrypto", "getDevicePushPublicKey", new JSObject()).getJSObject("data").getString("publicKey");
    }

    /** An envelope as the server makes one: the AES key under the device's RSA key, the text under AES-GCM. */
    private JSObject envelope(String plaintext, String kid) throws Exception {
        // The key arrives as base64 of X.509 SubjectPublicKeyInfo bytes, decoded here for RSA and
        // hashed below for the kid.
        byte[] spki = Base64.decode(publicKey(), Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(spki));
        // A 32-byte key means AES-256; a 12-byte IV is the usual GCM nonce length.
        byte[] aesKey = new byte[32];
        byte[] iv = new byte[12];
        Arrays.fill(aesKey, (byte) 7);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
        // With a 128-bit tag, GCM output is the ciphertext followed by a 16-byte tag, split below
        // into ct and tag.
        byte[] sealed = aes.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
        if (kid == null) {
            // Default kid: the first 16 bytes of SHA-256 over the key bytes, in URL-safe base64
            // without padding, which is 22 characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(spki);
            kid = Base64.encodeToString(Arrays.copyOf(digest, 16), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        // ek is the AES key wrapped under RSA; every field is standard base64 without line breaks.
        return new JSObject().put("kid", kid)
            .put("ek", Base64.encodeToString(rsa.doFinal(aesKey), Base64.NO_WRAP))
            .put("iv", Base64.encodeToString(iv, Base64.NO_WRAP))
            .put("ct", Base64.encodeToString(Arrays.copyOf(sealed, sealed.length - 16), Base64.NO_WRAP))
            .put("tag", Base64.encodeToString(Arrays.copyOfRange(sealed, sealed.length - 16, sealed.length), Base64.NO_WRAP));
    }

    @Test
    public void theDeviceKeyStaysAndOpensItsEnvelopes() throws Exception {
        // Two fetches give the same key, so it is kept, not made per call.
        assertEquals(publicKey(), publicKey());
        JSObject opened = Page.call(page, "PushCrypto", "decryptPush", new JSObject().put("envelope", envelope(PLAIN, null)));
        assertEquals(PLAIN, opened.getJSObject("data").getString("plaintext"));
        // A 22-character kid that does not match the device key fails with this message.
        JSObject wrongKid = Page.call(page, "PushCrypto", "decryptPush", new JSObject().put("envelope", envelope(PLAIN, "AAAAAAAAAAAAAAAAAAAAAA")));
        assertFalse(wrongKid.getBoolean("success"));
        assertEquals("Decrypt failed: push key kid mismatch", wrongKid.getJSObject("error").getString("message"));
    }

    /** Delivers an encrypted data message to the service, as FCM does, and returns the notification it posted. */
    private Notification receive(JSObject envelope) {
        // A new service instance for each delivery.
        EncryptedFcmMessagingService service = Robolectric.setupService(EncryptedFcmMessagingService.class);
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // Clears earlier notifications, so exactly one new one is counted.
        manager.cancelAll();
        // The data message carries encrypted true and the envelope, as one JSON string under the
        // message key.
        String message = new JSObject().put("encrypted", true).put("envelope", envelope).toString();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", message).build());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void aDataMessageInTheBackgroundIsShownAndReachesThePage() throws Exception {
        JSObject listen = Page.message("PushNotifications", "addListener", new JSObject().put("eventName", "pushNotificationReceived"));
        Page.post(page, listen, 500);
        JSObject envelope = envelope(PLAIN, null);
        // Pausing and stopping the activity puts the app in the background before the message
        // arrives.
        controller.pause().stop();

        Notification full = receive(envelope);
        assertEquals("Hi", full.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("From Ann", full.extras.getString(Notification.EXTRA_TEXT));
        // Tapping opens MainActivity with the decrypted text as push_message.
        Intent tap = shadowOf(full.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(PLAIN, tap.getStringExtra("push_message"));
        // getServerInfo is called only to collect scripts, which include the event for the
        // listener.
        JSObject event = Page.reply(Page.post(page, Page.message("ProxyInfoPlugin", "getServerInfo", new JSObject()), 10_000), listen.getString("callbackId"));
        assertNotNull("the page heard the push", event);
        // The page gets the encrypted message with its envelope unchanged, not the plaintext.
        assertEquals(envelope.toString(), new JSObject(event.getJSObject("data").getJSObject("data").getString("message")).getJSObject("envelope").toString());

        // At level generic the notification shows a fixed title and the fallback body instead of
        // the decrypted ones.
        Page.call(page, "PushCrypto", "setNotificationContentLevel", new JSObject().put("level", "generic"));
        Notification generic = receive(envelope);
        assertEquals("LarePass", generic.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.dorsario.termipass.R.string.push_fallback_body),
            generic.extras.getString(Notification.EXTRA_TEXT));
        // Brings the activity back to resumed, so the teardown's pause, stop and destroy follow
        // from a running activity.
        controller.start().resume();
    }

    @Test
    public void aNewTokenReachesThePage() throws Exception {
        JSObject listen = Page.message("PushNotifications", "addListener", new JSObject().put("eventName", "registration"));
        // The listener is registered before the token arrives.
        Page.post(page, listen, 500);
        Robolectric.setupService(EncryptedFcmMessagingService.class).onNewToken("token-1");
        JSObject event = Page.reply(Page.post(page, Page.message("ProxyInfoPlugin", "getServerInfo", new JSObject()), 10_000), listen.getString("callbackId"));
        assertNotNull("the page heard the token", event);
        // The token is the event's data.value.
        assertEquals("token-1", event.getJSObject("data").getString("value"));
    }
}
