/*
 * Handles the callback a share chooser sends after the user picks a target, and reports the share
 * type and the chosen app's package name to ShareTracker under the user-interface landmark.
 * Nothing is tracked unless both the chosen component and a non-empty EXTRA_SHARE_TYPE extra are
 * present.
 */
package de.fenmenia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import de.fenmenia.R;
import de.fenmenia.app.tracking.analytics.ShareTracker;

public class ShareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // get the component that was chosen to receive the intent
        final ComponentName chosenComponent = (ComponentName) intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);

        if (chosenComponent != null) {
            String shareType = intent.getStringExtra("EXTRA_SHARE_TYPE");
            if (!TextUtils.isEmpty(shareType)) {
                // component and shareType valid!
                // track
                ShareTracker.track(context,
                        context.getString(R.string.tracking_landmark_name_userinterface),
                        shareType, chosenComponent.getPackageName());
            }
        }
    }
}
