/*
 * Tests the QR create and scan screens with native graphics so that bitmaps hold real pixels.
 * Results are checked by decoding pixels with the ZXing MultiFormatReader, not by reading the
 * screen's own text. Sharing is followed into the media store: the shadow content resolver is
 * primed so that the inserted image gets id 1 and its bytes land in a buffer, which is decoded
 * again. Scanning is driven by an album pick result and by a direct onScanQRCodeSuccess call. The
 * dialog's open and copy buttons and the flashlight toggle are then checked.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jaldatra.featuremore.module.qrcode.QrCreateActivity;
import com.jaldatra.featuremore.module.qrcode.QrScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class QrCodeTest {

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, idling the main looper each round
     * so results posted from other threads are delivered. On timeout it returns quietly and leaves
     * the caller's assertion to fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Copies every ARGB pixel into a row-major array, with stride equal to the width, then lets
     * ZXing binarize and decode it. If no code is found, decode throws instead of returning text.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), px)))).getText();
    }

    @Test
    public void createRefusesEmptyTextThenShowsADecodableCodeAndShares() throws Exception {
        QrCreateActivity create = MoreHost.start().open("Create QR Code");
        // Pressing create with the field empty must give this toast.
        create.findViewById(R.id.feature_qr_create_btn).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());

        ((TextView) create.findViewById(R.id.feature_qr_create_et)).setText("Hello QR 123");
        create.findViewById(R.id.feature_qr_create_btn).performClick();
        View share = create.findViewById(R.id.feature_qr_create_share);
        // Generation finishes asynchronously, so the test waits until the share button becomes
        // visible.
        await(() -> share.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("Hello QR 123", decode(create.getQrBitmap()));

        // the media store keeps the shared picture
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        // The next insert gets id 1, so its content URI is known in advance and can be bound to
        // the buffer before sharing.
        shadowOf(create.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(create.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), media);
        share.performClick();
        // Sharing wraps an ACTION_SEND intent in a chooser, and the inner intent carries the media
        // URI as EXTRA_STREAM.
        Intent chooser = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://media/external/images/media/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The bytes written to the media store are decoded again, so the shared picture itself
        // must still carry the text.
        assertEquals("Hello QR 123", decode(BitmapFactory.decodeByteArray(media.toByteArray(), 0, media.size())));
    }

    @Test
    public void scanDecodesAPickedImageThenOpensAndCopiesItAndTogglesTheFlashlight() throws Exception {
        // Granted up front so that neither the scanner nor the album pick starts a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QrScanActivity scan = MoreHost.start().open("Scan QR Code");
        // A 300 px code for a known URL is written to the cache directory to serve as the picked
        // picture.
        File picture = new File(scan.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeEncoder.syncEncodeQRCode("https://example.org/qr", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        scan.findViewById(R.id.feature_qr_scan_album).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the file URI as the result of the GET_CONTENT request; the decoded text then
        // appears in a dialog that await waits for.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("https://example.org/qr", ((TextView) result.findViewById(android.R.id.message)).getText().toString());

        // The neutral button opens the scanned text in an ACTION_VIEW intent.
        result.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/qr", browser.getDataString());

        // Called directly to reach the same result dialog as a camera scan, whose positive button
        // copies the text.
        scan.onScanQRCodeSuccess("https://example.org/qr");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) scan.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/qr", cm.getPrimaryClip().getItemAt(0).getText().toString());

        View flashlight = scan.findViewById(R.id.feature_qr_scan_flashlight_iv);
        flashlight.performClick();
        // The view's tag records the flashlight state: "on" after the first tap and cleared after
        // the second.
        assertEquals("on", flashlight.getTag());
        Thread.sleep(600); // taps within half a second are refused
        flashlight.performClick();
        assertNull(flashlight.getTag());
    }
}
