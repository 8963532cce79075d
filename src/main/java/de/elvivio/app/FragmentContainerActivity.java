package de.elvivio.app;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import de.fenmenia.R;

/**
 * A screen that shows one fragment, named by its class in the starting intent under
 * {@link #EXTRA_FRAGMENT_CLASS_NAME}; the intent's extras are the fragment's arguments, and
 * {@link #EXTRA_TITLE} / {@link #EXTRA_SUBTITLE} its title. The fragment goes into the layout's
 * {@code fragment_container}.
 */
public abstract class FragmentContainerActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_CLASS_NAME = "string_fragmentClassName";
    public static final String EXTRA_TITLE = "string_title";
    public static final String EXTRA_SUBTITLE = "string_subtitle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String subtitle = getIntent().getStringExtra(EXTRA_SUBTITLE);
        if (!TextUtils.isEmpty(subtitle) && getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }

        // After a re-creation the fragment manager has restored the fragment already.
        String fragmentClassName = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
        if (savedInstanceState == null && fragmentClassName != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClassName);
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commitNow();
        }
    }

}
