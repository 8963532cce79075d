/*
 * Drives ScannerFragment inside FullScreenFragmentContainerActivity under Robolectric. One test
 * grants the camera permission and creates the preview surface by hand. It then feeds
 * ZXing-rendered QR frames straight to the scanner's camera manager: a code for another site
 * leaves the activity running, and a shop URL finishes it with RESULT_OK and the URL as an extra.
 * The other test withholds the permission and checks that surface creation asks for it, and that
 * after a pause and resume the missing-permission overlay replaces the explanation. The helpers
 * showCode and findSurface build the frames and find the SurfaceView.
 */
package de.fenmenia.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.elvivio.app.FragmentContainerActivity;
import de.fenmenia.R;
import de.fenmenia.app.FullScreenFragmentContainerActivity;

/** J41: the QR scanner, shown by the full-screen container, returns a scanned shop URL. */
@RunWith(RobolectricTestRunner.class)
public class ScannerFragmentTest {

    @Test
    public void scannedShopUrlIsReturnedAndOtherCodesKeepScanning() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before the activity is built, so the fragment starts with camera access and the
        // missing-permission overlay stays hidden.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, FullScreenFragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS_NAME, ScannerFragment.class.getName());
        FullScreenFragmentContainerActivity activity =
                Robolectric.buildActivity(FullScreenFragmentContainerActivity.class, intent).setup().get();
        ScannerFragment scanner = (ScannerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertEquals(View.GONE, activity.findViewById(R.id.missing_permission_container).getVisibility());

        SurfaceView preview = findSurface(scanner.getView());
        // Called by hand with the preview's holder; in the second test this same call is what
        // requests the camera permission.
        scanner.surfaceCreated(preview.getHolder());

        showCode(scanner, "https://www.example.com/p/123");
        // A readable code whose URL is not the shop's is not taken as a result: the activity keeps
        // running.
        assertFalse(activity.isFinishing());

        // The same path with the shop's host is accepted and ends the screen.
        showCode(scanner, "https://www.fenmenia.de/p/123");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://www.fenmenia.de/p/123",
                shadowOf(activity).getResultIntent().getStringExtra(ScannerFragment.EXTRA_RESULT_URL));
    }

    @Test
    public void withoutCameraPermissionItAsksOnceThenShowsTheMissingPermissionOverlay() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, FullScreenFragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS_NAME, ScannerFragment.class.getName());
        ActivityController<FullScreenFragmentContainerActivity> controller =
                Robolectric.buildActivity(FullScreenFragmentContainerActivity.class, intent).setup();
        FullScreenFragmentContainerActivity activity = controller.get();
        ScannerFragment scanner = (ScannerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        scanner.surfaceCreated(findSurface(scanner.getView()).getHolder());
        // With no grant, surfaceCreated requests CAMERA, and the overlay stays hidden while that
        // request is open.
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.missing_permission_container).getVisibility());

        // A pause and resume, as when the system permission dialog closes; with the permission
        // still missing, the overlay is shown and the QR explanation hidden.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.missing_permission_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.qrExplanationView).getVisibility());
    }

    private static void showCode(ScannerFragment scanner, String text) throws Exception {
        // Encodes the text into a 240x240 matrix; each set module becomes a black (0) byte and
        // each unset one a white (255) byte, stored row-major at y * width + x like a greyscale
        // preview frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] luminance = new byte[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                luminance[y * matrix.getWidth() + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // The frame must be accepted; the main looper is then idled so work posted to the main
        // thread, such as finishing the activity, runs before the caller asserts.
        assertTrue(scanner.getCameraManager().offerPreviewFrame(luminance, matrix.getWidth(), matrix.getHeight()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search from the fragment's root view; returns the first SurfaceView in child
     * order, or null if the tree holds none.
     */
    private static SurfaceView findSurface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurface(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
