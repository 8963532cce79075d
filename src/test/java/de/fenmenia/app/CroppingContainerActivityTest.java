/*
 * Checks that the image-search crop screen turns an image file into a cropped image served through
 * the FileProvider. A 1600x1200 JPEG is written to the cache, and the activity is launched with
 * the intent from createIntent. The test waits for the image to load, sets a crop rectangle and
 * confirms, then waits for the activity to finish. It checks the result code, the authority and
 * name of the returned Uri, and the decoded size. waitFor alternates short sleeps with main-looper
 * idling, because the loading and cropping complete off the test thread.
 */
package de.fenmenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import de.fenmenia.R;

/** J41: the image-search crop screen takes an image Uri and returns the cropped image's Uri. */
@RunWith(RobolectricTestRunner.class)
public class CroppingContainerActivityTest {

    @Test
    public void cropScreenReturnsTheCroppedImageThroughTheFileProvider() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // The input name "photo" reappears as the prefix of the output name checked below.
        File input = new File(context.getCacheDir(), "photo.jpg");
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(input)) {
            // Any decodable image will do; only the size matters.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // setup() drives the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(CroppingContainerActivity.class,
                CroppingContainerActivity.createIntent(context, Uri.fromFile(input))).setup().get();
        CropImageView cropView = activity.findViewById(R.id.cropImageView);
        // The drawable stays null until the image has loaded asynchronously.
        waitFor(() -> cropView.getDrawable() != null);

        // In image pixels, 100 to 1300 by 100 to 1000 gives a 1200x900 crop.
        cropView.setCropRect(new Rect(100, 100, 1300, 1000));
        activity.findViewById(R.id.confirm).performClick();
        // The activity finishes once the result is set.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Uri output = result.getParcelableExtra("EXTRA_DATA_RESULT");
        // The authority shows that the result is a FileProvider Uri, not the input file Uri.
        assertEquals("de.fenmenia.fileprovider", output.getAuthority());
        assertTrue(output.getLastPathSegment().startsWith("photo_EDITED_"));
        // Opening through the content resolver shows that the provider actually serves the file.
        try (InputStream in = context.getContentResolver().openInputStream(output)) {
            Bitmap cropped = BitmapFactory.decodeStream(in);
            assertNotNull(cropped);
            // 1200x900 crop, scaled to fit inside 1000x1000
            assertEquals(1000, cropped.getWidth());
            // 1200x900 scaled by 1000/1200 gives 1000x750, so the height is the derived value.
            assertEquals(750, cropped.getHeight());
        }
    }

    /**
     * Checks the condition before each of at most 200 rounds; each round sleeps 20 ms so other
     * threads can progress, then idles the looper to deliver their posted results. The final
     * assertion fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
