/*
 * Shows the user's collected exhibitions in a two-column grid, under a header whose radio group
 * switches between two activity types. Checking a button sets type and calls refresh. loadData
 * puts type and page into the request, so each switch reloads from the server with the new filter.
 * Replies are unwrapped from a PublicBean into ExhibitionDetailBean items for setData; errors and
 * unparsable replies only stop the refresh.
 */
package cc.vart.ui.fragment.user.gallery;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RadioGroup;

import cc.vart.R;
import cc.vart.adapter.user.gallery.VPrivateGalleryExhibitionAdapter;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_public_rv_2)
public class VPrivateGalleryExhibitionFragment extends VListBaseFragment {

	private User user;
	private HomeHeadView homeHeadView;
	/**
	 * Starts at 0, the value the rbHot branch sets; only the radio group changes it.
	 */
	private int type = 0;

	@Override
	public void bindViews() {
		setDefaultInitData(true, new GridLayoutManager(context, 2));
	}

	@Override
	public void init() {
		user = UserUtils.getUserInfo(context);
		mAdapter = new VPrivateGalleryExhibitionAdapter();
		homeHeadView = new HomeHeadView(context);
		// rg is read on the next line, right after construction, so the HomeHeadView constructor
		// must already have filled it.
		mAdapter.addHeaderView(homeHeadView.getView());
		homeHeadView.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// A checked id other than rbHot or rbNearby leaves type and the list unchanged.
				switch (i) {
					case R.id.rbHot:
						type = 0;
						refresh();
						break;
					case R.id.rbNearby:
						type = 1;
						refresh();
						break;
				}
			}
		});
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(context, ExhibitionDetailActivity.class);
				// The id is sent as a string under "Id"; id 42 becomes "42".
				intent.putExtra("Id", "" + ((ExhibitionDetailBean) mAdapter.getData().get(position)).getId());
				startActivity(intent);

			}
		});
		refresh();
	}

	@Override
	protected void loadData() {
		// With type 1 and page 2 the path is "/collection/activities?activityType=1&page=2".
		String url = "/collection/activities?activityType=" + type + "&page=" + page;
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onError(String result, int requestManner) {
				stopRefresh();
			}

			@Override
			public void onSuccess(String result) {
				PublicBean bean = JsonUtil.convertJsonToObject(result, PublicBean.class);
				if (bean != null) {
					List<ExhibitionDetailBean> aristsList = JsonUtil.convertJsonToList(bean.getList(), ExhibitionDetailBean.class);
					setData(page == 1, aristsList);
				} else {
					stopRefresh();
				}
			}
		});
	}

	/**
	 * Holds the header layout; its rg field is tied to the R.id.rg view through the ViewInject
	 * annotation.
	 */
	static class HomeHeadView extends BaseViewHolder {

		@ViewInject(R.id.rg)
		RadioGroup rg;

		public HomeHeadView(Context context) {
			super(R.layout.v_head_fragmnet_private_gallery_exhibition, context);
		}
	}
}
