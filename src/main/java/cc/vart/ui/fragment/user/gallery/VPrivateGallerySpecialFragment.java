/*
 * Lists special topics in one of two modes chosen by the "type" argument: the user's collected
 * topics, or the general topic list when type is 1. init reads the mode, builds the card adapter
 * with the screen width and a tap handler that opens the topic detail, then refreshes. loadData
 * picks the path by mode and parses the PublicBean reply into VSpecialBean items for setData. A
 * failure or a null parse just stops the refresh.
 */
package cc.vart.ui.fragment.user.gallery;

import android.content.Intent;
import android.view.View;

import cc.vart.R;
import cc.vart.bean.VSpecialBean;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.ui.special.VSpecialDetailActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.v_public_rv_2)
public class VPrivateGallerySpecialFragment extends VListBaseFragment {

	private User user;
	private int type = 0;

	@Override
	public void bindViews() {
		// No layout manager is passed here, unlike the grid fragments.
		setDefaultInitData(true);
	}

	@Override
	public void init() {
		// getArguments must be non-null when init runs, so the fragment has to be created with an
		// arguments bundle. A bundle without "type" yields 0, the collection mode.
		type = getArguments().getInt("type");
		user = UserUtils.getUserInfo(context);
		mAdapter = new VPrivateGallerySpecialAdapter(DeviceUtil.getScreenWidth(context));
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(context, VSpecialDetailActivity.class);
				// The extra key here is lowercase "id", not the "Id" used by the other lists.
				intent.putExtra("id", ((VSpecialBean) mAdapter.getData().get(position)).getId());
				context.startActivity(intent);
			}
		});
		refresh();
	}

	@Override
	protected void loadData() {
		String url = "collection/specialTopics?page=" + page;
		// Any type other than 1 keeps the collection path; type 1 on page 2 requests
		// "specialTopics?page=2".
		if (type == 1) {
			url = "specialTopics?page=" + page;
		}
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onError(String result, int requestManner) {
				stopRefresh();
			}

			@Override
			public void onSuccess(String result) {
				PublicBean pb = JsonUtil.convertJsonToObject(result, PublicBean.class);
				// pb is tested for null first, as in the sibling fragments.
				List<VSpecialBean> list = pb == null ? null : JsonUtil.convertJsonToList(pb.getList(), VSpecialBean.class);
				if (list != null) {
					setData(page == 1, list);
				} else {
					stopRefresh();
				}
			}
		});
	}
}
