/*
 * Lists extra services passed in by the caller and opens each one's web page when tapped. The list
 * arrives as a serializable intent extra read in setContentView, so it is available before
 * initview builds the list. ListAdapter reads that same list to draw one row per item, each with a
 * name and an icon. Page tracking is reported on resume and pause.
 */
package cc.vart.ui.pavilion;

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
import cc.vart.ui.activity.HtmlActivity;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.sandy.ImageLoaderUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoreServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView mListView;
    private List<ServiceItem> serviceItemsList;
    private ListAdapter mAdapter;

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
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MoreServiceActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MoreServiceActivity");
    }

    @Override
    protected void setContentView() {
        // The cast is unchecked. If the extra is missing, the list is null.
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
        // The adapter is attached only when the list has items. A null or empty list leaves the
        // view with no adapter, so getCount never touches a null list.
        if (serviceItemsList != null && serviceItemsList.size() > 0) {
            mListView.setAdapter(mAdapter);
        }

        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initdata() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HtmlActivity.class);
        // The position indexes serviceItemsList directly; the item's url and name become the url
        // and title extras for HtmlActivity.
        intent.putExtra("url", serviceItemsList.get(position).getUrl());
        intent.putExtra("title", serviceItemsList.get(position).getName());
        startActivity(intent);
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
            // Each call inflates a new row layout and fills in the item's name and the icon loaded
            // through ImageLoaderUtil.
            View view = LayoutInflater.from(MoreServiceActivity.this).inflate(R.layout.moreservice_listview_item, parent, false);

            TextView tv = (TextView) view.findViewById(R.id.moreservice_tv);
            ImageView iv = (ImageView) view.findViewById(R.id.moreservice_image);
            ServiceItem mServiceItem = serviceItemsList.get(position);
            tv.setText(mServiceItem.getName());
            new ImageLoaderUtil(context).display(iv, mServiceItem.getIcon());

            return view;
        }


    }
}
