/*
 * Full-screen picture browser: the inflated layout holds a ViewPager and title, content and
 * counter texts. setData hands the bean list to a BigPicPagerAdapter and registers this view as
 * the pager's page listener. Each page inflates a PhotoView with a progress bar, and the caller's
 * OnLoadImageListener loads the image into it. On each page selection the bean at that index fills
 * the texts and decides whether the content scroll view shows. The adapter is given the same list
 * reference as beans, so page positions and bean indexes match.
 */
package com.dortania.widget.bigPic;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import weight.ttpc.com.weight.R;

public class WBigPicView extends FrameLayout implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;

    private TextView content_tv;

    private TextView title_tv;

    private TextView count_tv;

    private ScrollView content_sv;

    /**
     * Replaced by setData. onPageSelected and setContent index into it by pager position.
     */
    private List<BigPicBean> beans = new ArrayList<>();

    public WBigPicView(@NonNull Context context) {
        super(context);
        init();
    }

    public WBigPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WBigPicView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With this view as root, the layout's children are attached to this FrameLayout, so the
        // lookups below search this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_big_pic, this);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        content_sv = (ScrollView) view.findViewById(R.id.big_pic_sv);
        content_tv = (TextView) view.findViewById(R.id.big_pic_content);
        title_tv = (TextView) view.findViewById(R.id.big_pic_title);
        count_tv = (TextView) view.findViewById(R.id.big_pic_count);

    }

    /**
     * A null list is ignored, and the previous data and adapter stay. The first bean with
     * isCurrentItem set becomes the opening page. If no bean has it set, the pager opens on page 0.
     * Either way the opening page's texts and content visibility are set here.
     */
    public void setData(List<BigPicBean> beans, BigPicPagerAdapter.OnLoadImageListener onLoadImageListener){
        if(beans==null){
            return;
        }
        this.beans = beans;
        // The adapter shares this list rather than a copy, so its page count and the texts shown
        // here come from the same data.
        BigPicPagerAdapter adapter = new BigPicPagerAdapter(beans, LayoutInflater.from(getContext()));
        adapter.setOnLoadImageListener(onLoadImageListener);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Page 0 is filled up front. The guard matters because onPageSelected indexes into beans
        // and would throw on an empty list.
        if (!beans.isEmpty()) {
            onPageSelected(0);
        }
        // Because of the break, only the first flagged bean counts: for beans A, B(flag), C(flag)
        // the pager opens on index 1 and the counter reads "2/3".
        for (int i = 0; i < beans.size(); i++) {
            if(beans.get(i).isCurrentItem()){
                // called directly, so the page is filled even if the pager fires no selection
                // callback for this jump (page 0 gets none)
                onPageSelected(i);
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden content also gives up its space in the layout.
     */
    private void showOrHideView(View view, boolean show){
        if(show){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The counter is 1-based: position 2 of five beans shows "3/5".
     */
    private void setContent(int position){
        content_tv.setText(beans.get(position).getContent());
        title_tv.setText(beans.get(position).getTitle());
        count_tv.setText((position+1)+"/"+beans.size());
    }

    /**
     * Left empty; only selection changes drive the texts.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The content scroll view is shown or hidden only here; setData calls this for the
        // opening page.
        showOrHideView(content_sv, beans.get(position).isShowContent());
        setContent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One page per bean. Page views are built on demand in instantiateItem and removed again in
     * destroyItem.
     */
    public static class BigPicPagerAdapter extends PagerAdapter {

        private List<BigPicBean> beans;
        private LayoutInflater inflater;

        public BigPicPagerAdapter(List<BigPicBean> beans, LayoutInflater inflater) {
            this.beans = beans;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and attached explicitly by the addView call below.
            FrameLayout view = (FrameLayout) inflater.inflate(R.layout.item_big_pic, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.big_pic_photoview);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.big_pic_progress);
            container.addView(view);
            String url = beans.get(position).getUrl();
            // The bar is made visible and passed to the loader along with the PhotoView and url.
            // With no listener set, no image is requested.
            if(onLoadImageListener!=null){
                progressBar.setVisibility(View.VISIBLE);
                onLoadImageListener.onLoadImage(photoView, progressBar, url);
            }
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                }
            });
            // The page view itself is the key object: isViewFromObject compares by identity, and
            // destroyItem casts it back to remove it.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Read when each page is instantiated; setData sets it before attaching the adapter.
         */
        private OnLoadImageListener onLoadImageListener;

        public void setOnLoadImageListener(OnLoadImageListener onLoadImageListener) {
            this.onLoadImageListener = onLoadImageListener;
        }

        public static interface OnLoadImageListener {
            void onLoadImage(ImageView imageView, ProgressBar progressBar, String url);
        }
    }
}
