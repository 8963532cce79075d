package de.elvivio.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

/**
 * Base of the app's screens: a subclass names its layout (0 for none), and optionally the toolbar
 * in it that serves as the action bar and the logo that toolbar shows.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Listeners for the results of activities started for a result, by request code; null until
     * the first is registered.
     */
    private HashMap<Integer, ActivityResultHelper.OnActivityResultListener> onActivityResultListeners;

    /**
     * @return The layout set as content in onCreate, or 0 for a screen without one.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * @return The id of the toolbar in the layout that becomes the action bar, or 0 for none.
     */
    protected int getToolbarId() {
        return 0;
    }

    /**
     * @return The drawable the action bar shows as logo, or 0 for none.
     */
    public int getLogoId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        int toolbarId = getToolbarId();
        Toolbar toolbar = toolbarId != 0 ? (Toolbar) findViewById(toolbarId) : null;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && getLogoId() != 0) {
                actionBar.setLogo(getLogoId());
                actionBar.setDisplayUseLogoEnabled(true);
            }
        }
    }

    public HashMap<Integer, ActivityResultHelper.OnActivityResultListener> getOnActivityResultListeners() {
        return onActivityResultListeners;
    }

    public void setOnActivityResultListeners(HashMap<Integer, ActivityResultHelper.OnActivityResultListener> listeners) {
        this.onActivityResultListeners = listeners;
    }

    /**
     * A result goes to the listener registered for its request code, which is then removed; the
     * result is handed on to super as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (onActivityResultListeners != null) {
            ActivityResultHelper.OnActivityResultListener listener = onActivityResultListeners.remove(requestCode);
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
