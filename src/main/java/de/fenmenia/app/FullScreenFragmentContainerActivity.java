/*
 * Fragment container on a fullscreen layout with no toolbar id. It forwards new intents, resumes
 * and pauses to A4S so the SDK can follow this screen.
 */
package de.fenmenia.app;

import android.content.Intent;

import com.ad4screen.sdk.A4S;

import de.elvivio.app.FragmentContainerActivity;
import de.fenmenia.R;

/**
 * Fragment container activity without action bar / toolbar for fullscreen fragments
 */
public class FullScreenFragmentContainerActivity extends FragmentContainerActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to A4S when a launch reaches an existing instance.
        getA4S().setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getA4S().startActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getA4S().stopActivity(this);
    }

    public A4S getA4S() {
        // The qualified this is the activity itself; the A4S instance is looked up on each call.
        return A4S.get(FullScreenFragmentContainerActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fullscreen_fragment;
    }

}
