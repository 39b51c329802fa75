/*
 * Base type for entries in the index list; entries sort by plain, case-sensitive string comparison
 * of their getValue().
 */
package com.dortania.widget.indexList.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public abstract class WquickIndexBean implements Comparable<WquickIndexBean>, Serializable{
    public abstract String getValue();

    @Override
    public int compareTo(@NonNull WquickIndexBean dataBean) {
        return getValue().compareTo(dataBean.getValue());
    }
}
