/*
 * Gives grid items left and right offsets so that columns are spaced evenly. setSpanCount keeps
 * the arithmetic in step when the grid's column count changes. Only horizontal offsets are set;
 * top and bottom are left untouched.
 */
package com.selmelia.android.powersdk.component.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的列间距
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // spanCount must be positive, or the modulo and the divisions below throw.
        int column = position % spanCount;
        if (includeEdge) {
            // Example with 3 columns and spacing 30: the columns get left/right offsets 30/10,
            // 20/20 and 10/30, so both outer edges and each gap between columns measure 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // Same example without edges: 0/20, 10/10, 20/0, so the outer edges are 0 and each
            // inner gap is still 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
    }
}
