/*
 * Fragment container with a toolbar that applies the app's stored locale, not the system default,
 * on create and on every configuration change. It reports new intents, resumes and pauses to A4S,
 * and asks ApiManager to refresh on each resume.
 */
package de.fenmenia.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ad4screen.sdk.A4S;

import de.elvivio.app.FragmentContainerActivity;
import de.fenmenia.R;
import de.fenmenia.app.api.ApiManager;
import de.fenmenia.app.utils.LocaleNames;

import java.util.Locale;

public class FenmeniaFragmentContainerActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The locale is applied after super.onCreate here and comes from the app instance rather
        // than Locale.getDefault.
        Locale currentLocale = FenmeniaApp.getInstance().getLocale();
        LocaleNames.apply(currentLocale, k());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Locale currentLocale = FenmeniaApp.getInstance().getLocale();
        // Reapplied before the superclass processes the change, so the stored locale is set again
        // on every rotation or other configuration change.
        LocaleNames.apply(currentLocale, k());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        getA4S().setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getA4S().startActivity(this);
        // Runs on every resume, including returns from other screens, with null and true passed as
        // they are.
        ApiManager.getInstance().refresh(null, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getA4S().stopActivity(this);

    }

    public A4S getA4S() {

        return A4S.get(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

}
