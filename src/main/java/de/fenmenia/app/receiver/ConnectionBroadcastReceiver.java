/*
 * On each connectivity broadcast, shows an indefinite no-connection snackbar when the device is
 * offline and dismisses it when online. On coming back online in MainActivity while the snackbar
 * is shown, it retries a WebView error page and prefetches the assortment if it has not yet come
 * from the API.
 */
package de.fenmenia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.WebView;

import de.elvivio.app.AppBaseActivity;
import de.elvivio.view.ViewUtils;
import de.fenmenia.R;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.MainActivity;
import de.fenmenia.app.utils.NetworkUtils;

public class ConnectionBroadcastReceiver extends BroadcastReceiver  {

    private AppBaseActivity activity;
    /**
     * This holds the last snackbar made; each offline broadcast makes and shows a new one and
     * replaces this reference.
     */
    private Snackbar snackbar;

    public ConnectionBroadcastReceiver(AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean isOnline = NetworkUtils.isOnline(context);
        showSnackbar(!isOnline);
    }

    private void showSnackbar(boolean show) {
        if (!show) {
            // Recovery runs only while the snackbar is shown, so repeated online broadcasts don't
            // repeat the reload and prefetch.
            if (activity != null && activity instanceof MainActivity && snackbar != null && snackbar.isShown()) {
                View v = ViewUtils.findViewByCondition(activity.getContentView(), new ViewUtils.ViewCondition() {
                    @Override
                    public boolean isTrue(View v, Object... params) {
                        return (v instanceof WebView);
                    }
                });
                // A reload is tried only if a WebView exists somewhere in the content view.
                if (v != null) {
                    ((MainActivity) activity).tryToReloadWebViewIfErrorViewIsShown();
                }
                if (!FenmeniaApp.getInstance().wasAssortmentReceivedFromApi()) {
                    ((MainActivity) activity).prefetchAssortment();
                }
            }
            if (snackbar != null) snackbar.dismiss();
        } else {
            if (activity != null) {
                View v = ViewUtils.findViewByCondition(activity.getContentView(), new ViewUtils.ViewCondition() {
                    @Override
                    public boolean isTrue(View v, Object... params) {
                        return (v instanceof CoordinatorLayout);
                    }
                });
                // When no CoordinatorLayout is found, the snackbar anchors on the whole content
                // view instead.
                if (v == null) v = activity.getContentView();
                snackbar = Snackbar.make(v, R.string.error_message_snack_no_data_connection, Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
            }
        }
    }
}
