/*
 * Home screen with a fixed banner, a city label and a mobile-number field. On creation it loads
 * home page data for the stored city, using a fixed default city when none is stored. Tapping the
 * city label fetches the city list and opens CityActivity with request code 1000. onActivityResult
 * writes the chosen city back to the label and to LocateCityManager. The sell button checks the
 * input, then sends a sell-car request; on success it opens SellCardSuccessActivity. Each request
 * callback dismisses the progress indicator that is shown before the request.
 */
package cn.evmedor.consumerczb;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmedor.consumerczb.base.ConsuemerBaseActivity;
import cn.evmedor.consumerczb.base.ConsumerApplicationLike;
import cn.evmedor.consumerczb.base.HomePageResult;
import cn.evmedor.consumerczb.base.IBaseServiceMediator;
import cn.evmedor.consumerczb.bean.CitysBean;
import cn.evmedor.consumerczb.bean.SellCarResult;
import cn.evmedor.consumerczb.manager.LocateCityManager;
import cn.evmedor.consumerczb.utils.ToastUtil;
import cn.evmedor.consumerczb.utils.Tools;
import cn.evmedor.consumerczb.viewmodel.MainVM;
import cn.evmedor.consumerczb.widget.DotViewPager;

import com.dortania.newcore.network.CommonDataLoader;
import com.dortania.newcore.network.CoreRequest;
import com.dortania.newcore.network.SimpleListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends ConsuemerBaseActivity<MainVM> {

    TextView home_page_city_tv;
    EditText home_page_mobile_et;
    TextView mCityTv;

    TextView home_page_sell_car_tv;
    DotViewPager home_page_viewPager;

    @Override
    protected MainVM initViewModel() {
        return new MainVM();
    }

    @Override
    protected boolean isUseDataBinding() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // home_page_city_tv and mCityTv point to the same view: clicks are set on the first, while
        // text is read and written through the second.
        home_page_city_tv = findViewById(R.id.home_page_city_tv);

        mCityTv = findViewById(R.id.home_page_city_tv);
        home_page_viewPager = findViewById(R.id.home_page_viewPager);
        home_page_sell_car_tv = findViewById(R.id.home_page_sell_car_tv);
        home_page_mobile_et = findViewById(R.id.home_page_mobile_et);

        // The argument is ignored, so the banner always shows one local image until setBannerData
        // is changed.
        setBannerData(null);

        getHomePageData();


        home_page_city_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.getCityList();

            }
        });

        home_page_sell_car_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellCar(home_page_mobile_et.getText().toString(), mCityTv.getText().toString());
            }
        });

        isShowTitleBar(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that closes without setResult gives null data, and this return skips it.
        if (data == null) return;
        // 1000 is the same request code passed in getCityList.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String city = data.getStringExtra(Const.VALUATION_CITY);
            if (!TextUtils.isEmpty(city)) {
                mCityTv.setText(city);
                //切换城市
                LocateCityManager.saveLocateCity(city);//保存当前城市
            }
        }
    }

    public void getHomePageData() {
        showProgress();

        String city;

        // An empty stored city falls back to the fixed default name, so the request always carries
        // a city.
        if (LocateCityManager.getLocateCity().equals("")){
            city = "上海";
        }else {
            city = LocateCityManager.getLocateCity();
        }

        // The response body is not used here; all three callbacks only dismiss the progress
        // indicator.
        CommonDataLoader.getInstance().startCacheLoader(IBaseServiceMediator.HOME_PAGE, "getHomePageInfo", CoreRequest.createCoreRequst(getHomePageInfo(city), new SimpleListener<HomePageResult>() {
            @Override
            public void onResponse(HomePageResult response) {
                super.onResponse(response);
                dismissProgress();
            }

            @Override
            public void onErrorResponse(int errorCode, Object rawResult, String errorMsg) {
                super.onErrorResponse(errorCode, rawResult, errorMsg);
                dismissProgress();
            }

            @Override
            public void onErrorResponse(String tag, Throwable e) {
                super.onErrorResponse(tag, e);
                dismissProgress();
            }
        }));
    }

    public static HashMap<String, Object> getHomePageInfo(String city) {
        HashMap<String, Object> pars = new HashMap<>();
        pars.put("city", city);
        return pars;
    }

    //轮播图处理

    private void setBannerData(ArrayList<HomePageResult.Banner> bannerResults) {
        // Holds a single drawable resource id, whatever banner list is passed in.
        ArrayList<Object> dateSourse = new ArrayList<>();
        dateSourse.add(R.mipmap.hw_banner);
        home_page_viewPager.setDateSorce(dateSourse);
    }


    public void getCityList() {
        HashMap<String, Object> pars = null;
        try {
            pars = new HashMap<>();
            // Sends the stored city; CityActivity also reads the same stored value to fill its
            // gpsCity.
            pars.put("city", LocateCityManager.getLocateCity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pars != null) {
            // No progress is shown before this request, though both callbacks dismiss it. Only the
            // errorCode form of onErrorResponse is overridden here.
            CommonDataLoader.getInstance().startCacheLoader(IBaseServiceMediator.CITY_LIST, "getCityList", CoreRequest.createCoreRequst(pars, new SimpleListener<CitysBean>() {
                @Override
                public void onResponse(CitysBean citysBean) {
                    super.onResponse(citysBean);
                    dismissProgress();

                    Intent i = new Intent();
                    i.putExtra(Const.VALUATION_DATA, citysBean);
                    // Passes the current label so the picker can mark the city that is already
                    // chosen.
                    i.putExtra(Const.VALUATION_CITY, mCityTv.getText());
                    // 1000 is the request code checked in onActivityResult.
                    startActivityForResult(CityActivity.class, i, 1000);
                }

                @Override
                public void onErrorResponse(int errorCode, Object rawResult, String errorMsg) {
                    super.onErrorResponse(errorCode, rawResult, errorMsg);
                    dismissProgress();

                }
            }));
        }
    }

    /**
     * The city is checked first, then the mobile number. For example, a 10-digit number, an empty
     * field or an 11-character value that fails Tools.isNumeric each show the phone-number toast
     * and send nothing.
     */
    private void sellCar(String mobile, String city) {
        if (TextUtils.isEmpty(city)) {
            ToastUtil.showToast("请选择城市");
        } else if (TextUtils.isEmpty(mobile) || mobile.length() != 11 || !Tools.isNumeric(mobile)) {
            ToastUtil.showToast("请输入正确的手机号");
        } else {
            // Progress appears only after input passes, and every callback of the request dismisses
            // it.
            showProgress();
            getSellerCarResult(mobile, city);
        }
    }

    // 卖车请求
    public void getSellerCarResult(String mobile, String city) {
        // Uses the literal loader id 1002 and a fixed source string, unlike the
        // IBaseServiceMediator ids used by the other requests.
        CommonDataLoader.getInstance().startCacheLoader(1002, "getSellCarResult", CoreRequest.createCoreRequst(getSellCarRequest(mobile, city, "2-68-288-3040"), new SimpleListener<SellCarResult>() {
            @Override
            public void onResponse(SellCarResult response) {
                super.onResponse(response);
                dismissProgress();
                startActivity(new Intent(MainActivity.this, SellCardSuccessActivity.class));
            }

            @Override
            public void onErrorResponse(int errorCode, Object rawResult, String errorMsg) {
                super.onErrorResponse(errorCode, rawResult, errorMsg);
                dismissProgress();
                // Server-side errors show the server message, while the throwable error path only
                // dismisses the progress indicator.
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onErrorResponse(String tag, Throwable e) {
                super.onErrorResponse(tag, e);
                dismissProgress();
            }
        }));
    }

    /**
     * Besides mobile, city and source, it adds the device's IMEI, Android ID and MAC address, all
     * read through the application context, with os set to "0".
     */
    public static HashMap<String, Object> getSellCarRequest(String mobile, String city, String source) {
        HashMap<String, Object> pars = new HashMap<>();
        pars.put("mobile", mobile);
        pars.put("city", city);
        pars.put("source", source);

        pars.put("imei", Tools.getImei(ConsumerApplicationLike.getAppContext()));
        pars.put("androidid", Settings.Secure.getString(ConsumerApplicationLike.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        pars.put("mac", Tools.getMacAddress(ConsumerApplicationLike.getAppContext()));
        pars.put("os", "0");

        return pars;
    }

}
