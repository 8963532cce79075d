package de.elvivio.app;

import android.content.Intent;

/**
 * Activity results handed to a listener registered for their request code (see
 * {@link BaseActivity#getOnActivityResultListeners()}).
 */
public final class ActivityResultHelper {

    private ActivityResultHelper() {
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
