/*
 * Implements a search bar view that inflates its own layout (navigation icon, query field, clear
 * button, quick-action icon, custom-action bar, suggestion list) and turns typed or chosen text
 * into an ACTION_SEARCH intent. Every text change runs onQueryChanged: non-empty text fetches
 * remote suggestions into the DataSet behind the RecyclerView, while empty text shows the stored
 * history list instead. Custom actions are inflated into the bar and kept in a map keyed by their
 * view. The last one clicked becomes the quick action, and its id is saved as a preference that
 * init reads back. Focus is tracked in a field that the overridden isFocused returns, and it
 * drives the hint, icons, overlay, bottom container, soft keyboard and Back-key handling.
 */
package de.fenmenia.app.widget;

import android.animation.Animator;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.elvivio.adapter.BaseRecyclerAdapter;
import de.elvivio.adapter.BaseViewHolder;
import de.elvivio.adapter.DataSet;
import de.elvivio.app.AsyncTaskUtils;
import de.elvivio.app.ViewStyler;
import de.elvivio.helper.TextNormalizer;
import de.elvivio.http.HttpCallback;
import de.elvivio.http.HttpStatus;
import de.fenmenia.R;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.api.ApiRequestFactory;
import de.fenmenia.app.model.SearchSuggestion;
import de.fenmenia.app.utils.AnimationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view is its own listener for text changes, menu item clicks, view clicks, focus changes and
 * editor actions, so each callback below works out what happened from the source view, item or
 * action id.
 */
public class FenmeniaSearchBar extends FrameLayout implements TextWatcher, MenuItem.OnMenuItemClickListener,
        View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Fallback target for search and voice intents, used by createSearchIntent and
     * createRecognizerIntent only when mSearchable is null.
     */
    private ComponentName mearchableComponent;
    private SearchableInfo mSearchable;
    /**
     * Set from hasVoiceSearch whenever setSearchableInfo runs and read back through
     * isVoiceSearchEnabled.
     */
    private boolean mVoiceSearch;
    /**
     * Menu item whose click shows the bar. While one is bound, the navigation icon stays visible
     * and losing focus hides the whole bar.
     */
    private MenuItem mBoundMenuItem;
    private ImageView mNavigationIcon;
    private ImageView mClearSearch;
    private View mSearch;
    private LayoutInflater mInflater;
    private EditText mEditText;
    /**
     * Action whose icon is shown on the quick-action view; clicking that view forwards to this
     * action's listener.
     */
    private CustomAction mQuickAction;
    /**
     * Id of the preferred quick action, loaded from the CUSTOM_ACTION_ID preference with -1 when
     * nothing is stored. It is updated whenever a custom action is clicked.
     */
    private int mQuickActionId;
    /**
     * Focus state as reported by onFocusChange; isFocused returns this value instead of the
     * frame's own focus.
     */
    private boolean mHasFocus;
    private boolean mBackButtonEnabled;
    /**
     * Maps each inflated action view to its action, so onClick's default branch can find the
     * action from the clicked view alone.
     */
    private HashMap<View, CustomAction> mExtraActions = new HashMap<>();
    private View mExtraActionsContainer;
    /**
     * Label layout for every action view: HORIZONTAL by default, VERTICAL once more than two
     * action views are visible.
     */
    private ActionStyle mExtraActionStyle = ActionStyle.HORIZONTAL;
    private LinearLayout mExtraActionsBarContainer;
    private RecyclerView mRecyclerView;
    private DataSet<SearchSuggestion> mDataSet;
    /**
     * History shown when the query is empty; null makes restoreHistorySuggestions clear the list
     * instead.
     */
    private List<SearchSuggestion> mHistoryItems;
    private SearchSuggestionListener mSearchSuggestionListener;
    private ViewGroup mBottomContainer;
    private String mSelectedSuggestion;
    private View mBackgroundView;
    /**
     * Suggestion requests registered by fetchSuggestions. They are passed to
     * AsyncTaskUtils.cancelAll before each new fetch and when the query becomes empty.
     */
    private List<AsyncTask> mAsyncTasks = new ArrayList<>(2);

    public FenmeniaSearchBar(Context context) {
        this(context, null);
    }

    public FenmeniaSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here. init must run after super so findViewById can see
     * the children it inflates.
     */
    public FenmeniaSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public SearchableInfo getSearchableInfo() {
        return mSearchable;
    }

    public View getSuggesstionsContainer() {
        return mAutoCompleteContainer;
    }

    public ImageView getQuickActionIcon() {
        return mQuickActionIcon;
    }

    public ImageView getClearSearchIcon() {
        return mClearSearch;
    }

    public EditText getQueryEditText() {
        return mEditText;
    }

    public RecyclerView getSuggestionsRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Inflates the layout with this frame as attached parent, caches the child views, wires every
     * listener to this instance and builds the suggestion list. The DataSet is created around the
     * adapter and then handed back to it, so items placed in mDataSet are what the RecyclerView
     * shows.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.custom_search_view, this, true);

        // prepare Views
        mNavigationIcon = (ImageView) findViewById(R.id.searchbar_navigationIcon);
        mSearch = findViewById(R.id.searchbar_search);
        mEditText = (EditText) findViewById(R.id.searchbar_query);
        mClearSearch = (ImageView) findViewById(R.id.searchbar_clearsearch);
        mQuickActionIcon = (ImageView) findViewById(R.id.searchbar_quickaction);
        mExtraActionsContainer = findViewById(R.id.searchbar_customActionsContainer);
        mBottomContainer = (ViewGroup) findViewById(R.id.searchbar_bottomContainer);
        mExtraActionsBarContainer = (LinearLayout) findViewById(R.id.searchbar_customActionsBarContainer);
        // Reads the stored preferred quick-action id. The -1 default only matches an action that
        // was itself created with id -1.
        mQuickActionId = FenmeniaApp.getInstance().getPreference("CUSTOM_ACTION_ID", Integer.valueOf(-1)).intValue();
        mAutoCompleteContainer = findViewById(R.id.searchbar_container_suggestions);
        mRecyclerView = (RecyclerView) findViewById(R.id.searchbar_suggestions);
        mBackgroundView = findViewById(R.id.searchbar_background);

        mNavigationIcon.setOnClickListener(this);
        mClearSearch.setOnClickListener(this);
        mQuickActionIcon.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnFocusChangeListener(this);
        mEditText.setOnEditorActionListener(this);
        // A tap on the dimmed background clears focus, which runs onFocusChange and closes the
        // keyboard and overlay.
        mBackgroundView.setOnClickListener(this);

        // init Suggestions
        SuggestionAdapter adapter = new SuggestionAdapter(getContext());
        // The completion child of each row (R.id.textCompletion, wired in createItemHolder) copies
        // the suggestion into the field without searching. A tap on the row itself, through the
        // base adapter's item listener, submits it.
        adapter.setClickListener(holder -> handleSuggestionSelected(holder));
        adapter.setOnItemClickListener(holder -> handleSuggestionTapped(holder));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        mDataSet = new DataSet<>(adapter);
        adapter.setDataSet(mDataSet);
    }

    /**
     * Fills the field, then records the text as the current suggestion. The order matters:
     * setQueryText fires onTextChanged, which resets the current suggestion to null. Recording it
     * afterwards keeps the value for isCurrentSuggestion when the user then presses search.
     */
    private void handleSuggestionSelected(BaseViewHolder holder) {
        SearchSuggestion suggestion = (SearchSuggestion) holder.getItem();
        String query = suggestion.getName();
        setQueryText(query);
        setCurrentSearchSuggestion(query);
    }

    private void handleSuggestionTapped(BaseViewHolder holder) {
        SearchSuggestion suggestion = (SearchSuggestion) holder.getItem();
        submitSuggestion(suggestion);
    }

    /**
     * The listener gets the first chance. Only when there is no listener, or it returns false, is
     * the suggestion's name submitted as a search flagged as a suggestion.
     */
    private void submitSuggestion(SearchSuggestion suggestion) {
        boolean handled = false;
        SearchSuggestionListener listener = getSearchSuggestionListener();
        if (null != listener) {
            handled = listener.interceptSuggestion(suggestion);
        }

        if (!handled) {
            submitQuery(suggestion.getName(), true);
        }
    }

    /**
     * Exposes the list's DataSet so callers can replace or clear the shown items directly.
     */
    public DataSet<SearchSuggestion> getSearchSuggestionsDataSet() {
        return mDataSet;
    }

    public CustomAction getCurrentQuickAction() {
        return mQuickAction;
    }

    public void setCurrentQuickAction(CustomAction action) {
        mQuickAction = action;
    }

    public HashMap<View, CustomAction> getCustomActions() {
        return mExtraActions;
    }

    public View getQuickActionContainer() {
        return mExtraActionsContainer;
    }

    /**
     * Text of the suggestion last copied into the field through its completion control. Every text
     * change resets it to null, so it only survives until the next edit.
     */
    private String mCurrentSearchSuggestion;

    private void setCurrentSearchSuggestion(String query) {
        mCurrentSearchSuggestion = query;
    }

    private String getCurrentSearchSuggestion() {
        return mCurrentSearchSuggestion;
    }

    /**
     * Removes every action view from the bar, empties the map, drops the current quick action and
     * hides its container. mQuickActionId is not reset, so a re-added action with that id is
     * picked again as the quick action.
     */
    public void clearCustomActions() {
        HashMap<View, CustomAction> actions = getCustomActions();
        LinearLayout viewGroup = getCustomActionsBarContainer();
        if (null != viewGroup) {
            for (View v : actions.keySet()) {
                viewGroup.removeView(v);
            }
        }

        actions.clear();
        setCurrentQuickAction(null);
        setQuickActionVisible(false);
    }

    public void setComponentName(ComponentName componentName) {
        mearchableComponent = componentName;
    }

    /**
     * Inflates and appends the action view, registers it, then recomputes the label style from the
     * count of visible action views. The first action added becomes the quick action directly. A
     * later one replaces it only if its id equals mQuickActionId, which also saves that id again.
     * The inflated view is returned to the caller.
     */
    public View addCustomAction(CustomAction item) {
        View view = inflateCustomAction(item);
        mExtraActions.put(view, item);
        updateCustomActionStyle();

        if (mExtraActions.size() == 1) {
            // only one action
            showQuickAction(item);
        } else if (mExtraActions.size() > 1 && item.getId() == mQuickActionId) {
            // several actions & match
            updateQuickAction(item);
        }

        // Recomputes whether the quick-action icon or the action bar is shown, since the number of
        // actions just changed.
        updateCustomActionsVisibility(hasQuery());

        return view;
    }

    /**
     * Counts only visible action views. Three or more switch all labels to vertical, and up to two
     * keep them horizontal; for example, adding a third visible action flips all three views to
     * vertical labels.
     */
    private void updateCustomActionStyle() {
        int count = 0;
        for (View view : getCustomActions().keySet()) {
            if (view.getVisibility() == View.VISIBLE) {
                count++;
            }
        }

        if (count > 2) {
            setCustomActionStyle(ActionStyle.VERTICAL);
        } else {
            setCustomActionStyle(ActionStyle.HORIZONTAL);
        }
    }

    /**
     * Restyles existing views only when the style really changes. A newly inflated view gets the
     * current style in bindCustomAction instead.
     */
    private void setCustomActionStyle(ActionStyle style) {
        if (mExtraActionStyle != style) {
            mExtraActionStyle = style;
            for (View view : mExtraActions.keySet()) {
                applyActionStyle(view, style);
            }
        }
    }

    /**
     * Each action view holds both label views, and exactly one of them is shown for a known style.
     * A null view is ignored.
     */
    private void applyActionStyle(View view, ActionStyle style) {
        if (view != null) {
            View horizontal = view.findViewById(R.id.text_horizontal);
            View vertical = view.findViewById(R.id.text_vertical);
            if (style == ActionStyle.HORIZONTAL) {
                vertical.setVisibility(View.GONE);
                horizontal.setVisibility(View.VISIBLE);
            } else if (style == ActionStyle.VERTICAL) {
                horizontal.setVisibility(View.GONE);
                vertical.setVisibility(View.VISIBLE);
            }
        }
    }

    private ActionStyle getCustomActionStyle() {
        return mExtraActionStyle;
    }

    /**
     * Inflates with the bar as parent so layout params are resolved, but with attachToRoot false.
     * The view is added explicitly only after it has been bound.
     */
    private View inflateCustomAction(CustomAction item) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout container = getCustomActionsBarContainer();
        View view = inflater.inflate(R.layout.list_item_searchbar_custom_action, container, false);
        view = bindCustomAction(item, view);
        container.addView(view);
        return view;
    }

    /**
     * Applies the tint, icon, both labels, badge and click listener. The view id is set to the
     * action id, which is how onClick's default branch reaches these views. Action ids must
     * therefore differ from the fixed searchbar ids in onClick's switch, or the click lands in
     * that case instead.
     */
    private View bindCustomAction(CustomAction item, View view) {
        // set content
        ImageView iconView = (ImageView) view.findViewById(de.elvivio.gcm.R.id.image);
        TextView labelViewVertical = (TextView) view.findViewById(R.id.text_vertical);
        TextView labelViewHorizontal = (TextView) view.findViewById(R.id.text_horizontal);
        ImageView badgeView = (ImageView) view.findViewById(R.id.badge);

        ImageViewCompat.setImageTintList(iconView, getResources().getColorStateList(R.color.normal_transparent_selected_red));
        iconView.setImageResource(item.getIconResId());
        labelViewVertical.setText(item.getLabelResId());
        labelViewHorizontal.setText(item.getLabelResId());

        // add click listener
        view.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the badge keeps its space and the layout does not shift
        // between actions with and without a badge.
        badgeView.setVisibility(item.isBadgeVisible() ? View.VISIBLE : View.INVISIBLE);

        // apply currentStyle
        applyActionStyle(view, getCustomActionStyle());
        view.setId(item.getId()); // use ViewId as actionId

        return view;
    }

    /**
     * Stores the list reference as given. It is shown when the field gains focus with no query, or
     * when the query is emptied.
     */
    public void setHistorySuggestions(List<SearchSuggestion> searchSuggestions) {
        mHistoryItems = searchSuggestions;
    }

    public List<SearchSuggestion> getHistorySuggestions() {
        return mHistoryItems;
    }

    public void show() {
        show(true);
    }

    public void show(boolean animate) {
        show(animate, false);
    }

    /**
     * Refreshes the clear icon, action visibility and icons on every call. Animation or visibility
     * changes only happen while the bar is not already visible. Without animation focus is
     * requested at once; with animation it is requested after the reveal ends.
     */
    public void show(boolean animate, boolean focusInput) {
        updateClearIcon();
        updateCustomActionsVisibility(hasQuery());
        updateIcons();
        if (getVisibility() != View.VISIBLE) {
            if (animate) {
                animateShow(focusInput);
            } else {
                setVisibility(View.VISIBLE);
                if (focusInput) {
                    getQueryEditText().requestFocus();
                }
            }
        }
    }

    /**
     * True when the field holds at least one character; getQueryText gives an empty string when
     * there is no field.
     */
    private boolean hasQuery() {
        return !TextUtils.isEmpty(getQueryText());
    }

    private void updateClearIcon() {
        boolean hasText = !TextUtils.isEmpty(getQueryText());
        setClearIconVisible(hasText);
    }

    /**
     * Exactly one of the navigation and search icons is shown: navigation while a menu item is
     * bound or the tracked focus is set, the search icon otherwise.
     */
    private void updateIcons() {
        boolean showNavigation = hasFocusOrMenuItem();
        getNavigationIcon().setVisibility(showNavigation ? View.VISIBLE : View.GONE);
        getSearchIcon().setVisibility(!showNavigation ? View.VISIBLE : View.GONE);
    }

    private View getSearchIcon() {
        return mSearch;
    }

    /**
     * Uses a circular reveal on API 21 and newer and a view animation on older versions, both
     * lasting 250 ms. The view becomes visible at the start so the effect can be seen. Focus, and
     * with it the keyboard through onFocusChange, is requested only at the end.
     */
    private void animateShow(final boolean focusInput) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // For API >= 21 (LOLLIPOP)
            AnimationHelper.circularReveal(this, false, 250, new AnimationHelper.SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    EditText editText = getQueryEditText();
                    if (editText != null && focusInput) {
                        editText.requestFocus();
                    }
                }
            });
        } else {
            // For older APIs
            AnimationHelper.animateIn(getContext(), this, 250, false, new AnimationHelper.SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);

                    EditText editText = getQueryEditText();
                    if (editText != null && focusInput) {
                        editText.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Mirrors animateShow. Focus is cleared at the start, which hides the keyboard and overlay
     * through onFocusChange, and the view becomes GONE when the animation ends.
     */
    private void animateHide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // For API >= 21 (LOLLIPOP)
            AnimationHelper.circularReveal(this, true, 250, new AnimationHelper.SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    EditText editText = getQueryEditText();
                    if (null != editText) {
                        editText.clearFocus();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(View.GONE);
                }
            });
        } else {
            // For older APIs
            AnimationHelper.animateOut(getContext(), this, 250, true, new AnimationHelper.SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    EditText editText = getQueryEditText();
                    if (null != editText) {
                        editText.clearFocus();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(View.GONE);
                }
            });
        }
    }

    public void hide() {
        hide(true);
    }

    /**
     * Does nothing unless the bar is visible. It animates only when asked and the view has been
     * attached to a window at least once; otherwise it sets GONE at once and clears focus.
     */
    public void hide(boolean animate) {
        if (getVisibility() == View.VISIBLE) {
            if (animate && getWindowAttachCount() > 0) {
                animateHide();
            } else {
                setVisibility(View.GONE);
                getQueryEditText().clearFocus();
            }
        }
    }

    /**
     * Remembers the item and registers this view as its click listener. While an item is bound,
     * losing focus hides the bar and the navigation icon stays shown.
     */
    public void bindMenuItem(MenuItem menuItem) {
        setBoundMenuItem(menuItem);
        menuItem.setOnMenuItemClickListener(this);
    }

    /**
     * Clears the stored item only; the item's click listener set in bindMenuItem is left as it is.
     */
    public void unbindMenuItem() {
        setBoundMenuItem(null);
    }

    /**
     * When the bound item is clicked and the bar is hidden, shows it animated and with input
     * focus. It returns false in every case, so the click is not reported as consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        if (item == getBoundMenuItem()) {
            if (getVisibility() != View.VISIBLE) {
                show(true, true);
            }
        }
        return handled;
    }

    private void setBoundMenuItem(MenuItem item) {
        mBoundMenuItem = item;
    }

    public MenuItem getBoundMenuItem() {
        return mBoundMenuItem;
    }

    /**
     * Uses the overridden isFocused, that is, the tracked focus of the query field.
     */
    private boolean hasFocusOrMenuItem() {
        return getBoundMenuItem() != null || isFocused();
    }

    public View getNavigationIcon() {
        return mNavigationIcon;
    }

    public void setBackButtonEnabled(boolean enabled) {
        mBackButtonEnabled = enabled;
    }

    /**
     * Dispatches by view id. Navigation hides with animation, clear empties the field (history
     * returns through onTextChanged), a background tap clears focus, and the quick-action icon
     * forwards to the current action's listener. Any other id is looked up as a custom action
     * view; clicking one makes it the quick action and saves its id before calling its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchbar_navigationIcon:
                hide(true);
                break;
            case R.id.searchbar_clearsearch:
                setQueryText("");
                break;
            case R.id.searchbar_background:
                EditText editText = getQueryEditText();
                if (null != editText) {
                    editText.clearFocus();
                }
                break;
            case R.id.searchbar_quickaction:
                CustomAction item = getCurrentQuickAction();
                if (item != null) {
                    View.OnClickListener listener = item.getClickListener();
                    if (listener != null) {
                        // The listener receives the quick-action icon view here, not the action's
                        // own view in the bar.
                        listener.onClick(v);
                    }
                }
                break;
            default:
                // possible extra action
                HashMap<View, CustomAction> actions = getCustomActions();
                if (actions != null) {
                    item = actions.get(v);
                    if (item != null) {
                        updateQuickAction(item);
                        View.OnClickListener onClickListener = item.getClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Saves the id first, then shows the icon. showQuickAction skips the work when the action is
     * already current.
     */
    private void updateQuickAction(CustomAction action) {
        saveCustomActionId(action);
        showQuickAction(action);
    }

    /**
     * Ignores null and the action already shown. The action is recorded only when the icon view
     * exists, so the current action and the displayed icon stay in step.
     */
    private void showQuickAction(CustomAction action) {
        if (getCurrentQuickAction() != action && action != null) {
            ImageView quickActionView = getQuickActionIcon();
            if (quickActionView != null) {
                setCurrentQuickAction(action);
                quickActionView.setImageResource(action.getIconResId());
            }
        }
    }

    /**
     * Stores the id in the field and under the CUSTOM_ACTION_ID preference that init reads.
     */
    private void saveCustomActionId(CustomAction item) {
        if (item != null) {
            mQuickActionId = item.getId();
            FenmeniaApp.getInstance().setPreference("CUSTOM_ACTION_ID", Integer.valueOf(mQuickActionId));
        }
    }

    /**
     * With a SearchableInfo, starts whichever of the web-search or recognizer intents its flags
     * select, and catches ActivityNotFoundException there. Without one, a recognizer intent is
     * built and started directly. The query field is emptied afterwards.
     */
    public void startVoiceSearch() {
        SearchableInfo searchable = getSearchableInfo();
        if (searchable != null) {
            try {
                if (searchable.getVoiceSearchLaunchWebSearch()) {
                    Intent webSearchIntent = createWebSearchIntent(searchable);
                    getContext().startActivity(webSearchIntent);
                } else if (searchable.getVoiceSearchLaunchRecognizer()) {
                    Intent searchIntent = createRecognizerIntent(searchable, getAppSearchData());
                    getContext().startActivity(searchIntent);
                }
            } catch (ActivityNotFoundException ex) {
                // no activity available to handle the voice search
            }
        } else {
            Intent recognizerIntent = createRecognizerIntent(searchable, getAppSearchData());
            getContext().startActivity(recognizerIntent);
        }
        setQueryText("");
    }

    /**
     * Builds an ACTION_RECOGNIZE_SPEECH intent whose results go to a one-shot PendingIntent for
     * ACTION_SEARCH. The result target is the searchable's search activity, else the component
     * from setComponentName, else any activity in this package. With a SearchableInfo, its
     * language model, prompt, language and max results are copied, and a resource id or count of 0
     * keeps the default: free-form model, no prompt, no language, one result.
     */
    private Intent createRecognizerIntent(SearchableInfo searchable, Bundle appSearchData) {
        Intent voiceAction = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent pendingIntnet = new Intent(Intent.ACTION_SEARCH);
        ComponentName resultComponent;

        if (null != searchable) {
            ComponentName searchActivity = searchable.getSearchActivity();
            pendingIntnet.setComponent(searchActivity);
            resultComponent = searchActivity;
        } else if (getComponentName() != null) {
            resultComponent = getComponentName();
            pendingIntnet.setComponent(resultComponent);
        } else {
            pendingIntnet.setPackage(getContext().getPackageName());
            resultComponent = null;
        }

        // Request code 0 with FLAG_ONE_SHOT, so the recognizer can deliver its result through this
        // PendingIntent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, pendingIntnet, PendingIntent.FLAG_ONE_SHOT);
        Bundle extras = new Bundle();
        // An empty bundle from getAppSearchData is still non-null, so the APP_DATA extra is always
        // added on the current paths.
        if (appSearchData != null) {
            extras.putParcelable(SearchManager.APP_DATA, appSearchData);
        }

        // Copies voiceAction, so the recognizer extras go on a fresh intent that carries the same
        // action and NEW_TASK flag.
        Intent voiceIntent = new Intent(voiceAction);
        String languageModel = RecognizerIntent.LANGUAGE_MODEL_FREE_FORM;
        if (null != searchable) {
            Resources res = getResources();
            if (searchable.getVoiceLanguageModeId() != 0) {
                languageModel = res.getString(searchable.getVoiceLanguageModeId());
            }
            String prompt = null;
            if (searchable.getVoicePromptTextId() != 0) {
                prompt = res.getString(searchable.getVoicePromptTextId());
            }
            String language = null;
            if (searchable.getVoiceLanguageId() != 0) {
                language = res.getString(searchable.getVoiceLanguageId());
            }
            int maxResults = 1;
            if (searchable.getVoiceMaxResults() != 0) {
                maxResults = searchable.getVoiceMaxResults();
            }
            voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
            voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        }

        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, languageModel);
        // The calling-package extra gets the flattened short form of the result component, or null
        // when there is none.
        voiceIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, resultComponent != null ? resultComponent.flattenToShortString() : null);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, pendingIntent);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT_BUNDLE, extras);

        return voiceIntent;
    }

    private ComponentName getComponentName() {
        return mearchableComponent;
    }

    /**
     * Builds an ACTION_WEB_SEARCH intent using the web-search language model. The calling-package
     * extra names the search activity, else the fallback component, else this app's package name.
     * The returned intent is a copy of the first, carrying the same action, flag and extra.
     */
    private Intent createWebSearchIntent(SearchableInfo searchable) {
        Intent webSearchIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        webSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        Intent pendingIntent = new Intent(webSearchIntent);
        ComponentName searchableActivity;
        if (searchable != null) {
            searchableActivity = searchable.getSearchActivity();
        } else {
            searchableActivity = getComponentName();
        }
        pendingIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                searchableActivity == null ? getContext().getPackageName() : searchableActivity.flattenToShortString());
        return pendingIntent;
    }

    /**
     * Setting text fires onTextChanged and therefore onQueryChanged. The cursor is then moved to
     * the end of the text, or to 0 when the query is null.
     */
    public void setQueryText(String query) {
        EditText queryEditText = getQueryEditText();
        if (queryEditText != null) {
            queryEditText.setText(query);
            queryEditText.setSelection(query != null ? query.length() : 0);
        }
    }

    @Override
    public void afterTextChanged(Editable businessdetails) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Every edit, including programmatic ones from setQueryText, goes through onQueryChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        onQueryChanged(s);
    }

    /**
     * Resets the current suggestion and updates the clear icon and action visibility. It then
     * fetches suggestions for non-empty text, or for empty text cancels pending fetches and shows
     * history. For example, typing "a" then "b" fetches for "a" and then "ab", cancelling the
     * first request; clearing the field cancels again and restores history.
     */
    private void onQueryChanged(CharSequence s) {
        setCurrentSearchSuggestion(null);
        boolean hasText = !TextUtils.isEmpty(s);
        setClearIconVisible(hasText);
        updateCustomActionsVisibility(hasText);
        if (hasText) {
            fetchSuggestions(s.toString());
        } else {
            AsyncTaskUtils.cancelAll(mAsyncTasks);
            restoreHistorySuggestions();
        }
    }

    /**
     * With one action, that action lives on the quick-action icon, shown only while the query is
     * empty, and the bar stays hidden. With several, the icon is hidden and the bar is shown only
     * while the query is empty. With no actions, nothing is changed.
     */
    private void updateCustomActionsVisibility(boolean hasQuery) {
        LinearLayout container = getCustomActionsBarContainer();
        if (mExtraActions.size() == 1) {
            setQuickActionVisible(!hasQuery);
            container.setVisibility(View.GONE);
        } else if (mExtraActions.size() > 1) {
            setQuickActionVisible(false);
            container.setVisibility(hasQuery ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Replaces the list with the history items, or clears it when no history was set.
     */
    private void restoreHistorySuggestions() {
        List<SearchSuggestion> historyItems = getHistorySuggestions();
        DataSet<SearchSuggestion> dataSet = getSearchSuggestionsDataSet();
        if (historyItems != null) {
            dataSet.setItems(historyItems);
        } else {
            dataSet.clear();
        }
    }

    /**
     * Cancels earlier requests, then registers the request built by ApiRequestFactory so later
     * calls can cancel it. On a success status, the returned strings become SUGGESTION items that
     * replace the whole list, and a null array is passed through TextNormalizer.orDefault with an
     * empty default. On any other status, the list keeps its previous items.
     */
    private void fetchSuggestions(String query) {
        AsyncTaskUtils.cancelAll(mAsyncTasks);
        AsyncTaskUtils.register(mAsyncTasks, new ApiRequestFactory().fetchSearchSuggestions(new HttpCallback<String[]>() {
            @Override
            public void done(int i, String[] data, Throwable throwable) {
                onResult(i, data, throwable);
            }

            // Receives the HTTP status, the suggestion strings and any error from done. Only the
            // status and items are used.
            public void onResult(int status, String[] items, Throwable e) {
                if (HttpStatus.isSuccess(status)) {
                    String[] suggestions = TextNormalizer.orDefault(items, new String[0]);
                    List<SearchSuggestion> suggestionList = new ArrayList<>(suggestions.length);
                    for (int i = 0; i < suggestions.length; i++) {
                        suggestionList.add(new SearchSuggestion(suggestions[i], SearchSuggestion.SuggestionType.SUGGESTION));
                    }
                    DataSet<SearchSuggestion> dataSet = getSearchSuggestionsDataSet();
                    if (dataSet != null) {
                        dataSet.setItems(suggestionList);
                    }
                }
            }
        }, query));
    }

    private void setClearIconVisible(boolean visible) {
        getClearSearchIcon().setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Stores the info, recomputes voice-search availability from it and refreshes the hint for the
     * current focus state.
     */
    public void setSearchableInfo(SearchableInfo searchable) {
        mSearchable = searchable;
        setVoiceSearchEnabled(hasVoiceSearch(searchable));
        updateHintForFocus();
    }

    /**
     * The focused field shows the article-search hint and the unfocused field the general search
     * hint.
     */
    private void updateHint(boolean hasFocus) {
        int hintTextId = R.string.menu_action_search_article;
        EditText editText = getQueryEditText();
        if (hasFocus) {
            hintTextId = R.string.menu_action_search_article;
            editText.setHint(hintTextId);
        } else {
            hintTextId = R.string.menu_action_search;
            editText.setHint(hintTextId);
        }
    }

    private void updateHintForFocus() {
        updateHint(isFocused());
    }

    /**
     * Picks an intent to probe. Without a SearchableInfo, a recognizer intent is used, but only
     * when the device reports a microphone. With one, voice search must be enabled, and web search
     * is preferred over the recognizer. Voice counts as available when the package manager
     * resolves a default activity for that intent.
     */
    private boolean hasVoiceSearch(SearchableInfo searchable) {
        Intent voiceIntent = null;
        if (null == searchable) {
            if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
                voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else if (searchable.getVoiceSearchEnabled()) {
            if (searchable.getVoiceSearchLaunchWebSearch()) {
                voiceIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
                voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            } else if (searchable.getVoiceSearchLaunchRecognizer()) {
                voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        if (null != voiceIntent) {
            return getContext().getPackageManager().resolveActivity(voiceIntent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        }
        return false;
    }

    public boolean isVoiceSearchEnabled() {
        return mVoiceSearch;
    }

    public void setVoiceSearchEnabled(boolean voiceSearch) {
        mVoiceSearch = voiceSearch;
    }

    /**
     * Returns a new empty bundle on each call. submitQuery adds its flag to it, so no flag carries
     * over from an earlier search.
     */
    public Bundle getAppSearchData() {
        return new Bundle();
    }

    /**
     * Toggles the whole quick-action container rather than just the icon.
     */
    private void setQuickActionVisible(boolean visible) {
        getQuickActionContainer().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public LinearLayout getCustomActionsBarContainer() {
        return mExtraActionsBarContainer;
    }

    private View mAutoCompleteContainer;
    private ImageView mQuickActionIcon;

    /**
     * Gaining focus shows the overlay, the history when there is no query, the bottom container
     * and the soft keyboard. Losing focus hides the bar when a menu item is bound, hides the
     * bottom container and overlay, and closes the keyboard. The tracked focus, hint and icons are
     * updated last so they reflect the new state. None of this runs if no InputMethodManager is
     * returned.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager inputService = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputService != null) {
            if (hasFocus) {
                setBackgroundVisible(true);
                if (!hasQuery()) {
                    restoreHistorySuggestions();
                }
                setBottomContainerVisible(true);
                inputService.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            } else {
                if (hasBoundMenuItem()) {
                    hide();
                }
                setBottomContainerVisible(false);
                setBackgroundVisible(false);
                inputService.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            setIsFocused(hasFocus);
            updateHintForFocus();
            updateIcons();
        }
    }

    public View getBottomContainer() {
        return mBottomContainer;
    }

    private boolean hasBoundMenuItem() {
        return getBoundMenuItem() != null;
    }

    private void setBottomContainerVisible(boolean visible) {
        View container = getBottomContainer();
        if (null != container) {
            container.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public View getBackgroundView() {
        return mBackgroundView;
    }

    private void setBackgroundVisible(boolean visible) {
        View view = getBackgroundView();
        if (null != view) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Lets the host take over a tapped suggestion; returning true stops the default search
     * submission.
     */
    public interface SearchSuggestionListener {
        boolean interceptSuggestion(SearchSuggestion suggestion);
    }

    /**
     * Label layout of custom action views: a side label or a label below the icon.
     */
    private enum ActionStyle {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Immutable description of one bar action. The id doubles as the view id and as the saved
     * preference value, and the icon and label are resource ids.
     */
    public static class CustomAction {
        private final View.OnClickListener clickListener;
        private final int id;
        private final int iconResId;
        private final int labelResId;
        private final boolean badgeVisible;

        public CustomAction(final int id, final int iconResId, final int labelResId, final boolean badgeVisible, final View.OnClickListener clickListener) {
            this.id = id;
            this.iconResId = iconResId;
            this.labelResId = labelResId;
            this.clickListener = clickListener;
            this.badgeVisible = badgeVisible;
        }

        /**
         * Shortcut constructor with the badge hidden.
         */
        public CustomAction(final int id, final int iconResId, final int labelResId, final View.OnClickListener clickListener) {
            this(id, iconResId, labelResId, false, clickListener);
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getLabelResId() {
            return labelResId;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public int getId() {
            return id;
        }

        public boolean isBadgeVisible() {
            return badgeVisible;
        }
    }

    public SearchSuggestionListener getSearchSuggestionListener() {
        return mSearchSuggestionListener;
    }

    /**
     * Called from onFocusChange. Setting it directly changes what isFocused, the icons and the
     * Back handling see, without moving real focus.
     */
    public void setIsFocused(boolean hasFocus) {
        mHasFocus = hasFocus;
    }

    /**
     * Overrides View.isFocused to report the query field's focus as recorded by setIsFocused, not
     * whether this frame itself holds focus.
     */
    @Override
    public boolean isFocused() {
        return mHasFocus;
    }

    /**
     * Handles Back before the input method sees it while the field is focused. The first down
     * press is tracked and consumed. A tracked, uncancelled up clears focus, which closes the
     * keyboard through onFocusChange. Every other event goes to the default handling.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (isFocused()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.startTracking(event, this);
                    }
                    handled = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (null != state) {
                        state.handleUpEvent(event);
                    }

                    if (event.isTracking() && !event.isCanceled()) {
                        getQueryEditText().clearFocus();
                        handled = true;
                    }
                }
            }
        }

        if (!handled) {
            handled = super.onKeyPreIme(keyCode, event);
        }
        return handled;
    }

    /**
     * Applies the same Back tracking to key events reaching this view through normal dispatch: a
     * down starts tracking and a tracked up clears the field's focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (isFocused()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.startTracking(event, this);
                    }
                    handled = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (null != state) {
                        state.handleUpEvent(event);
                    }

                    if (event.isTracking() && !event.isCanceled()) {
                        if (isFocused()) {
                            getQueryEditText().clearFocus();
                        }
                        handled = true;
                    }
                }
            }
        }

        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * The search action with non-empty text submits it, flagged as a suggestion when it still
     * equals the last completed suggestion. Empty text and other actions return false so the
     * editor's default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = getQueryText();
            if (!TextUtils.isEmpty(query)) {
                submitQuery(query, isCurrentSuggestion(query));
                return true;
            }
        }

        return false;
    }

    /**
     * Null or empty text never counts as the current suggestion.
     */
    private boolean isCurrentSuggestion(String query) {
        if (!TextUtils.isEmpty(query)) {
            return query.equals(getCurrentSearchSuggestion());
        }

        return false;
    }

    /**
     * Adds EXTRA_IS_SUGGESTION to the app data, hides the bar, then launches the search. The field
     * is cleared only after startActivity returns. If no handler exists, the exception is caught,
     * leaving the bar hidden and the text in place.
     */
    private void submitQuery(String query, boolean isSuggestion) {
        Bundle appData = getAppSearchData();
        if (null == appData) {
            appData = new Bundle();
        }
        appData.putBoolean("EXTRA_IS_SUGGESTION", isSuggestion);
        Intent launchIntent = createSearchIntent(Intent.ACTION_SEARCH, query, appData);
        try {
            hide();
            getContext().startActivity(launchIntent);
            setQueryText("");
        } catch (ActivityNotFoundException ex) {
            // no activity available to handle the search
        }
    }

    /**
     * Adds the query and app data as SearchManager extras and targets the searchable's activity,
     * else the fallback component, else any matching activity in this package.
     * FLAG_ACTIVITY_NEW_TASK lets the view's context start it even when that context is not an
     * Activity.
     */
    private Intent createSearchIntent(String action, String query, Bundle appData) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (query != null) {
            intent.putExtra(SearchManager.QUERY, query);
        }
        if (appData != null) {
            intent.putExtra(SearchManager.APP_DATA, appData);
        }

        SearchableInfo searchInfo = getSearchableInfo();
        if (null != searchInfo) {
            intent.setComponent(searchInfo.getSearchActivity());
        } else if (getComponentName() != null) {
            intent.setComponent(getComponentName());
        } else {
            intent.setPackage(getContext().getPackageName());
        }
        return intent;
    }

    /**
     * Returns an empty string when there is no field, so callers never get null.
     */
    public String getQueryText() {
        EditText editText = getQueryEditText();
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    /**
     * Rows show the suggestion text and an icon chosen by type. The adapter keeps its own listener
     * for the completion child, separate from the row-tap listener held by the base adapter.
     */
    private class SuggestionAdapter extends BaseRecyclerAdapter {
        private BaseViewHolder.OnItemClickListener<SearchSuggestion> mClickListener;
        private final LayoutInflater mInflater;

        public SuggestionAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setClickListener(BaseViewHolder.OnItemClickListener<SearchSuggestion> clickListener) {
            mClickListener = clickListener;
        }

        public BaseViewHolder.OnItemClickListener<SearchSuggestion> getClickListener() {
            return mClickListener;
        }

        @Override
        public View createItemView(int type, ViewGroup parent) {
            return mInflater.inflate(R.layout.list_item_suggestion, parent, false);
        }

        @Override
        public void bindItem(BaseViewHolder holder) {
            SearchSuggestion suggestion = (SearchSuggestion) holder.getItem();
            ImageView historyIcon = (ImageView) holder.itemView.findViewById(R.id.history_icon);
            TextView textView = (TextView) holder.itemView.findViewById(R.id.text);
            textView.setText(suggestion.getName());

            // Chooses the row icon by type: a history entry, a scanned code entry, or a remote
            // suggestion.
            switch (suggestion.getSuggestionType()) {
                case HISTORY:
                    historyIcon.setImageResource(R.drawable.ic_search_history_search);
                    break;
                case QRCODE:
                    historyIcon.setImageResource(R.drawable.ic_search_history_scan);
                    break;
                case SUGGESTION:
                    historyIcon.setImageResource(R.drawable.ic_search_suggestion);
                    break;
            }
        }

        /**
         * Styles the new row and wires its completion child to the adapter's click listener. That
         * listener must therefore be set before rows are created, as init does.
         */
        @Override
        public BaseViewHolder<SearchSuggestion> createItemHolder(ViewGroup parent, int type) {
            View view = createItemView(type, parent);
            ViewStyler.getInstance().apply(view.getContext(), view);
            ItemViewHolder holder = new ItemViewHolder<Object>(view);
            holder.setChildClickListener(R.id.textCompletion, getClickListener());
            return holder;
        }

        /**
         * Routes holder creation through createItemHolder so every row gets the styling and
         * completion wiring.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }
    }

    /**
     * Holder that sends clicks on chosen child views to listeners stored per view id in a
     * SparseArray. Clicks on any other view fall back to the base holder's handling.
     */
    public class ItemViewHolder<T> extends BaseViewHolder<T> {
        private SparseArray<BaseViewHolder.OnItemClickListener<T>> itemClickListeners = new SparseArray<>();

        public ItemViewHolder(View view) {
            super(view);
        }

        /**
         * Ids not found in the row are ignored, so no click listener is set and nothing is stored
         * for them.
         */
        public void setChildClickListener(int id, BaseViewHolder.OnItemClickListener<T> clickListener) {
            View view = itemView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
                itemClickListeners.put(id, clickListener);
            }
        }

        @Override
        public void onClick(View v) {
            // Looks the listener up by the clicked view's id, so two children sharing an id share
            // the listener registered last.
            BaseViewHolder.OnItemClickListener<T> clickListener = itemClickListeners.get(v.getId());

            if (null != clickListener) {
                clickListener.onItemClick(this);
            } else {
                super.onClick(v);
            }
        }
    }
}
