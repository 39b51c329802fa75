/*
 * Banner view that inflates a ViewPager and an IndicatorView into this FrameLayout and pages
 * through a list of URLs endlessly, advancing on its own. The adapter reports Integer.MAX_VALUE
 * pages and maps each pager position to a URL by modulo. It starts near the middle, on a multiple
 * of the list size. A Handler message advances one page after intervalTime and reposts itself;
 * touches, detaching and isNeedScroll stop or gate it. Page views, binding and clicks come from a
 * caller's ItemCallback, and scroll progress goes to the indicator.
 */
package com.dortania.widget.autoViewPager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dortania.widget.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import weight.ttpc.com.weight.R;

/**
 * banner + indicator
 */
public class WAutoViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private IndicatorView indicatorView;


    //自动滚动间隔时间
    private int intervalTime = DEF_INTERVAL_TIME;

    //默认ViewPager默认切换时常
    private int durationTime = DEF_DURATION_TIME;

    //是否需要自动滚动
    private boolean isNeedScroll = true;


    /**
     * Banner index of the page being scrolled, the pager position modulo the URL count.
     */
    private int currentPosition;

    /**
     * Last list accepted by setData, kept so that a repeated call with an equal list is skipped.
     */
    private List<String> urls;


    /**
     * Built with the no-argument Handler, so it uses the looper of the thread that constructs the
     * view. Each message moves one page forward and schedules the next, which keeps the loop going
     * until stopAutoScroll removes the pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            startAutoScroll();
        }
    };


    private static final int DEF_INTERVAL_TIME = 5 * 1000;

    private static final int DEF_DURATION_TIME = 500;

    private static final int AUTO_SCROLL = 100;

    /**
     * Instance initializers run after the FrameLayout super constructor, so getContext() is
     * already set and the adapter exists before init attaches it to the pager.
     */
    MyAdapter adapter = new MyAdapter(getContext());


    public WAutoViewPager(@NonNull Context context) {
        super(context);
        init(null);
    }

    public WAutoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WAutoViewPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        // Without XML attributes the indicator stays hidden; with them it is shown by default.
        boolean needIndicator = false;


        //默认圆角矩形小园点半径
        final int C_RADIUS = 4;//相对值dp
        float cRadius = Util.dip2px(getContext(), C_RADIUS);
        //默认圆角矩形小园点间距
        final int C_SPACE = 8;//相对值dp
        float cSpace = Util.dip2px(getContext(), C_SPACE);
        float rountRectWidth = cRadius * 2;
        //默认园点未选中颜色
        int cNormalColor = Color.GRAY;
        //默认园点选中颜色
        int cSelectColor = Color.WHITE;


        if (null != attrs) {
            // Each attribute falls back to the px values computed above from the dp defaults.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WAutoViewPager);
            cRadius = typedArray.getDimension(R.styleable.WAutoViewPager_wav_cRadius, cRadius);
            cSpace = typedArray.getDimension(R.styleable.WAutoViewPager_wav_cSpace, cSpace);
            rountRectWidth = typedArray.getDimension(R.styleable.WAutoViewPager_wav_round_rect_width, rountRectWidth);
            cNormalColor = typedArray.getColor(R.styleable.WAutoViewPager_wav_cNormalColor, cNormalColor);
            cSelectColor = typedArray.getColor(R.styleable.WAutoViewPager_wav_cSelectColor, cSelectColor);
            intervalTime = typedArray.getInteger(R.styleable.WAutoViewPager_wav_interval_time, DEF_INTERVAL_TIME);
            durationTime = typedArray.getInteger(R.styleable.WAutoViewPager_wav_duration_time, DEF_DURATION_TIME);
            needIndicator = typedArray.getBoolean(R.styleable.WAutoViewPager_wav_need_indicator, true);
            isNeedScroll = typedArray.getBoolean(R.styleable.WAutoViewPager_wav_need_autoscroll, true);

            typedArray.recycle();
        }
        // Inflating with this as root adds the pager and the indicator as children of this
        // FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_auto_viewpager, this);

        viewPager = (ViewPager) view.findViewById(R.id.auto_viewpager);
        // This must run after the pager has been found, since it swaps that pager's scroller.
        controlViewPagerSpeed(durationTime);

        indicatorView = (IndicatorView) view.findViewById(R.id.auto_indicatorview);
        indicatorView.setcRadius(cRadius);
        indicatorView.setcSpace(cSpace);
        indicatorView.setRountRectWidth(rountRectWidth);
        indicatorView.setcNormalColor(cNormalColor);
        indicatorView.setcSelectColor(cSelectColor);


        if (!needIndicator)//viewpager中不需要指示器
            indicatorView.setVisibility(GONE);


        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // With no URLs yet, the start index is Integer.MAX_VALUE / 2, which is 1073741823.
        viewPager.setCurrentItem(adapter.getStartPageIndex());


    }


    public void setData(List<String> urls) {
        setData(urls, null);
    }

    public void setData(List<String> urls, MyAdapter.ItemCallback<? extends View> itemCallback) {

        // Only a non-null list that differs by equals from the last one is applied; null or an
        // equal list returns without touching the adapter or the timer.
        if (urls != null && (this.urls == null || !this.urls.equals(urls))) {
            this.urls = urls;
        } else {
            return;
        }

        // The callback is set before the data so that the pages rebuilt by the adapter's refresh
        // can create their views.
        adapter.setOnItemClickListener(itemCallback);
        adapter.setData(urls);
        // Jumps without animation to the start index, which maps to the first URL.
        viewPager.setCurrentItem(adapter.getStartPageIndex(), false);
        indicatorView.startDraw(urls.size());
        startAutoScroll();
    }


    /**
     * Each view gets its own WRAP_CONTENT params with the same gravity and margins. It is added
     * after the pager and indicator, so FrameLayout draws it above them.
     */
    public void addViewOnViewPager(int gravity, int topMargin, int leftMargin, int rightMargin, int bottomMargin, View... views) {
        if (null != views) {
            for (int i = 0; i < views.length; i++) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = gravity;
                params.topMargin = topMargin;
                params.leftMargin = leftMargin;
                params.rightMargin = rightMargin;
                params.bottomMargin = bottomMargin;
                views[i].setLayoutParams(params);
                addView(views[i]);
            }
        }
    }

    public void addViewOnViewPager(View... views) {
        addViewOnViewPager(Gravity.TOP, 0, 0, 0, 0, views);
    }

    //更改viewpager的切换时间
    private void controlViewPagerSpeed(int duration) {
        Field scrollerField;
        try {
            // Replaces ViewPager's private mScroller field by reflection with a FixedSpeedScroller
            // set to the given duration. Any failure is printed, and the pager keeps its own
            // scroller and speed.
            scrollerField = ViewPager.class.getDeclaredField("mScroller");

            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), new DecelerateInterpolator());
            scroller.setmDuration(duration);
            scrollerField.set(viewPager, scroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // This runs before the children see the event. Press and drag stop the timer, release or
        // cancel restart it, and the event is always passed on so swiping still works.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending message stops the self-reposting loop while the view is off screen.
        stopAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // On reattach with data, the loop restarts and the pager moves one page ahead at once.
        if (null != adapter && adapter.hasData()) {
            startAutoScroll();
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    private void startAutoScroll() {
        // The hasMessages check keeps at most one pending advance, so repeated starts from touch
        // events and setData do not speed up the rotation.
        if (null != handler) {
            //是否需要自动滚动  && 是否需要重复发
            if (!handler.hasMessages(AUTO_SCROLL) && isNeedScroll) {
                handler.sendEmptyMessageDelayed(AUTO_SCROLL, intervalTime);
            }
        }
    }


    private void stopAutoScroll() {
        if (null != handler) {
            if (handler.hasMessages(AUTO_SCROLL)) {
                handler.removeMessages(AUTO_SCROLL);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: with 4 URLs, position 1073741821 maps to banner 1, and the indicator slides
        // from rectangle 1 by the given fraction.
        if (null != urls && urls.size() > 0) {
            currentPosition = position % urls.size();
            indicatorView.moveSelectRountRect(currentPosition, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 设置是否自动滚动
     *
     * @param needScroll true|false
     */
    public void setNeedScroll(boolean needScroll) {
        isNeedScroll = needScroll;
    }

    /**
     * Pager adapter over its own list of URLs, with page views supplied by an ItemCallback.
     */
    public static class MyAdapter<T extends View> extends PagerAdapter {
        private Context mContext;
        private List<String> urls = new ArrayList<>();
        private boolean needNotify;

        public MyAdapter(Context context) {
            this.mContext = context;
            needNotify = false;
        }

        public void setData(List<String> urls) {
            if (this.urls == null) {
                this.urls = new ArrayList<>();
            }
            // The contents are copied, so later changes to the caller's list do not reach the
            // pager until setData runs again.
            this.urls.clear();
            this.urls.addAll(urls);
            needNotify = true;
            notifyDataSetChanged();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // With no urls there is no page to map by modulo, as with no callback.
            if (null != itemCallback && hasData()) {
                // A view is requested for every page built. It is added to the container, so it
                // must not already have a parent.
                final T imgView = itemCallback.getItemView();

                if (null != imgView) {
                    container.addView(imgView);
                    // The banner index and URL are captured when the page is built, so the click
                    // listener reports the values this page was bound with.
                    final int currentPosition = getBannerIndexOfPosition(position);
                    final String url = urls.get(currentPosition);
                    itemCallback.loadItemData(imgView, url, currentPosition);
                    imgView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != itemCallback) {
                                itemCallback.onItemClick(imgView, url, currentPosition);
                            }
                        }
                    });
                    return imgView;
                }
            }
            // Otherwise no page view is added, and the container itself is returned as the page
            // key.
            return container;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so new URLs also reach pages that already exist.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // An effectively endless count; the content repeats every urls.size() pages through
            // getBannerIndexOfPosition.
            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private int getBannerIndexOfPosition(int position) {
            // Callers check hasData first, since an empty list would make this a division by zero.
            return position % urls.size();
        }

        public boolean hasData() {
            return null != urls && urls.size() > 0;
        }

        public int getStartPageIndex() {
            // Starts at the middle and steps back to a multiple of the list size, so the first
            // page shown is banner 0: with 4 URLs, 1073741823 % 4 is 3, giving 1073741820.
            int startPosition = getCount() / 2;
            if (null != urls && urls.size() != 0) {
                int residueIndex = startPosition % urls.size();
                startPosition -= residueIndex;
            }
            return startPosition;
        }


        private ItemCallback<T> itemCallback;

        /**
         * Takes a raw ItemCallback, so the view type it produces is not checked against T.
         */
        public void setOnItemClickListener(ItemCallback itemCallback) {
            this.itemCallback = itemCallback;
        }

        /**
         * Supplies a view per page, binds a URL and its banner index into it, and receives clicks
         * with that same view, URL and index.
         */
        public interface ItemCallback<T extends View> {
            T getItemView();

            void loadItemData(T view, String url, int position);

            void onItemClick(T view, String url, int position);
        }


    }


}
