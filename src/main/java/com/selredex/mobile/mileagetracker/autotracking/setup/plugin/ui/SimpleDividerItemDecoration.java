/*
 * Draws a horizontal divider drawable beneath each visible child of a RecyclerView, spanning the
 * list's width inside its left and right padding.
 */
package com.selredex.mobile.mileagetracker.autotracking.setup.plugin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selredex.mobile.mileagetracker.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Loaded once in the constructor and reused for every child by moving its bounds before each
     * draw.
     */
    private Drawable mDivider;

    SimpleDividerItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    /**
     * Runs after the children are drawn, so each divider paints over any child content it
     * overlaps; only attached children get a divider, the last one included.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts at the child's bottom edge plus its bottom margin; e.g. a child
            // ending at 200 px with a 4 px margin and a 2 px intrinsic height gives bounds from
            // 204 to 206.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

}
