package de.fenmenia.app.fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import de.elvivio.app.BaseFragment;
import de.fenmenia.R;
import de.fenmenia.app.LocaleActions;
import de.fenmenia.app.receiver.LocaleChangedBroadcastReceiver;
import de.fenmenia.app.widget.LockableAppBarLayout;

import java.util.Locale;

/**
 * Registers for locale broadcasts for the whole fragment lifetime and applies the app-bar policy
 * given by the three overridable flags.
 */
public class FenmeniaBaseFragment extends BaseFragment implements LocaleActions {

    private LocaleChangedBroadcastReceiver mLocaleBroadcastReceiver;

    /**
     * Expands or collapses the activity's app bar and locks it if collapsing is disabled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // handle toolbar
        View appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        // Activities without an AppBarLayout under this id are left untouched.
        if (appBarLayout != null && appBarLayout instanceof AppBarLayout) {
            ((AppBarLayout) appBarLayout)
                    .setExpanded(expandOrCollapseToolbarAfterViewCreated(),
                            isAnimationForExpandingAndCollapsingEnabled());
            // With the defaults the bar collapses without animation and is locked.
            lockAppBarLayout(appBarLayout, !isCollapsingToolbarEnabled());

        }

    }

    /**
     * Locks or unlocks expanding and collapsing of a lockable app bar.
     */
    protected void lockAppBarLayout(View appBarLayout, boolean lock) {
        // App bars that are not lockable ignore the request.
        if (appBarLayout instanceof LockableAppBarLayout) {
            if (lock)
                ((LockableAppBarLayout) appBarLayout).lock();
            else
                ((LockableAppBarLayout) appBarLayout).unlock();
        }
    }

    /**
     * Override this method to expand the Toolbar if it is collapsed.<br>
     */
    public boolean expandOrCollapseToolbarAfterViewCreated() {
        return false;
    }

    /**
     * Return <code>true</code> to animate the app bar while expanding or collapsing.
     */
    public boolean isAnimationForExpandingAndCollapsingEnabled() {
        return false;
    }

    /**
     * Return <code>false</code> to disable appbar expanding and collapsing.
     */
    public boolean isCollapsingToolbarEnabled() {
        return false;
    }

    /**
     * Does nothing by default; subclasses override it to react.
     */
    @Override
    public void onLocaleChanged(Locale locale) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and removed in onDestroy, so it stays active while the fragment
        // is stopped. Only in-app local broadcasts arrive.
        mLocaleBroadcastReceiver = new LocaleChangedBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(mLocaleBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Skipped when onCreate never reached registration.
        if (mLocaleBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(mLocaleBroadcastReceiver);
        }

        super.onDestroy();
    }
}
