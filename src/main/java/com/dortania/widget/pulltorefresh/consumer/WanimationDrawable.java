/*
 * An abstract Drawable that paints a pull-to-refresh header or footer. While stopped it shows one
 * pull frame, picked from the pull percent given to setPercent. While running it cycles refresh
 * frames, driven by an endless linear Animation started on the parent view; each animation step
 * stores its progress and invalidates the parent, and the parent's onDraw then calls draw. Under
 * the image it can paint one status line, set by the refreshBefore/Prepare/Begin/Complete calls.
 * Subclasses supply sizes, frame counts, bitmaps, texts and duration. The constructor already
 * calls several of them, so they must not rely on subclass fields.
 */
package com.dortania.widget.pulltorefresh.consumer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.dortania.widget.pulltorefresh.util.PtrLocalDisplay;

public abstract class WanimationDrawable extends Drawable implements Animatable {

    public final static String REFRESH_PREPARE = "松手刷新...";
    public final static String REFRESH_BEGIN = "更新中...";
    public final static String REFRESH_BEFORE = "下拉刷新...";
    public static final long DEFAULT_DURATION = 3000;

    protected Context mContext;
    private Animation houseAnimation;
    private float refreshPersent;
    private boolean isRunning;
    private Bitmap mPullBitmap;
    private Bitmap mRefresh;
    private float preDrawableTop;
    private float preDrawableLeft;
    private int mWidth;
    private int mHeight;
    private int mPosition;
    private View mParent;
    private Paint mPaint;
    private float mPercent;
    private int mOffset;
    private float textX;
    private float textY;

    private String refreshText = "";

    public WanimationDrawable(Context context, View parent) {
        mContext = context;
        mParent = parent;
        // A header height of 0 falls back to 120 before the value is passed through dp2px.
        mHeight = PtrLocalDisplay.dp2px(getHeaderHeight() == 0 ? 120 : getHeaderHeight());
        // The drawable is half the screen width, whatever the view it lands in.
        mWidth = PtrLocalDisplay.SCREEN_WIDTH_PIXELS / 2;
        // Centers the image horizontally. The subtraction and halving are int math, so with width
        // 540 and image width 101 the left edge is 219, not 219.5.
        preDrawableLeft = (mWidth - getImageWidth()) / 2;
        // Places the image's bottom edge at three quarters of the height. mHeight/4 is truncated
        // first, so 361 gives 90*3 = 270, and an image 90 high then starts at 180.
        preDrawableTop = (mHeight / 4 * 3) - getImageHeight();

        mPaint = new Paint();
        mPaint.setTextSize(PtrLocalDisplay.dp2px(10));
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        //绘制文字的x坐标为控件宽度的一半
        textX = mWidth / 2;
        //textY为图片底部与控件底部之间的中点
        textY = (mHeight + preDrawableTop + getImageHeight()) / 2f;

        // Needs getAniamtionDuration from the subclass, so it runs during construction like the
        // size calls above.
        setupAnimations();

    }

    private void setupAnimations() {
        houseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // interpolatedTime runs 0 to 1 in each cycle. Storing it and invalidating the
                // parent is what advances the refresh frame in drawRefresh.
                translateHouse(interpolatedTime);
            }
        };
        // A duration of 0 means the 3000 ms default.
        houseAnimation.setDuration(getAniamtionDuration() == 0 ? DEFAULT_DURATION : getAniamtionDuration());
        // With infinite restarts and a linear interpolator, progress climbs evenly from 0 to 1 and
        // jumps back, so the frames loop until stop cancels it.
        houseAnimation.setRepeatCount(Animation.INFINITE);
        houseAnimation.setRepeatMode(Animation.RESTART);
        houseAnimation.setInterpolator(new LinearInterpolator());
    }

    public void offsetTopAndBottom(int offset) {
        mOffset = offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // isRunning chooses the mode: refresh frames after start, otherwise the last pull frame
        // that changeBitmap loaded.
        if (isRunning) {
            drawRefresh(canvas);
        } else {
            // Before the first setPercent there is no pull frame, and a recycled bitmap cannot be
            // drawn, so either case draws nothing.
            if (mPullBitmap != null && !mPullBitmap.isRecycled())
                canvas.drawBitmap(mPullBitmap, preDrawableLeft, preDrawableTop, null);
        }
        // Text is drawn in both modes, on top of the image.
        if (isNeedText()) {
            drawText(canvas, refreshText, textX, textY);
        }
    }

    private void drawRefresh(Canvas canvas) {
        // Maps animation progress to a frame index. With 8 frames, progress 0.5 gives 4; progress
        // 1.0 gives 8, which is out of range and falls to the else branch as frame 7.
        int position = (int) (getRefreshImageCount() * refreshPersent);

        if (position >= 0 && position < getRefreshImageCount()) {
            mRefresh = getBitmap(false, position);
        } else {
            mRefresh = getBitmap(false, position - 1);
        }
        // getBitmap may return null; nothing is then drawn for this frame.
        if (mRefresh != null && !mRefresh.isRecycled())
            canvas.drawBitmap(mRefresh, preDrawableLeft, preDrawableTop, null);

    }

    private void drawText(Canvas canvas, String text, float x, float y) {
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Shifts the center line y down by half the text size and up by the descent, so the glyphs
        // sit roughly centered on y.
        float baseline = y + mPaint.getTextSize() / 2 - fontMetrics.descent;
        canvas.drawText(text, x, baseline, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the frames and the text leave the rest of the area unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    public void setPercent(float percent) {
        mPercent = percent;
        changeBitmap(percent);
    }

    private void changeBitmap(float percent) {
        int position = (int) (getPullImageCount() * percent);
        // Reads as (changed && in range) || position == 0. With 10 pull frames, percent 0.35 gives
        // 3 and loads frame 3 if 3 is new. Percent 1.0 gives 10, which keeps the last frame.
        // Position 0 reloads frame 0 on every call, even when unchanged.
        if (mPosition != position && position < getPullImageCount() || position == 0) {
            mPosition = position;
            mPullBitmap = getBitmap(true, mPosition);
        }

    }

    private void translateHouse(float interpolatedTime) {
        refreshPersent = interpolatedTime;
        mParent.invalidate();
    }

    /**
     * A null or empty subclass text falls back to the built-in default. The same holds for the
     * three setters below.
     */
    public void refreshBefore() {
        refreshText = TextUtils.isEmpty(getRefreshBeforeText()) ? REFRESH_BEFORE : getRefreshBeforeText();
    }

    public void refreshPrepare() {
        refreshText = TextUtils.isEmpty(getRefreshPrepareText()) ? REFRESH_PREPARE : getRefreshPrepareText();
    }

    public void refreshBegin() {
        refreshText = TextUtils.isEmpty(getRefreshBeginText()) ? REFRESH_BEGIN : getRefreshBeginText();
    }

    public void refreshComplete() {
        // Completion falls back to the before-refresh text, not a text of its own.
        refreshText = TextUtils.isEmpty(getRefreshCompleteText()) ? REFRESH_BEFORE : getRefreshCompleteText();

    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public void start() {
        // reset rewinds the animation so each refresh starts at frame 0. The parent view runs it,
        // so mParent must be the view that draws this drawable.
        isRunning = true;
        houseAnimation.reset();
        mParent.startAnimation(houseAnimation);

    }

    @Override
    public void stop() {
        isRunning = false;
        // The last refresh frame from getBitmap(false, ...) is recycled here. getBitmap must
        // therefore not hand out a bitmap that is still needed elsewhere.
        if (mRefresh != null && !mRefresh.isRecycled()) {
            mRefresh.recycle();
            mRefresh = null;
        }
        houseAnimation.cancel();
        mParent.clearAnimation();
        // Clearing the progress makes the next start begin from the first refresh frame.
        refreshPersent = 0;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 自定头部是否显示文字.
     * @return
     */
    public abstract boolean isNeedText();

    /**
     * 刷新前的文字
     * @return
     */
    public abstract String getRefreshBeforeText();
    /**
     * 刷新准备的文字
     * @return
     */
    public abstract String getRefreshPrepareText();

    /**
     * 刷新中的文字
     * @return
     */
    public abstract String getRefreshBeginText();

    /**
     * 完成刷新的文字
     * @return
     */
    public abstract String getRefreshCompleteText();

    /**
     * 头部高度,默认为120dp
     *
     * @return
     */
    public abstract int getHeaderHeight();

    /**
     * 定义图片宽度
     *
     * @return
     */
    public abstract int getImageWidth();


    /**
     * 定义图片高度
     *
     * @return
     */
    public abstract int getImageHeight();

    /**
     * 下拉时图片的数量
     *
     * @return
     */
    public abstract int getPullImageCount();

    /**
     * 获得图片
     *
     * @param isPull  默认是下拉刷新
     * @param postion
     * @return
     */
    public  abstract Bitmap getBitmap(boolean isPull, int postion);

    /**
     * 刷新过程中的图片数量
     *
     * @return
     */
    public abstract int getRefreshImageCount();

    /**
     * 动画时长 默认为3s
     *
     * @return
     */
    public abstract long getAniamtionDuration();
}
