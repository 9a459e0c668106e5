/*
 * Shows a category grid in a popup window. The constructor inflates the content and gives its
 * RecyclerView a four-column grid. setAdapter attaches the adapter and then creates the
 * PopupWindow, so getPopupWindow returns null until setAdapter has run. Each later setAdapter call
 * builds a new window.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ys.zjjx.R;

/**
 * 资讯分类弹出框
 *
 */
public final class CategoryPopup {

    private View contentView;

    private PopupWindow popupWindow;

    private RecyclerView recyclerView;

    public CategoryPopup(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_article_category, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // requesting a new layout.
        recyclerView.setHasFixedSize(true);
    }

    public final void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);

        Context context = contentView.getContext();
        // Full width, with the height taken from a dimension resource; the final true makes the
        // window focusable.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.category_popup_height),
                true);
        popupWindow.setBackgroundDrawable(contentView.getBackground());
        popupWindow.setFocusable(true);
        // Together with focusability, this lets a touch outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
    }

    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public final void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }
}
