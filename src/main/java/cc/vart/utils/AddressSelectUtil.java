/*
 * Drives a three-level region picker in a full-screen popup. The constructor requests the top
 * level at once and builds the popup only when that list arrives non-empty. After that, each
 * province change calls loadCities and each city change calls loadCounties; these clear the lower
 * wheels, request the next level and drop replies for a selection that has since changed. The
 * three lists are the shared state: the wheel adapters get copies of them, and submit reads the
 * wheel positions back against them.
 */
package cc.vart.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.v4.v4bean.Job;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;
import com.lvfq.pickerview.listener.OnItemSelectedListener;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级联动选择. 省份取回后弹出底部滚轮, 换省时重新取市, 换市时重新取区县;
 * 每一级都从服务器取 "common/regions?parentId=上一级的id" (省份的 parentId 为 0), 返回 [{id, name}]
 */
public class AddressSelectUtil {

    private Activity activity;

    private OnWheelViewClick click;

    private WheelView wvProvince, wvCity, wvCounty;

    private List<Job> provinces = new ArrayList<>();
    private List<Job> cities = new ArrayList<>();
    private List<Job> counties = new ArrayList<>();

    public interface OnWheelViewClick {
        void onClick(View view, Job province, Job city, Job county);
    }

    public AddressSelectUtil(Activity activity, OnWheelViewClick click) {
        this.activity = activity;
        this.click = click;
        loadRegions(0, new OnRegions() {
            @Override
            public void onRegions(List<Job> list) {
                // 没取到省份时不弹出
                if (list.isEmpty()) {
                    return;
                }
                // initView reads provinces, so the list must be stored first.
                provinces = list;
                initView();
            }
        });
    }

    private interface OnRegions {
        void onRegions(List<Job> list);
    }

    private void loadRegions(int parentId, final OnRegions onRegions) {
        RequestDataHttpUtils dataHttpUtils = new RequestDataHttpUtils(activity);
        dataHttpUtils.setUrlHttpMethod("common/regions?parentId=" + parentId, HttpMethod.GET);
        dataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                List<Job> list = JsonUtil.convertJsonToList(result, Job.class);
                // Failed requests and unparseable replies both arrive as an empty list, so every
                // caller only has to handle lists.
                onRegions.onRegions(list == null ? new ArrayList<Job>() : list);
            }

            @Override
            public void onError(String errorResult, int errorCode) {
                onRegions.onRegions(new ArrayList<Job>());
            }
        });
    }

    private void initView() {
        final PopupWindow popupWindow = new PopupWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_wheel_option, null);
        TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.tips_input_region);
        wvProvince = (WheelView) view.findViewById(R.id.wv_option0);
        wvCity = (WheelView) view.findViewById(R.id.wv_option);
        wvCounty = (WheelView) view.findViewById(R.id.wv_option1);
        wvProvince.setVisibility(View.VISIBLE);
        wvCounty.setVisibility(View.VISIBLE);
        // The city and county wheels start empty here; the loadCities call below fills them for
        // the first province.
        setOptions(wvProvince, provinces);
        setOptions(wvCity, cities);
        setOptions(wvCounty, counties);
        wvProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // index comes from the wheel built from provinces, and provinces is not reassigned
                // after initView, so the index is in range.
                loadCities(provinces.get(index).getId());
            }
        });
        wvCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // cities may have been replaced by a shorter or empty list while a request is in
                // flight, so the index is checked first.
                if (index < cities.size()) {
                    loadCounties(cities.get(index).getId());
                }
            }
        });
        loadCities(provinces.get(0).getId());

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Until a level's reply arrives its list is empty, so a submit in that window gets
                // the placeholder from selected for that level.
                click.onClick(v, provinces.get(wvProvince.getCurrentItem()),
                        selected(cities, wvCity), selected(counties, wvCounty));
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点在 ll_container 上方的灰色区域时关闭
                int height = v.findViewById(R.id.ll_container).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < height) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content root serves only as the anchor; with CENTER, zero offsets
        // and MATCH_PARENT size, the popup covers the activity.
        popupWindow.showAtLocation(root.getChildAt(0), Gravity.CENTER, 0, 0);
    }

    private void loadCities(final int provinceId) {
        // Both lower levels are cleared before the request, so the wheels never show cities or
        // counties of the previous province.
        cities = new ArrayList<>();
        setOptions(wvCity, cities);
        counties = new ArrayList<>();
        setOptions(wvCounty, counties);
        loadRegions(provinceId, new OnRegions() {
            @Override
            public void onRegions(List<Job> list) {
                // Drops a reply if the user has moved to another province since the request; for
                // example, if provinces A and then B are requested and A answers last, A's cities
                // are ignored.
                if (provinces.get(wvProvince.getCurrentItem()).getId() != provinceId) {
                    return;
                }
                cities = list;
                setOptions(wvCity, cities);
                // With no cities there is nothing to request, so the counties are cleared instead.
                if (cities.isEmpty()) {
                    counties = new ArrayList<>();
                    setOptions(wvCounty, counties);
                } else {
                    loadCounties(cities.get(0).getId());
                }
            }
        });
    }

    private void loadCounties(final int cityId) {
        counties = new ArrayList<>();
        setOptions(wvCounty, counties);
        loadRegions(cityId, new OnRegions() {
            @Override
            public void onRegions(List<Job> list) {
                int index = wvCity.getCurrentItem();
                // This is the same stale-reply guard for cities, with a range check because cities
                // may have been cleared or shortened since the request.
                if (index < 0 || index >= cities.size() || cities.get(index).getId() != cityId) {
                    return;
                }
                counties = list;
                setOptions(wvCounty, counties);
            }
        });
    }

    private void setOptions(WheelView wheelView, List<Job> list) {
        // The adapter gets its own copy, so later changes to the list do not reach the wheel until
        // setOptions runs again. The selection resets to the first entry.
        wheelView.setAdapter(new ArrayWheelAdapter<Job>(new ArrayList<Job>(list)));
        wheelView.setCyclic(false);
        wheelView.setTextSize(16);
        wheelView.setCurrentItem(0);
    }

    /**
     * 这一级没有数据(如直辖市下没有区县)时给一个名字为空串的选项
     */
    private Job selected(List<Job> list, WheelView wheelView) {
        int index = wheelView.getCurrentItem();
        // Out-of-range positions, such as those of an empty wheel, fall through to the
        // placeholder.
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        Job empty = new Job();
        empty.setName("");
        return empty;
    }
}
