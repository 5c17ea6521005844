/*
 * Shows the selected city's exhibitions, from "activities", or venues, from "pavilions", in two
 * switchable pull-to-refresh lists, with a popup for picking the sort or filter criterion of the
 * visible list. type tracks the visible tab, and refresh, load-more, item clicks and the popup act
 * only when it is 1 or 3. Both lists share one page counter. City id and name are read from shared
 * preferences and read again when the city picker returns; if the name changed, page resets and
 * the current list reloads with forced clearing. Each successful fetch clears its list when page
 * is 1 or clearing is forced, then appends the rows; on failure page steps back.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.adapter.MainListViewAdapter;
import cc.vart.adapter.SpaceListViewAdapter;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.MainListDetailBean;
import cc.vart.bean.SpaceBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.ui.activity.CountryCityActivity;
import cc.vart.ui.activity.SearchActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.V4BaseFragment;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fra_city_wide)
public class CityWideFragnment extends V4BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.tv_activities)
	private TextView tv_activities;
	@ViewInject(R.id.tv_space)
	private TextView tv_space;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.iv_search)
	private ImageView iv_search;
	@ViewInject(R.id.xlv_exhibition)
	private XListView xlv_exhibition;
	@ViewInject(R.id.xlv_space)
	private XListView xlv_space;
	@ViewInject(R.id.tv_edit)
	private TextView tv_edit;
	@ViewInject(R.id.tv_exhibition)
	private TextView tv_exhibition;

	private List<MainDtailBean> exhibitionList = new ArrayList<MainDtailBean>();
	private List<SpaceHallBean> spaceList = new ArrayList<SpaceHallBean>();
	/**
	 * Only 1 and 3 lead to requests; the activities tab sets 2, which refresh, load-more and the
	 * popup ignore.
	 */
	private int type = 1;// 1展览2活动3展馆
	/**
	 * Sent as the criteria parameter. Popup positions map to other values, e.g. position 1 sends 2
	 * and position 3 sends 8.
	 */
	private int criteriaType;// 展览-0
	/**
	 * Holds the popup position itself; getSpaceData sends 0 as 7.
	 */
	private int criteriaSpaceType;// 展馆-0
	private int cityId;
	private String cityName;
	private Coordinate coordinate;
	private BaseAdapter spaceAdapter;
	private BaseAdapter exhibitionAdapter;
	/**
	 * Popup labels for the current tab, read by MyPopupWindow and MyOnClick, so it must be loaded
	 * before the popup is built.
	 */
	private String[] mSections;
	/**
	 * The last chosen label index for each tab, shown again in tv_edit when that tab is selected.
	 */
	private int exhibitionTitleType = 0;
	private int spaceTitleType = 0;
	/**
	 * Kept in a field so MyOnClick can dismiss it after a choice.
	 */
	private MyPopupWindow popupWindow;

	@Override
	public void init() {
		criteriaType = 0;
		criteriaSpaceType = 0;
		coordinate = SharedPreferencesUtils.getCoordinate(context);
		// Must run before setText and the first request, since both read cityName and cityId.
		getCityDufult();
		tv_city.setText(cityName);
		tv_city.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.v4_ic_unfold, 0);
		ShowDialog.getInstance().showActivityAnimation(context);
		// Created before getExhibitionData, which sends through this helper.
		requestDataHttpUtils = new RequestDataHttpUtils(context);
		getExhibitionData(criteriaType);
		tv_city.setVisibility(View.VISIBLE);
	}

	@Override
	public void bindViews() {
		xlv_exhibition.setPullRefreshEnable(true);
		xlv_exhibition.setPullLoadEnable(true);
		xlv_exhibition.setXListViewListener(this);
		xlv_exhibition.setOnItemClickListener(this);

		xlv_space.setPullRefreshEnable(true);
		xlv_space.setPullLoadEnable(true);
		xlv_space.setXListViewListener(this);
		xlv_space.setOnItemClickListener(this);
	}

	@Event({ R.id.tv_edit, R.id.tv_exhibition, R.id.tv_city, R.id.iv_search,
			R.id.tv_activities, R.id.tv_space })
	private void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			initPop();
			break;
		case R.id.tv_exhibition:
			if (criteriaType == 7) {
				tv_city.setVisibility(View.GONE);
			} else {
				tv_city.setVisibility(View.VISIBLE);
			}
			if (criteriaType == 8) {
				tv_city.setVisibility(View.GONE);
			} else {
				tv_city.setVisibility(View.VISIBLE);
			}
			// Switching back to exhibitions only changes the visible list and labels; nothing is
			// fetched again.
			type = 1;
			tv_exhibition.setTextColor(getColor_(R.color.c_36465d));
			tv_space.setTextColor(getColor_(R.color.c_969696));
			xlv_exhibition.setVisibility(View.VISIBLE);
			xlv_space.setVisibility(View.GONE);
			mSections = getResources().getStringArray(R.array.exhibition_type);
			tv_edit.setText(mSections[exhibitionTitleType]);
			break;
		case R.id.tv_city:
			Intent intent = new Intent(context, CountryCityActivity.class);
			// onActivityResult does not check this request code; any result carrying data triggers
			// a city check.
			startActivityForResult(intent, 1004);
			break;
		case R.id.iv_search:
			intentAcitivity(SearchActivity.class);
			break;
		case R.id.tv_activities:
			type = 2;
			break;
		case R.id.tv_space:
			tv_city.setVisibility(View.VISIBLE);
			type = 3;
			// The venue list is fetched only while it is empty. Its adapter is created here,
			// before the first getSpaceData, whose callback calls notifyDataSetChanged on it.
			if (spaceList.size() < 1) {
				ShowDialog.getInstance().showActivityAnimation(context);
				spaceAdapter = new SpaceListViewAdapter(context, spaceList,
						false);
				xlv_space.setAdapter(spaceAdapter);
				getSpaceData(criteriaSpaceType);
			}
			tv_space.setTextColor(getColor_(R.color.c_36465d));
			tv_exhibition.setTextColor(getColor_(R.color.c_969696));
			xlv_space.setVisibility(View.VISIBLE);
			xlv_exhibition.setVisibility(View.GONE);
			mSections = getResources().getStringArray(R.array.space_type);
			tv_edit.setText(mSections[spaceTitleType]);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city is re-read from preferences and compared with the shown name; only a different
		// name triggers a reload.
		if (data != null) {
			getCityDufult();
			if (!tv_city.getText().toString().equals(cityName)) {
				tv_city.setText(cityName);
				ShowDialog.getInstance().showActivityAnimation(context);
				page = 1;
				// With type 2 the new name is shown but nothing is reloaded.
				switch (type) {
				case 1:
					// Passing true clears the list even when page is above 1, so old city results
					// are not mixed with new ones. page is reset to 1 above.
					getExhibitionData(criteriaType, true);
					break;
				case 3:
					getSpaceData(criteriaSpaceType, true);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 选择展览类型
	 */
	public void getExhibitionData(int c) {
		getExhibitionData(c, false);
	}

	public void getExhibitionData(int criteriaType, boolean isType) {
		// If no coordinate was stored at init, it is read again here; if still null, lng and lat
		// are left out, e.g. "activities?page=2&cityId=1&criteria=0".
		if (coordinate == null) {
			coordinate = SharedPreferencesUtils.getCoordinate(context);
		}
		String url = "activities?page=" + page + "&cityId=" + cityId
				+ "&criteria=" + criteriaType;
		if (coordinate != null) {
			url += "&lng=" + coordinate.getLongitude() + "&lat="
					+ coordinate.getLatitude();
		}
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String result) {
				xlv_exhibition.stopAll();
				MainListDetailBean t = JsonUtil.convertJsonToObject(result,
						MainListDetailBean.class);
				// Clears on the first page or when the caller forces it, such as after a city or
				// criterion change.
				if (page == 1 || isType) {
					exhibitionList.clear();
				}
				if (exhibitionList == null && exhibitionList.size() < 1) {
					page = page - 1;
				}
				exhibitionList.addAll(t.getList());
				// The adapter is created on the first success; later responses post the refresh to
				// the list view's queue.
				if (exhibitionAdapter == null) {
					exhibitionAdapter = new MainListViewAdapter(exhibitionList,
							context, false);
					xlv_exhibition.setAdapter(exhibitionAdapter);
				} else {
					xlv_exhibition.post(new Runnable() {
						@Override
						public void run() {
							exhibitionAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			@Override
			public void onError(String result, int code) {
				// The rollback matches the increment in onLoadMore, so the failed page is asked
				// for again next time.
				if (page > 1) {
					page = page - 1;
				}
				xlv_exhibition.stopAll();
			}
		});
	}

	/**
	 * 获取展馆数据
	 */
	public void getSpaceData(int c) {
		getSpaceData(c, false);
	}

	public void getSpaceData(int criteriaType, boolean isType) {
		// Only the request value changes; criteriaSpaceType stays 0, so the popup still shows
		// position 0 as chosen.
		if (criteriaType == 0)
			criteriaType = 7;// 暂定附近
		if (coordinate == null) {
			coordinate = SharedPreferencesUtils.getCoordinate(context);
		}
		String url = "pavilions?page=" + page + "&cityId=" + cityId
				+ "&criteria=" + criteriaType;
		if (coordinate != null) {
			// Here lat comes before lng, unlike the exhibition URL; both are named parameters.
			url += "&lat=" + coordinate.getLatitude() + "&lng="
					+ coordinate.getLongitude();
		}
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String result) {
				xlv_space.stopAll();
				SpaceBean t = JsonUtil.convertJsonToObject(result,
						SpaceBean.class);
				if (page == 1 || isType) {
					spaceList.clear();
				}
				if (spaceList == null && spaceList.size() < 1) {
					page = page - 1;
				}
				spaceList.addAll(t.getList());
				// spaceAdapter is set in the tv_space click before the first call here.
				xlv_space.post(new Runnable() {
					@Override
					public void run() {
						spaceAdapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError(String result, int code) {
				if (page > 1) {
					page = page - 1;
				}
				xlv_space.stopAll();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (type) {
		case 1:
			// Position 0 is skipped and rows use position - 1, so position 1 opens the first item;
			// the size check skips positions past the data.
			if (position >= 1 && exhibitionList.size() >= position) {
				Bundle bundle = new Bundle();
				bundle.putString("Id", exhibitionList.get(position - 1).getId());
				intentAcitivity(ExhibitionDetailActivity.class, bundle);
			}
			break;
		case 3:
			if (position >= 1 && spaceList.size() >= position) {
				Bundle bundle = new Bundle();
				// Venue ids are passed as int, while exhibition ids above are passed as String
				// under the same key.
				bundle.putInt("Id", spaceList.get(position - 1).getId());
				intentAcitivity(SpaceDetailActivity.class, bundle);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 判断城市数据是否存储完全
	 */
	private void getCityDufult() {
		cityId = SharedPreferencesUtils.getInt(context, "cityId");
		cityName = SharedPreferencesUtils.getValue(context, "cityName");
		// A zero id or a missing name replaces both values with id 1 and the shanghai string
		// resource, so id and name always change together.
		if (cityId == 0 || cityName == null) {
			cityId = 1;
			cityName = Config.resStr(context, R.string.shanghai);
		}
	}

	@Override
	public void onRefresh() {
		// page 1 makes the fetch clear the list before adding the fresh rows.
		page = 1;
		switch (type) {
		case 1:
			getExhibitionData(criteriaType);
			break;
		case 3:
			getSpaceData(criteriaSpaceType);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// onError in each fetch lowers this again if the request fails.
		page += 1;
		switch (type) {
		case 1:
			getExhibitionData(criteriaType);
			break;
		case 3:
			getSpaceData(criteriaSpaceType);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void initPop() {
		switch (type) {
		case 1:
			mSections = getResources().getStringArray(R.array.exhibition_type);
			break;
		case 3:
			mSections = getResources().getStringArray(R.array.space_type);
			break;
		default:
			// The activities tab has no label array, so no popup is shown.
			return;
		}
		View viewPop = LayoutInflater.from(context).inflate(
				R.layout.popwindow_list, null);
		// The popup fills the parent and drops down from tv_edit.
		popupWindow = new MyPopupWindow(viewPop, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.showAsDropDown(tv_edit);
		popupWindow.update();
	}

	/**
	 * Builds one tappable row per label in mSections, each tagged with its index, and hides
	 * imageView3 on the last row.
	 */
	class MyPopupWindow extends V4BasePopupWindow {
		@ViewInject(R.id.ll_pop_1)
		LinearLayout ll_pop_1;

		@Event(R.id.ll_pop)
		private void click(View v) {
			dismiss();
		}

		public MyPopupWindow(View contentView, int width, int height) {
			super(contentView, width, height);
			// ll_pop_1 is filled by injection, so init(contentView) must run before it is used.
			init(contentView);
			// Clears any children from the layout so only the generated rows remain.
			ll_pop_1.removeAllViews();
			for (int i = 0; i < mSections.length; i++) {
				View viewPop_1 = LayoutInflater.from(context).inflate(R.layout.popwindow_list_item_exhibition_space, null);
				TextView tv_ = (TextView) viewPop_1.findViewById(R.id.tv_fragment_number);
				ImageView v1 = (ImageView) viewPop_1.findViewById(R.id.imageView3);
				tv_.setText(mSections[i]);
				tv_.setTag(i);
				tv_.setOnClickListener(new MyOnClick());
				if(i == mSections.length-1){
					v1.setVisibility(View.GONE);
				}
				ll_pop_1.addView(viewPop_1);
			}
		}

	}

	class MyOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			// The tag is the row index set when the popup was built.
			Integer p = (Integer) v.getTag();
			switch (type) {
			case 1:
				if (type != criteriaType) {
					exhibitionTitleType = p;
					tv_edit.setText(mSections[p]);
					// Maps the tapped position to the criteria value sent to the server and sets
					// the city selector's visibility, e.g. position 3 sends 8 and hides it,
					// position 5 sends 4.
					switch (p) {
					case 0:
						criteriaType = 0;// 默认
						tv_city.setVisibility(View.VISIBLE);
						break;
					case 1:
						criteriaType = 2;// 最临近
						tv_city.setVisibility(View.VISIBLE);
						break;
					case 2:
						criteriaType = 3;// 最流行
						tv_city.setVisibility(View.VISIBLE);
						break;
					case 3:
						criteriaType = 8;// 推荐
						tv_city.setVisibility(View.GONE);
						break;
					case 4:
						criteriaType = 5;// 现在正展出
						tv_city.setVisibility(View.VISIBLE);
						break;
					case 5:
						criteriaType = 4;// 过去的展览
						tv_city.setVisibility(View.VISIBLE);
						break;
					case 6:
						criteriaType = 6;// 即将开始
						tv_city.setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
					// Restarting at page 1 with forced clearing drops rows loaded under the
					// previous criterion.
					page = 1;
					getExhibitionData(criteriaType, true);
				}
				break;
			case 3:
				// A new position is stored as criteriaSpaceType, and page 1 makes getSpaceData
				// clear the old rows.
				if (criteriaSpaceType != p) {
					spaceTitleType = p;
					tv_edit.setText(mSections[p]);
					criteriaSpaceType = p;
					page = 1;
					getSpaceData(criteriaSpaceType);
				}
				break;
			default:
				break;
			}

		}
	}
}
