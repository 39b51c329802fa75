/*
 * Side-index entry: the letter given to setIndex is what getValue hands back to the index widget.
 */
package cn.evmedor.consumerczb.bean;

import com.dortania.widget.indexList.bean.WquickIndexBean;

/**
 * 城市列表侧边索引的一项，按 index 的首字母分组。
 */
public class IndexBean extends WquickIndexBean {
    private String index;

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public String getValue() {
        return index;
    }
}
