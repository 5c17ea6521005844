/*
 * Lists the followed spaces handed over in the list extra, which FollowMeActivity fills with its
 * SpaceBean, and opens a space's detail screen on tap. Nothing is fetched here. initview reads the
 * bean and sets the adapter and click listener only when the bean is present, so onItemClick runs
 * only with a non-null bean.
 */
package cc.vart.ui.user.follow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.vart.R;
import cc.vart.adapter.SpaceListViewAdapter;
import cc.vart.bean.SpaceBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.ui.base.BaseActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 我关注的空间
 */
public class FollowSpaceActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ListView listView;
	private SpaceListViewAdapter adapter;
	private SpaceBean bean;

	@Override
	protected boolean isLogin() {
		// Returns false, whereas the two other follow screens return true.
		return false;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_follow_space);
		tvTitle.setText(R.string.follow_my_space);
	}

	@Override
	protected void setRightContent() {
		
	}
	public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("FollowSpaceActivity");
  }

  	public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("FollowSpaceActivity");
  }
	@Override
	protected void initview() {
		listView = (ListView) findViewById(R.id.space_lv);
		bean = (SpaceBean) getIntent().getSerializableExtra("list");
		if(bean!=null){
			adapter=new SpaceListViewAdapter(this, bean.getList(), true);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	protected void initdata() {
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,SpaceDetailActivity.class);
		// The tapped position indexes the same list the adapter was built from, and the space id
		// is passed under the key Id.
		intent.putExtra("Id", bean.getList().get(position).getId());
		startActivity(intent);
	}
}
