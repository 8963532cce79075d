/*
 * Lets the user confirm the guessed region or pick another one, starting from the device's default
 * locale. updateRegion applies the chosen locale to the context, then uses a locale-dependent
 * resource index to look up the displayed region name. It also passes the locale on to the
 * application. Confirming stores the locale under "language", starts MainActivity and finishes the
 * host activity. A locale change reloads the fixed texts, and the first view and each dialog
 * opening are tracked.
 */
package de.fenmenia.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.fenmenia.R;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.MainActivity;
import de.fenmenia.app.tracking.landmark.LandmarkTrackingHelper;
import de.fenmenia.app.utils.LocaleHelper;

import java.util.Locale;

public class ShopRegionSelectionFragment extends FenmeniaBaseFragment {

    private TextView regionGuess;
    private Button regionConfirmation;
    private Button regionChange;
    private TextView regionQuestion;
    private TextView regionHint;
    private Locale selectedRegion;

    /**
     * Public no-argument constructor, which the framework uses to recreate the fragment.
     */
    public ShopRegionSelectionFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shop_region_selection, container, false);
        regionGuess = (TextView) root.findViewById(R.id.region_selection_guess);
        regionConfirmation = (Button) root.findViewById(R.id.region_selection_confirm_region);
        regionChange = (Button) root.findViewById(R.id.region_selection_change_region);
        regionQuestion = (TextView) root.findViewById(R.id.region_selection_question);
        regionHint = (TextView) root.findViewById(R.id.region_selection_hint);
        return root;
    }

    @Override
    public void onLocaleChanged(Locale locale) {

        super.onLocaleChanged(locale);

        // Fixed texts are reloaded from resources after the base handles the change, so they
        // appear in the new language.
        regionConfirmation.setText(R.string.change_region_confirm_region);
        regionChange.setText(R.string.change_region_select_different_region);
        regionQuestion.setText(R.string.change_region_headline);
        regionHint.setText(R.string.change_region_hint);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The initial guess is the device default locale, applied before the buttons get their
        // listeners.
        updateRegion(Locale.getDefault());

        regionConfirmation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmRegion();
            }
        });
        regionChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showChangeRegionDialog();
            }
        });

        // Tracked on every view creation of this fragment.
        LandmarkTrackingHelper.trackNativeClickEvent(getContext(), getString(R.string.tracking_event_value_changecountry_firsttime));
    }

    private void confirmRegion(){
        // Stores the locale last passed to updateRegion, either the default or the dialog's
        // choice.
        FenmeniaApp.getInstance().storeData("language", selectedRegion);
        startActivity(new Intent(getContext(), MainActivity.class));
        try {

            // An IllegalStateException while finishing is ignored; MainActivity has already been
            // started by then.
            getActivity().finish();
        } catch (IllegalStateException e)
        {
            // ignore
        }
    }

    private void showChangeRegionDialog() {
        LanguageSelectionDialog dialog = new LanguageSelectionDialog(getContext());
        dialog.setOnLanguageSelectionListener(new LanguageSelectionDialog.OnLanguageSelectionListener()
        {
            @Override
            public void onLanguageSelected(LanguageSelectionDialog.LanguageItem selectedLanguage)
            {
                // A choice only updates the selection and display; nothing is stored until the
                // user confirms.
                updateRegion(selectedLanguage.getLocale());
            }
        });
        dialog.show();
        LandmarkTrackingHelper.trackNativeClickEvent(getContext(), getString(R.string.tracking_event_value_change_country));

    }

    private void updateRegion(Locale selectedLanguage) {
        this.selectedRegion = selectedLanguage;
        // The locale must be applied before the resources are read, so that language_index and
        // language_names resolve for the new locale; for example, an index of 2 shows the third
        // name.
        LocaleHelper.applyNewLocaleToContext(selectedLanguage, getContext());
        int languageIndex = getResources().getInteger(R.integer.language_index);
        String[] languageNames = getResources().getStringArray(R.array.language_names);
        String regionName = languageNames[languageIndex];
        regionGuess.setText(regionName);
        // The application is updated only after the displayed name has been set from the new
        // resources.
        FenmeniaApp.getInstance().updateLanguage(selectedLanguage);
    }


}
