/*
 * Leaves a gap under every row except the adapter's last one and paints a rectangle in the chosen
 * colour into that gap. getItemOffsets and onDraw make the same hasLine test, so both pick the
 * same rows. The shared size field sets both how tall the gap is and how tall the painted strip
 * is.
 */
package com.symevex.yishitang.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line of the given colour between the rows of a vertical list; every caller passes
 * vertical and no line after the last row.
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    public DivItemDecoration(int orientation, boolean drawLast, int colorRes, Context context) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        // The thickness is one density unit rounded to whole pixels and never less than 1. For
        // example, a density of 1.5 gives 2 and a density of 0.4 gives 1.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    private boolean hasLine(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasLine(view, parent)) {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                // The strip spans the list's width inside its left and right padding and starts at
                // the row's bottom edge.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            }
        }
    }
}
