/*
 * Lists the articles the signed-in user has collected. init sends taps on an article to
 * RecommendSetActivity and starts loading. loadData builds the path from the current user's id and
 * the page, then parses the PublicBean reply into Article items and passes them to setData. It
 * stops the refresh when the request fails or the reply does not parse.
 */
package cc.vart.ui.fragment.user.gallery;

import android.content.Intent;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.user.gallery.VPrivateGallerReadAdapter;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.Article;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

/**
 * Uses the v_public_rv layout rather than the v_public_rv_2 layout of the grid fragments.
 */
@ContentView(R.layout.v_public_rv)
public class VPrivateGalleryReadFragment extends VListBaseFragment {

	private User user;

	@Override
	public void bindViews() {
		super.bindViews();
	}

	@Override
	public void init() {
		user = UserUtils.getUserInfo(context);
		mAdapter = new VPrivateGallerReadAdapter();
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				Intent articleIntent = new Intent(context, RecommendSetActivity.class);
				// The article id is passed as a string under "Id".
				articleIntent.putExtra("Id",""+((Article) mAdapter.getData().get(position)).getId());
				context.startActivity(articleIntent);
			}
		});
		refresh();
	}

	@Override
	protected void loadData() {
		// The user is read again on every load rather than taken from the user field, so
		// getUserInfo must return a user here or getId throws. User 7 on page 2 gives
		// "users/7/collection/compositions?page=2".
		String url = "users/" + UserUtils.getUserInfo(context).getId() + "/collection/compositions?page=" + page;
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onError(String result, int requestManner) {
				stopRefresh();
			}

			@Override
			public void onSuccess(String result) {
				PublicBean bean = JsonUtil.convertJsonToObject(result,PublicBean.class);
				// The early return keeps a null bean from reaching getList.
				if ( bean == null ) {
					stopRefresh();
					return;
				}
				List<Article> aristsList = JsonUtil.convertJsonToList(bean.getList(), Article.class);
				setData( page == 1, aristsList);
			}
		});
	}
}
