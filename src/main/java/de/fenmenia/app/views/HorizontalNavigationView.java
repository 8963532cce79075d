/*
 * Shows a row of tab-like navigation items, one inflated child per entry of the list given to
 * setNavigationItems, each tinted and optionally given a badge from the item's BadgeFactory. A
 * click maps the child back to its index and goes through selectItem, which asks the
 * NavigationListener before switching and tells it when the current item is tapped again.
 * selectIndex then updates the visuals and stores the index. selectedItem is shared by item
 * creation, selection and deselection. Measuring splits the width evenly, capped per item, and
 * layout places children edge to edge from the start side.
 */
package de.fenmenia.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import de.elvivio.display.DpConverter;
import de.fenmenia.R;
import de.fenmenia.app.ui.badge.BadgeFactory;

import java.util.ArrayList;
import java.util.List;

public class HorizontalNavigationView<T extends HorizontalNavigationView.NavigationItem> extends LinearLayout implements View.OnClickListener {

    //region Fields
    private NavigationListener<T> listener;
    /**
     * The list is kept by reference; changes to it only show after rebuildItems runs.
     */
    private List<T> items;
    private LayoutInflater inflater;
    private ColorStateList textTintColor;
    private ColorStateList iconTintColor;
    private ColorStateList badgeTintColor;
    /**
     * The per-child width cap in pixels, applied in onMeasure.
     */
    private int maxItemWidth;
    private boolean showTitleAlways = false;
    /**
     * -1 means nothing is selected. The index is used both as a list position and as a child
     * position; these match because rebuildItems adds one child per item, in list order.
     */
    private int selectedItem = -1;
    //endregion

    //region Methods
    public HorizontalNavigationView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public HorizontalNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public HorizontalNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.inflater = LayoutInflater.from(context);
        // Attributes are read by raw index, so the numbers below must follow the declaration order
        // of the CustomNavigationView styleable.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomNavigationView, defStyleAttr, defStyleRes);

        this.iconTintColor = attributes.getColorStateList(3);
        this.textTintColor = attributes.getColorStateList(7);
        this.badgeTintColor = attributes.getColorStateList(2);

        // Each colour list that the style leaves unset falls back to color_list_red.
        if (this.iconTintColor == null)
            this.iconTintColor = ContextCompat.getColorStateList(context, R.color.color_list_red);

        if (this.textTintColor == null)
            this.textTintColor = ContextCompat.getColorStateList(context, R.color.color_list_red);

        if (this.badgeTintColor == null)
            this.badgeTintColor = ContextCompat.getColorStateList(context, R.color.color_list_red);

        attributes.getResourceId(6, R.style.TextAppearance_SubTitle_Selectable);

        attributes.getResourceId(1, R.style.TextAppearance_Badge);

        // During construction this only stores the flag; there is nothing to redraw yet.
        this.setShowTitleAlways(attributes.getBoolean(5, false));

        // get the maximum width for each item
        this.maxItemWidth = attributes.getDimensionPixelSize(4, DpConverter.toPixels(256));

        attributes.recycle();
    }

    /**
     * The stored selected index survives the rebuild, so the item at that position is created in
     * the selected state.
     */
    public void setNavigationItems(List<T> navigationItems) {
        this.items = navigationItems;
        this.rebuildItems();
    }

    /**
     * Every existing child and its badge are discarded and recreated, so any state held in the old
     * views is lost.
     */
    public void rebuildItems() {
        // remove all of the current items
        this.removeAllViews();

        // create all new items
        List<View> views = createItemViews();
        for (int i = 0; i < views.size(); i++) {
            this.addView(views.get(i));
        }
    }

    /**
     * createItemView inflates and styles each view, then bindItemView fills its title, icon and
     * badge; a null list yields no children.
     */
    private List<View> createItemViews() {
        List<View> itemViews = new ArrayList<>();
        List<T> items = this.getNavigationItems();
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                T item = items.get(index);
                View itemView = createItemView(item, index);
                bindItemView(itemView, item, index);
                itemViews.add(itemView);
            }
        }
        return itemViews;
    }

    /**
     * Subclasses can override this to look the title up under another id; the icon and badge ids
     * are fixed.
     */
    protected int getTitleResId() {
        return android.R.id.text1;
    }

    private int getIconResId() {
        return android.R.id.icon1;
    }

    private int getBadgeResId() {
        return android.R.id.text2;
    }

    private int getBadgeIconResId() {
        return android.R.id.icon2;
    }

    /**
     * Describes one entry: title and icon as resource ids, plus an optional badge factory, where
     * null means no badge.
     */
    public static class NavigationItem {

        private int titleResId;
        private int iconResId;
        private BadgeFactory<View> badgeFactory;

        //region Methods

        public NavigationItem(int titleResId, int iconResId, BadgeFactory badgeFactory) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.badgeFactory = badgeFactory;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public BadgeFactory<View> getBadgeFactory() {
            return badgeFactory;
        }
        //endregion
    }

    public interface NavigationListener<T extends NavigationItem> {
        // called when the already selected item is clicked again
        void onItemSelected(T item, int index);

        // returns whether the selection may change to the given item
        boolean onBeforeItemSelected(T item, int index);
    }

    /**
     * The view is inflated without attaching to this layout, because rebuildItems adds it. Clicks
     * are set on the item root, so onClick receives a direct child and can find its index. A badge
     * is created only when the layout has both badge containers and the item has a factory.
     */
    protected View createItemView(NavigationItem item, int index) {
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.list_item_navigation, this, false);
        view.setOnClickListener(this);

        // tint text
        TextView textView = (TextView) view.findViewById(this.getTitleResId());
        textView.setTextColor(this.getTextTintColor());

        // tint icon
        ImageView imageView = (ImageView) view.findViewById(this.getIconResId());
        ImageViewCompat.setImageTintList(imageView, this.getIconTintColor());

        LinearLayout badgeLayout = (LinearLayout) view.findViewById(R.id.badgeContainer);
        RelativeLayout badgeWrapper = (RelativeLayout) view.findViewById(R.id.badgeWrapper);
        BadgeFactory<View> badgeFactory = item.getBadgeFactory();

        if (badgeLayout != null && badgeWrapper != null && badgeFactory != null) {
            View badgeView = badgeFactory.createBadge(this.getContext(), badgeLayout, badgeWrapper);
            // This fixed id is how bindItemView finds the badge again for binding.
            badgeView.setId(R.id.navigationitem_badge);
            badgeWrapper.addView(badgeView);
        }
        // set initial selected
        this.setViewSelected(view, (index == this.getSelectedItem()));
        return view;
    }

    /**
     * The layout must contain the title and icon views, since they are used here without a null
     * check. The badge is bound only if createItemView created it under the fixed id.
     */
    protected void bindItemView(View view, NavigationItem item, int index) {
        TextView textView = (TextView) view.findViewById(this.getTitleResId());
        ImageView imageView = (ImageView) view.findViewById(this.getIconResId());
        LinearLayout badgeLayout = (LinearLayout) view.findViewById(R.id.badgeContainer);
        RelativeLayout badgeWrapper = (RelativeLayout) view.findViewById(R.id.badgeWrapper);

        // set icon and title
        textView.setText(item.getTitleResId());
        imageView.setImageResource(item.getIconResId());

        BadgeFactory<View> badgeFactory = item.getBadgeFactory();
        if(badgeLayout != null && badgeWrapper != null && badgeFactory != null) {
            View badgeView = badgeWrapper.findViewById(R.id.navigationitem_badge);
            if(badgeView != null) {
                badgeFactory.bindBadge(badgeView, badgeLayout, badgeWrapper);
            }
        }
    }

    /**
     * Applies one child's visual state. The title is shown when the item is selected or
     * showTitleAlways is set, and the icon animates over 250 ms to 1.15 when selected or back to 1
     * otherwise. getChildAt returns null for -1 or an index past the end, so nothing happens then.
     */
    private void setItemSelected(int index, boolean selected) {
        try {
            View itemView = this.getChildAt(index);
            if (itemView != null) {
                itemView.setSelected(selected);
                boolean showTitle = selected || this.isShowTitleAlways();
                float iconScale = selected ? 1.15f : 1f;

                TextView textView = (TextView) itemView.findViewById(this.getTitleResId());
                if (textView != null) {
                    textView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
                }

                ImageView imageView = (ImageView) itemView.findViewById(this.getIconResId());
                if (imageView != null) {
                    imageView.animate().scaleX(iconScale).scaleY(iconScale).setDuration(250).start();
                }
            }
        } catch (IndexOutOfBoundsException ignored) {
            // view cannot be found
        }
    }

    private void setViewSelected(View view, boolean selected) {
        if (view != null) {
            // set initial selection
            try {
                view.setSelected(selected);
            } catch (IndexOutOfBoundsException ignored) {
                // view cannot be found
            }
        }
    }

    public void setNavigationListener(NavigationListener listener) {
        this.listener = listener;
    }

    /**
     * Titles pick up the new flag only when setItemSelected next runs for each item; the
     * invalidate just redraws.
     */
    public void setShowTitleAlways(boolean showTitleAlways) {
        this.showTitleAlways = showTitleAlways;
        this.postInvalidate();
    }

    private void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public List<T> getNavigationItems() {
        return items;
    }

    public NavigationListener<T> getNavigationListener() {
        return listener;
    }

    public boolean isShowTitleAlways() {
        return showTitleAlways;
    }

    private LayoutInflater getLayoutInflater() {
        return this.inflater;
    }

    @Override
    public void onClick(View view) {
        // this is only true if the direct child of this layout is clicked
        int selectedPosition = this.indexOfChild(view);
        this.selectItem(selectedPosition);
    }

    /**
     * With no listener, or an index outside the list, the selection goes through unconditionally.
     * For a different index, onBeforeItemSelected decides, and false leaves everything unchanged.
     * For the current index, onItemSelected is called and selectIndex reapplies it. Example: item
     * 1 is selected and item 2 is tapped; the listener returns true, so item 1 is deselected and
     * item 2 selected. Tapping 2 again calls onItemSelected(item, 2) and replays its selected
     * state.
     */
    public void selectItem(int index) {
        List<T> items = this.getNavigationItems();
        NavigationListener<T> listener = this.getNavigationListener();

        boolean consumed = true;
        boolean selectItem = true;
        int selectedPosition = getSelectedItem();

        if (listener != null && items != null && items.size() > index) {
            if (selectedPosition != index) {
                consumed = consumed && listener.onBeforeItemSelected(items.get(index), index);
                selectItem = consumed;
            } else {
                listener.onItemSelected(items.get(index), index);
            }
        }

        if (selectItem) {
            this.selectIndex(index);
        }
    }

    /**
     * Selects by lookup with indexOf, which uses equals (identity unless T overrides it). No
     * listener is consulted, and an item not in the list is ignored.
     */
    public void selectNavigationItem(T item) {
        List<T> items = this.getNavigationItems();
        if (items != null) {
            int index = items.indexOf(item);
            if (index >= 0) {
                this.selectIndex(index);
            }
        }
    }

    /**
     * The previous item is deselected only when it differs, so reselecting keeps it selected. The
     * listener is never called here.
     */
    public void selectIndex(int index) {
        int selectedPosition = getSelectedItem();
        if (selectedPosition != index) {
            this.setItemSelected(selectedPosition, false);
        }
        this.setItemSelected(index, true);
        this.setSelectedItem(index);
    }


    public int getSelectedItem() {
        return this.selectedItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout measures first; the children are then measured again with a fixed width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int horizontalSpace = MeasureSpec.getSize(widthMeasureSpec);
        int verticalSpace = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = this.getChildCount();

        // Example: 1080 px across 5 children gives 216 each, if under the cap. With 2 children,
        // 540 each is cut to maxItemWidth, so the row ends up narrower than its parent. GONE
        // children still count in the divisor, and no children divides by 1.
        int childWidth = horizontalSpace / (childCount == 0 ? 1 : childCount);
        childWidth = Math.min(childWidth, this.maxItemWidth);
        int totalWidth = 0;

        // our children should be measured in order to get the measured size to layout them properly
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = this.getChildAt(childIndex);
            if (childView.getVisibility() != View.GONE) {
                childView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                // The measured width is written into the layout params, so later layout passes see
                // the fixed width.
                childView.getLayoutParams().width = childView.getMeasuredWidth();
                totalWidth += childView.getMeasuredWidth();
            }
        }

        // The reported width is the sum of child widths rather than the space offered. An EXACTLY
        // spec makes resolveSizeAndState return totalWidth, while the height takes the parent's
        // spec size.
        int measuredWidth = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
        this.setMeasuredDimension(
                View.resolveSizeAndState(totalWidth, measuredWidth, 0),
                View.resolveSizeAndState(verticalSpace, heightMeasureSpec, 0));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The positions set by LinearLayout are overwritten by the loop below.
        super.onLayout(changed, l, t, r, b);
        int maxWidth = r - l;
        int maxHeight = b - t;
        int left = 0;
        int childCount = this.getChildCount();

        // go through all children and layout them in a row
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = this.getChildAt(childIndex);
            if (childView.getVisibility() != View.GONE) {
                boolean rtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
                // In RTL the running offset counts from the right edge: with width 1080 and 216 px
                // children, the first spans 864–1080 and the second 648–864. In LTR they span
                // 0–216 and 216–432. Each child gets the full height.
                if (rtl) {
                    int right = maxWidth - left;
                    int rectLeft = right - childView.getMeasuredWidth();
                    childView.layout(rectLeft, 0, right, maxHeight);
                } else {
                    childView.layout(left, 0, left + childView.getMeasuredWidth(), maxHeight);
                }
                left += childView.getMeasuredWidth();
            }
        }
    }

    public ColorStateList getTextTintColor() {
        return textTintColor;
    }

    public ColorStateList getIconTintColor() {
        return iconTintColor;
    }

    public ColorStateList getBadgeTintColor() {
        return badgeTintColor;
    }

    //endregion
}
