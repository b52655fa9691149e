package com.app.evergreenhits.scroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrolledToEnd once the last of the itemCount items given at creation is shown.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private final int itemCount;
    private final GridLayoutManager layoutManager;

    public InfiniteScrollListener(int itemCount, GridLayoutManager layoutManager) {
        this.itemCount = itemCount;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            onScrolledToEnd(layoutManager.findFirstVisibleItemPosition());
        }
    }

    public abstract void onScrolledToEnd(int firstVisibleItemPosition);
}
