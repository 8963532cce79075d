/*
 * Shows the account menu, where each row hands a URL to a host-supplied displayer, opens a dialog
 * or screen, or logs the user out through an API call. The logout button follows FenmeniaApp's
 * login state. It is refreshed on creation, after resume, after a successful logout and on a
 * locale change. The order history row appears only when a boolean resource enables it. A language
 * change goes through LanguageSelectionDialog, whose listener records tracking and then updates
 * the app language. onLocaleChanged then rewrites every label from resources.
 */
package de.fenmenia.app.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.TextView;

import de.elvivio.app.FragmentUtil;
import de.elvivio.http.APIResultHandler;
import de.elvivio.http.HttpResult;
import de.fenmenia.R;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.FenmeniaFragmentContainerActivity;
import de.fenmenia.app.MainActivity;
import de.fenmenia.app.api.ApiCalls;
import de.fenmenia.app.tracking.landmark.LandmarkTrackingHelper;
import de.fenmenia.app.utils.FenmeniaFeedbackCourse;
import de.fenmenia.app.utils.UrlHandler;

import java.util.Locale;

/**
 * Fragment shows Items with text and onClickListener, to init the WebViews with the correct URL or
 * just call the Logout, etc.
 */
public class RalviRexFragment extends FenmeniaBaseFragment implements View.OnClickListener {

    /**
     * Created in onViewCreated and read by onClick, so it is null until the view exists.
     */
    private UrlHandler mUrlHandler;
    private View myAccount;
    private View mHistory;
    private View mContact;
    private View mService;
    private View mChangeCountry;
    private View mRateApp;
    private View mFeedback;
    private View mLegal;
    private View mHint;
    private Button mLogoutButton;
    /**
     * Receives the URLs of the web-based rows; if none is set, those rows only change the title.
     */
    private RalviRexWebviewContentDisplayer ralviRexWebviewContentDisplayer;

    public interface RalviRexWebviewContentDisplayer {
        public void onRalviRexWebviewContentShallBeDisplayed(String url);
    }

    public void setRalviRexWebviewContentDisplayer(RalviRexWebviewContentDisplayer ralviRexWebviewContentDisplayer) {
        this.ralviRexWebviewContentDisplayer = ralviRexWebviewContentDisplayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_fenmenia, container, false);
        // Each row's label is its child android.R.id.text1, which onLocaleChanged rewrites.
        myAccount = rootView.findViewById(R.id.my_fenmenia_my_account);
        mHistory = rootView.findViewById(R.id.my_fenmenia_order_history);
        mContact = rootView.findViewById(R.id.my_fenmenia_contact);
        mService = rootView.findViewById(R.id.my_fenmenia_service);
        mChangeCountry = rootView.findViewById(R.id.my_fenmenia_change_country);
        mRateApp = rootView.findViewById(R.id.my_fenmenia_rate_app);
        mFeedback = rootView.findViewById(R.id.my_fenmenia_feedback);
        mLegal = rootView.findViewById(R.id.my_fenmenia_legal);
        mLogoutButton = (Button) rootView.findViewById(R.id.my_fenmenia_logout);
        mHint = rootView.findViewById(R.id.my_fenmenia_hint);
        // Initial visibility comes from the stored login state; onPostResume and the logout
        // callback keep it current afterwards.
        boolean lastLoginStatus = FenmeniaApp.getInstance().isUserLoggedIn();
        mLogoutButton.setVisibility(lastLoginStatus ? View.VISIBLE : View.GONE);
        hideOrShowLanguageDependantItems();
        return rootView;
    }

    /**
     * Only the order history row depends on the language; the boolean is read from the current
     * resources, so calling this again after a locale change picks up the new value.
     */
    private void hideOrShowLanguageDependantItems() {
        hideItemIfDisabledOrShowItemIfEnabledForCurrentLanguage(mHistory, getResources().getBoolean(
                R.bool.order_history_enabled));
    }

    private void hideItemIfDisabledOrShowItemIfEnabledForCurrentLanguage(View view, boolean isFeatureEnabled) {
        if (isFeatureEnabled) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void updateUserLoginStatus() {
        if (FenmeniaApp.getInstance().isUserLoggedIn()) {
            mLogoutButton.setVisibility(View.VISIBLE);
        } else {
            mLogoutButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Re-read on each resume so a login state changed while another screen was in front shows
        // here.
        updateUserLoginStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle arguments) {
        super.onViewCreated(view, arguments);
        mLogoutButton.setOnClickListener(this);
        myAccount.setOnClickListener(this);
        mHistory.setOnClickListener(this);
        mContact.setOnClickListener(this);
        mService.setOnClickListener(this);
        mChangeCountry.setOnClickListener(this);
        mRateApp.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mLegal.setOnClickListener(this);
        // Must exist before any tap, because the web row cases in onClick read it.
        mUrlHandler = new UrlHandler(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_fenmenia_my_account:
                loadWebViewFragment(getString(R.string.my_fenmenia_my_account), mUrlHandler.getSecureMyAccountUrl());
                break;
            case R.id.my_fenmenia_order_history:
                loadWebViewFragment(getString(R.string.my_fenmenia_history), mUrlHandler.getHistoryUrl());
                break;
            case R.id.my_fenmenia_service:
                loadWebViewFragment(getString(R.string.my_fenmenia_service), mUrlHandler.getServiceUrl());
                break;
            case R.id.my_fenmenia_contact:
                loadWebViewFragment(getString(R.string.my_fenmenia_contact), mUrlHandler.getContactUrl());
                break;
            // The listener runs only when a different language is picked; it tracks the new
            // country code before calling updateLanguage.
            case R.id.my_fenmenia_change_country: {
                LanguageSelectionDialog dialog = new LanguageSelectionDialog(getContext());
                dialog.setOnLanguageSelectionListener(new LanguageSelectionDialog.OnLanguageSelectionListener() {

                    @Override
                    public void onLanguageSelected(LanguageSelectionDialog.LanguageItem item) {
                        String countryCodeForTracking = LandmarkTrackingHelper.getCountryCodeForTrackingFromLocale(item.getLocale());
                        LandmarkTrackingHelper.trackNativeClickEvent(getContext(), getString(R.string.tracking_event_value_change_country_to, countryCodeForTracking));
                        FenmeniaApp.getInstance().updateLanguage(item.getLocale());
                    }
                });
                dialog.show();
                // Tracked on every opening of the dialog, whether or not a language is then
                // picked.
                LandmarkTrackingHelper.trackNativeClickEvent(getContext(),
                        getString(R.string.tracking_event_value_change_country));
                break;
            }
            case R.id.my_fenmenia_rate_app:
                new FenmeniaFeedbackCourse(getContext(), R.style.AppTheme_AlertDialog).showFeedbackCourseDialog();
                break;
            case R.id.my_fenmenia_feedback:
                new FenmeniaFeedbackCourse(getContext(), R.style.AppTheme_AlertDialog).startEmailIntent();
                break;
            case R.id.my_fenmenia_legal:
                new FragmentUtil(getContext(), R.anim.slide_in_right, R.anim.slide_out_left).startFragmentAsActivity(
                        LegalFragment.class, FenmeniaFragmentContainerActivity.class,
                        getString(R.string.my_fenmenia_legal));
                break;
            case R.id.my_fenmenia_logout:
                // Disabled while the call runs so repeated taps cannot send several logouts. It is
                // re-enabled when the call finishes; on success it is also hidden.
                mLogoutButton.setEnabled(false);
                new ApiCalls().doLogoutCall(new APIResultHandler<Void>() {

                    @Override
                    public void done(int statusCode, Void type, Throwable error) {
                        // a redirect (301) also counts as a successful logout
                        if (HttpResult.isStatusOK(statusCode) || statusCode == 301) {
                            mLogoutButton.setVisibility(View.GONE);
                            mLogoutButton.setEnabled(true);
                            // Asks the web cookie store to sync to storage so cookie changes from
                            // the logout are kept.
                            CookieSyncManager.getInstance().sync();
                            // The callback can arrive after the fragment has left its activity, so
                            // getActivity() may be null; both the main screen update and the
                            // tracking run only while attached.
                            FragmentActivity activity = getActivity();
                            if (activity instanceof MainActivity) {
                                ((MainActivity)activity).updateUserLoginStatus(0);
                            }
                            if (activity != null) {
                                LandmarkTrackingHelper.trackNativeClickEvent(getContext(),
                                        getString(R.string.tracking_event_value_logout));
                            }
                        } else {
                            mLogoutButton.setEnabled(true);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sets the fragment title first, then hands the URL to the displayer when one is set.
     */
    private void loadWebViewFragment(final String title, String url) {
        setTitle(title);
        if (ralviRexWebviewContentDisplayer != null) {
            ralviRexWebviewContentDisplayer.onRalviRexWebviewContentShallBeDisplayed(url);
        }
    }
    
    /**
     * Views that are already inflated keep the old locale's strings, so each label is set again
     * from resources. Afterwards the order history visibility, the title and the logout button are
     * recomputed.
     */
    @Override
    public void onLocaleChanged(Locale locale) {
        super.onLocaleChanged(locale);
        mLogoutButton.setText(R.string.my_fenmenia_logout);

        ((TextView) myAccount.findViewById(android.R.id.text1)).setText(R.string.my_fenmenia_my_account);
        ((TextView) mHistory.findViewById(android.R.id.text1)).setText(R.string.my_fenmenia_history);
        ((TextView) mContact.findViewById(android.R.id.text1)).setText(R.string.my_fenmenia_contact);
        ((TextView) mService.findViewById(android.R.id.text1)).setText(R.string.my_fenmenia_service);
        ((TextView) mChangeCountry.findViewById(android.R.id.text1)).setText(R.string.my_fenmenia_change_country);
        ((TextView) mRateApp.findViewById(android.R.id.text1)).setText(R.string.my_fenmenia_rate_app);
        ((TextView) mFeedback.findViewById(android.R.id.text1)).setText(R.string.my_fenmenia_feedback);
        ((TextView) mLegal.findViewById(android.R.id.text1)).setText(R.string.my_fenmenia_legal);

        ((TextView) mHint.findViewById(R.id.my_fenmenia_hint_title)).setText(R.string.my_fenmenia_hint_title_text);
        ((TextView) mHint.findViewById(R.id.my_fenmenia_hint_phone)).setText(R.string.my_fenmenia_phone);
        ((TextView) mHint.findViewById(R.id.my_fenmenia_hint_time)).setText(R.string.my_fenmenia_time);
        ((TextView) mHint.findViewById(R.id.my_fenmenia_hint_note)).setText(R.string.my_fenmenia_note);

        // Re-evaluated because order_history_enabled may differ for the new locale.
        hideOrShowLanguageDependantItems();
        setTitle(getString(R.string.drawer_title_my_fenmenia));
        updateUserLoginStatus();
    }
}
