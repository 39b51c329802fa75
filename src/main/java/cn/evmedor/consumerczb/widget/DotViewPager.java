/*
 * Image carousel that combines a ViewPager with a PageIndicatorView dot strip, both inflated from
 * layout_dot_viewpager. setDateSorce drives everything: it sizes and styles the dots, then builds
 * a fresh adapter whose pages come from the list. A String element is loaded as an image URL, an
 * Integer as a drawable resource, and anything else is added as a View. Page clicks and page
 * changes go to optional listeners, dot colors must be set before the dots are laid out, and clear
 * detaches the pager and drops the listeners.
 */
package cn.evmedor.consumerczb.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evmedor.consumerczb.R;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.dortania.core.cores.fres.CoreImageLoader;
import com.dortania.widget.source.autolayout.AutoFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DotViewPager<T> extends RelativeLayout {

    private PageIndicatorView pageIndicatorView;
    private MyViewPage viewPager;
    private Context mContext;
    private List<T> dateSorce;
    private OnItemClickListener onItemClickListener;
    private OnPageChangedLitener onPageChangedLitener;
    /**
     * The selected dot is fully opaque white; the unselected default is white with alpha 0x30,
     * about 19 percent opacity.
     */
    private int dotSelectedColor = 0xffffffff;
    private int dotUnSelectedColor = Color.parseColor("#30FFFFFF");


    public DotViewPager(Context context) {
        super(context);
        init(context);
    }

    public DotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor nothing is inflated, so viewPager and pageIndicatorView stay null
        // there.
        if (!isInEditMode()) {
            mContext = getContext();
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_dot_viewpager, this);
            viewPager = (MyViewPage) inflate.findViewById(R.id.viewpage);
            pageIndicatorView = (PageIndicatorView) inflate.findViewById(R.id.piv);
            pageIndicatorView.setViewPager(viewPager);
            // Scroll and selection events are passed on only when a listener is set; scroll-state
            // changes are not forwarded.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (onPageChangedLitener != null) {
                        onPageChangedLitener.onPageScroll(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (onPageChangedLitener != null) {
                        onPageChangedLitener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public List<T> getDateSorce() {
        return dateSorce;
    }

    /**
     * A null list is replaced by an empty one, so the adapter and the indicator always see a
     * non-null list; each call builds a new adapter rather than notifying the old one.
     */
    public void setDateSorce(List<T> dateSorce) {
        if (dateSorce == null) {
            this.dateSorce = new ArrayList<>();
        } else {
            this.dateSorce = dateSorce;
        }

        initPageIV(this.dateSorce.size());
        setAdapter();
    }

    private void initPageIV(int num) {
        pageIndicatorView.setCount(num);
        // The dots are hidden only for exactly one page; with zero pages the indicator stays
        // visible with a count of zero.
        if (num == 1) {
            pageIndicatorView.setVisibility(GONE);
        } else {
            pageIndicatorView.setVisibility(VISIBLE);
        }
        // Styling waits for the next layout pass, and the listener removes itself after one run,
        // so colors set by setPageIndicatorColor before that pass still take effect; each call to
        // setDateSorce adds another such one-shot listener.
        pageIndicatorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pageIndicatorView.setSelection(0);
                pageIndicatorView.setAnimationType(AnimationType.SLIDE);
                pageIndicatorView.setSelectedColor(dotSelectedColor);
                pageIndicatorView.setUnselectedColor(dotUnSelectedColor);
                pageIndicatorView.setRadius(3);
                pageIndicatorView.setPadding(5);
                pageIndicatorView.setStrokeWidth(3);
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    pageIndicatorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    pageIndicatorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void setAdapter() {
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    class ViewPagerAdapter extends PagerAdapter {

        /**
         * Holds one prebuilt view per list element, indexed by page position; it stays empty when
         * the list holds Views.
         */
        private List<SimpleDraweeView> imageViews = new ArrayList<>();

        public ViewPagerAdapter() {
            // Only element 0 decides the mode: if it is not a View, a SimpleDraweeView is built
            // for every element, so three URLs give three views.
            if (dateSorce.size() != 0 && !(dateSorce.get(0) instanceof View)) {
                addImageViews(dateSorce.size());
            }
        }

        private void addImageViews(int size) {
            for (int i = 0; i < size; i++) {
                SimpleDraweeView imageView = new SimpleDraweeView(getContext());
                imageView.getHierarchy().setPlaceholderImage(R.mipmap.common_def_bttpai, ScalingUtils.ScaleType.CENTER_CROP);
                imageView.getHierarchy().setFailureImage(R.mipmap.common_def_bttpai, ScalingUtils.ScaleType.CENTER_CROP);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundColor(getResources().getColor(R.color.img_bg_default));
                imageViews.add(imageView);
            }
        }

        @Override
        public int getCount() {
            return dateSorce.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches only its
            // own view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here lets instantiateItem re-add the same prebuilt view when the
            // user scrolls back to that page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View imageView;
            // The type of each element decides how its page is filled: a String goes to loadImage,
            // an Integer goes to loadDrawable, and any other value must itself be a View.
            if (dateSorce.get(position) instanceof String) {
                imageView = imageViews.get(position);
                CoreImageLoader.loadImage((SimpleDraweeView) imageView, (String) dateSorce.get(position));
            } else if (dateSorce.get(position) instanceof Integer) {
                imageView = imageViews.get(position);
                CoreImageLoader.loadDrawable((SimpleDraweeView) imageView, (int) dateSorce.get(position));
            } else {
                imageView = (View) dateSorce.get(position);
            }
            if (imageView != null) {
                // The click reports the captured page position rather than the view, so callers
                // index back into their own list.
                imageView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }

                });
            }
            container.addView(imageView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            return imageView;
        }
    }

    public void clear() {
        if (viewPager != null) {
            // Removes the pages, detaches the adapter, and drops the pager and context references
            // so that the view tree and the listener can be released.
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
            viewPager = null;
        }
        onItemClickListener = null;
        mContext = null;
    }


    public void setPageIndicatorLocation(@Direction int location) {
        // A new params object is built on each call, so any earlier margins or gravity are
        // discarded; an unknown location leaves gravity unset.
        final AutoFrameLayout.LayoutParams params =
                new AutoFrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (location) {
            // LEFT places the dots at the bottom-left corner, RIGHT at the bottom-right, and TOP
            // centered along the top edge.
            case LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case TOP:
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case BOTTOM:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.rightMargin = 0;
                params.bottomMargin = 0;
                break;
            default:
                break;
        }
        pageIndicatorView.setLayoutParams(params);
    }

    /**
     * 请在设置view之前调用
     *
     * @param dotSelectedColor 选中的点的颜色
     * @param dotUnSelectedColor 未选中得点的颜色
     */
    public void setPageIndicatorColor(int dotSelectedColor, int dotUnSelectedColor) {
        // Only stored here; the values reach the indicator in the layout callback that
        // setDateSorce registers.
        this.dotSelectedColor = dotSelectedColor;
        this.dotUnSelectedColor = dotUnSelectedColor;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnPageChangedLitener(OnPageChangedLitener onPageChangedLitener) {
        this.onPageChangedLitener = onPageChangedLitener;
    }

    public interface OnPageChangedLitener {
        void onPageScroll(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    /**
     * Source-only annotation, so lint checks that setPageIndicatorLocation receives one of the
     * four constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TOP, LEFT, BOTTOM, RIGHT})
    private @interface Direction {
    }

    public static final int TOP = 0x00;
    public static final int LEFT = 0x01;
    public static final int BOTTOM = 0x02;
    public static final int RIGHT = 0x03;
}
