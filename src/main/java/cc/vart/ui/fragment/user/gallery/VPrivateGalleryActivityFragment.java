/*
 * Shows the user's collected products that are flagged as activities, in a two-column grid.
 * bindViews sets up the grid. init creates the adapter and its tap handler and starts the first
 * load. loadData fetches the current page and turns the list inside the PublicBean wrapper into
 * Ticket items for setData. A failed request or an unparsable reply stops the refresh without
 * touching the list.
 */
package cc.vart.ui.fragment.user.gallery;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.user.gallery.VPrivateGalleryActivityAdapter;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4ui.mall.ActivityDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.v_public_rv_2)
public class VPrivateGalleryActivityFragment extends VListBaseFragment {

	private User user;

	@Override
	public void bindViews() {
		// A span count of 2 puts two items on each grid row.
		setDefaultInitData(true, new GridLayoutManager(context, 2));
	}

	@Override
	public void init() {
		user = UserUtils.getUserInfo(context);
		mAdapter = new VPrivateGalleryActivityAdapter();
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				Intent intent = new Intent(context, ActivityDetailActivity.class);
				// The whole item goes to the detail screen as a Serializable extra under "TIKET".
				// The cast holds only while the adapter's items implement Serializable; otherwise
				// it throws ClassCastException.
				intent.putExtra("TIKET",(Serializable) mAdapter.getData().get(position));
				startActivity(intent);
			}
		});
		refresh();
	}

	@Override
	protected void loadData() {
		// isActivity=true narrows the collection to activity products; page 1 gives
		// "/collection/products?isActivity=true&page=1".
		String url = "/collection/products?isActivity=true&page=" + page;
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			// An error stops the refresh indicator.
			@Override
			public void onError(String result, int requestManner) {
				stopRefresh();
			}

			@Override
			public void onSuccess(String result) {
				PublicBean bean = JsonUtil.convertJsonToObject(result,PublicBean.class);
				if ( bean != null ) {
					List<Ticket> aristsList = JsonUtil.convertJsonToList(bean.getList(), Ticket.class);
					// The bean alone is checked here; the parsed list goes to setData together
					// with the first-page flag.
					setData(page == 1, aristsList);
				}else{
					stopRefresh();
				}
			}
		});
	}
}
