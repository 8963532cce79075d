/*
 * Checks that SettingsActivity, after setup, answers a local "ACTION_REGION_CHANGED" broadcast
 * carrying a locale extra by switching both its resources' configuration locale and the JVM
 * default locale.
 */
package de.fenmenia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** J41: an older first-level screen follows the app's region/language change broadcast. */
@RunWith(RobolectricTestRunner.class)
public class FenmeniaAppFirstLevelActivityTest {

    /**
     * Captured when the test instance is created, before the activity runs, so restoreLocale can
     * undo the default-locale change for later tests sharing the JVM.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(initial);
    }

    @Test
    public void regionChangeBroadcastSwitchesTheScreensLocale() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        Intent changed = new Intent("ACTION_REGION_CHANGED").putExtra(LocaleContent.EXTRA_DATA_LOCALE, Locale.FRANCE);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(changed);
        // Local broadcasts are delivered on the main looper; idling it lets the receiver act
        // before the assertions read either locale.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Locale.FRANCE, activity.getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.FRANCE, Locale.getDefault());
    }
}
