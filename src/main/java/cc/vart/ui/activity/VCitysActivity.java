/*
 * City picker that lists cities grouped into six continent sections and lets a tab jump to a
 * section. init restores the saved continent, the located city (falling back to a Shanghai string
 * resource) and the current city, applies the continent tabs and calls refresh. loadData fetches
 * "common/cities", rebuilds the six groups in fixed order, files each city into its continent's
 * group, flags the current city and remembers the located one, then hands the groups to
 * VCityAdapter. The group order in loadData, the positions scrolled to by setContinent and the
 * indexes used when filing cities must all agree: China 0, Asia 1, Europe 2, America 3, Australia
 * 4, Africa 5.
 */
package cc.vart.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.user.VCityAdapter;
import cc.vart.bean.common.Coordinate;
import cc.vart.ui.activity.common.VListBaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4bean.Country;
import cc.vart.v4.v4bean.CountryCity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_activity_citys_list)
public class VCitysActivity extends VListBaseActivity {

    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.tvAfrica)
    TextView tvAfrica;
    @ViewInject(R.id.tvChina)
    TextView tvChina;
    @ViewInject(R.id.tvAsia)
    TextView tvAsia;
    @ViewInject(R.id.tvEurope)
    TextView tvEurope;
    @ViewInject(R.id.tvCity)
    TextView tvLoactionCity;
    @ViewInject(R.id.tvContinent)
    TextView tvContinent;
    @ViewInject(R.id.tvAmerica)
    TextView tvAmerica;
    @ViewInject(R.id.tvAustralia)
    TextView tvAustralia;
    /**
     * Compared against the stored "locale" int in init; EN_US is not used by that switch, which
     * only acts on 2.
     */
    private final int ZH_CN = 0;
    private final int EN_US = 1;
    /**
     * Selected continent code; it must be one of the six constants below for setContinent to
     * change anything.
     */
    private String continent = "CHINA";
    private String currentCity;
    private String locationCityName;
    private Coordinate coordinate;
    /**
     * Stays null until loadData meets a city whose name equals locationCityName; it is what the
     * tvCity tap sends to the adapter.
     */
    private CountryCity locationCity;
    private List<Country> countrys = new ArrayList<>();
    private static final String CHINA = "CHINA";
    private static final String ASIA = "ASIA";
    private static final String EUROPE = "EUROPE";
    private static final String AFRICA = "AFRICA";
    private static final String AMERICA = "AMERICA";
    private static final String AUSTRALIA = "AUSTRALIA";

    /**
     * Hides the tab of the selected continent, shows the other five, labels and colours the header
     * and scrolls the list to that continent's group. The scroll index is the group's place in
     * countrys, e.g. EUROPE scrolls to 2. A code not among the six hits no case and leaves the
     * views and scroll as they were.
     */
    private void setContinent(String continent) {
        switch (continent) {
            case CHINA:
                tvChina.setVisibility(View.GONE);
                tvAsia.setVisibility(View.VISIBLE);
                tvEurope.setVisibility(View.VISIBLE);
                tvAfrica.setVisibility(View.VISIBLE);
                tvAmerica.setVisibility(View.VISIBLE);
                tvAustralia.setVisibility(View.VISIBLE);
                tvContinent.setText("中国");
                tvContinent.setBackgroundResource(R.drawable.shape_bg_red);
                getRecyclerView().scrollToPosition(0);
                break;
            case ASIA:
                tvChina.setVisibility(View.VISIBLE);
                tvAsia.setVisibility(View.GONE);
                tvEurope.setVisibility(View.VISIBLE);
                tvAfrica.setVisibility(View.VISIBLE);
                tvAmerica.setVisibility(View.VISIBLE);
                tvAustralia.setVisibility(View.VISIBLE);
                tvContinent.setText("亚洲");
                tvContinent.setBackgroundResource(R.drawable.shape_bg_asia);
                getRecyclerView().scrollToPosition(1);
                break;
            case EUROPE:
                tvChina.setVisibility(View.VISIBLE);
                tvAsia.setVisibility(View.VISIBLE);
                tvEurope.setVisibility(View.GONE);
                tvAfrica.setVisibility(View.VISIBLE);
                tvAmerica.setVisibility(View.VISIBLE);
                tvAustralia.setVisibility(View.VISIBLE);
                tvContinent.setText("欧洲");
                tvContinent.setBackgroundResource(R.drawable.shape_bg_europe);
                getRecyclerView().scrollToPosition(2);
                break;
            case AMERICA:
                tvChina.setVisibility(View.VISIBLE);
                tvAsia.setVisibility(View.VISIBLE);
                tvEurope.setVisibility(View.VISIBLE);
                tvAfrica.setVisibility(View.VISIBLE);
                tvAmerica.setVisibility(View.GONE);
                tvAustralia.setVisibility(View.VISIBLE);
                tvContinent.setText("美洲");
                tvContinent.setBackgroundResource(R.drawable.shape_bg_america);
                getRecyclerView().scrollToPosition(3);
                break;
            case AUSTRALIA:
                tvChina.setVisibility(View.VISIBLE);
                tvAsia.setVisibility(View.VISIBLE);
                tvEurope.setVisibility(View.VISIBLE);
                tvAfrica.setVisibility(View.VISIBLE);
                tvAmerica.setVisibility(View.VISIBLE);
                tvAustralia.setVisibility(View.GONE);
                tvContinent.setText("大洋洲");
                tvContinent.setBackgroundResource(R.drawable.shape_bg_australia);
                getRecyclerView().scrollToPosition(4);
                break;
            case AFRICA:
                tvChina.setVisibility(View.VISIBLE);
                tvAsia.setVisibility(View.VISIBLE);
                tvEurope.setVisibility(View.VISIBLE);
                tvAfrica.setVisibility(View.GONE);
                tvAmerica.setVisibility(View.VISIBLE);
                tvAustralia.setVisibility(View.VISIBLE);
                tvContinent.setText("非洲");
                tvContinent.setBackgroundResource(R.drawable.shape_bg_africa);
                getRecyclerView().scrollToPosition(5);
                break;
        }

    }

    /**
     * The switch handles the back button, the location label and the six tabs; a click on any
     * other id in this list reaches no case and does nothing. Tab clicks only update the field and
     * the views here; this method does not write them to preferences.
     */
    @Event(value = {R.id.ivBack, R.id.tvAsia, R.id.tvEurope, R.id.tvAfrica, R.id.tvAmerica, R.id.tvAustralia, R.id.tvChina, 2131297874, R.id.tvCity})
    private void onXClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // Hands the located city to the adapter; before a successful load, or when no loaded
            // city matched locationCityName, this passes null.
            case R.id.tvCity:
                ((VCityAdapter) mAdapter).setResult(locationCity);
                break;
            case R.id.tvChina:
                continent = CHINA;
                setContinent(CHINA);
                break;
            case R.id.tvAsia:
                continent = ASIA;
                setContinent(ASIA);
                break;
            case R.id.tvEurope:
                continent = EUROPE;
                setContinent(EUROPE);
                break;
            case R.id.tvAmerica:
                continent = AMERICA;
                setContinent(AMERICA);
                break;
            case R.id.tvAustralia:
                continent = AUSTRALIA;
                setContinent(AUSTRALIA);
                break;
            case R.id.tvAfrica:
                continent = AFRICA;
                setContinent(AFRICA);
                break;
        }
    }

    @Override
    protected void loadData() {
        requestDataHttpUtils.setUrlHttpMethod("common/cities", HttpMethod.GET);
        // An error only stops the refresh indicator, so the list keeps its earlier contents.
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {


            @Override
            public void onError(String ex, int code) {
                stopRefresh();
            }

            @Override
            public void onSuccess(String result) {
                stopRefresh();
                // The groups are cleared and rebuilt on every success, so a repeated refresh does
                // not duplicate cities; their insertion order fixes the indexes used below.
                countrys.clear();
                Country country = new Country();
                country.setName("中国");
                country.setCode(CHINA);
                country.setFlagImage("v_ic_china");
                countrys.add(country);
                Country country1 = new Country();
                country1.setName("亚洲");
                country1.setCode(ASIA);
                country1.setFlagImage("v_ic_asia");
                countrys.add(country1);
                Country country2 = new Country();
                country2.setName("欧洲");
                country2.setCode(EUROPE);
                country2.setFlagImage("v_ic_europe");
                countrys.add(country2);
                Country country3 = new Country();
                country3.setName("美洲");
                country3.setCode(AMERICA);
                country3.setFlagImage("v_ic_america");
                countrys.add(country3);
                Country country4 = new Country();
                country4.setName("大洋洲");
                country4.setCode(AUSTRALIA);
                country4.setFlagImage("v_ic_australia");
                countrys.add(country4);
                Country country5 = new Country();
                country5.setName("非洲");
                country5.setCode(AFRICA);
                country5.setFlagImage("v_ic_africa");
                countrys.add(country5);

                // With a null or empty city list, the loop and setAdapter are skipped and the
                // adapter keeps its earlier data even though countrys was just rebuilt with empty
                // groups.
                List<CountryCity> cities = JsonUtil.convertJsonToList(result, CountryCity.class);
                if (null != cities && cities.size() > 0) {
                    for (int i = 0; i < cities.size(); i++) {
                        // Uses locationCityName after init's locale step, so with locale 2 and a
                        // location of 上海 this looks for a city named "Shanghai". If several cities
                        // share the name, the last one wins.
                        if (locationCityName.equals(cities.get(i).getName())) {
                            locationCity = cities.get(i);
                        }
                        // Only cities whose name equals currentCity are flagged; every other city
                        // is set to false explicitly.
                        if (currentCity.equals(cities.get(i).getName())) {
                            cities.get(i).setCurrentCity(true);
                        } else {
                            cities.get(i).setCurrentCity(false);

                        }
                        // Files the city by its country's continent code; a code outside the six
                        // is left out of every group. Example: a city whose country continent is
                        // "EUROPE" goes into countrys.get(2).
                        switch (cities.get(i).getCountry().getContinent()) {
                            case CHINA:
                                countrys.get(0).getCities().add(cities.get(i));
                                break;
                            case ASIA:
                                countrys.get(1).getCities().add(cities.get(i));
                                break;
                            case EUROPE:
                                countrys.get(2).getCities().add(cities.get(i));
                                break;
                            case AMERICA:
                                countrys.get(3).getCities().add(cities.get(i));
                                break;
                            case AUSTRALIA:
                                countrys.get(4).getCities().add(cities.get(i));
                                break;
                            case AFRICA:
                                countrys.get(5).getCities().add(cities.get(i));

                                break;
                        }
                        // Runs inside the loop, once per city, so the adapter is given countrys
                        // after each city is added; the final call carries every group.
                        setAdapter();
                    }
                }

            }
        });
    }

    /**
     * Passes the groups to the list base class, marks loading-more as finished since the whole
     * list comes from one request, and after 100 ms scrolls back to the first group, so after a
     * load the list shows China even when another continent tab is selected.
     */
    private void setAdapter() {
        setData(true,countrys);
        mAdapter.loadMoreEnd();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecyclerView().scrollToPosition(0);
            }
        },100);

    }

    @Override
    public void init() {
        mAdapter = new VCityAdapter(this);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // An empty or missing stored continent falls back to CHINA; any other saved value is used
        // as it stands.
        continent = SharedPreferencesUtils.getValue(context, "cityContinent");
        if (TextUtils.isEmpty(continent)) {
            continent = CHINA;
        }
        coordinate = SharedPreferencesUtils.getCoordinate(context);
        if (coordinate == null) {
            // Without a stored coordinate, the located city is the Shanghai string resource.
            locationCityName = Config.resStr(this, R.string.shanghai);
        } else {
            locationCityName = coordinate.getCity();
        }
        // The label and the currentCity fallback take the name before the locale step below, so
        // only the matching in loadData sees the translated "Shanghai".
        tvLoactionCity.setText(locationCityName);
        currentCity = SharedPreferencesUtils.getValue(context, "cityName");
        if (TextUtils.isEmpty(currentCity)) {
            currentCity = locationCityName;
        }
        // Locale 2 with a located name of 上海 switches it to "Shanghai"; locale 0 and any other
        // value leave the name unchanged.
        int type = SharedPreferencesUtils.getInt(context, "locale");
        switch (type) {
            case ZH_CN:
                break;
            case 2:
                if (locationCityName.equals("上海")) {
                    locationCityName = "Shanghai";
                }
                break;
        }
        setContinent(continent);
        tvTitle.setText("城市选择");
        // Called after setContinent, so the header and tabs already reflect the saved continent
        // before any city data is shown.
        refresh();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CitysActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CitysActivity");
    }
}
