/*
 * A vertical layout whose first child is a title row (left icon, centred title text, right panel)
 * and whose other children are treated as content that can be hidden or shown together. Every
 * constructor funnels into init, which reads the XML attributes, inflates and adds the row,
 * stretches it to the display width, applies the visibility flags and registers this view as the
 * click listener on all three parts. By default only a click on the left icon does anything. The
 * public setters replace listeners, text, icons or the right panel's content after construction.
 */
package com.dortania.widget.titleBar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortania.widget.source.autolayout.AutoFrameLayout;
import com.dortania.widget.source.autolayout.AutoLinearLayout;
import com.dortania.widget.util.Util;

import weight.ttpc.com.weight.R;

public class CustomTitleBar extends AutoLinearLayout implements View.OnClickListener {

    /**
     * The inflated row; hideContent and showContent skip this child so the bar itself never
     * disappears.
     */
    protected View titleView;

    protected ImageView leftIv;

    protected TextView titleTv;

    protected ViewGroup rightPanel;

    protected ImageView rightIv;

    /**
     * These flags default to true only when attributes are present; with the single-argument
     * constructor they stay false, so the left icon, right panel and title all start GONE.
     */
    private boolean isLeftIvVisible;

    private boolean isRightIvVisible;

    private boolean isCenterTvVisible;

    /**
     * Holds -1 when the attribute is absent and 0 when there are no attributes; both fail the ">
     * 0" checks below and fall back.
     */
    private int leftIvResId;

    private int rightIvResId;

    private String centerTvText;

    public CustomTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public CustomTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
            isLeftIvVisible = attr.getBoolean(R.styleable.CustomTitleBar_ctbLeftIvVisible, true);
            isRightIvVisible = attr.getBoolean(R.styleable.CustomTitleBar_ctbRightIvVisible, true);
            isCenterTvVisible = attr.getBoolean(R.styleable.CustomTitleBar_ctbCenterTvVisible, true);

            leftIvResId = attr.getResourceId(R.styleable.CustomTitleBar_ctbLeftIvSrc, -1);
            rightIvResId = attr.getResourceId(R.styleable.CustomTitleBar_ctbRightIvSrc, -1);

            centerTvText = attr.getString(R.styleable.CustomTitleBar_ctbCenterTvText);
            attr.recycle();
        }

        setOrientation(VERTICAL);

        // The row is inflated without a parent. The cast a few steps later relies on addView
        // having given it LinearLayout params.
        titleView = LayoutInflater.from(context).inflate(R.layout.view_custom_title_bar, null);
        leftIv = (ImageView) titleView.findViewById(R.id.left_iv);
        titleTv = (TextView) titleView.findViewById(R.id.title_tv);
        rightIv = (ImageView) titleView.findViewById(R.id.right_iv);
        rightPanel = (ViewGroup) titleView.findViewById(R.id.riight_panel);
        addView(titleView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        params.width = Util.getDisplayWidth(getContext());
        titleView.setLayoutParams(params);
        if (isLeftIvVisible) {
            leftIv.setVisibility(VISIBLE);
            // With no left icon configured, the back selector drawable is shown instead.
            leftIv.setImageResource(leftIvResId > 0 ? leftIvResId : R.drawable.selector_back);
        } else {
            leftIv.setVisibility(GONE);
        }
        if (isRightIvVisible) {
            // When the right icon is visible but has no resource, the panel keeps whatever
            // visibility the layout gives it.
            if (rightIvResId > 0) {
                rightPanel.setVisibility(VISIBLE);
                rightIv.setImageResource(rightIvResId);
            }
        } else {
            rightPanel.setVisibility(GONE);
        }
        // An empty title hides the text even if its flag is true; setCenterText can reveal it
        // later.
        if (isCenterTvVisible && !TextUtils.isEmpty(centerTvText)) titleTv.setText(centerTvText);
        else {
            titleTv.setVisibility(GONE);
        }
        // This view is the default listener for all three parts, but onClick only reacts to the
        // left icon.
        leftIv.setOnClickListener(this);
        rightPanel.setOnClickListener(this);
        titleTv.setOnClickListener(this);
    }

    /**
     * Empty or null text is ignored, leaving the previous text and visibility unchanged.
     */
    public void setCenterText(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(text);
        }
    }

    /**
     * The title is always made visible. With empty text the old text stays, and null drawables
     * clear that side.
     */
    public void setCenterTextWithDrawable(String text, Drawable leftDrawable, Drawable topDrawable,
            Drawable rightDrawable, Drawable bottomDrawable, int padding) {
        titleTv.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            titleTv.setText(text);
        }
        titleTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
                topDrawable,
                rightDrawable,
                bottomDrawable);
        titleTv.setCompoundDrawablePadding(padding);
    }

    public String getCenterText() {
        return titleTv.getText().toString();
    }

    public void hideLeftIv() {
        leftIv.setVisibility(GONE);
    }

    public void showLeftIv() {
        leftIv.setVisibility(VISIBLE);
    }

    /**
     * Only the icon is hidden; the right panel stays visible and keeps receiving clicks.
     */
    public void hideRightIv() {
        rightIv.setVisibility(GONE);
    }

    public void showRightIv() {
        rightIv.setVisibility(VISIBLE);
    }

    /**
     * A null listener is ignored. A non-null one replaces the default close-activity behaviour.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        if (leftClickListener != null) {
            leftIv.setOnClickListener(leftClickListener);
        }
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        if (rightClickListener != null) {
            rightPanel.setOnClickListener(rightClickListener);
        }
    }

    public void setTitleClickListener(View.OnClickListener titleClickListener) {
        if (titleClickListener != null) {
            titleTv.setOnClickListener(titleClickListener);
        }
    }

    /**
     * Every child except the title row is set to GONE, whatever order the children were added in.
     */
    public void hideContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != titleView) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != titleView) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // default back button behaviour: close the hosting activity
        if (v == leftIv) {
            // Nothing happens unless the context is itself an Activity; a context that only wraps
            // an Activity fails this check.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setResult(Activity.RESULT_CANCELED);
                ((Activity) getContext()).finish();
            }
        }
    }

    /**
     * Clearing the panel also removes the right icon from the layout, so showRightIv and
     * hideRightIv then act on a view that is no longer displayed.
     */
    public void addRightView(View view) {
        rightPanel.removeAllViews();
        rightPanel.addView(view, new AutoFrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Same as the one-argument version, but the caller supplies the panel layout params.
     */
    public void addRightView(View view, AutoFrameLayout.LayoutParams layoutParams) {
        rightPanel.removeAllViews();
        rightPanel.addView(view, layoutParams);
    }

}
