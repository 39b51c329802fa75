// Stand-in for com.rd.PageIndicatorView (served by no registry): a row of dots, one per page, the
// selected one in the selected colour, that follows the page of the ViewPager it is given. Only the
// members DotViewPager calls. Sizes are in dp as in the library.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;

/**
 * Draws count filled dots in a row, the selected one in its own colour, and follows the pager only
 * through onPageSelected, so the dot jumps instead of animating during a scroll as the library's
 * does.
 */
public class PageIndicatorView extends View {

    private int count;
    private int selection;
    private int radiusDp = 6;
    private int paddingDp = 8;
    private int strokeWidthDp = 1;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.parseColor("#33FFFFFF");
    private AnimationType animationType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelection(position);
            }
        });
        setSelection(pager.getCurrentItem());
    }

    public void setCount(int count) {
        this.count = count;
        if (selection >= count) {
            selection = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        selection = position;
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        // Stored and never read, unlike the library, where the type picks the selection animation.
        animationType = type;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setRadius(int radiusDp) {
        this.radiusDp = radiusDp;
        requestLayout();
    }

    public void setPadding(int paddingDp) {
        this.paddingDp = paddingDp;
        requestLayout();
    }

    public void setStrokeWidth(int strokeWidthDp) {
        this.strokeWidthDp = strokeWidthDp;
        invalidate();
    }

    private int px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = px(radiusDp) * 2 + px(strokeWidthDp);
        int width = count <= 0 ? 0 : count * diameter + (count - 1) * px(paddingDp);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius = px(radiusDp);
        int step = radius * 2 + px(strokeWidthDp) + px(paddingDp);
        float cy = getPaddingTop() + radius + px(strokeWidthDp) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(getPaddingLeft() + radius + px(strokeWidthDp) / 2f + i * step, cy, radius, paint);
        }
    }
}
