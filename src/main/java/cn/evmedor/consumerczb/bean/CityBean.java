package cn.evmedor.consumerczb.bean;

import java.io.Serializable;

/**
 * One group of the city list: its label and the names of its cities.
 */
public class CityBean implements Serializable {
    private String label;
    private String[] citys;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String[] getCitys() {
        return citys;
    }

    public void setCitys(String[] citys) {
        this.citys = citys;
    }
}
