package com.dortania.widget.adapter.bean;

/**
 * Marker placed in an adapter's data list where the no-data row goes; it carries that row's layout id.
 */
public class NoDataBean {

    private int layoutId;

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Markers of one kind with one layout are equal, so an adapter finds the marker it placed
     * even after it has made a new one.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof NoDataBean && ((NoDataBean) o).layoutId == layoutId;
    }

    @Override
    public int hashCode() {
        return layoutId;
    }
}
