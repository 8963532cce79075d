/*
 * Shows a search suggestion list that switches between two sources depending on the current query.
 * With an empty query, up to ten recent searches are loaded by a CursorLoader from the
 * recent-suggestions provider. Otherwise, suggestions are fetched from the API and replace the
 * list. The last loaded history pairs are kept in a set that the adapter checks to pick each row's
 * icon. A tap on a row, or on its completion view, reports the pair to the listener with
 * submitSearch true or false. API tasks are tracked and cancelled on every query change. Above
 * KitKat, the fragment also registers with an activity-level keyboard fix view and unregisters in
 * onDestroyView.
 */
package de.fenmenia.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.elvivio.adapter.BaseRecyclerAdapter;
import de.elvivio.adapter.BaseViewHolder;
import de.elvivio.app.BaseFragment;
import de.elvivio.app.FontManager;
import de.elvivio.app.TaskObserverUtil;
import de.elvivio.http.APIResultHandler;
import de.elvivio.http.HttpResult;
import de.elvivio.model.Defaulter;
import de.fenmenia.R;
import de.fenmenia.app.api.ApiCalls;
import de.fenmenia.app.utils.DialogUtils;
import de.fenmenia.app.views.CoordinatorKeyboardFixView;
import de.fenmenia.app.widget.LineItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchSuggestionsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, CoordinatorKeyboardFixView.CoordinatorKeyboardFix {

    /**
     * Row cap for history, appended as a LIMIT clause to the loader's sort order.
     */
    private static final int SHOW_SEARCH_HISTORY_COUNT = 10;
    private SearchSuggestionAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Empty or null means history mode; onLoadFinished only replaces the list while this is empty.
     */
    private String mQuery;
    /**
     * Null until the first task is observed; the whole list is cancelled on each query change.
     */
    private List<AsyncTask> mTaskList = null;
    /**
     * Pairs from the last history load. Pair equality compares both elements, so an API suggestion
     * (second null) only matches a history entry whose second is also null.
     */
    private Set<Pair<String, String>> historyItems;
    private View mSearchSuggestionsContainer;
    /**
     * Time in milliseconds at which the latest API suggestion request was issued.
     */
    private long suggestionsLastUpdated;
    private OnSearchSuggestionSelectedListener onSearchSuggestionSelectedListener;
    /**
     * Only set when registration succeeds, and used to unregister in onDestroyView.
     */
    private CoordinatorKeyboardFixView coordinatorKeyboardFixView;

    @Override
    public View getViewToApplyPaddingForKeyboardFix() {
        return getView();
    }

    public interface OnSearchSuggestionSelectedListener {
        /**
         * submitSearch is true for a tap on the row and false for a tap on the row's completion
         * view.
         */
        public void onSearchSuggestionSelected(Pair<String, String> item, boolean submitSearch);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_search_suggestions, container, false);
        mSearchSuggestionsContainer = root.findViewById(R.id.searchSuggestionsContainer);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // Adapter and history set are created here, before onViewCreated wires listeners and
        // starts the loader that fills them.
        mAdapter = new SearchSuggestionAdapter(getContext());
        historyItems = new HashSet<>();
        initCoordinatorKeyboardBugWorkaround();
        return root;
    }

    private void initCoordinatorKeyboardBugWorkaround()
    {
        // The same SDK condition guards unregistration in onDestroyView, so both sides stay
        // paired.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            // bug workaround for the keyboard covering the coordinator layout
            Activity activity = getActivity();
            if (activity!=null)
            {
                View activityView = activity.findViewById(R.id.keyboardHelperView);
                // Registers only if the activity contains the helper view and it is of the
                // keyboard fix type.
                if (activityView != null && activityView instanceof CoordinatorKeyboardFixView)
                {
                    coordinatorKeyboardFixView = (CoordinatorKeyboardFixView) activityView;
                    coordinatorKeyboardFixView.addKeyboardVisibilityChangedListener(this);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchSuggestionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the container outside the list clears focus from the nearest focusable
                // view above it.
                View focusSearch = v.focusSearch(View.FOCUS_UP);
                if (focusSearch!=null)
                {
                    focusSearch.clearFocus();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<Pair<String, String>>() {
            @Override
            public void onItemClick(BaseViewHolder<Pair<String, String>> viewHolder) {
                if (onSearchSuggestionSelectedListener!=null)
                {
                    onSearchSuggestionSelectedListener.onSearchSuggestionSelected(viewHolder.getItem(), true);
                }

            }
        });
        // Must be set before setAdapter creates holders, because each holder reads this listener
        // once in onCreateViewHolder.
        mAdapter.setOnItemCompletionListener(new BaseViewHolder.OnItemClickListener<Pair<String, String>>() {
            @Override
            public void onItemClick(BaseViewHolder<Pair<String, String>> viewHolder) {
                if (onSearchSuggestionSelectedListener!=null)
                {
                    onSearchSuggestionSelectedListener.onSearchSuggestionSelected(viewHolder.getItem(), false);
                }
            }
        });

        mRecyclerView.addItemDecoration(new LineItemDecoration(getResources().getDrawable(R.drawable.line_divider_list)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Starts from an empty list; the loader started next fills it with history.
        mAdapter.replaceDataSet(new ArrayList<Pair<String, String>>());
        // Loader id 0 is the only loader; showRecentSearchHistory restarts the same id.
        getLoaderManager().initLoader(0, null, this);
    }

    public void onQueryTextChanged(String newText) {
        mQuery = newText;
        // Pending suggestion requests for the previous text are cancelled before the new mode is
        // chosen.
        TaskObserverUtil.cancelTasks(mTaskList);
        if (TextUtils.isEmpty(newText)) {
            showRecentSearchHistory();
        } else {
            updateSuggestionsFromApi();
        }
    }

    private boolean isHistoryItem(Pair<String, String> item) {
        return historyItems.contains(item);
    }


    private static Uri getSearchUriPath(String contentAuthority) {
        final Uri.Builder uriBuilder = new Uri.Builder().scheme("content").authority(contentAuthority).appendPath("suggestions");
        return uriBuilder.build();
    }

    public void showRecentSearchHistory() {
        // getLoaderManager needs the fragment to be attached, so calls made before or after
        // attachment are ignored.
        if (isAdded()) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    public void clearSearchHistory() {
        // Only the positive button runs the clearing below; the negative button just closes the
        // dialog.
        DialogUtils.showDialog(getContext(), R.style.AppTheme_AlertDialog, R.string.dialog_clear_search_history_title,
                R.string.dialog_clear_search_history_message,
                R.string.dialog_clear_search_history_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This authority has to match the one queried in onCreateLoader, or the
                        // cleared history would not be the one shown.
                        SearchRecentSuggestions suggestions =
                                new SearchRecentSuggestions(getContext(), "de.fenmenia.app.widget.FenmeniaRecentSearchSuggestionsProvider",
                                        3);
                        suggestions.clearHistory();
                        historyItems.clear();
                        if (mAdapter!=null)
                        {
                            // The adapter is emptied at once so the list clears without waiting
                            // for the loader restart below.
                            mAdapter.dataSet.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        SearchSuggestionsFragment.this.showRecentSearchHistory();
                    }
                }, R.string.dialog_clear_search_history_negative);


    }


    /**
     * Renders each pair with first as the visible text and an icon chosen from history membership
     * and second.
     */
    private class SearchSuggestionAdapter extends BaseRecyclerAdapter<Pair<String, String>> {

        private BaseViewHolder.OnItemClickListener<Pair<String, String>> onItemCompletionListener;

        private final LayoutInflater mInflater;

        public SearchSuggestionAdapter(Context context) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setOnItemCompletionListener(BaseViewHolder.OnItemClickListener<Pair<String, String>> onItemCompletionListener)
        {
            this.onItemCompletionListener = onItemCompletionListener;
        }

        public BaseViewHolder.OnItemClickListener<Pair<String, String>> getOnItemCompletionListener()
        {
            return onItemCompletionListener;
        }

        @Override
        public View inflateItemView(int viewType, ViewGroup parent) {
            return mInflater.inflate(R.layout.list_item_suggestion, parent, false);
        }

        @Override
        public void fillItemView(BaseViewHolder<Pair<String, String>> viewHolder) {
            // Icon choice: a history pair with non-empty second gets the scan icon, a history pair
            // with empty second gets the history icon, and any other pair gets the search icon.
            if (isHistoryItem(viewHolder.getItem())) {
                if (!TextUtils.isEmpty(viewHolder.getItem().second))
                {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.history_icon)).setImageResource(R.drawable
                            .ic_action_scan);
                } else {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.history_icon)).setImageResource(R.drawable
                            .ic_history_black_24dp);
                }
            } else {
                ((ImageView) viewHolder.itemView.findViewById(R.id.history_icon)).setImageResource(R.drawable
                        .ic_search_black_24dp);
            }
            ((TextView) viewHolder.itemView.findViewById(R.id.text)).setText(viewHolder.getItem().first);
        }

        @Override
        public BaseViewHolder<Pair<String, String>> onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflateItemView(viewType, parent);
            // Fonts are overridden on each newly inflated row, before the holder is built.
            FontManager.getInstance().overrideFonts(itemView.getContext(), itemView);
            MultiClickableBaseViewHolder<Pair<String, String>> holder =
                    new MultiClickableBaseViewHolder<>(itemView);
            // Clicks on the completion view go to the completion listener; other clicks fall
            // through to the base holder's item click handling.
            holder.registerViewAsClickable(R.id.textCompletion, getOnItemCompletionListener());
            return holder;
        }
    }

    @Override
    public void onDestroyView() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && coordinatorKeyboardFixView != null)
        {
            coordinatorKeyboardFixView.removeKeyboardVisibilityChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void observeTask(AsyncTask task) {
        // The helper returns the list to keep, which may be a new one when the field was still
        // null.
        this.mTaskList = TaskObserverUtil.observeTask(this.mTaskList, task);
    }

    private void updateSuggestionsFromApi() {
        observeTask(new ApiCalls().getSearchSuggestions(new APIResultHandler<String[]>() {
            @Override
            public void done(int statusCode, String[] result, Throwable error) {
                // A non-OK status leaves the current list and its visibility unchanged.
                if (HttpResult.isStatusOK(statusCode)) {
                    // A null result is treated as an empty array, which hides the list below.
                    String[] items = Defaulter.get(result, new String[0]);
                    List<Pair<String, String>> itemPairs = new ArrayList<>(items.length);
                    for (int i = 0; i < items.length; i++) {
                        // A null second element marks an API suggestion; fillItemView gives it the
                        // search icon unless the same pair is in the history set.
                        itemPairs.add(new Pair<>(items[i], null));
                    }
                    mAdapter.replaceDataSet(itemPairs);
                    if (mRecyclerView!=null)
                    {
                    mRecyclerView.setVisibility(items.length > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }, getQuery()));
        // Recorded when the request is issued, not when its response arrives.
        setSuggestionsLastUpdated(System.currentTimeMillis());
    }

    private void setSuggestionsLastUpdated(long suggestionsLastUpdated) {
        this.suggestionsLastUpdated = suggestionsLastUpdated;
    }

    public OnSearchSuggestionSelectedListener getOnSearchSuggestionSelectedListener() {
        return onSearchSuggestionSelectedListener;
    }

    public void setOnSearchSuggestionSelectedListener(OnSearchSuggestionSelectedListener onSearchSuggestionSelectedListener) {
        this.onSearchSuggestionSelectedListener = onSearchSuggestionSelectedListener;
    }

    public String getQuery() {
        return mQuery;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No projection or selection is given; the sort string sorts by the second column of
        // QUERIES_PROJECTION_1LINE descending and appends the limit, for example "<column> DESC
        // LIMIT 10".
        return new CursorLoader(getContext(),
                getSearchUriPath("de.fenmenia.app.widget.FenmeniaRecentSearchSuggestionsProvider"), null, null, null,
                SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[1] + " DESC LIMIT " + SHOW_SEARCH_HISTORY_COUNT);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mAdapter != null) {
            List<Pair<String, String>> data = new ArrayList<>();
            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // Cursor columns 1 and 2 become the pair's first and second elements.
                    data.add(new Pair<>(cursor.getString(1), cursor.getString(2)));
                }
            }
            // The list is only replaced while no query is typed, but the history set below is
            // always refreshed so row icons stay correct in both modes.
            if (TextUtils.isEmpty(mQuery)) {
                mAdapter.replaceDataSet(data);
            }
            historyItems.clear();
            historyItems.addAll(data);
            if (mRecyclerView!=null && TextUtils.isEmpty(mQuery))
            {
            mRecyclerView.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The cursor is not kept beyond onLoadFinished, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    /**
     * Holder that sends clicks on registered child views to per-id listeners, and any other click
     * to the base holder.
     */
    public class MultiClickableBaseViewHolder<T> extends BaseViewHolder<T>{

        /**
         * Keyed by child view id; one listener per id, and a later registration for the same id
         * replaces the earlier one.
         */
        private SparseArray<OnItemClickListener<T>> onItemClickListenerHashMap = new SparseArray<>();

        public MultiClickableBaseViewHolder(View itemView)
        {
            super(itemView);
        }

        public void registerViewAsClickable(int id, OnItemClickListener<T> onItemClickListener)
        {
            View additionalClickableView = itemView.findViewById(id);
            // If the row layout lacks the id, nothing is registered and clicks there use the base
            // behaviour.
            if (additionalClickableView!=null)
            {
                additionalClickableView.setOnClickListener(this);
                onItemClickListenerHashMap.put(id, onItemClickListener);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks on a view whose id was never registered, such as the row itself, find no
            // listener and go to super.
            OnItemClickListener<T> onItemClickListener = onItemClickListenerHashMap.get(v.getId());

            if (onItemClickListener != null)
            {
                onItemClickListener.onItemClick(this);
            } else {
                super.onClick(v);
            }
        }
    }


}
