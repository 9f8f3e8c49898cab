/*
 * Drives the barcode scanner plugin through calls posted from MainActivity's page, with
 * Robolectric standing in for the device. The picture tests draw QR codes into a bitmap with
 * ZXing, send it to decodeImage as base64 PNG, and read the decoded values from the reply. The
 * scan tests grant the camera permission, post a scan call, and catch the activity MainActivity
 * starts for a result. They then build that scanner activity by hand, act on it through a
 * callback, and feed its result back to MainActivity before reading the page's reply from the
 * recorded scripts. Each test launches its own MainActivity.
 */
package com.dorsario.planeta.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Size;
import android.webkit.WebView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.dorsario.planeta.MainActivity;
import com.dorsario.planeta.scanner.LarePassScannerActivity;
import com.dorsario.termipass.R;
import com.getcapacitor.JSObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import host.Page;
import host.RecordingWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** LarePassBarcodeScanner's jobs from the page of MainActivity: decoding pictures and the camera scanner. */
@RunWith(RobolectricTestRunner.class)
public class LarePassBarcodeScannerPluginTest {
    /**
     * The plugin name the bridge routes every call in these tests to, including openSettings.
     */
    private static final String PLUGIN = "LarePassBarcodeScanner";
    /**
     * Robolectric's application, used for the permission grant, the camera manager, the started
     * settings activity and CameraX's provider.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private WebView page;

    @Before
    public void launch() {
        // A fresh MainActivity per test; page is its bridge's WebView, the target of every posted
        // call.
        controller = Page.launch();
        page = controller.get().getBridge().getWebView();
    }

    /** Ends the activity, and CameraX, which keeps the cameras it found for the process. */
    @After
    public void finish() throws Exception {
        controller.pause().stop().destroy();
        // Both futures are waited on, so the shutdown has completed before the next test asks
        // CameraX for a provider.
        ProcessCameraProvider.getInstance(app).get().shutdownAsync().get();
    }

    /** A white picture with a QR code of each value side by side in its middle, drawn from ZXing's encoder. */
    private static Bitmap picture(int width, int height, String... values) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Centres the row of codes: for width 500 and two codes, left starts at (500 - 400) / 2 =
        // 50, so the codes cover x 50 to 249 and 250 to 449. The width must hold 200 pixels per
        // value for every setPixel to land inside the bitmap.
        int left = (width - 200 * values.length) / 2;
        for (String value : values) {
            // A 200 by 200 matrix; true cells become black pixels, and false ones keep the white
            // from eraseColor.
            BitMatrix code = new QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (code.get(x, y)) {
                        // The vertical offset centres each code, so a 300-high picture gets it on
                        // rows 50 to 249.
                        bitmap.setPixel(left + x, (height - 200) / 2 + y, Color.BLACK);
                    }
                }
            }
            left += 200;
        }
        return bitmap;
    }

    private JSObject decode(String base64) throws Exception {
        // The picture travels as base64 under content, and the whole reply comes back, success
        // flag and error included.
        return Page.call(page, PLUGIN, "decodeImage", new JSObject().put("content", base64));
    }

    private String decodePng(Bitmap picture) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the decoder sees exactly the drawn black and white pixels.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Returns the result array as JSON text, so callers compare it against literal strings.
        return decode(Base64.getEncoder().encodeToString(png.toByteArray())).getJSObject("data").getJSONArray("result").toString();
    }

    @Test
    public void decodeImageGivesTheValueOfEachQrCodeInAPng() throws Exception {
        assertEquals("[\"WIFI:S:home;T:WPA;P:secret;;\"]", decodePng(picture(300, 300, "WIFI:S:home;T:WPA;P:secret;;")));
        String both = decodePng(picture(500, 300, "first", "second"));
        // Two codes may come back in either order, so both orders pass; the first argument shows
        // the actual text if neither matches.
        assertTrue(both, both.equals("[\"first\",\"second\"]") || both.equals("[\"second\",\"first\"]"));
        // A picture with no code still succeeds, with an empty list rather than an error.
        assertEquals("[]", decodePng(picture(300, 300)));
    }

    @Test
    public void decodeImageOfWhatIsNoImageIsADecodeError() throws Exception {
        // Valid base64 of bytes that form no image, so the failure comes from decoding a picture,
        // not from the base64.
        JSObject reply = decode(Base64.getEncoder().encodeToString("not a picture".getBytes()));
        assertFalse(reply.getBoolean("success"));
        assertEquals("DECODE_ERROR", reply.getJSObject("error").getString("code"));
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idling the main looper, then sleeping 10 ms, make roughly five seconds. On
        // timeout it returns silently, so the caller's next step is what fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The page calls scan with the camera permission granted; the scanner activity it starts runs,
     * the test plays on it until it finishes, and its result goes back. Returns the page's reply.
     */
    private JSObject scan(Consumer<LarePassScannerActivity> play) throws Exception {
        // Granted before the call, so the scan runs with the camera permission in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        JSObject message = Page.message(PLUGIN, "scan", new JSObject());
        // The reply comes only after the scanner's result returns, so it is read later from the
        // recorded scripts, not from this post.
        Page.post(page, message, 0);
        // A one-slot array, so the lambda below can store the intent it finds.
        IntentForResult[] started = new IntentForResult[1];
        // Idles the looper until MainActivity has started an activity for result.
        await(() -> (started[0] = shadowOf(controller.get()).getNextStartedActivityForResult()) != null);
        // Robolectric does not launch started activities by itself, so the scanner is built from
        // the captured intent and set up through resume.
        ActivityController<LarePassScannerActivity> scanner = Robolectric.buildActivity(LarePassScannerActivity.class, started[0].intent).setup();
        play.accept(scanner.get());
        // The scanner's result code and intent are read only after it calls finish.
        await(scanner.get()::isFinishing);
        // Hands the scanner's result to MainActivity as the system would, so the plugin can answer
        // the pending scan call.
        shadowOf(controller.get()).receiveResult(started[0].intent, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        scanner.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Read under the list's own lock, as the list is shared with the code that records the
        // page's scripts.
        synchronized (RecordingWebView.SCRIPTS) {
            // Picks the script answering this call's callbackId.
            return Page.reply(RecordingWebView.SCRIPTS, message.getString("callbackId"));
        }
    }

    /** A back camera in the device's camera manager, as CameraX needs one to bind. */
    private void addBackCamera() {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(camera);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        // A single 320 by 240 output in YUV_420_888 and in PRIVATE gives CameraX a size to choose
        // in each format.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(ImageFormat.YUV_420_888, new Size(320, 240)).addOutputSize(ImageFormat.PRIVATE, new Size(320, 240)).build());
        // Registered as camera 0; withNoCameraTheScanFailsWithTheBindError leaves it out.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", camera);
    }

    @Test
    public void aQrCodeInACameraFrameReachesThePage() throws Exception {
        addBackCamera();
        // A 640 by 480 frame with one code whose top left corner sits at (220, 140).
        Bitmap frame = picture(640, 480, "WIFI:S:home;T:WPA;P:secret;;");
        JSObject reply = scan(scanner -> {
            // the camera hands a frame to the analyzer on the activity's camera thread
            ImageProxy image = (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[] {ImageProxy.class, ImageInfo.class},
                (proxy, method, args) -> switch (method.getName()) {
                    // The analyzer gets the drawn frame as its bitmap and reads the code from it.
                    case "toBitmap" -> frame;
                    // getImageInfo returns the proxy itself, which also implements ImageInfo, so
                    // getRotationDegrees answers 0; any other method gets null.
                    case "getImageInfo" -> proxy;
                    case "getRotationDegrees" -> 0;
                    default -> null;
                });
            try {
                // Runs analyze on the scanner's own camera executor and blocks until it returns; a
                // failure inside surfaces through get and is rethrown as an AssertionError.
                scanner.getCameraExecutor().submit(() -> scanner.getQrCodeAnalyzer().analyze(image)).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("{\"action\":\"scan\",\"value\":\"WIFI:S:home;T:WPA;P:secret;;\"}", reply.getJSObject("data").toString());
    }

    @Test
    public void theScannerAnswersBackAndTheAlbumButton() throws Exception {
        addBackCamera();
        // Each scan call runs a whole new scanner round; a back press answers with USER_CANCELLED.
        assertEquals("USER_CANCELLED", scan(scanner -> scanner.getOnBackPressedDispatcher().onBackPressed()).getJSObject("error").getString("code"));
        // The album button finishes the scanner with action album and no value.
        assertEquals("{\"action\":\"album\"}", scan(scanner -> scanner.findViewById(R.id.lp_scanner_album_container).performClick()).getJSObject("data").toString());
    }

    @Test
    public void withNoCameraTheScanFailsWithTheBindError() throws Exception {
        // No camera is added, so the scanner finishes without help and the callback does nothing.
        JSObject error = scan(scanner -> { }).getJSObject("error");
        assertEquals("SCAN_ERROR", error.getString("code"));
        // Only the start of the message is checked.
        assertTrue(error.getString("message").startsWith("No available camera can be found"));
    }

    @Test
    public void openSettingsOpensTheAppsSettingsScreen() throws Exception {
        // Once the call has been answered, the settings screen is the next activity started on the
        // application.
        Page.call(page, PLUGIN, "openSettings", new JSObject());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
