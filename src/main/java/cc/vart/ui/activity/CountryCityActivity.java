/*
 * Shows cities grouped into sections so the user can pick one, and stores the pick for other
 * screens. init works out the GPS city and the saved selection, then starts two chained GET
 * requests, China first and then overseas. sortCity marks the current city, may add a "GPS
 * location" section, and cuts the China list to a five-city preview plus a "more" entry.
 * countryListAll holds the sections in display order. CountryAdapter draws one row per section and
 * gives each row's grid a CityAdapter. A city tap saves the choice and returns it with result code
 * 1005.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.bean.common.Coordinate;
import cc.vart.ui.view.GridViewVart;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.V4BaseAcivity;
import cc.vart.v4.v4bean.CityList;
import cc.vart.v4.v4bean.CountryCity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_city)
public class CountryCityActivity extends V4BaseAcivity {

    @ViewInject(R.id.xlv)
    ListView xlv;

    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    /**
     * Sections in display order, and the only list CountryAdapter reads. A GPS section added by
     * addGPSCity comes first, because it is appended while the China response is sorted. The China
     * and overseas sections are appended later, in the overseas success callback.
     */
    private List<CityList> countryListAll = new ArrayList<>();
    /**
     * Holds the China section, which is the same CityList object later shared with countryListAll.
     * That is why swapping its city list on a "more" tap also changes the rendered row.
     */
    private List<CityList> countryList = new ArrayList<>();
    /**
     * Full China city list, collected by sortCity, which the "more" entry expands into.
     */
    private List<CountryCity> listCC = new ArrayList<>();
    private List<CityList> overseaCountryList = new ArrayList<>();

    private LayoutInflater inflater;
    private CountryAdapter countryAdapter;
    private Coordinate coordinate;
    /**
     * City from the stored GPS coordinate, or the Shanghai string when no coordinate is stored.
     */
    private String cityName;
    /**
     * Last city the user picked, read from preferences; falls back to cityName when empty.
     */
    private String currentCity;


    /**
     * Both cancel and the top-right text, relabelled "cancel" in bindViews, close the screen
     * without calling setResult, so the caller gets no data Intent.
     */
    @Event({R.id.tv_cancel, R.id.tv_next})
    private void onClick(View v) {
        finish();
    }

    /**
     * Must set cityName and currentCity before getCountryCity, because sortCity compares every
     * response city against both.
     */
    @Override
    public void init() {
        inflater = LayoutInflater.from(context);
        coordinate = SharedPreferencesUtils.getCoordinate(context);
        currentCity = cc.vart.utils.SharedPreferencesUtils.getValue(context, "cityName");
        if (coordinate == null) {
            cityName = Config.resStr(this, R.string.shanghai);
        } else {
            cityName = coordinate.getCity();
        }

        if(TextUtils.isEmpty(currentCity)){
            currentCity=cityName;
        }
        getCountryCity();
    }


    /**
     * Builds a one-city section with the GPS city name, the given activity count and the
     * current-city highlight, and appends it straight to countryListAll. Each call adds another
     * section, so every match in sortCity produces its own GPS row.
     */
    private void addGPSCity(int count) {
        List<CityList> currentCountryList = new ArrayList<>();
        List<CountryCity> currentTempList = new ArrayList<>();
        CountryCity countryCity = new CountryCity();
        countryCity.setActivityCount(count);
        countryCity.setName(cityName);
        countryCity.setCurrentCity(true);
        currentTempList.add(countryCity);

        CityList cityList=new CityList();
        cityList.setCountryCityList(currentTempList);
        cityList.setName(getString(R.string.gps_location_city));

        currentCountryList.add(cityList);

        countryListAll.addAll(currentCountryList);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CountryCityActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CountryCityActivity");
    }


    /**
     * First of two chained requests. Success and failure both continue to getOverseaCity, so the
     * overseas list loads even when the China request fails. The loading animation starts here and
     * the inline dialog is turned off, since the second request shows its own.
     */
    private void getCountryCity() {
        ShowDialog.getInstance().showActivityAnimation(context);
        // The helper is created only here and reused by getOverseaCity, so that method must run
        // after this one.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("activities/cityInChina",
                HttpMethod.GET);
        requestDataHttpUtils.setIsShowDialog(false);
        requestDataHttpUtils
                .publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                    @Override
                    public void onError(String result, int code) {
                        getOverseaCity();
                    }

                    @Override
                    public void onSuccess(String result) {
                        List<CountryCity> tempList = JsonUtil
                                .convertJsonToList(result, CountryCity.class);
                        // An empty or unparsable response adds no China section.
                        if (listIsNotEmpyt(tempList)) {

                            CityList cityList = new CityList();
                            cityList.setName(getString(R.string.china_city_quantity));
                            cityList.setCountryCityList(sortCity(tempList, false));
                            countryList.add(cityList);
                         }
                        getOverseaCity();
                    }
                });
    }

    /**
     * Second request, and the one that finally attaches the adapter.
     */
    private void getOverseaCity() {

        requestDataHttpUtils.setUrlHttpMethod("activities/cityOversea",
                HttpMethod.GET);
        requestDataHttpUtils.setIsShowDialog(true);
        requestDataHttpUtils
                .publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                    // On failure, only sections already in countryListAll are shown, meaning any
                    // GPS section. countryList is not merged on this path.
                    @Override
                    public void onError(String result, int code) {
                        countryAdapter = new CountryAdapter();
                        xlv.setAdapter(countryAdapter);
                    }

                    @Override
                    public void onSuccess(String result) {
                        List<CountryCity> tempList = JsonUtil
                                .convertJsonToList(result, CountryCity.class);

                        if (listIsNotEmpyt(tempList)) {
                            CityList cityList = new CityList();
                            cityList.setName(getString(R.string.world_city_quantity));
                            cityList.setCountryCityList(sortCity(tempList, true));
                            overseaCountryList.add(cityList);
                        }
                        // Appending here, after the GPS section was added during sorting, puts the
                        // order at GPS, then China, then overseas.
                        countryListAll.addAll(countryList);
                        countryListAll.addAll(overseaCountryList);

                        countryAdapter = new CountryAdapter();
                        xlv.setAdapter(countryAdapter);

                    }
                });
    }

    /**
     * Changes the response objects in place and returns the list to display. Matching uses
     * String.contains, not equality, so a stored "Shanghai City" matches a city named "Shanghai".
     * For the China list (isOversea false), only the first five cities go into the preview. Every
     * city is also added to listCC, and an id -1 "more" entry is appended when there are more than
     * five. Example: 8 cities give a 6-entry preview (5 cities plus "more") and listCC grows by 8.
     * For overseas, the whole list is returned.
     */
    private List<CountryCity> sortCity(List<CountryCity> tempList, boolean isOversea) {
        List<CountryCity> listCountryCityTemp = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            CountryCity countryCity = tempList.get(i);

            LogUtil.i("currentCity>" + currentCity);
            // The saved selection wins for highlighting. The GPS section is added only when the
            // GPS name also contains the saved city.
            if (currentCity != null && currentCity.contains(countryCity.getName())) {
                countryCity.setCurrentCity(true);
                tempList.set(i, countryCity);

                if (cityName != null) {
                    if (cityName.contains(currentCity)) {
                        addGPSCity(countryCity.getActivityCount());
                    }
                }
            } else {
                // With no matching selection, a city the GPS name contains still gets a GPS
                // section, with that city's activity count.
                if (cityName != null) {
                    if (cityName.contains(countryCity.getName())) {
                        addGPSCity(countryCity.getActivityCount());
                    }
                }
            }

            if (!isOversea) {
                if (i < 5) {
                    listCountryCityTemp.add(countryCity);
                }
            }
        }

        if (!isOversea) {
            // The preview and listCC share the same CityCountry objects, so the current-city flag
            // set above also shows after expanding.
            listCC.addAll(tempList);
            if (listCC.size() > 5) {
                listCountryCityTemp.add(new CountryCity(-1, getString(R.string.more), "false"));
            }
        } else {
            listCountryCityTemp = tempList;
        }

        return listCountryCityTemp;
    }

    @Override
    public void bindViews() {
        iv_next.setVisibility(View.GONE);
        tv_next.setVisibility(View.VISIBLE);
        tv_edit.setText(R.string.location_city);
        tv_next.setText(R.string.cancel);
    }

    /**
     * Grid adapter for the cities of one section. It has three visual states: the current city is
     * highlighted, a real city (id above -1) is grey, and the id -1 "more" entry is a transparent
     * cell with tv_move shown and its texts blanked.
     */
    class CityAdapter extends BaseAdapter {
        List<CountryCity> listCity;

        public CityAdapter(List<CountryCity> listCity) {
            this.listCity = listCity;
        }

        @Override
        public int getCount() {
            return listCity.size();
        }

        @Override
        public Object getItem(int position) {
            return listCity.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHoler {
            TextView tv_city_name;
            TextView tv_activity_count;
            TextView tv_move;
            View v1;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHoler viewHoler;
            // always inflates a fresh item view
            if (true) {
                viewHoler = new ViewHoler();
                convertView = inflater.inflate(R.layout.v4_item_city, null);
                viewHoler.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
                viewHoler.tv_activity_count = (TextView) convertView.findViewById(R.id.tv_activity_count);
                viewHoler.tv_move = (TextView) convertView.findViewById(R.id.tv_move);
                viewHoler.v1 = convertView.findViewById(R.id.v1);
                convertView.setTag(R.id.tag_first, viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag(R.id.tag_first);
            }

            CountryCity item = listCity.get(position);
            viewHoler.tv_city_name.setText(item.getName());
            viewHoler.tv_activity_count.setText(item.getActivityCount() + "");


            if (item.isCurrentCity()) {
                convertView.setBackgroundResource(R.drawable.bg_rect_679cda);
                viewHoler.v1.setBackgroundColor(getColor_(R.color.c_679cda));
                viewHoler.tv_city_name.setTextColor(getColor_(R.color.c_679cda));
                viewHoler.tv_activity_count.setTextColor(getColor_(R.color.c_679cda));
            } else {
                if (item.getId() > -1) {
                    viewHoler.tv_move.setVisibility(View.GONE);
                    convertView.setBackgroundResource(R.drawable.bg_rect_969696);
                    viewHoler.v1.setBackgroundColor(getColor_(R.color.c_969696));
                    viewHoler.tv_city_name.setTextColor(getColor_(R.color.c_969696));
                    viewHoler.tv_activity_count.setTextColor(getColor_(R.color.c_969696));
                } else {
                    viewHoler.tv_move.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(getColor_(R.color.transparent));
                    viewHoler.tv_activity_count.setText("   ");
                    viewHoler.tv_city_name.setText("  ");
                }
            }
            // The position is stored on the view so the shared click handler can find its list
            // entry.
            convertView.setTag(R.id.tag_second, position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag(R.id.tag_second);
                    // A real city is saved as cityId and cityName in preferences, then returned in
                    // the "city" extra with result code 1005. The caller reloads from those
                    // preferences.
                    if (listCity.get(i).getId() > -1) {
                        Intent intet = new Intent();
                        intet.putExtra("city", listCity.get(i));
                        cc.vart.utils.SharedPreferencesUtils.putInt(context, "cityId", listCity.get(i).getId());
                        cc.vart.utils.SharedPreferencesUtils.putValue(context, "cityName", listCity.get(i).getName());
                        setResult(1005, intet);
                        finish();
                    } else {
                        // the "more" entry only exists in the China city list
                        CityList list = countryList.get(0);
                        // Swaps the China section's five-city preview for the full listCC. The
                        // outer adapter is notified so the row's grid is rebuilt with a new
                        // CityAdapter over the full list.
                        list.setCountryCityList(listCC);
                        countryAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }


    }

    /**
     * One row per countryListAll section: a title and a grid. Each bind creates a new CityAdapter
     * over that section's current city list.
     */
    class CountryAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return countryListAll.size();
        }

        @Override
        public Object getItem(int position) {
            return countryListAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHoler {
            TextView tv_loaction_city;
            GridViewVart gv_courses;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler viewHoler;
            // always inflates a fresh item view
            if (true) {
                viewHoler = new ViewHoler();
                convertView = inflater.inflate(R.layout.item_city_select, null);
                viewHoler.tv_loaction_city = (TextView) convertView.findViewById(R.id.tv_loaction_city);
                viewHoler.gv_courses = (GridViewVart) convertView.findViewById(R.id.gv_courses);
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag();
            }
            CityList c = countryListAll.get(position);
            viewHoler.tv_loaction_city.setText(c.getName());
            viewHoler.gv_courses.setAdapter(new CityAdapter(c.getCountryCityList()));
            return convertView;
        }
    }
}
