/*
 * Lists spaces in the current city, fetched page by page and filtered by the criterion picked in a
 * radio group. The city comes from shared preferences, falling back to id 1 and the Shanghai
 * string. Tapping the title opens a city picker whose result reloads the list, and the right
 * button opens search. The radio handler, pull-to-refresh, load-more and the network callback all
 * share page, type, cityId and list. The callback clears list on page 1 and appends on later
 * pages.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.adapter.SpaceListViewAdapter;
import cc.vart.app.MyApplication;
import cc.vart.bean.SpaceBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.http.BaseRequestHttpClient;
import cc.vart.http.ResponseHandler;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SpaceActivity
 * @Description: 空间首页
 * 
 */
public class SpaceActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private RadioGroup radioGroup;
	@ViewInject(R.id.space_lv)
	XListView xlistView;
	private SpaceListViewAdapter adapter;
	
	private int page = 1;
	/**
	 * type stays 0 until a radio button is checked, so a refresh or city change before any choice
	 * sends criteria=0.
	 */
	private int type;// criteria 传值 1 全部 2 已关注 3美术馆 4博览会 5画廊
	private List<SpaceHallBean> list;
	private int cityId;
	private String cityName;
	
	boolean isFirstLoc = true;// 是否首次定位
	private int currentSize;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(SpaceActivity.this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(SpaceActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned Intent counts as a city change: requestCode and resultCode are not checked.
		// The city is read again from shared preferences, not from data, and then the list is
		// fetched again.
		if (data != null) {
			getDufult();
			tvTitle.setText(cityName);
			getSpaceData(type);
		}
	}

	private void getDufult() {
		// 获取默认的城市id和cityName
		cityId = SharedPreferencesUtils.getInt(getActiity(), "cityId");
		cityName = SharedPreferencesUtils.getValue(getActiity(), "cityName");
		// A zero id or a missing name counts as no saved city. For example, when neither value is
		// stored, the screen uses id 1 and the Shanghai string.
		if (cityId == 0 || cityName == null) {
			cityId = 1;
			cityName = Config.resStr(getActiity(),R.string.shanghai);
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
		ShowDialog.getInstance().showActivityAnimation(context, "");
		getDufult();
		ivRight.setImageResource(R.drawable.search_in_title_3x);
		ivRight.setVisibility(View.VISIBLE);
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_xiala, 0);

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
			Intent intent = new Intent(SpaceActivity.this,
					CountryCityActivity.class);
			// Request code 1004 is sent, but onActivityResult never compares it.
			startActivityForResult(intent, 1004);
			break;
		case R.id.base_activity_right:
			Intent intent1 = new Intent(SpaceActivity.this, SearchActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		ShowDialog.getInstance().showActivityAnimation(context, "");
		// Each branch sets type and resets page to 1 before fetching, so the callback replaces the
		// old list instead of appending to it.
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
		default:
			break;
		}
	}
	
	/**
	 * @param criteria
	 *            1 全部 2 已关注 3美术馆 4博览会 5画廊
	 */

	public void getSpaceData(int criteria) {
		// This passes isType as false, so the list is cleared only when page is 1.
		getSpaceData(criteria, false);

	}
	
	/**
	 * @param criteria
	 *            1 全部 2 已关注 3美术馆 4博览会 5画廊
	 * @param isType
	 *            是否清空 true清空 相反false不清空
	 */

	public void getSpaceData(int criteria, final boolean isType) {
		String url;
		// When MyApplication.coorinate is set, its latitude and longitude are added as lat and
		// lng. Without it, for example with page 2, city 1 and criteria 3, the query after
		// GET_SPACE is page=2&cityId=1&criteria=3.
		if (MyApplication.coorinate != null) {
			url = FusionCode.GET_SPACE + "page=" + page + "&cityId=" + cityId+ "&criteria=" + criteria + "&lat="
					+ MyApplication.coorinate.getLatitude() + "&lng="+ MyApplication.coorinate.getLongitude();
		} else {
			url = FusionCode.GET_SPACE + "page=" + page + "&cityId=" + cityId + "&criteria=" + criteria;
		}

		BaseRequestHttpClient client = new BaseRequestHttpClient();
		client.get(context, url, null, new ResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content, SpaceActivity.this.context);
				// A failed load-more gives back the page it advanced, so the next attempt asks for
				// the same page again. Page 1 is never decremented.
				if (page > 1) {
					page--;
				}
				xlistView.stopLoadMore();
				xlistView.stopRefresh();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SpaceBean t = JsonUtil.convertJsonToObject(content,SpaceBean.class);
				LogUtil.i("content:"+ content);
				// A first page, or a call with isType true, replaces the contents; any later page
				// is appended.
				if (page == 1 || isType) {
					list.clear();
				}
				if (list == null && list.size() < 1) {
					page--;
				}
				// currentSize is the row count before appending. For example, with 20 old rows and
				// 20 new ones, the post below selects index 20, the first new row.
				currentSize = list.size();
				if (t != null && t.getList() != null) {
					list.addAll(t.getList());
				}
				// The adapter is created on the first successful response and wraps list itself,
				// so later responses only need notifyDataSetChanged.
				if (adapter == null) {
					adapter = new SpaceListViewAdapter(SpaceActivity.this, list, false);
					xlistView.setAdapter(adapter);
				} else {
					xlistView.post(new Runnable() {
						@Override
						public void run() {
							if (page == 1) {
								adapter.notifyDataSetChanged();
								xlistView.setSelection(0);
							} else {
								adapter.notifyDataSetChanged();
								xlistView.setSelection(currentSize);
							}
						}
					});
				}
				// Both stop calls are made whichever gesture started the request, so whichever
				// indicator is showing is ended.
				xlistView.stopLoadMore();
				xlistView.stopRefresh();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// 列表带头部，位置减一
		Intent intent = new Intent(this,SpaceDetailActivity.class);
		intent.putExtra("Id", list.get(position-1).getId());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Setting page to 1 makes the callback clear the list and select the top row.
		page=1;
		getSpaceData(type);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request is sent; the failure handler moves it back.
		page++;
		getSpaceData(type, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
