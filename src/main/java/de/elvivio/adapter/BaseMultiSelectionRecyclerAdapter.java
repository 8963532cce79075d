package de.elvivio.adapter;

import android.support.v7.view.ActionMode;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class extends the {@link BaseRecyclerAdapter} and makes it possible to select multiple items.
 * 
 */
public abstract class BaseMultiSelectionRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * Holds adapter positions, not items. Entries are not renumbered when rows are removed, so a
     * selection only matches the data set it was made on.
     */
    private Set<Integer> selectedItems = new HashSet<>();
    private boolean mIsSelectionActionModeEnabled;
    private OnItemSelectionChangedListener<T> itemSelectionListener;
    private OnItemDeletionListener<T> itemDeletionListener;

    public BaseMultiSelectionRecyclerAdapter() {
        super();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int ordinalType) {
        BaseViewHolder<T> holder = super.onCreateViewHolder(parent, ordinalType);

        // Only a positive resource id is applied. The default 0 leaves the view's background as
        // created.
        int actionModeBackgroundRes = getItemActionModeBackgroundResId();
        if (actionModeBackgroundRes > 0) {
            holder.itemView.setBackgroundResource(actionModeBackgroundRes);
        }

        return holder;
    }

    /**
     * Add an item callback that gets notified when an item was selected or deselected.
     * 
     * @param listener Callback to add for item selection.
     */
    public void setOnItemSelectionChangedListener(OnItemSelectionChangedListener<T> listener) {
        itemSelectionListener = listener;
    }

    /**
     * Add an item callback that gets notified when an item was deleted.
     * 
     * @param listener Callback to add for item deletion.
     */
    public void setOnItemDeletionListener(OnItemDeletionListener<T> listener) {
        itemDeletionListener = listener;
    }

    /**
     * Get the current set {@link OnItemSelectionChangedListener}.
     * 
     * @return Current set {@link OnItemSelectionChangedListener}.
     */
    public OnItemSelectionChangedListener<T> getItemSelectionListener() {
        return itemSelectionListener;
    }

    /**
     * Get the current set {@link OnItemDeletionListener}.
     * 
     * @return Current set {@link OnItemDeletionListener}.
     */
    public OnItemDeletionListener<T> getItemDeletionListener() {
        return itemDeletionListener;
    }

    /**
     * Sets whether selections are enabled for this {@link BaseMultiSelectionRecyclerAdapter}.
     * 
     * @param selectable True for enable selection actions, false otherwise.
     */
    public void setSelectionActionModeEnabled(boolean selectable) {
        mIsSelectionActionModeEnabled = selectable;
    }

    /**
     * Returns whether selection is enabled for this {@link BaseMultiSelectionRecyclerAdapter}.
     * 
     * @return True for selectable, false otherwise.
     */
    public boolean isSelectionActionModeEnabled() {
        return mIsSelectionActionModeEnabled;
    }

    /**
     * Set the selection state for a specific item.
     * 
     * @param itemPosition Item position to set the selection state.
     * @param selected True for select this item, false for unselect.
     */
    public void setItemSelectionState(int itemPosition, boolean selected) {
        if (selected) {
            getSelectedItems().add(itemPosition);
        } else {
            // Set has no index-based remove, so this removes the position value itself. An absent
            // position is ignored.
            getSelectedItems().remove(itemPosition);
        }
    }

    @Override
    public boolean isItemSelected(int position) {
        // Outside selection mode the base class decides, and the selected set is not consulted.
        return !isSelectionActionModeEnabled() ? super.isItemSelected(position)
                : getSelectedItems().contains(position);
    }

    /**
     * Call this when you want to switch the item selection state and handle the selection action mode
     * accordingly.
     * 
     * @param holder Relating item {@link BaseViewHolder}.
     * @return True when we have consumed this call, False otherwise.
     */
    public boolean switchItemSelectionStateAndHandleSelectionActionMode(BaseViewHolder<T> holder) {
        boolean handled = true;

        // enableSelectionActionMode turns the mode on only if startActionMode returns a mode. The
        // second check covers a null return, which makes the call unhandled.
        if (!isSelectionActionModeEnabled()) {
            enableSelectionActionMode();
        }

        if (isSelectionActionModeEnabled()) {
            Set<Integer> selectedItems = getSelectedItems();
            {
                // The position is read at tap time. A holder that is no longer bound gives
                // RecyclerView.NO_POSITION, which is toggled like any other value.
                int currentItemPosition = holder.getAdapterPosition();
                boolean isCurrentItemSelected = selectedItems.contains(currentItemPosition);
                setItemSelectionState(currentItemPosition, !isCurrentItemSelected);

                OnItemSelectionChangedListener<T> itemSelectionListener = getItemSelectionListener();
                if (itemSelectionListener != null) {
                    itemSelectionListener.onItemSelectionChanged(holder, !isCurrentItemSelected);
                }

                // Rebinds the row so isItemSelected is read again.
                notifyItemChanged(holder.getAdapterPosition());

                // Deselecting the last item leaves the mode, which also finishes the action mode
                // and clears the set.
                if (selectedItems.size() == 0) {
                    disableSelectionActionMode();
                }

                // True only when the item became selected; a deselect reports false.
                handled = !isCurrentItemSelected;
            }
        }
        else {
            handled = false;
        }

        return handled;
    }

    /**
     * Return the background resource id of the list items when selection actions are enabled.
     * 
     * @return Background resource for items when selection actions are enabled.
     */
    public int getItemActionModeBackgroundResId() {
        return 0;
    }

    /**
     * Deletes the current set selected items.
     * 
     * @return {@link List} containing all deleted items.
     */
    public List<T> deleteSelectedItems() {
        Set<Integer> selectedItems = getSelectedItems();
        List<T> removedItems = new ArrayList<>();
        List<T> dataSet = getDataSet();

        if (dataSet != null) {
            // Walks from the end so each removal shifts only positions already checked. With {1,
            // 3} selected, removing 3 first keeps 1 in place. In the other order, the old item 3
            // would move to 2 and be missed.
            for (int i = dataSet.size() - 1; i >= 0; i--)
                if (selectedItems.contains(i)) {
                    removedItems.add(removeItem(i));
                }
        }
        return removedItems;
    }

    /**
     * Removes a selected item from the adapter and the item selection.
     * 
     * @param position Position of selected item we should remove.
     * @return The removed item, or null if the position was out of range.
     */
    public T removeItem(int position) {
        T o = null;

        try {
            // The selection entry is dropped before the data. If the position is out of range, the
            // entry is gone anyway and null is returned without notifying. Selected positions
            // above this one keep their old numbers.
            getSelectedItems().remove(position);

            o = getDataSet().remove(position);

            OnItemDeletionListener<T> itemDeletionListener = getItemDeletionListener();
            if (itemDeletionListener != null) {
                // The listener runs before notifyItemRemoved, with the item already out of the
                // data set.
                itemDeletionListener.onItemDeleted(o);
            }

            notifyItemRemoved(position);
        } catch (IndexOutOfBoundsException e) {
            o = null;
        }

        return o;
    }

    /**
     * Clear the item selection.
     */
    public void clearItemSelection() {
        Set<Integer> selectedItems = getSelectedItems();
        {
            // Only positions inside the data set are refreshed. The final clear also drops any
            // that lie beyond it.
            for (int i = getDataSet().size() - 1; i >= 0; i--) {
                boolean removed = selectedItems.remove(i);

                if (removed) {
                    notifyItemChanged(i);
                }
            }

            selectedItems.clear();
        }
    }

    /**
     * Call this to enable selection actions here, it starts an {@link ActionMode} then.
     */
    public void enableSelectionActionMode() {
        ActionMode actionMode = startActionMode();

        // The mode is on only if an ActionMode was actually started.
        setSelectionActionModeEnabled(actionMode != null);
    }

    /**
     * Call this to disable selection actions here, it finishes the {@link ActionMode} then and clears the item
     * selection.
     */
    public void disableSelectionActionMode() {
        // The flag goes off first so the rows refreshed by clearItemSelection are drawn outside
        // selection mode.
        setSelectionActionModeEnabled(false);
        finishActionMode();
        clearItemSelection();
    }

    /**
     * Starts the {@link ActionMode} for this {@link BaseMultiSelectionRecyclerAdapter}.
     * 
     * @return The started {@link ActionMode}, NULL otherwise.
     */
    public abstract ActionMode startActionMode();

    /**
     * Finishes the {@link ActionMode} for this {@link BaseMultiSelectionRecyclerAdapter}.
     */
    public abstract void finishActionMode();

    @Override
    public void onItemClick(BaseViewHolder<T> holder) {
        if (!isSelectionActionModeEnabled()) {
            super.onItemClick(holder);
        }
        else {
            // In selection mode a tap toggles selection instead of reaching the normal click
            // handling.
            switchItemSelectionStateAndHandleSelectionActionMode(holder);
        }
    }

    @Override
    public boolean onItemLongClick(BaseViewHolder<T> holder) {
        // A long click starts selection mode if needed and is always reported as consumed.
        switchItemSelectionStateAndHandleSelectionActionMode(holder);

        return true;
    }

    /**
     * Gets the counted selected items.
     * 
     * @return Number of current selected items.
     */
    public int getSelectedItemsCount() {
        Set<Integer> selectedItems = getSelectedItems();
        // setSelectedItems can store null, hence the check.
        return selectedItems != null ? selectedItems.size() : 0;
    }

    /**
     * Gets the current selected items {@link Set}.
     * 
     * @return Current selected items set.
     */
    public Set<Integer> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Sets the selected items for this {@link BaseMultiSelectionRecyclerAdapter}.
     * 
     * @param selectedItems Set containing all selected items.
     */
    public void setSelectedItems(Set<Integer> selectedItems) {
        // Keeps the given set itself, so later selection changes modify the caller's set.
        this.selectedItems = selectedItems;
    }

    /**
     * {@link OnItemDeletionListener} for getting notified if an item was deleted.
     * 
     * @param <T> Type of item.
     */
    public static interface OnItemDeletionListener<T> {
        /**
         * Relating item was deleted.
         * 
         * @param item The deleted item.
         */
        void onItemDeleted(T item);
    }

    /**
     * Listener callback for a single item selection event.
     * 
     * @param <T> Type of item you want to get informed about.
     */
    public static interface OnItemSelectionChangedListener<T> {
        /**
         * Report an item selection change.
         * 
         * @param holder Relating {@link BaseViewHolder} from item which was selected/unselected.
         * @param selected True if item is selected now, false otherwise.
         */
        void onItemSelectionChanged(BaseViewHolder<T> holder, boolean selected);
    }
}
