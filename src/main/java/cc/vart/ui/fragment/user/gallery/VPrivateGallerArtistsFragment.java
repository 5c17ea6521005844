/*
 * Lists the artists the signed-in user follows, one page at a time. init builds the adapter, sends
 * taps on an artist to the artist detail screen and then calls refresh, which reaches loadData
 * through the base class. Each reply is unwrapped from a PublicBean into Artists items and handed
 * to setData. A failed request, or a reply that does not parse, only stops the refresh indicator.
 */
package cc.vart.ui.fragment.user.gallery;

import android.content.Intent;
import android.view.View;

import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.v_public_rv_2)
public class VPrivateGallerArtistsFragment extends VListBaseFragment {

	private User user;

	@Override
	public void bindViews() {
		super.bindViews();
	}

	@Override
	public void init() {
		user = UserUtils.getUserInfo(context);
		mAdapter = new VPrivateGalleryAristsAdapter();
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(context, VArtistDetailActivity.class);
				// The tapped row's Artists id goes in under the key "Id" exactly as getId returns
				// it, not turned into text.
				intent.putExtra("Id", ((Artists) mAdapter.getData().get(position)).getId());
				context.startActivity(intent);
			}
		});
		// refresh comes last, so the adapter and its tap listener are in place before any data is
		// requested.
		refresh();
	}

	@Override
	protected void loadData() {
		// page comes from the base class; for page 3 the path is "follow/artists?page=3".
		String url = "follow/artists?page=" + page;
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onError(String result, int requestManner) {
				stopRefresh();
			}

			@Override
			public void onSuccess(String result) {
				PublicBean pb = JsonUtil.convertJsonToObject(result,PublicBean.class);
				// pb is tested for null first, so a missing bean stops the refresh like an empty list.
				List<Artists> list = pb == null ? null : JsonUtil.convertJsonToList(pb.getList(),Artists.class);
				if ( list != null ) {
					// The first argument is true only when page is 1, which tells setData whether
					// this is the first page.
					setData( page == 1,list);
				}else{
					stopRefresh();
				}
			}
		});
	}
}
