/*
 * Shows a paged, pull-to-refresh list of spaces for the current city, filtered by the criterion of
 * the checked radio button. The city comes from shared preferences and is reloaded after returning
 * from the city picker. getSpaceData builds the request URL from page, cityId and criteria, adding
 * coordinates when they are known. It then replaces or appends results in the shared list behind
 * the adapter. page and type are shared state changed by the radio group, refresh, load-more and
 * the failure handler.
 */
package cc.vart.ui.pavilion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.SpaceListViewAdapter;
import cc.vart.app.MyApplication;
import cc.vart.bean.SpaceBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.ui.activity.CountryCityActivity;
import cc.vart.ui.activity.SearchActivity;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SpaceActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
														XListView.IXListViewListener,AdapterView.OnItemClickListener{
	@ViewInject(R.id.space_lv) XListView xlistView;
	private List<SpaceHallBean> list;
	private SpaceListViewAdapter adapter;
	private RadioGroup radioGroup;
	private int page=1;
	/**
	 * Stays 0 until a radio button is checked; refresh and load-more send whatever value it holds.
	 */
	private int type;
	private int cityId;
	private String cityName;
	boolean isFirstLoc = true;
	/**
	 * The list size before new items are appended, used after a load-more to scroll to the first
	 * new row.
	 */
	private int currentSize;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SpaceActivity");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SpaceActivity");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data, whatever its request code, reloads the city from
		// preferences and refetches with the current type.
		if (data==null) return ;
		this.getDufult();
		tvTitle.setText(cityName);
		getSpaceData(type);
	}
	
	private void getDufult() {
		cityId = SharedPreferencesUtils.getInt(getActiity(), "cityId");
		cityName = SharedPreferencesUtils.getValue(getActiity(), "cityName");
		// A stored city id of 0 or a missing name falls back to city 1 with the localized Shanghai
		// name, so a first run still has a city.
		if(cityId == 0 || cityName == null){
			cityId = 1;
			cityName = Config.resStr(getActiity(), R.string.shanghai);
		}
		tvTitle.setText(cityName);
	}
	
	@Override
	protected boolean isLogin() {
		return false;
	}
	
	@Override
	protected Activity getActiity() {
		return this;
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_space);
		ShowDialog.getInstance().showActivityAnimation(context,"");
		this.getDufult();
		ivRight.setImageResource(R.drawable.search_in_title_3x);
		ivRight.setVisibility(View.VISIBLE);
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xiala, 0);
		tvTitle.setOnClickListener(this);
		mLayoutRightContent.setOnClickListener(this);
	}
	
	@Override
	protected void initview() {
		radioGroup = (RadioGroup) findViewById(R.id.space_rg);
		radioGroup.setOnCheckedChangeListener(this);
		list = new ArrayList<SpaceHallBean>();
		xlistView.setOnItemClickListener(this);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setXListViewListener(this);
	}
	
	@Override
	protected void initdata() {
	}
	
	@Override
	protected void setRightContent() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_activity_title:
            Intent intent1=new Intent(this,CountryCityActivity.class);
			// Opens the city picker for a result; onActivityResult then reads the chosen city back
			// from preferences.
			startActivityForResult(intent1,1004);
			break;
		case R.id.base_activity_right:
			Intent intent = new Intent(this,SearchActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ShowDialog.getInstance().showActivityAnimation(context,"");
		// Each button maps to criterion 1 to 5 (all, concerned, museum, art, gallery) and resets
		// to page 1, so a new filter always starts from the top.
		switch (checkedId) {
		case R.id.all_rb:
			type = 1;
			page = 1;
			getSpaceData(1);			
			break;
		case R.id.concerned_rb:
			type = 2;
			page = 1;
			getSpaceData(2);
			break;
		case R.id.museum_rb:
			type = 3;
			page = 1;
			getSpaceData(3);
			break;
		case R.id.art_rb:
			type = 4;
			page = 1;
			getSpaceData(4);
			break;
		case R.id.gallery_rb:
			type = 5;
			page = 1;
			getSpaceData(5);
			break;
		}
	}

	public void getSpaceData(int criteriaType){
		getSpaceData(criteriaType, false);
	}
	
	/**
	 * isType set to true forces the list to be cleared even when the page is not 1.
	 */
	public void getSpaceData(int criteriaType,final boolean isType){
		String url;
		// Example URL: page 2, city 1 and criterion 3 give page=2&cityId=1&criteria=3, with lat
		// and lng added only when MyApplication has a coordinate.
		if(MyApplication.coorinate != null){
			url = FusionCode.GET_SPACE+"page="+page+"&cityId="+cityId+
					"&criteria="+criteriaType+"&lat="+MyApplication.coorinate.getLatitude()
					+"&lng="+MyApplication.coorinate.getLongitude();
		}else{
			url = FusionCode.GET_SPACE+"page="+page+"&cityId="+cityId+
					"&criteria="+criteriaType;
		}
		BaseRequestHttpClient httpClient = new BaseRequestHttpClient();
		httpClient.get(context, url, null, new ResponseHandler(){
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content,context);
				// The page is never taken below 1.
				if (page > 1) {
					page--;
				}
				xlistView.stopLoadMore();
				xlistView.stopRefresh();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SpaceBean t = JsonUtil.convertJsonToObject(content, SpaceBean.class);
				LogUtil.i("content:"+content);
				// Page 1 replaces the contents, and later pages append to them.
				if(page == 1 || isType){
					list.clear();
				}
				if (list == null && list.size() < 1) {
					page = page - 1;
				}
				currentSize = list.size();
				// A null list in the parsed response, or a parse failure, adds nothing.
				if (t != null && t.getList() != null) {
					list.addAll(t.getList());
				}
				// The first successful response creates the adapter over the shared list. Later
				// ones notify it on the list view's queue and scroll either to the top or to
				// currentSize. For example, 20 rows followed by a load-more of 20 scrolls to row
				// 20.
				if(adapter == null){
					adapter = new SpaceListViewAdapter(SpaceActivity.this,list,false);
					xlistView.setAdapter(adapter);
				}else{
					xlistView.post(new Runnable() {
						
						@Override
						public void run() {
							if(page == 1){
								adapter.notifyDataSetChanged();
								xlistView.setSelection(0);
							}else{
								adapter.notifyDataSetChanged();
								xlistView.setSelection(currentSize);
							}
						}
					});
				}
				// Both pull indicators are stopped after every response, whichever gesture started
				// it.
				xlistView.stopLoadMore();
				xlistView.stopRefresh();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,SpaceDetailActivity.class);
        // The tapped position is reduced by one before indexing the list, so the first data row
        // maps to list index 0.
        intent.putExtra("Id", list.get(position-1).getId());
		startActivity(intent);
	}
	
	@Override
	public void onRefresh() {
		page = 1;
		getSpaceData(type);
	}
	
	@Override
	public void onLoadMore() {
		// The page is incremented before the request; a failed request decrements it again, so
		// the next load-more retries the same page.
		page+=1;
		getSpaceData(type,false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
