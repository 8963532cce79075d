/*
 * Base activity that, after the parent's onCreate, applies the app's stored language to its
 * context, and on every start sends the wake-up call and runs the API check with a null argument
 * once that call finishes.
 */
package de.fenmenia.app;

import android.os.Bundle;

import de.elvivio.app.AppSecondLevelActivity;
import de.fenmenia.app.utils.LocaleHelper;

public abstract class FenmeniaAppSecondLevelActivity extends
        AppSecondLevelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.applyNewLocaleToContext(FenmeniaApp.getInstance().getLanguage()
                , getContext());
    }

    @Override
    protected void onStart() {
        super.onStart();

        FenmeniaApp.getInstance().doWakeUpCall(new FenmeniaApp.ApiCallFinishedListener() {

            @Override
            public void onApiCallFinished() {
                FenmeniaApp.getInstance().doApiCheck(null);
            }
        });
    }
}
