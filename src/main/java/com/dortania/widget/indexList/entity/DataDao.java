/*
 * Groups entries into buckets keyed by an uppercase first character, where a Chinese first
 * character is replaced by the first letter of its pinyin. The bucket list is re-sorted whenever a
 * bucket is added, so it can be shared with an adapter and an index bar.
 */
package com.dortania.widget.indexList.entity;

import com.github.promeg.pinyinhelper.Pinyin;
import com.dortania.widget.indexList.bean.WquickIndexBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DataDao {
    /**
     * 存放集合
     */
    private ArrayList<DataEntity> mDataEntities = new ArrayList<>();

    /**
     * 将数据添加到 mDataEntities，由A-Z排序
     */
    public void add(WquickIndexBean data) {
        // getValue() must be non-null and non-empty, because its first character is read below.
        if (data == null) {
            return;
        }

        /* 1. 首先需要拿到忽略大小写的首字母*/
        char data_first = data.getValue().toUpperCase().charAt(0); // 拿到数据的首字母
        // 先判断 data 是否是中文
        if (Pinyin.isChinese(data_first)) {
            // 为中文时，需要获取大写的首字母
            data_first = Pinyin.toPinyin(data_first).charAt(0);
        }

        /* 2. 判断 mDataEntities 中是否存在以 data_first 开头的 Entity */
        Iterator<DataEntity> iterator = mDataEntities.iterator();
        // Linear scan of the existing buckets. The first bucket whose isSameFirst accepts the key
        // takes the entry, and the list is not re-sorted because the set of buckets is unchanged.
        while (iterator.hasNext()) {
            DataEntity dataEntity = iterator.next();
            if (dataEntity.isSameFirst(data_first)) {
                // 等于true 说明包含, 直接添加data
                dataEntity.addData(data);
                return;/*直接结束*/
            }
        }


        /* 3. 没有与 data_first 相同的 DataEntity，就需要新创建一个DataEntity，并且存进去 */
        DataEntity dataEntity = new DataEntity();
        // No bucket matched, so a new one is created for this key and then the whole list is
        // re-sorted by DataEntity's own ordering.
        dataEntity.setChar_First(data_first);
        dataEntity.addData(data);
        mDataEntities.add(dataEntity);

        // 4. 排序
        // 由于 DataEntity 数据结构中 已经添加了 compare 首字母的大小的方法
        Collections.sort(mDataEntities);
    }

    /**
     * 批量添加数据，内部还是通过 add(data)
     */
    public void add(ArrayList datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            // The list is raw, so elements that are not WquickIndexBean are skipped silently; the
            // rest are added one at a time in list order.
            if (datas.get(i) instanceof WquickIndexBean){
                WquickIndexBean data = (WquickIndexBean) datas.get(i);
                add(data);
            }
        }
    }

    /**
     * Prints the buckets to standard output on each call and returns the internal list itself, so
     * callers share it with this DAO.
     */
    public ArrayList<DataEntity> getDataEntities() {
        System.out.println(mDataEntities.toString());
        return mDataEntities;
    }


}
