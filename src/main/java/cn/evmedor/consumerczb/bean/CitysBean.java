/*
 * Serializable holder for a city list response: the full list of CityBean entries, an array of
 * nearby city names and a GPS city string, exposed through plain getters and setters with no
 * checks.
 */
package cn.evmedor.consumerczb.bean;

import java.io.Serializable;
import java.util.List;

public class CitysBean implements Serializable {
    private List<CityBean> allcity;
    private String[] nearbycity;
    private String gpsCity;

    public String[] getNearbycity() {
        return nearbycity;
    }

    public void setNearbycity(String[] nearbycity) {
        this.nearbycity = nearbycity;
    }

    public List<CityBean> getAllcity() {
        return allcity;
    }

    public void setAllcity(List<CityBean> allcity) {
        this.allcity = allcity;
    }

    public String getGpsCity() {
        return gpsCity;
    }

    public void setGpsCity(String gpsCity) {
        this.gpsCity = gpsCity;
    }


}
