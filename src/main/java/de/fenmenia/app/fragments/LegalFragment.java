/*
 * Lists three legal-text entries, hides each one whose URL from UrlHandler is empty, and opens a
 * tapped entry in LegalWebViewFragment inside its own container activity. The views are found in
 * onCreateView and wired in onViewCreated. onViewCreated also creates the UrlHandler that onClick
 * reads, so onClick depends on that order.
 */
package de.fenmenia.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.elvivio.app.FragmentUtil;
import de.fenmenia.R;
import de.fenmenia.app.FenmeniaFragmentContainerActivity;
import de.fenmenia.app.utils.UrlHandler;

/**
 * Simple Fragment with 3 options and onClickListener to init the Legal WebView with the right
 * url.
 */
public class LegalFragment extends FenmeniaBaseFragment implements View.OnClickListener {

    private UrlHandler mUrlHandler;
    private TextView mAgb;
    private TextView mPrivacy;
    private TextView mImprint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_legal, container, false);
        mAgb = (TextView) rootView.findViewById(R.id.legal_agb);
        mPrivacy = (TextView) rootView.findViewById(R.id.legal_privacy);
        mImprint = (TextView) rootView.findViewById(R.id.legal_imprint);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle arguments) {
        super.onViewCreated(view, arguments);
        mUrlHandler = new UrlHandler(getContext());
        // Visibility is decided once here; an empty URL hides the row so it cannot be tapped.
        mAgb.setVisibility(TextUtils.isEmpty(mUrlHandler.getAGBUrl()) ? View.GONE : View.VISIBLE);
        mAgb.setOnClickListener(this);
        mPrivacy.setVisibility(TextUtils.isEmpty(mUrlHandler.getPrivacyUrl()) ? View.GONE : View.VISIBLE);
        mPrivacy.setOnClickListener(this);
        mImprint.setVisibility(TextUtils.isEmpty(mUrlHandler.getImprintUrl()) ? View.GONE : View.VISIBLE);
        mImprint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case passes the remote URL under EXTRA_URL and a local raw HTML resource under
        // EXTRA_FALLBACK_URL. Only these three views use this listener; any other id would start
        // the fragment with empty arguments and an empty title.
        Bundle args = new Bundle();
        String title = "";
        switch (v.getId()) {
            case R.id.legal_agb:
                args.putString("EXTRA_URL", mUrlHandler.getAGBUrl());
                args.putString("EXTRA_FALLBACK_URL", LegalWebViewFragment.getUrlForRawFile(getContext(), R.raw.agb, "html"));
                title = getString(R.string.legal_agb);
                break;
            case R.id.legal_privacy:
                args.putString("EXTRA_URL", mUrlHandler.getPrivacyUrl());
                args.putString("EXTRA_FALLBACK_URL", LegalWebViewFragment.getUrlForRawFile(getContext(), R.raw.privacy, "html"));
                title = getString(R.string.legal_privacy);
                break;
            case R.id.legal_imprint:
                args.putString("EXTRA_URL", mUrlHandler.getImprintUrl());
                args.putString("EXTRA_FALLBACK_URL", LegalWebViewFragment.getUrlForRawFile(getContext(), R.raw.imprint, "html"));
                title = getString(R.string.legal_imprint);
                break;
        }
        // Opens the fragment with the slide animations and the title chosen above.
        new FragmentUtil(getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                .startFragmentAsActivity(LegalWebViewFragment.class, FenmeniaFragmentContainerActivity.class, title, args);
    }
}
