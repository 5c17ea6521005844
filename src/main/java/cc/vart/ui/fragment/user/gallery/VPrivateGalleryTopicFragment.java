/*
 * Shows the feed posts the user has collected, as a single-column list. With no bindViews
 * override, setup comes from the base class. init creates the adapter, sends a tapped
 * DynamicBean's id to TopicDetailActivity and triggers refresh. loadData requests the current page
 * of collected feeds, parses the PublicBean reply into DynamicBean items and passes them to
 * setData, stopping the refresh on failure or a null parse.
 */
package cc.vart.ui.fragment.user.gallery;

import android.content.Intent;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.user.gallery.VPrivateGallerTopicAdapter;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.v_public_rv)
public class VPrivateGalleryTopicFragment extends VListBaseFragment {

	private User user;

	@Override
	public void init() {
		user = UserUtils.getUserInfo(context);
		mAdapter = new VPrivateGallerTopicAdapter();
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				Intent topicDetailIntent = new Intent(context, TopicDetailActivity.class);
				// The id goes in exactly as getId returns it, not converted to text.
				topicDetailIntent.putExtra("Id",((DynamicBean) mAdapter.getData().get(position)).getId());
				context.startActivity(topicDetailIntent);
			}
		});
		refresh();
	}

	@Override
	protected void loadData() {
		// page comes from the base class; page 1 yields "/collection/feeds?page=1".
		String url = "/collection/feeds?page=" + page;
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onError(String result, int requestManner) {
				stopRefresh();
			}

			@Override
			public void onSuccess(String result) {
				PublicBean bean = JsonUtil.convertJsonToObject(result,PublicBean.class);
				// Returning before getList is called means an unparsable reply only ends the
				// refresh.
				if ( bean == null ) {
					stopRefresh();
					return;
				}
				List<DynamicBean> aristsList = JsonUtil.convertJsonToList(bean.getList(), DynamicBean.class);
				setData( page == 1, aristsList);
			}
		});
	}
}
