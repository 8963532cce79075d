/*
 * Fullscreen fragment container that stores each new launch intent as its own, so later getIntent
 * calls return the newest one.
 */
package de.fenmenia.app;

import android.content.Intent;

public class RegionSelectionActivity extends FullScreenFragmentContainerActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
