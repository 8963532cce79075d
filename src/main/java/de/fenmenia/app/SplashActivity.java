/*
 * Splash screen that animates the logo, and a greeting when a user is known, while a background
 * task loads data, then opens the next screen. launchNextScreen is called from two places: 250 ms
 * after the chosen animation ends, and from the task's onPostExecute. Only a call that finds both
 * flags set and back not pressed goes on. Without a locale, the target is the A/B-test start
 * intent or region selection; otherwise it is MainActivity. The splash finishes 600 ms after the
 * launch.
 */
package de.fenmenia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad4screen.sdk.A4S;

import de.elvivio.animation.SimpleAnimationListener;
import de.elvivio.app.FragmentLauncher;
import de.fenmenia.R;
import de.fenmenia.app.abtest.AbTestManager;
import de.fenmenia.app.api.ApiManager;
import de.fenmenia.app.fragments.RegionFragment;
import de.fenmenia.app.model.User;
import de.fenmenia.app.push.PushIntentUtils;
import de.fenmenia.app.tracking.performance.PerformanceTracer;
import de.fenmenia.app.tracking.performance.Trace;
import de.fenmenia.app.utils.FenmeniaShortcutManager;
import de.fenmenia.app.utils.LocaleNames;

import java.util.Locale;

public class SplashActivity extends Activity {

    /**
     * All three flags are written and read on the main thread (onBackPressed, the handler post,
     * onPostExecute), so they need no locking.
     */
    private boolean backPressed = false;
    private boolean dataLoaded = false;
    private boolean animationEnded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Trace trace = PerformanceTracer.startTrace("SplashActivity_onCreate");
        super.onCreate(savedInstanceState);

        Locale currentLocale = FenmeniaApp.getInstance().getLocale();
        LocaleNames.apply(currentLocale, this);

        // Push notifications and in-app displays are locked from the moment the splash is created.
        A4S.get(this).setPushNotificationLocked(true);
        A4S.get(this).setInAppDisplayLocked(true);
        setContentView(R.layout.activity_splash2);

        FenmeniaApp fenmeniaApp = FenmeniaApp.getInstance();

        final ImageView logo = (ImageView) findViewById(R.id.logo);
        final TextView greeting = (TextView) findViewById(R.id.greeting);

        Animation.AnimationListener animationListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationEnded = true;
                        launchNextScreen();
                    }
                }, 250);
            }
        };

        AnimationSet logoAnimation = new AnimationSet(true);
        // Scales from half to full size around the view's centre while fading in, over 300 ms.
        Animation logoScaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation logoAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        logoAnimation.addAnimation(logoScaleAnimation);
        logoAnimation.addAnimation(logoAlphaAnimation);
        logoAnimation.setDuration(300);
        logoAnimation.setInterpolator(new DecelerateInterpolator());

        AnimationSet greetingAnimation = new AnimationSet(true);
        Animation greetingScaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation greetingAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        greetingAnimation.addAnimation(greetingScaleAnimation);
        greetingAnimation.addAnimation(greetingAlphaAnimation);
        greetingAnimation.setDuration(300);
        // With the 200 ms offset the greeting ends at 500 ms, after the logo's 300 ms, so it is
        // the last animation to finish when shown.
        greetingAnimation.setStartOffset(200);
        greetingAnimation.setInterpolator(new DecelerateInterpolator());

        User currentUser = fenmeniaApp.getUser();
        Animation animation;
        // With a user, the listener goes on the greeting animation, so the earliest launch is at
        // 500 + 250 = 750 ms. Without one, the greeting is hidden and the logo's animation is
        // used, giving 300 + 250 = 550 ms.
        if (currentUser != null) {
            greeting.setText(getString(R.string.splash_screen_greeting, currentUser.getFirstName()));
            greeting.setVisibility(View.VISIBLE);
            animation = greetingAnimation;
        } else {
            greeting.setVisibility(View.GONE);
            animation = logoAnimation;
        }

        // the last visible animation decides when the splash is done
        animation.setAnimationListener(animationListener);

        greeting.startAnimation(greetingAnimation);
        logo.startAnimation(logoAnimation);

        // Loading runs alongside the animations; whichever finishes second triggers the launch.
        new LazyLoadingTask().execute();

        trace.stop();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    protected void launchNextScreen() {

        // early exit: user pressed back, animation not finished or data not loaded
        if (backPressed || !dataLoaded || !animationEnded) {
            return;
        }

        Intent sourceIntent = getIntent();
        Intent targetIntent;

        if (FenmeniaApp.getInstance().hasNoLocale()) {
            // The A/B-test config is read here even when the task skipped AbTestManager
            // initialization for a push launch.
            Intent abTestStartIntent = AbTestManager.getInstance().getConfig().getStartIntent();
            if (abTestStartIntent != null) {
                targetIntent = abTestStartIntent;
                // The launch intent's extras, such as push data, are copied onto the A/B-test
                // target.
                targetIntent.putExtras(sourceIntent);
                startActivity(targetIntent);
            } else {
                Bundle extras = sourceIntent.getExtras();

                FragmentLauncher launcher =  new FragmentLauncher(this);
                // A launch intent without extras gets an empty bundle, so the launcher never
                // receives null.
                launcher.launch(RegionFragment.class, RegionSelectionActivity.class, extras != null ? extras : new Bundle());
            }
        } else {
            targetIntent = new Intent(this, MainActivity.class);

            // keep the extras of the source intent
            targetIntent.putExtras(sourceIntent);

            startActivity(targetIntent);
        }

        // fade in target activity
        overridePendingTransition(R.anim.fade_in, R.anim.stay);

        // finish this activity with a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An IllegalStateException from the delayed finish is swallowed, since the next
                // screen has already been started.
                try {
                    SplashActivity.this.finish();
                } catch (IllegalStateException ignored) {
                }
            }
        }, 600);
    }

    @Override
    protected void onPause() {
        super.onPause();
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        A4S.get(this).setIntent(intent);
        // Stored so that launchNextScreen and the loading task read the newest launch intent.
        setIntent(intent);
    }

    /**
     * doInBackground runs off the main thread, and onPostExecute returns to it, where dataLoaded
     * is set.
     */
    private class LazyLoadingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            Trace trace = PerformanceTracer.startTrace("LazyLoadingTask_doInBackground");
            FenmeniaApp fenmeniaApp = FenmeniaApp.getInstance();

            // init advertising id
            if (TextUtils.isEmpty(fenmeniaApp.getAdvertisingId())) {
                String advertisingId = fenmeniaApp.fetchAdvertisingIdBlocking();
                fenmeniaApp.setAdvertisingId(advertisingId);
                fenmeniaApp.updateAdvertisingIdCookies(advertisingId, fenmeniaApp.getAdjustId());
            } else {
                fenmeniaApp.fetchAdvertisingIdAndUpdateCookies();
            }

            // For a push launch, the API load and A/B-test initialization are skipped.
            if (!PushIntentUtils.isPushIntent(getIntent())) {
                ApiManager.getInstance().load();
                AbTestManager.getInstance().initialize(SplashActivity.this);
            }

            // fetch assortments
            fenmeniaApp.getAssortmentMap();

            FenmeniaShortcutManager.updateShortcuts();

            trace.stop();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onTaskFinished(aVoid);
        }

        protected void onTaskFinished(Void aVoid) {
            // The flag is set before the gate runs, so the launch happens here if the animation
            // has already ended.
            dataLoaded = true;
            launchNextScreen();
        }
    }
}
