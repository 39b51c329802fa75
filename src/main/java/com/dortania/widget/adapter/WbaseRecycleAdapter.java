/*
 * RecyclerView adapter base that keeps real rows and placeholder beans in one list: an optional
 * header at index 0, an optional footer at the end, or a no-data entry when there are no real
 * rows. setData strips the old placeholders, appends the new batch, picks placeholders from the
 * batch and the page size, and then refreshes. getItemViewType maps each element's class to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder sends binding to the
 * hook for that holder class. Subclasses supply the layout ids and the holder for normal rows.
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

public abstract class WbaseRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType derives these codes from the element class, and onCreateViewHolder turns
     * them back into holders.
     */
    private static final int HEADER_TYPE = 0x88;
    private static final int FOOTER_TYPE = 0x77;
    private static final int NORMAL_TYPE = 0x11;
    private static final int NO_DATA_TYPE = 0x99;

    /**
     * 头文件布局
     */
    private HeaderBean headerBean;

    /**
     * 是否需要头文件
     */
    private boolean needHeader;

    /**
     * 尾部布局
     */
    private FooterBean footerBean;

    /**
     * 空数据布局
     */
    private NoDataBean noDataBean;

    /**
     * 需要展示的数据源
     */
    protected List data = new ArrayList();

    protected Context mContext;
    protected LayoutInflater inflater;

    /**
     * 分页个数
     */
    private int pageSize;


    public WbaseRecycleAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        // These abstract getters run inside the base constructor, before a subclass's own fields
        // are initialised, so they should return constants. A value of 0 or less means no
        // placeholder and leaves that bean null.
        if (getHeaderLayoutId() > 0) {
            headerBean = new HeaderBean();
            headerBean.setLayoutId(getHeaderLayoutId());
        }
        if (getFooterLayoutId() > 0) {
            footerBean = new FooterBean();
            footerBean.setLayoutId(getFooterLayoutId());
        }
        if (getNoDataLayoutId() > 0) {
            noDataBean = new NoDataBean();
            noDataBean.setLayoutId(getNoDataLayoutId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null when no branch matches. Placeholder types only occur when their bean
        // exists, because the add methods skip a null bean.
        RecyclerView.ViewHolder holder = null;
        if (viewType == FOOTER_TYPE && footerBean != null) {
            holder = new FooterViewHolder(inflater.inflate(footerBean.getLayoutId(), parent, false));
        } else if (viewType == NO_DATA_TYPE && noDataBean != null) {
            holder = new NoDataViewHolder(inflater.inflate(noDataBean.getLayoutId(), parent, false));
        } else if (viewType == HEADER_TYPE && headerBean != null) {
            holder = new HeaderViewHolder(inflater.inflate(headerBean.getLayoutId(), parent, false));
        } else if (viewType == NORMAL_TYPE) {
            holder = wOnCreateViewHolder(parent, viewType);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class. Normal rows reach wOnBindViewHolder with their position
        // in the combined list, so with a header present the first real row arrives at position 1.
        if (holder != null) {
            if (holder instanceof HeaderViewHolder) {
                wOnBindHeaderViewHolder((HeaderViewHolder) holder, position);
            } else if (holder instanceof FooterViewHolder) {
                wOnBindFooterViewHolder((FooterViewHolder) holder, position);
            } else if (holder instanceof NoDataViewHolder) {
                wOnBindNoDataViewHolder((NoDataViewHolder) holder, position);
            } else {
                wOnBindViewHolder(holder, position);
            }
        }
    }

    /**
     * 绑定头文件布局
     *
     * @param headerViewHolder viewHolder
     * @param position         位置（可以直接用position，也可以使用holder.getLayoutPosition()动态获取）
     */

    public void wOnBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int position) {

    }

    /**
     * 绑定尾部布局
     *
     * @param footerViewHolder viewHolder
     * @param position         位置（可以直接用position，也可以使用holder.getLayoutPosition()动态获取）
     */
    public void wOnBindFooterViewHolder(FooterViewHolder footerViewHolder, int position) {

    }

    /**
     * 绑定空数据布局
     *
     * @param noDataViewHolder viewHolder
     * @param position         位置（可以直接用position，也可以使用holder.getLayoutPosition()动态获取）
     */

    public void wOnBindNoDataViewHolder(NoDataViewHolder noDataViewHolder, int position) {

    }

    /**
     * 返回填充viewHolder(数据需要重写自己处理)
     *
     * @param parent   viewGroup
     * @param viewType 类型
     * @return ViewHolder
     */
    public abstract RecyclerView.ViewHolder wOnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 填充viewHolder(数据需要重写自己处理)
     *
     * @param holder   viewHolder
     * @param position 位置（可以直接用position，也可以使用holder.getLayoutPosition()动态获取）
     */
    public abstract void wOnBindViewHolder(RecyclerView.ViewHolder holder, int position);


    @Override
    public int getItemCount() {
        // Placeholders live in data, so the count includes them: 10 rows plus a header and a
        // footer give 12.
        return data.size();
    }

    /**
     * @return 是否 有空数据
     */
    private boolean isNoDataType() {
        // Only placeholders are discounted, so an empty list, or one holding only a header, counts
        // as no data.
        return getRealDataCount() == 0;
    }

    /**
     * @param data 数据
     * @return 是否有footer
     */
    private boolean isFooterType(List data) {
        // Here data is the incoming batch and this.data is the whole list. With pageSize 10, 25
        // real rows gives 25 % 10 = 5, which adds a footer. An empty batch after earlier rows also
        // adds one. Without a pageSize only the second test applies.
        return (pageSize > 0 && getRealDataCount() % pageSize != 0) || (data.size() == 0 && this.data.size() > 0);
    }

    /**
     * @return 是否有header
     */
    private boolean isHeaderType() {
        return needHeader;
    }

    /**
     * @param data 数据
     * @return 是否头尾都需要
     */
    private boolean isHeaderAndFooterType(List data) {
        // A footer must be due and needHeader must be set.
        return isFooterType(data) && needHeader;
    }

    public void setData(List data) {
        // A null batch is treated as empty, so the empty-batch footer rule can still apply.
        if (data == null)
            data = new ArrayList();
        //移除头尾等附属
        removeViews();
        this.data.addAll(data);
        // The first matching case wins: header plus footer, then no-data, then footer alone, then
        // header alone. With needHeader off and pageSize 10, a first batch of 10 rows gives 10 %
        // 10 = 0 and a non-empty batch, so nothing is added.
        if (isHeaderAndFooterType(data)) {
            addHeaderData();
            addFooterData();
        } else if (isNoDataType()) {
            addNoData();
        } else if (isFooterType(data)) {
            addFooterData();
        } else if (isHeaderType()) {
            addHeaderData();
        }
        // A full refresh is used because placeholders can change at both ends of the list.
        notifyDataSetChanged();
    }

    /**
     * 移除头尾等附属类
     */
    private void removeViews() {
        if (null != data) {
            // Removal uses equals on the single bean instances, and List.remove(Object) drops only
            // the first match.
            if (data.contains(footerBean)) {
                data.remove(footerBean);
            }

            if (data.contains(noDataBean)) {
                data.remove(noDataBean);
            }

            // While needHeader is set, the header stays at index 0 across calls, and addHeaderData
            // then finds it there and does not insert it again.
            if (!needHeader) {
                data.remove(headerBean);
            }
        }
    }

    /**
     * 添加头部
     */
    private void addHeaderData() {
        if (null != data && null != headerBean) {
            if (data.size() == 0) {
                data.add(headerBean);
            } else {
                if (!(data.get(0) instanceof HeaderBean)) {
                    data.add(0, headerBean);
                }
            }
        }
    }


    /**
     * 添加尾部
     */
    private void addFooterData() {
        if (null != data && null != footerBean) {
            if (data.size() == 0) {
                data.add(footerBean);
            } else {
                // The last element is checked so a footer already at the end is not added twice.
                // Adding at data.size() appends.
                if (!(data.get(data.size() - 1) instanceof FooterBean)) {
                    data.add(data.size(), footerBean);
                }
            }
        }
    }

    /**
     * 添加默认无数据
     */

    private void addNoData() {
        if (null != data && null != noDataBean) {
            data.add(noDataBean);
        }
    }


    public void clear() {
        // Placeholders are dropped as well, so the list shows nothing until setData runs again.
        data.clear();
        notifyDataSetChanged();
    }


    /**
     * 获取真正的数据大小（去除头、尾、空数据占位符）
     *
     * @return 真正数据大小
     */
    private int getRealDataCount() {
        int count = 0;
        if (null != data) {
            count = data.size();
            // Each placeholder present lowers the count by one: a header, 5 rows and a footer give
            // 7 - 2 = 5.
            if (data.contains(headerBean)) {
                count--;
            }
            if (data.contains(footerBean)) {
                count--;
            }

            if (data.contains(noDataBean)) {
                count--;
            }
        }
        return count;
    }

    /**
     * 获取头部布局
     *
     * @return id
     */
    public abstract int getHeaderLayoutId();

    /**
     * 获取尾文件布局
     *
     * @return id
     */
    public abstract int getFooterLayoutId();

    /**
     * 获取空view文件布局
     *
     * @return id
     */

    public abstract int getNoDataLayoutId();

    /**
     * @param pageSize 分页长度
     */

    public void setPageSize(int pageSize) {
        // A value of 0 or less turns off the page-size rule in isFooterType.
        this.pageSize = pageSize;
    }

    /**
     * @param needHeader 是否需要头文件
     */

    public void setNeedHeader(boolean needHeader) {
        // Read only by the next setData call; setting it does not update the list on its own.
        this.needHeader = needHeader;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a placeholder bean is a normal row, whatever its class.
        Object obj = data.get(position);
        if (obj instanceof HeaderBean) {
            return HEADER_TYPE;
        } else if (obj instanceof FooterBean) {
            return FOOTER_TYPE;
        } else if (obj instanceof NoDataBean) {
            return NO_DATA_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }


    /**
     * 头文件VIewHolder，直接使用View
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * 尾文件VIewHolder，直接使用View
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * 无数据文件VIewHolder，直接使用View
     */
    public static class NoDataViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
