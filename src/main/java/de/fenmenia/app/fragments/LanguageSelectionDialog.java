/*
 * Shows a single-choice dialog of the languages defined by two parallel string-array resources,
 * sorted by display name, with the app's current language marked. The constructor builds and sorts
 * the list once into the adapter. show() looks for the current locale's row in three steps: an
 * exact match, then a language-only entry, then the entry at the index given by an integer
 * resource. It marks that row and opens the dialog. A tap on a different row updates the adapter's
 * selection and passes the chosen LanguageItem to the listener. Every tap dismisses the dialog,
 * and the adapter's selected position is the state that both row styling and change detection
 * read.
 */
package de.fenmenia.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import de.fenmenia.R;
import de.fenmenia.app.FenmeniaApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguageSelectionDialog {

    private final Context context;
    /**
     * Optional; show() checks it for null, so without a listener a selection is not reported
     * anywhere.
     */
    private OnLanguageSelectionListener onLanguageSelectionListener;
    private final LanguageSelectionAdapter languageSelectionAdapter;

    public LanguageSelectionDialog(Context context) {
        this.context = context;
        // The list is built and sorted once here, so later changes to the resources or the app
        // locale do not reach the rows of this instance.
        languageSelectionAdapter = new LanguageSelectionAdapter(getContext(),
                R.layout.dialog_language_selection_item,
                getSupportedLanguages());
    }

    protected Context getContext() {
        return context;
    }

    public void setOnLanguageSelectionListener(
            OnLanguageSelectionListener onLanguageSelectionListener) {
        this.onLanguageSelectionListener = onLanguageSelectionListener;
    }

    public OnLanguageSelectionListener getOnLanguageSelectionListener() {
        return onLanguageSelectionListener;
    }

    /**
     * Pairs language_codes[i] with language_names[i], so the names array must be at least as long
     * as the codes array. A code such as "de-AT" becomes Locale("de", "AT"), and a code with no
     * dash, such as "fr", becomes a language-only Locale. Any other number of dash parts uses only
     * the first part. Each item keeps i, its position in the unsorted resource arrays, before the
     * list is sorted by display name.
     */
    private List<LanguageItem> getSupportedLanguages() {
        List<LanguageItem> languages = new ArrayList<LanguageSelectionDialog.LanguageItem>();
        String[] languageCodes = getContext().getResources().getStringArray(R.array.language_codes);
        String[] languageNames = getContext().getResources().getStringArray(R.array.language_names);
        for (int i = 0; i < languageCodes.length; i++) {
            String[] locale = languageCodes[i].split("-");
            if (locale.length == 2) {
                languages.add(new LanguageItem(new Locale(locale[0], locale[1]), languageNames[i], i));
            } else {
                languages.add(new LanguageItem(new Locale(locale[0]), languageNames[i], i));
            }
        }
        Collections.sort(languages);
        return languages;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.AppTheme_AlertDialog);
        builder.setTitle(getContext().getString(R.string.my_fenmenia_change_country));
        // -1 means neither an exact nor a language-only entry matched the app language, so the
        // default from resources is tried next.
        int selectedLanguagePosition = languageSelectionAdapter.findPositionForLocale(FenmeniaApp
                .getInstance()
                .getLanguage());
        if (selectedLanguagePosition == -1) {
            selectedLanguagePosition = getFallbackPosition();
        }
        // Set before the dialog exists, so getView already styles the current row and onClick sees
        // a tap on that same row as no change.
        languageSelectionAdapter.selectPosition(selectedLanguagePosition);
        // -1 leaves the list unchecked here; the check mark is set on the list view after show().
        builder.setSingleChoiceItems(languageSelectionAdapter, -1,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap on the row that is already selected only closes the dialog and
                        // does not notify the listener.
                        if (languageSelectionAdapter.getSelectedItemPostion() != which) {
                            LanguageItem item = languageSelectionAdapter.selectPosition(which);
                            if (item != null) {
                                OnLanguageSelectionListener listener = getOnLanguageSelectionListener();
                                if (listener != null) {
                                    listener.onLanguageSelected(item);
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Done after show() so the dialog's list view exists; this sets the radio check, while
        // selectPosition above only controls text styling.
        dialog.getListView().setItemChecked(selectedLanguagePosition, true);
    }

    /**
     * language_index points into the unsorted language_codes array, so that code is turned back
     * into a Locale and searched for in the sorted adapter to get its row. The result can still be
     * -1 if no row matches that locale.
     */
    private int getFallbackPosition() {
        String[] codes = getContext().getResources().getStringArray(R.array.language_codes);
        int currentIndex = getContext().getResources().getInteger(R.integer.language_index);
        String[] locale = codes[currentIndex].split("-");
        int position = languageSelectionAdapter.findPositionForLocale(locale.length == 2
                ? new Locale(locale[0], locale[1]) : new Locale(locale[0]));
        return position;
    }

    public interface OnLanguageSelectionListener {

        void onLanguageSelected(LanguageItem item);

    }

    /**
     * Tracks one selected row index, initially 0, which getView reads for styling and onClick
     * reads to detect a change.
     */
    private class LanguageSelectionAdapter extends ArrayAdapter<LanguageItem> {

        private final List<LanguageItem> data;
        private int selectedItemPostion;

        public LanguageSelectionAdapter(Context context, int mResourceId,
                                        List<LanguageItem> objects) {
            super(context, mResourceId, objects);
            data = objects;
        }

        private boolean isItemSelected(int position) {
            return getSelectedItemPostion() == position;
        }

        public int getSelectedItemPostion() {
            return selectedItemPostion;
        }

        /**
         * Notifies only when the position actually changes, which redraws the rows with their new
         * styles. Returns the item at that position, or null when the position is out of range
         * (see getItem).
         */
        public LanguageItem selectPosition(int position) {
            if (getSelectedItemPostion() != position) {
                selectedItemPostion = position;
                notifyDataSetChanged();
            }
            return getItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Relies on the item layout's root being a CheckedTextView; any other view is returned
            // unstyled.
            if (view instanceof CheckedTextView) {
                if (isItemSelected(position))
                    ((CheckedTextView) view).setTextAppearance(getContext(),
                            R.style.textAppearanceLanguageListText_selected);
                else
                    ((CheckedTextView) view).setTextAppearance(getContext(),
                            R.style.textAppearanceLanguageListText);
            }
            return view;
        }

        /**
         * Out-of-range positions, including -1, return null instead of throwing; onClick relies on
         * this through its null check.
         */
        @Override
        public LanguageItem getItem(int position) {
            LanguageItem item = null;
            try {
                item = super.getItem(position);
            } catch (IndexOutOfBoundsException e) {}
            return item;
        }

        public List<LanguageItem> getData() {
            return data;
        }

        /**
         * Compares Locale.toString forms, so "de_AT" matches only an entry built from "de-AT".
         * Example: for de_CH with entries "de" and "de-AT", there is no exact match, and
         * findNextMatchingLocale returns the "de" row.
         */
        public int findPositionForLocale(Locale locale) {
            List<LanguageItem> data = getData();
            int i;
            for (i = 0; i < data.size(); i++) {
                if (locale.toString().equals(data.get(i).getLocale().toString())) {
                    return i;
                }
            }
            i = findNextMatchingLocale(locale);
            return i;
        }

        /**
         * Returns the first language-only entry (empty country) with the same language as the
         * requested locale, whatever that locale's country is; -1 if there is none.
         */
        private int findNextMatchingLocale(Locale locale) {
            List<LanguageItem> data = getData();
            int i;
            for (i = 0; i < data.size(); i++) {
                if (TextUtils.isEmpty(data.get(i).getLocale().getCountry())
                        && locale.getLanguage()
                                 .equals(data.get(i).getLocale().getLanguage())) {
                    return i;
                }
            }
            i = -1;
            return i;
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing dialog. languageIndex is
     * the entry's position in the resource arrays, not its row in the sorted list.
     */
    public class LanguageItem implements Comparable<LanguageItem> {

        private Locale locale;
        private String displayString;
        private final int languageIndex;

        public LanguageItem(Locale locale, String displayString, int languageIndex) {
            this.locale = locale;
            this.displayString = displayString;
            this.languageIndex = languageIndex;
        }

        public Locale getLocale() {
            return locale;
        }

        public String getDisplayString() {
            return displayString;
        }

        public int getLanguageIndex() {
            return languageIndex;
        }

        @Override
        public String toString() {
            return getDisplayString();
        }

        /**
         * String.compareTo orders by char values, so sorting is case-sensitive and not
         * locale-aware; for example "Zulu" sorts before "español".
         */
        @Override
        public int compareTo(LanguageItem another) {
            return getDisplayString().compareTo(another.getDisplayString());
        }
    }
}
