/*
 * Paints the divider after the rows have drawn, so it stays on top of their backgrounds. It is
 * drawn inside each row's own bottom edge, because this class reserves no extra space.
 */
package br.com.lorvevan.lorvevan.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.lorvevan.lorvevan.R;

/**
 * Draws a thin light gray line along the bottom of each row of a RecyclerView.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int height;

    public SimpleDividerItemDecoration(Context context) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.lorvevanLightGray));
        // Density is truncated, so a 2.75 screen gives a 2-pixel line and a 0.75 screen gives 0,
        // which the max raises to 1.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line runs from the row's bottom-margin edge upward by height pixels, across the
            // padded width.
            int bottom = child.getBottom() + params.bottomMargin;
            c.drawRect(left, bottom - height, right, bottom, paint);
        }
    }
}
