/*
 * Shows categories as fixed-width checkable cells in a horizontal list. The cell width is worked
 * out once from the screen in the constructor and forced onto each inflated cell. Binding marks
 * and enlarges the cell whose label matches the shared CategoryInfo.selectedName.
 */
package com.quamelia.zbb.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.Bind;

import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.bean.CategoryInfo;
import com.quamelia.zbb.util.CommonUtils;

import java.util.List;

public final class ArticleCategoryHorizontalListAdapter extends BaseItemAdapter<CategoryInfo> {

    /**
     * Pixel width given to every cell. It is fixed at construction, so a change in screen width
     * afterwards is not reflected.
     */
    private int itemWidth;

    public ArticleCategoryHorizontalListAdapter(List data) {
        super(data);
        // 4.5 items fit in the screen width minus 40dp
        itemWidth = CommonUtils.getDisplayMetrics(AppContext.getInstance()).widthPixels;
        itemWidth -= CommonUtils.dip2px(AppContext.getInstance(), 40.0F);
        // For example, a 1080px screen where 40dp is 120px gives (1080 - 120) / 4.5 = 213.33,
        // which is truncated to 213.
        itemWidth = (int)(itemWidth / 4.5);
    }

    @Override
    protected final ItemViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_article_category, parent, false);

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            if (itemWidth != Integer.MIN_VALUE) {
                params.width = itemWidth;
            }
            // Setting the params back makes the view lay itself out with the changed width.
            itemView.setLayoutParams(params);
        }
        return new ViewHolder(itemView);
    }

    @Override
    protected final void onBindItemViewHolder(ItemViewHolder viewHolder, Object item, int position) {
        CategoryInfo info = (CategoryInfo) item;

        ViewHolder itemViewHolder = (ViewHolder) viewHolder;
        Context context = itemViewHolder.itemView.getContext();

        itemViewHolder.checkedTextView.setText(info.toString());
        // An item is checked only when its label equals CategoryInfo.selectedName, so selection
        // follows the text and not the position.
        itemViewHolder.checkedTextView.setChecked(info.toString().equals(CategoryInfo.selectedName));
        int textSize = itemViewHolder.checkedTextView.isChecked() ? context.getResources().getDimensionPixelSize(R.dimen.category_text_size_selected) : context.getResources().getDimensionPixelSize(R.dimen.category_text_size);
        // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX. The
        // plain setTextSize overload would read the value as sp and scale it a second time.
        itemViewHolder.checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    static class ViewHolder extends ItemViewHolder {
        @Bind(R.id.ctv_category) CheckedTextView checkedTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
