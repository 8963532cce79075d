package de.elvivio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This class serves as template for a generic {@link RecyclerView.ViewHolder}.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View
        .OnLongClickListener {

    /**
     * Set by bindToItem and null until the first bind.
     */
    private T item;
    private OnItemClickListener<T> itemClickListener;
    private OnItemLongClickListener<T> longClickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);

        // The holder is itself the view's click and long click listener. Replacing those on
        // itemView cuts off the item callbacks below.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        OnItemClickListener<T> itemClickListener = getItemClickListener();

        // Without a listener a click is ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        OnItemLongClickListener<T> longClickListener = getLongClickListener();
        // With no listener the long click is not consumed, so the view treats it as an unconsumed
        // long press.
        return longClickListener != null ? longClickListener.onItemLongClick(this) : false;
    }

    /**
     * Method to bind certain data to this {@link RecyclerView.ViewHolder}.
     *
     * @param item The item to bind.
     */
    public void bindToItem(T item) {
        // Only stores the item; no view is touched here.
        this.item = item;
    }

    /**
     * Add an item callback that gets notified when an item was clicked.
     *
     * @param listener Item callback that gets notified on item click.
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * Add an item callback that gets notified when an item was long clicked.
     *
     * @param listener Item callback that gets notified on item longclick.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        longClickListener = listener;
    }

    /**
     * Get the current set {@link OnItemClickListener}.
     *
     * @return Current set {@link OnItemClickListener}.
     */
    public OnItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Get the current set {@link OnItemLongClickListener}.
     *
     * @return Current set {@link OnItemLongClickListener}.
     */
    public OnItemLongClickListener<T> getLongClickListener() {
        return longClickListener;
    }

    /**
     * The successfully bound item.
     *
     * @return Bound item.
     */
    public T getItem() {
        return item;
    }

    /**
     * Listener callback for a single item click event.
     *
     * @param <T> Type of item you want to get informed about.
     */
    public static interface OnItemClickListener<T> {
        /**
         * Report an item click.
         *
         * @param holder Relating {@link BaseViewHolder} from item which was clicked.
         */
        void onItemClick(BaseViewHolder<T> holder);
    }

    /**
     * Listener callback for a single item longclick event.
     *
     * @param <T> Type of item you want to get informed about.
     */
    public static interface OnItemLongClickListener<T> {
        /**
         * Report an item longclick.
         *
         * @param itemHolder Item holder which is relating to the item.
         * @return True when we have consumed this event, false otherwise.
         */
        boolean onItemLongClick(BaseViewHolder<T> itemHolder);
    }
}
