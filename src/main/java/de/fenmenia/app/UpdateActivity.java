/*
 * Screen that asks the user to update the app and opens its store page. onCreate locks A4S pushes
 * and in-app displays, wires the button to onClick and reads the force_update extra. The click
 * first tries the store URI built from the package name and falls back to a web URL. New intents,
 * resumes and pauses are forwarded to A4S.
 */
package de.fenmenia.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ad4screen.sdk.A4S;

import de.elvivio.app.BaseActivity;
import de.fenmenia.R;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    private Button updateButton;
    private TextView updateText, headlineText;
    private boolean forceUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        A4S.get(k()).setPushNotificationLocked(true);
        A4S.get(k()).setInAppDisplayLocked(true);

        ActionBar actionBar = b();

        if (actionBar != null) {
            actionBar.c(false);
            actionBar.a(false);
            actionBar.d(false);
        }

        a(true);

        headlineText = findViewById(R.id.update_headline);
        updateText = findViewById(R.id.update_Text);
        updateButton = findViewById(R.id.update_Button);

        updateButton.setOnClickListener(this);

        Intent intent = getIntent();
        // Defaults to false when the launch intent does not carry the extra.
        forceUpdate = intent.getBooleanExtra("force_update", false);
    }

    @Override
    public void onClick(View view) {
        // The id check is needed because the activity itself is the listener, so any view it is
        // attached to would land here.
        if (view.getId() == R.id.update_Button) {
            final String appPackageName = getPackageName();
            try {
                // The store-app URI comes from a string resource formatted with the package name.
                // If no app can handle it, ActivityNotFoundException leads to the web URL from a
                // second resource.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.play_store_uri, appPackageName))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.play_store_url, appPackageName))));
            }
        }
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
    public int getLogoId() {
        return R.id.logo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
}
