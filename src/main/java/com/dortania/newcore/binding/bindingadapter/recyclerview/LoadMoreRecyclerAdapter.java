/*
 * Data-binding RecyclerView adapter that can append one footer row after the bound items. While
 * isShowLoadMore is set the footer takes the last position: getItemCount adds one, and
 * getItemViewType, getItemId and onBindViewHolder each test position == getItemCount() - 1 to
 * handle it. All other positions go to the base adapter. The footer is never bound through the
 * base adapter; instead OnLoadShowListener receives its view and the isRequestLoadMore flag.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class LoadMoreRecyclerAdapter extends BindingRecyclerViewAdapter {

    private boolean isShowLoadMore;
    /**
     * Read only when the footer binds and in isLoadMore; setting it does not refresh the list on
     * its own.
     */
    private boolean isRequestLoadMore;
    private OnLoadShowListener onLoadShowListener;

    @LayoutRes
    private int loadStyle;
    private static final int FOOT_TYPE = -10;

    public LoadMoreRecyclerAdapter() {
    }

    public void showLoadMore() {
        if (!isShowLoadMore) {
            isShowLoadMore = true;
            notifyDataSetChanged();
        }
        // This also notifies while no load-more request is flagged, so an already visible footer
        // rebinds and hands the current flag to the listener.
        if (!isRequestLoadMore) {
            notifyDataSetChanged();
        }
    }

    public void hideLoadMore() {
        if (isShowLoadMore) {
            isShowLoadMore = false;
            notifyDataSetChanged();
        }
    }

    public void setRequestLoadMore(boolean requestLoadMore) {
        isRequestLoadMore = requestLoadMore;
    }

    @Override
    public int getItemCount() {
        return isShowLoadMore ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // loadStyle is 0 until setLoadRes is called.
        return isShowLoadMore && position == getItemCount() - 1 ? loadStyle : super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The footer's id is its own position, because it has no backing item to take an id from.
        return isShowLoadMore && position == getItemCount() - 1 ? position : super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Without a listener the footer row is created but nothing is bound to it.
        if (isShowLoadMore && position == getItemCount() - 1) {
            if (onLoadShowListener != null)
                onLoadShowListener.onLoadShow(holder.itemView, isRequestLoadMore);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void setLoadRes(int loadRes) {
        loadStyle = loadRes;
    }

    public void setOnLoadShowListener(OnLoadShowListener onLoadShowListener) {
        this.onLoadShowListener = onLoadShowListener;
    }

    public interface OnLoadShowListener {
        void onLoadShow(View itemView, boolean requestLoadMore);
    }

    public int getInterItemCount() {
        return super.getItemCount();
    }

    /**
     * 是否展示loadmore
     *
     * @return
     */
    public boolean isLoadMore() {
        return isRequestLoadMore && isShowLoadMore;
    }

    public int getSrcListCount() {
        // getItemCount already includes the footer, so this equals the base count; e.g. 20 items
        // with the footer shown gives 21 - 1 = 20, the same as getInterItemCount.
        return isShowLoadMore ? this.getItemCount() - 1 : this.getItemCount();
    }
}
