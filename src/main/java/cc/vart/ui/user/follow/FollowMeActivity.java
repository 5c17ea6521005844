/*
 * Shows either the list the user follows (type 1) or the list following the user (type 2), built
 * from beans passed in through the Intent rather than fetched on open. initdata reads the type and
 * the user, space and artist beans, sets the title and builds the adapter; onItemClick then routes
 * taps using the same type. In type 1 the first two rows stand for the followed spaces and
 * artists, so the space and artist beans must line up with positions 0 and 1. getFollowSpace and
 * getFollowArtist fetch those lists and patch the avatar of row 0 or row 1.
 */
package cc.vart.ui.user.follow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.FollowMeAdapter;
import cc.vart.bean.artist.ArtistListBean;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.SpaceBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.user.User;
import cc.vart.bean.user.UserListBean;
import cc.vart.ui.artist.ArtistListActivity;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * 我关注的
 */
public class FollowMeActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private ListView mListView;
	private FollowMeAdapter adapter;
	/** 1:我关注的,2:关注我的 */
	private int type;
	/**
	 * Page number appended to the artist request URL; nothing in this class moves it off 1.
	 */
	private int index = 1;
	private UserListBean beanUser;
	private ArtistListBean artistListBean;
	private SpaceBean spaceListBean;

	@Override
	protected boolean isLogin() {
		return true;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_follow);

	}

	@Override
	protected void setRightContent() {
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initview() {
		mListView = (ListView) findViewById(R.id.activity_follow_listview);
	}

	@Override
	protected void initdata() {
		// Defaults to 0 when the extra is absent, and then neither branch below runs, so the list
		// is given a null adapter.
		type = this.getIntent().getIntExtra("type", 0);
		beanUser = (UserListBean) this.getIntent().getSerializableExtra("list");
		spaceListBean = (SpaceBean) this.getIntent().getSerializableExtra(
				"space");
		artistListBean = (ArtistListBean) this.getIntent().getSerializableExtra(
				"artist");
		
		if (type == 1) {// 我关注的
			tvTitle.setText(Config.resStr(getActiity(), R.string.my_concerned));
			if (beanUser != null && beanUser.getList() != null) {
				adapter = new FollowMeAdapter(this, beanUser.getList(), 1);
				// In this branch the space count comes from the bean's totalRecords, while
				// getFollowSpace uses the size of the fetched list instead.
				adapter.setSpaceNum(spaceListBean.getTotalRecords());
				// The artist count is set only when the artist bean has at least one entry.
				if (artistListBean != null && artistListBean.getList().size() > 0) {
					adapter.setArtistNum(artistListBean.getTotalRecords());
				}
			}
		} else if (type == 2) {// 关注我的
			// Unlike type 1, this branch requires a non-empty list, and the title is set only when
			// that holds.
			if (beanUser != null && beanUser.getList().size()>0) {
				tvTitle.setText(R.string.concerned_me);
				adapter = new FollowMeAdapter(this, beanUser.getList(), 2);
			}
		}

		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
	
	/**
	 * 空间
	 */
	private void getFollowSpace(){
		BaseRequestHttpClient requestHttpClient = new BaseRequestHttpClient();
		// Requests page 1 of followed spaces; a null, list-less or empty response returns early
		// and leaves the rows untouched.
		requestHttpClient.get(this, FusionCode.GET_FOLLOW_SPACE + 1, null,
				new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content,
								FollowMeActivity.this);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JsonUtils<SpaceBean> jsonUtils = new JsonUtils<SpaceBean>();
						spaceListBean = jsonUtils.getJsonObject(
								content, SpaceBean.class);
						if (spaceListBean == null
								|| spaceListBean.getList() == null
								|| spaceListBean.getList().size() == 0) {
							return;
						}
						// Copies the first space's logo onto the user in row 0, then removes and
						// reinserts that user at index 0, so the summary row keeps its position
						// before the adapter is refreshed.
						User user = beanUser.getList().get(0);
						user.setAvatarImage(spaceListBean.getList().get(0)
								.getLogoImage());
						beanUser.getList().remove(0);
						beanUser.getList().add(0, user);
						adapter.setSpaceNum(spaceListBean.getList().size());
						adapter.notifyDataSetChanged();
					}
				});
	}
	
	/**
	 * 艺术家
	 */
	private void getFollowArtist(){
		BaseRequestHttpClient requestHttpClient = new BaseRequestHttpClient();
		requestHttpClient.get(this, FusionCode.GET_FOLLOW_ARTIST
				+ index, null, new ResponseHandler() {

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content,
						FollowMeActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JsonUtils<ArtistListBean> json = new JsonUtils<ArtistListBean>();
				artistListBean = json.getJsonObject(content,
						ArtistListBean.class);
				if (artistListBean == null
						|| artistListBean.getList() == null
						|| artistListBean.getList().size() == 0) {
					return;
				}
				// Same patch as for spaces, but on row 1 with the first artist's avatar, so the
				// user list needs at least two entries.
				User user = beanUser.getList().get(1);
				user.setAvatarImage(artistListBean.getList().get(0)
						.getAvatarImage());
				beanUser.getList().remove(1);
				beanUser.getList().add(1, user);
				adapter.setArtistNum(artistListBean.getList().size());
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (type) {
		case 1:
			// Positions 0 and 1 are the space and artist summary rows; every later position is a
			// real user whose id opens the dynamic page.
			switch (position) {
			case 0://空间
				Intent intentSpace = new Intent(this, FollowSpaceActivity.class);
				// Hands the whole SpaceBean to FollowSpaceActivity, which reads it back from the
				// same list extra.
				intentSpace.putExtra("list", spaceListBean);
				startActivity(intentSpace);
				break;
			case 1://艺术家
				Intent intent = new Intent(this, ArtistListActivity.class);
				// Only the artist list itself is passed, cast to Serializable, together with a
				// type extra of 1.
				intent.putExtra("list",
						(Serializable) artistListBean.getList());
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			default:
				Config.intentDynamicActivity(this, beanUser.getList().get(position).getId());
				break;
			}
			break;
		case 2:
			// In type 2 there are no summary rows, so every position maps straight to a user.
			Config.intentDynamicActivity(this, beanUser.getList().get(position).getId());
			break;
		}
	}
}
