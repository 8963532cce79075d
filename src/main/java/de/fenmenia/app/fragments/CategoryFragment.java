/*
 * Lists the direct children of one category in a vertical RecyclerView, marks the row whose id
 * matches the selected id, and reports taps and back presses to a CategorySelectionListener.
 * onCreate must run first: it decodes the category from JSON arguments, resolves its child ids
 * through the app-wide assortment map, and loads three parallel string arrays that map top-level
 * category ids to image names. onViewCreated then fills the adapter and, when the host activity
 * has an app bar, shows a blurred teaser image and a masked main image named from those arrays.
 * The fragment does no navigation itself; it only passes categories to the listener.
 */
package de.fenmenia.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.elvivio.adapter.BaseRecyclerAdapter;
import de.elvivio.adapter.BaseViewHolder;
import de.elvivio.app.AsyncTaskObserver;
import de.elvivio.json.JsonUtils;
import de.elvivio.model.Defaulter;
import de.fenmenia.R;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.model.Category;
import de.fenmenia.app.widget.BluredImageViewLoader;
import de.fenmenia.app.widget.MaskedImageViewLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CategoryFragment extends FenmeniaBaseFragment {

    private Handler mHandler;
    private CategoryAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Children resolved in onCreate, in the same order as the category's child id list.
     */
    private Category[] categoryChilds;

    /**
     * These three lists are parallel: index i of topLevelCategories selects entry i of each
     * image-id list.
     */
    private List<String> topLevelCategories;
    private List<String> topLevelCategoriesImageId;
    private List<String> topLevelCategoriesTeaserImageId;

    /**
     * Id of the row drawn activated; it defaults to ROOT_CATEGORY when the argument is absent.
     */
    private String currentSelectedCategoryId;

    private Category category;
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_SELECTED_ITEM_ID = "extra_selected_item_id";
    /**
     * App-wide map from category id to category, used to resolve both child and parent ids.
     */
    private HashMap<String, Category> allCategories;

    private CategorySelectionListener categorySelectionListener;

    public Category getCategory() {
        return category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, the category, map and children all stay null.
        if (args != null) {
            category = JsonUtils.readFromContent(args.getString(EXTRA_DATA), Category.class);
            allCategories = FenmeniaApp.getInstance().getAssortmentMap();
            currentSelectedCategoryId = args.getString(EXTRA_SELECTED_ITEM_ID, "ROOT_CATEGORY");
            categoryChilds = collectChildsOfCategory(category);
        }

        topLevelCategories = Arrays.asList(getResources()
                .getStringArray(R.array.top_level_categories));
        topLevelCategoriesImageId = Arrays.asList(getResources().getStringArray(R.array
                .top_level_categories_image_id));
        topLevelCategoriesTeaserImageId = Arrays.asList(getResources().getStringArray(R.array
                .top_level_categories_teaser_image_id));
    }

    /**
     * Looks up each child id in allCategories, so it needs the map set first; an id absent from
     * the map adds a null element, which the adapter then receives.
     */
    private Category[] collectChildsOfCategory(Category category) {
        ArrayList<Category> childs = new ArrayList<>();

        for (int i = 0; i < category.getChildIds().size(); i++) {
            childs.add(allCategories.get(category.getChildIds().get(i)));
        }
        return childs.toArray(new Category[childs.size()]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_dialog, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Steps up one level only when a listener is set and the parent exists and is not
     * ROOT_CATEGORY. For example, a child of ROOT_CATEGORY falls through to the base fragment's
     * back handling.
     */
    @Override
    public boolean onBackPressed() {
        Category parent = allCategories.get(category.getParentId());
        boolean handled;
        if (categorySelectionListener != null && parent != null && !parent.getCategoryId().equals
                ("ROOT_CATEGORY")) {
            categorySelectionListener.onCategorySelected(parent);
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false));
        mAdapter = new CategoryAdapter(getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<Category>() {

            @Override
            public void onItemClick(BaseViewHolder<Category> viewHolder) {
                // The tapped row is redrawn before the listener is told, so its activated state is
                // refreshed.
                mAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                if (categorySelectionListener != null)
                    categorySelectionListener.onCategorySelected(viewHolder.getItem());

            }
        });

        // With no children, the adapter keeps its initial data set.
        if (categoryChilds.length > 0) {
            mAdapter.replaceDataSet(Arrays.asList(categoryChilds));
        }

        // Backdrops appear only when the activity has an AppBarLayout with this id, and each view
        // is checked separately. The first image gets the blurred teaser and the second the masked
        // main image, both loaded without animation.
        View appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        if (appBarLayout != null && appBarLayout instanceof AppBarLayout) {

            View imageView1 = getActivity().findViewById(R.id.backdropImage1);
            if (imageView1 != null && imageView1 instanceof ImageView) {
                imageView1.setVisibility(View.VISIBLE);
                new BluredImageViewLoader(this, (ImageView) imageView1,
                        getImageTeaserUrlFromCategory(category), getContext()).setAnimated(false)
                        .load();
            }

            View layerImageView = getActivity().findViewById(R.id.backdropLayerImage);
            if (layerImageView != null) {
                layerImageView.setVisibility(View.VISIBLE);
            }

            View imageView2 = getActivity().findViewById(R.id.backdropImage2);
            if (imageView2 != null && imageView2 instanceof ImageView) {
                imageView2.setVisibility(View.VISIBLE);
                new MaskedImageViewLoader(this, (ImageView) imageView2,
                        getImageUrlFromCategory(category), getContext()).setAnimated(false).load();
            }
        }
    }

    /**
     * Together with the two overrides below, this makes the base fragment expand the app bar with
     * animation and leave it unlocked.
     */
    @Override
    public boolean expandOrCollapseToolbarAfterViewCreated() {
        return true;
    }

    @Override
    public boolean isAnimationForExpandingAndCollapsingEnabled() {
        return true;
    }

    @Override
    public boolean isCollapsingToolbarEnabled() {
        return true;
    }

    private class CategoryAdapter extends BaseRecyclerAdapter<Category> {

        private final LayoutInflater mInflater;
        private final AsyncTaskObserver mObserver;

        public CategoryAdapter(Context context, AsyncTaskObserver observer) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mObserver = observer;
        }

        @Override
        public View inflateItemView(int viewType, ViewGroup parent) {
            return mInflater.inflate(R.layout.list_item_category, parent, false);
        }

        @Override
        public void fillItemView(BaseViewHolder<Category> viewHolder) {
            // Defaulter.get is given an empty Category as the fallback for the row item.
            Category category = Defaulter.get(viewHolder.getItem(), new Category());
            ((TextView) viewHolder.itemView.findViewById(R.id.title)).setText(category.getTitle());

            // Show the right image only if the category has subcategories
            viewHolder.itemView.findViewById(R.id.image_right).setVisibility(category
                    .hasSubCategories() ? View.VISIBLE : View.GONE);

            // Activation is set in both branches because rows are recycled; without the false
            // branch, a reused row could keep another category's highlight.
            if (!TextUtils.isEmpty(currentSelectedCategoryId) && currentSelectedCategoryId.equals
                    (category.getCategoryId())) {
                viewHolder.itemView.setActivated(true);
            } else {
                viewHolder.itemView.setActivated(false);
            }
        }
    }

    public CategorySelectionListener getCategorySelectionListener() {
        return categorySelectionListener;
    }

    public void setCategorySelectionListener(CategorySelectionListener categorySelectionListener) {
        this.categorySelectionListener = categorySelectionListener;
    }

    /**
     * Whether the category is a top level category that gets an accompanying image.
     */
    private boolean categoryShouldShowImage(Category item) {
        return topLevelCategories.contains(item.getCategoryId());
    }

    /**
     * Builds folder, slash and file name. For an id at index 2 whose image id is x, the result is
     * img/ic_category_main_x.jpg; for ids outside the list, the file part is empty.
     */
    public String getImageUrlFromCategory(Category item) {
        return getImageFolder().concat("/" + getImageFileFromCategory(item));
    }

    private String getImageFileFromCategory(Category item) {
        // lookup category image inside the string array
        int arrayIndex = topLevelCategories.indexOf(item.getCategoryId());
        // indexOf gives -1 for ids that are not top-level. The catch covers an image-id array
        // shorter than the id array, falling through to the empty name.
        if (arrayIndex > -1) {
            try {
                return "ic_category_main_" + topLevelCategoriesImageId.get(arrayIndex) + ".jpg";
            } catch (IndexOutOfBoundsException ex) {

            }
        }
        return "";
    }

    public String getImageTeaserUrlFromCategory(Category item) {
        return getImageFolder().concat("/" + getImageTeaserFileFromCategory(item));
    }

    /**
     * Uses the same index lookup as the main image, but with the ic_category_bg_ prefix.
     */
    private String getImageTeaserFileFromCategory(Category item) {
        // lookup category image inside the string array
        int arrayIndex = topLevelCategories.indexOf(item.getCategoryId());
        if (arrayIndex > -1) {
            try {
                return "ic_category_bg_" + topLevelCategoriesImageId.get(arrayIndex) + ".jpg";
            } catch (IndexOutOfBoundsException ex) {

            }
        }
        return "";
    }

    /**
     * Relative folder shared as the prefix by both image URL builders.
     */
    public static String getImageFolder() {
        return "img";
    }

    /**
     * Receives both tapped children and, on back, the parent category.
     */
    public interface CategorySelectionListener {
        public void onCategorySelected(Category category);
    }
}
