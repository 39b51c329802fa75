/*
 * Custom view that draws one rounded rectangle per page in a single row, plus a highlighted
 * rectangle that slides between them as a pager scrolls. startDraw sets the count and sizes the
 * view to fit exactly that row. moveSelectRountRect places the highlight from a page index and a
 * scroll fraction, and onDraw paints the row and then the highlight, clamped inside the view.
 */
package com.dortania.widget.autoViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dortania.widget.util.Util;

public class IndicatorView extends View {


    //细胞半径，单位:px
    private float cRadius;
    //细胞间距离，单位:px
    private float cSpace;
    //圆角矩形的宽
    private float rountRectWidth;

    private int cNormalColor;
    private int cSelectColor;

    public static final int C_RADIUS = 4;
    public static final int C_SPACE = 8;
    public static final int C_NORMAL_COLOR = Color.GRAY;
    public static final int C_SELECT_COLOR = Color.WHITE;


    private Paint normalPaint;
    private Paint selectPaint;

    private int cCount;

    private RectF currentRectF = new RectF();

    public IndicatorView(Context context) {
        super(context);
        init();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The defaults are converted from dp to px. rountRectWidth is derived here once, so a
        // later setcRadius does not change it.
        cRadius = Util.dip2px(getContext(), C_RADIUS);
        cSpace = Util.dip2px(getContext(), C_SPACE);
        rountRectWidth = cRadius * 2;

        cNormalColor = C_NORMAL_COLOR;
        cSelectColor = C_SELECT_COLOR;

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(cNormalColor);

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setColor(cSelectColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // When there are rectangles to show, the parent's measure specs are ignored and the size
        // is exactly the row of rectangles.
        if (cCount > 0)
            computeSize();
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setcRadius(float cRadius) {
        this.cRadius = cRadius;
    }

    public void setRountRectWidth(float rountRectWidth) {
        this.rountRectWidth = rountRectWidth;
    }

    public void setcSpace(float cSpace) {
        this.cSpace = cSpace;
    }

    public void startDraw(int countOfCircle) {
        this.cCount = countOfCircle;
        computeSize();
        invalidate();
    }

    //计算出自己的view大小，一边是刚好显示最后一个点，一边是显示到view的高度
    private void computeSize() {
        // The size comes from the last rectangle. With cRadius 8, cSpace 16 and width 16, three
        // pages put the last one at 64..80, so the view is 80 wide and 16 high.
        RectF rectF = completeRountRectPosition(cCount - 1);
        int width = (int) Math.ceil(rectF.right);
        int height = (int) Math.ceil(rectF.bottom);
        setMeasuredDimension(width, height);
    }

    public void setcNormalColor(int cNormalColor) {
        this.cNormalColor = cNormalColor;
        normalPaint.setColor(cNormalColor);
    }

    public void setcSelectColor(int cSelectColor) {
        this.cSelectColor = cSelectColor;
        selectPaint.setColor(cSelectColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Every rectangle is drawn in the normal colour first, so the highlight drawn afterwards
        // covers one of them.
        for (int i = 0; i < cCount; i++) {
            RectF rectF = completeRountRectPosition(i);
            canvas.drawRoundRect(rectF, cRadius, cRadius, normalPaint);
        }

        // The clamp handles the wrap from the last page back to the first. With three rectangles
        // ending at 80, position 2 and offset 0.5 give 80..96, which is pulled back to 64..80 in
        // place.
        if (currentRectF.left < 0) {
            currentRectF.left = 0;
            currentRectF.right = rountRectWidth;
        } else if (currentRectF.right > getWidth()) {
            currentRectF.right = getWidth();
            currentRectF.left = currentRectF.right - rountRectWidth;
        }

        canvas.drawRoundRect(currentRectF, cRadius, cRadius, selectPaint);
    }

    private RectF completeRountRectPosition(int position) {
        RectF rectF = new RectF();
        // The pitch is width plus gap, so rectangle i spans i*(width+space) to that plus width.
        // Its height is 2*cRadius whatever the width.
        rectF.left = position * (rountRectWidth + cSpace);
        rectF.top = 0;
        rectF.right = rectF.left + rountRectWidth;
        rectF.bottom = cRadius * 2;
        return rectF;
    }

    public void moveSelectRountRect(int currentPosition, float positionOffset) {
        // The highlight starts on the current page's rectangle and moves by the scroll fraction of
        // one pitch: position 1, offset 0.5 and pitch 32 give left 48.
        currentRectF = completeRountRectPosition(currentPosition);
        float moveDistance = rountRectWidth + cSpace;
        currentRectF.left += moveDistance * positionOffset;
        currentRectF.right = currentRectF.left + rountRectWidth;
        invalidate();
    }
}
