package com.dortania.widget.indexList.entity;

import com.dortania.widget.indexList.bean.WquickIndexBean;

import java.util.ArrayList;

/**
 * One group of the index list: a first letter and the beans that start with it. Groups order by
 * their letter.
 */
public class DataEntity implements Comparable<DataEntity> {

    private char char_First;

    private ArrayList<WquickIndexBean> datas = new ArrayList<>();

    public boolean isSameFirst(char first) {
        return char_First == first;
    }

    public void addData(WquickIndexBean data) {
        datas.add(data);
    }

    public ArrayList<WquickIndexBean> getDatas() {
        return datas;
    }

    public char getChar_First() {
        return char_First;
    }

    public void setChar_First(char char_First) {
        this.char_First = char_First;
    }

    @Override
    public int compareTo(DataEntity o) {
        return Character.compare(char_First, o.char_First);
    }

    @Override
    public String toString() {
        return char_First + ":" + datas.size();
    }
}
