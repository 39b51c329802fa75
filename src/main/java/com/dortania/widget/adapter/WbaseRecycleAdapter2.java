/*
 * Base RecyclerView adapter that keeps real rows and up to three decoration beans (header, footer,
 * no-data) in one list. getItemViewType picks a type from each element's class, and getItemCount
 * is just the list size. setData removes the previous decoration beans and appends the new rows.
 * It then asks the subclass for fresh beans, reinserts them according to the row count, pageSize
 * and needHeader, and refreshes the whole list. Creation is routed by view type and binding by
 * holder class to the abstract w-prefixed hooks, and the adapter also holds the open and the
 * scrolling SlideLayout for swipe rows.
 */
package com.dortania.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortania.widget.adapter.bean.FooterBean;
import com.dortania.widget.adapter.bean.HeaderBean;
import com.dortania.widget.adapter.bean.NoDataBean;

import java.util.ArrayList;
import java.util.List;

public abstract class WbaseRecycleAdapter2 extends RecyclerView.Adapter {
    public static final int FOOTER_TYPE = 0x77;
    public static final int HEADER_TYPE = 0x88;
    public static final int NO_DATA_TYPE = 0x99;
    public static final int NORMAL_TYPE = 0x11;
    /**
     * Holds the caller's rows together with any header, footer or no-data bean, in display order;
     * positions from getItemViewType and onBindViewHolder index straight into it.
     */
    protected List data = new ArrayList();
    protected Context mContext;
    protected LayoutInflater inflater;
    private boolean needHeader;
    private HeaderBean headerBean;
    private FooterBean footerBean;
    private NoDataBean noDataBean;

    /**
     * Rows per page. When it is positive, a real-row count that is not a multiple of it makes
     * setData append a footer: 25 rows with pageSize 10 leave 5, so a footer is added, while 20
     * leave 0, so none is.
     */
    private int pageSize;

    /**
     * The swipe row last passed to holdOpenItem; closeOpenItem closes it and releases it.
     */
    private SlideLayout mOpenItem;

    private SlideLayout mScrollingItem;


    public WbaseRecycleAdapter2(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 按类型创建ViewHolder
     *
     * @param parent   RC
     * @param viewType {@link #getItemViewType(int)}}
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A decoration type only gets its own holder when the matching bean exists; otherwise it
        // falls through to wOnCreateViewHolder, as NORMAL_TYPE and any unknown type do.
        return viewType == FOOTER_TYPE && footerBean != null ? wOnCreateFooterViewHolder(parent, viewType) :
                viewType == NO_DATA_TYPE && noDataBean != null ? wOnCreateNoDataViewHolder(parent, viewType) :
                        viewType == HEADER_TYPE && headerBean != null ? wOnCreateHeaderViewHolder(parent, viewType) :
                                viewType == NORMAL_TYPE ? wOnCreateViewHolder(parent, viewType) :
                                        wOnCreateViewHolder(parent, viewType);

    }


    /**
     * 抽象方法
     *
     * @param parent   RC
     * @param viewType {@link #getItemViewType(int)}}
     * @return ViewHolder
     */
    public abstract RecyclerView.ViewHolder wOnCreateViewHolder(ViewGroup parent, int viewType);


    public abstract HeaderViewHolder wOnCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract FooterViewHolder wOnCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract NoDataViewHolder wOnCreateNoDataViewHolder(ViewGroup parent, int viewType);

    /**
     * 按ViewHolder类型绑定数据
     *
     * @param holder   {@link #wOnCreateViewHolder(ViewGroup, int)}} 创建的
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not view type, so wOnCreateViewHolder must not return one
        // of the decoration holder classes, or its rows are bound as decorations.
        if (holder != null) {
            if (holder instanceof HeaderViewHolder) {
                wOnBindHeaderViewHolder((HeaderViewHolder) holder, headerBean);
            } else if (holder instanceof FooterViewHolder) {
                wOnBindFooterViewHolder((FooterViewHolder) holder, footerBean);
            } else if (holder instanceof NoDataViewHolder) {
                wOnBindNoDataViewHolder((NoDataViewHolder) holder, noDataBean);
            } else {
                // The position is the index into data, which includes a leading header when one is
                // present, so subclasses must read data directly rather than a header-free list.
                wOnBindViewHolder(holder, position);
            }
        }
    }

    /**
     * 抽象方法
     *
     * @param holder   {@link #wOnCreateViewHolder(ViewGroup, int)}} 创建的
     * @param position 位置
     */
    public abstract void wOnBindViewHolder(RecyclerView.ViewHolder holder, int position);


    /**
     * 抽象方法
     */
    public abstract void wOnBindHeaderViewHolder(HeaderViewHolder holder, HeaderBean bean);

    /**
     * 抽象方法
     */
    public abstract void wOnBindFooterViewHolder(FooterViewHolder holder, FooterBean bean);

    /**
     * 抽象方法
     */
    public abstract void wOnBindNoDataViewHolder(NoDataViewHolder holder, NoDataBean bean);

    /**
     * 请务必覆盖
     * 抽象方法
     * 生产headerBean
     */
    public abstract HeaderBean wCreateHeaderBean();

    /**
     * 请务必覆盖
     * 抽象方法
     * 生产footerBean
     */
    public abstract FooterBean wCreateFooterBean();

    /**
     * 请务必覆盖
     * 抽象方法
     * 生产NoDataBean
     */
    public abstract NoDataBean wCreateNoDataBean();


    /**
     * 根据data中的对象类型返回item类型
     */
    @Override
    public int getItemViewType(int position) {
        // The element's class decides the type, so a caller row that is itself a HeaderBean,
        // FooterBean or NoDataBean is shown as that decoration.
        Object item = data.get(position);
        return item instanceof HeaderBean ? HEADER_TYPE
                : item instanceof FooterBean ? FOOTER_TYPE
                : item instanceof NoDataBean ? NO_DATA_TYPE
                : NORMAL_TYPE;
    }

    //返回的是data的长度
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * True when data holds nothing but decoration beans, or nothing at all.
     */
    private boolean isNoDataType() {
        return getRealDataCount() == 0;
    }

    //当前realData没满，也需要footer
    private boolean isFooterType(List data) {
        // Footer when this call appended no rows but earlier rows exist, or when pageSize is set
        // and the real-row count is not a whole number of pages; the first test reads the list
        // passed in, not the field.
        return (data.size() == 0 && getRealDataCount() > 0) || (pageSize > 0 && getRealDataCount() % pageSize != 0);

    }

    private boolean isHeaderType() {
        return needHeader;
    }


    private boolean isHeaderAndFooterType(List data) {
        return isFooterType(data) && needHeader;
    }


    /**
     * 请务必覆盖{@link #wCreateHeaderBean()   &#064;{@link #wCreateFooterBean()}  &#064;{@link #wCreateNoDataBean()} }
     *
     * @param data
     */
    public void setData(List data) {

        if (data == null) {
            data = new ArrayList();//避免非空验证
        }
        // The old beans must be removed while the fields still point at them; the wCreate calls
        // below replace those fields, after which contains and remove could no longer find the old
        // instances.
        removeViews();

        // Appends rather than replaces: earlier rows stay, and clear() is what empties the list
        // first.
        this.data.addAll(data);

        // Fresh beans come from the subclass on every call, and a hook that returns null
        // suppresses that decoration, since the add methods skip null beans.
        headerBean = wCreateHeaderBean();
        footerBean = wCreateFooterBean();
        noDataBean = wCreateNoDataBean();
        // Order matters: the no-data bean goes at the end, then the header is inserted at index 0,
        // then the footer is appended. With no rows and needHeader set, this gives [header,
        // noData].
        if (isNoDataType())
            addNoData();
        if (isHeaderType())
            addHeaderData();
        if (isFooterType(data))
            addFooterData();
        notifyDataSetChanged();
    }

    private void removeViews() {
        if (data != null) {
            if (data.contains(footerBean))
                data.remove(footerBean);
            if (data.contains(noDataBean))
                data.remove(noDataBean);
            // With needHeader set, the existing header stays at index 0, and addHeaderData then
            // leaves it in place instead of inserting a second one.
            if (!needHeader)
                data.remove(headerBean);
        }
    }


    private void addHeaderData() {
        if (data != null && headerBean != null)
            if (data.size() == 0) {
                data.add(headerBean);
            } else if (!(data.get(0) instanceof HeaderBean)) {
                // Inserted only when the first element is not already a HeaderBean, so repeated
                // setData calls keep a single leading header.
                data.add(0, headerBean);
            }


    }

    private void addFooterData() {
        if (data != null && footerBean != null)
            if (data.size() == 0) {
                data.add(footerBean);
            } else if (!(data.get(data.size() - 1) instanceof FooterBean)) {
                // Appended only when the last element is not already a FooterBean.
                data.add(data.size(), footerBean);
            }

    }

    private void addNoData() {
        if (data != null && noDataBean != null)
            data.add(noDataBean);
    }

    /**
     * Empties rows and beans alike; the bean fields keep their instances until the next setData.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }


    /**
     * Starts from data's size and subtracts one for each decoration bean found by contains
     * (equals). For example, [header, a, b, footer] gives 4 - 2 = 2.
     */
    public int getRealDataCount() {
        int count = 0;
        if (data != null) {
            count = data.size();
            if (data.contains(headerBean))
                count--;
            if (data.contains(footerBean))
                count--;
            if (data.contains(noDataBean))
                count--;
        }
        return count;
    }

    /**
     * Read by the footer rule on the next setData; zero or a negative value turns the page-based
     * part of that rule off.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Read by setData and removeViews only, so changing it alters the list on the next setData.
     */
    public void setNeedHeader(boolean needHeader) {
        this.needHeader = needHeader;
    }


    /**
     * onBindViewHolder sends any holder of this class to wOnBindHeaderViewHolder.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected View itemView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * 获取item对象
         */
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * onBindViewHolder sends any holder of this class to wOnBindFooterViewHolder.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        protected View itemView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }


        /**
         * 获取item对象
         */
        public View getItemView() {
            return itemView;
        }


    }

    /**
     * onBindViewHolder sends any holder of this class to wOnBindNoDataViewHolder.
     */
    public static class NoDataViewHolder extends RecyclerView.ViewHolder {
        protected View itemView;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * 获取item对象
         */
        public View getItemView() {
            return itemView;
        }
    }

    public static class SlidingViewHolder extends RecyclerView.ViewHolder {

        public View rightView, wItemView;

        public SlidingViewHolder(View view, View right) {

            // The RecyclerView row is a new SlideLayout built on the content view's context. The
            // content and right-side views are handed to it through addRChilds, while wItemView
            // and rightView keep direct references for binding.
            super(new SlideLayout(view.getContext()));
            this.rightView = right;
            this.wItemView = view;
            ((SlideLayout) itemView).addRChilds(view, right);
        }
    }

    /**
     * Package-private, so only code in this package reads or sets the row being dragged.
     */
    SlideLayout getScrollingItem() {
        return mScrollingItem;
    }

    void setScrollingItem(SlideLayout item) {
        mScrollingItem = item;
    }

    void holdOpenItem(SlideLayout openItem) {
        mOpenItem = openItem;
    }

    void closeOpenItem() {
        // Only an item that reports itself open is closed and released; a held item that is
        // already closed stays referenced.
        if (mOpenItem != null && mOpenItem.isOpen()) {
            mOpenItem.close();
            mOpenItem = null;
        }
    }
}
