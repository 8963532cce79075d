/*
 * Shows ImageSearchHelpVideoDialog over a CroppingContainerActivity and checks that it appears and
 * that a click on its finish button dismisses it.
 */
package de.fenmenia.app.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import de.fenmenia.R;
import de.fenmenia.app.CroppingContainerActivity;

/** J41: the image-search tutorial shows over its screen and goes away when the user is done. */
@RunWith(RobolectricTestRunner.class)
public class ImageSearchHelpVideoDialogTest {

    @Test
    public void tutorialShowsAndTheFinishButtonClosesIt() {
        CroppingContainerActivity activity = Robolectric.buildActivity(CroppingContainerActivity.class).setup().get();

        new ImageSearchHelpVideoDialog(activity, activity).show();
        // Idles the main looper so any work show() posts has run before the latest dialog is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.finish).performClick();
        // Advances the main looper's clock by two seconds, so tasks the click posts with a delay
        // up to that long also run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
    }
}
