/*
 * Lists the ServiceItem objects passed in the serviceItems extra, showing each item's name and
 * icon. Tapping a row opens HtmlActivity with that item's url and name as the page address and
 * title. setContentView reads the list before initview builds the adapter, and the adapter reads
 * the activity's list field directly.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.work.ServiceItem;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.sandy.ImageLoaderUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoreServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListAdapter mAdapter;
	private ListView mListView;

	private List<ServiceItem> serviceItemsList;
	
	@Override
	protected boolean isLogin() {
		return false;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(MoreServiceActivity.this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(MoreServiceActivity.this);
	}
	
	@Override
	protected void setContentView() {
		// This is an unchecked cast of the serializable extra. The result is null when the caller
		// passed no list.
		serviceItemsList = (List<ServiceItem>) getIntent().getSerializableExtra("serviceItems");
		setContentView(R.layout.activity_moreservice);
	}
	
	@Override
	protected void setRightContent() {
		
	}

	@Override
	protected void initview() {
		tvTitle.setText(R.string.more_server);
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new ListAdapter();
		// The adapter is attached only when the list has at least one item, so getCount is never
		// called on a null list. With a missing or empty extra, the list view stays blank.
		if (serviceItemsList != null && serviceItemsList.size() > 0) {
			mListView.setAdapter(mAdapter);
		}
		
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initdata() {
		
	}
	
	
	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return serviceItemsList.size();
		}

		@Override
		public Object getItem(int position) {
			return serviceItemsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(MoreServiceActivity.this).inflate(
					R.layout.moreservice_listview_item, parent, false);
			TextView tv = (TextView) view.findViewById(R.id.moreservice_tv);
			ImageView iv = (ImageView) view.findViewById(R.id.moreservice_image);
			ServiceItem si = serviceItemsList.get(position);
			tv.setText(si.getName());
			// A new ImageLoaderUtil is created for each row and loads the item's icon into iv.
			new ImageLoaderUtil(context).display(iv, si.getIcon());
			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The tapped position is used directly as an index into serviceItemsList, both for the url
		// and for the name passed as the title.
		Intent intent = new Intent(MoreServiceActivity.this,HtmlActivity.class);
		intent.putExtra("url", serviceItemsList.get(position).getUrl());
		intent.putExtra("title", serviceItemsList.get(position).getName());
		startActivity(intent);
		
	}

}
