/*
 * Shows a city picker built from the CitysBean that the caller puts in the intent under
 * Const.VALUATION_DATA, as MainActivity.getCityList does. One index entry is made per city group
 * label. When a located city is known and nearby cities exist, a nearby group is inserted as the
 * second group. CityAdapter then draws the groups and returns the tapped city to the caller. The
 * index entries are built before that insertion, so the nearby group gets no index entry of its
 * own.
 */
package cn.evmedor.consumerczb;

import android.os.Bundle;
import android.text.TextUtils;

import cn.evmedor.consumerczb.base.ConsuemerBaseActivity;
import cn.evmedor.consumerczb.bean.CityBean;
import cn.evmedor.consumerczb.bean.CitysBean;
import cn.evmedor.consumerczb.bean.IndexBean;
import cn.evmedor.consumerczb.manager.LocateCityManager;

import com.dortania.widget.indexList.view.WquickIndexListView;

import java.util.ArrayList;

/**
 * 说明:城市选择器页面
 */

public class CityActivity extends ConsuemerBaseActivity {
    private WquickIndexListView cityListView;
    private CityAdapter cityAdapter;           //adapter
    private CitysBean citysBean;//城市列表

    /**
     * Returns 0 because onCreate sets the layout itself with setContentView.
     */
    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_index);
        initView();  //初始化View


    }

    private void initView() {
        cityListView = (WquickIndexListView) findViewById(R.id.qilv);
        // The adapter and the index list both read from this bean, so it has to be present in the
        // intent.
        citysBean = (CitysBean) getIntent().getSerializableExtra(Const.VALUATION_DATA);
        ArrayList<IndexBean> data = new ArrayList<>();
        for (CityBean cb : citysBean.getAllcity()) {
            IndexBean item = new IndexBean();
            item.setIndex(cb.getLabel());
            data.add(item);
        }

        // A non-empty stored city replaces the bean's own gpsCity, so the nearby group depends on
        // either source.
        String gpsCity = LocateCityManager.getLocateCity();
        if (!TextUtils.isEmpty(gpsCity)) {
            citysBean.setGpsCity(gpsCity);
        }

        //有定位城市时添加附近城市
        if (!TextUtils.isEmpty(citysBean.getGpsCity())) {
            if (citysBean.getNearbycity() != null && citysBean.getNearbycity().length != 0) {
                //构造成CityBean
                CityBean nearbycity = new CityBean();
                nearbycity.setCitys(citysBean.getNearbycity());
                nearbycity.setLabel("附近城市");
                // add(1, …) needs at least one group already in allcity. For example, groups [A,
                // B] become [A, nearby, B], which keeps the first group in first place.
                citysBean.getAllcity().add(1, nearbycity);
            }
        }
        cityAdapter = new CityAdapter(this, citysBean);
        // Falls back to "--" when the extra is missing or empty, the same value as the adapter's
        // default.
        cityAdapter.setSelectedText(TextUtils.isEmpty(getIntent().getStringExtra(Const.VALUATION_CITY)) ? "--" : getIntent().getStringExtra(Const.VALUATION_CITY));
        cityListView.setAdapterAndData(cityAdapter, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
