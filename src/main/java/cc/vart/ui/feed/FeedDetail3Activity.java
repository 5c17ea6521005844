/*
 * Pages through a feed's image posts. init takes a post list, start position, page number, total
 * count and feed id from the intent. A ViewPager shows one FeedDetailFragment per list entry, with
 * an "n/total" counter above it. When the shown page is the last loaded entry and fewer than
 * totalRecords are loaded, getModel2Data fetches the next page of "feeds/{feedId}/follows" in
 * image mode, appends it to the shared list and refreshes the adapter. currentPage is advanced
 * before each request and stepped back when the request fails or returns no items.
 */
package cc.vart.ui.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_feed_detail_3)
public class FeedDetail3Activity extends V4AppCompatBaseAcivity {

    /**
     * viewpager
     **/
    @ViewInject(R.id.vp_work)
    ViewPager vp_work;
    @ViewInject(R.id.tv_nub)
    TextView tv_nub;
    /**
     * Index of the page to open first, taken from the "position" extra.
     */
    private int currentItem;
    /**
     * Number of the last page already loaded; getModel2Data increments it before requesting.
     */
    private int currentPage;
    /**
     * Server total, used both in the counter text and as the limit that stops further loading.
     */
    private int totalRecords;
    private int feedId;
    private MyAdapter myAdapter;
    /**
     * Shared between the adapter and the loader: the adapter's count and fragments come from it,
     * and getModel2Data appends to it in place.
     */
    private List<DynamicBean> dynamicBeanList;
    private DynamicListBean listModelImages;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("FeedDetail3Activity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("FeedDetail3Activity");
    }

    @Override
    public void init() {
        dynamicBeanList= (List<DynamicBean>) getIntent().getSerializableExtra("listNewDynamicBean");
        myAdapter = new MyAdapter(getSupportFragmentManager());
        vp_work.setAdapter(myAdapter);

        currentItem = getIntent().getIntExtra("position", 0);
        currentPage = getIntent().getIntExtra("currentPage", 0);
        totalRecords = getIntent().getIntExtra("totalRecords", 0);
        feedId = getIntent().getIntExtra("feedId", 0);

        // The counter is 1-based; for example, position 0 of 37 shows "1/37".
        tv_nub.setText((currentItem + 1) + "/" + totalRecords);
        vp_work.setCurrentItem(currentItem);

        vp_work.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("dml", "onPageScrolled:::::position = " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("dml", "onPageSelected:::::select ============ " + position + ",dynamicBeanList.size()>>>" + dynamicBeanList.size());

                tv_nub.setText((position + 1) + "/" + totalRecords);
                // Loads more only on the last loaded page. With 10 items and 37 total, selecting
                // position 9 triggers a request, while position 8, or a fully loaded list of 37,
                // does not.
                if (dynamicBeanList.size() == position + 1 && dynamicBeanList.size() < totalRecords) {
                    getModel2Data(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("dml", "onPageScrollStateChanged:::::state = " + state);
            }
        });
        // The same check runs at startup because the listener is attached after setCurrentItem, so
        // an opening position that is already the last loaded item would not reach onPageSelected.
        if (dynamicBeanList.size() == currentItem + 1 && dynamicBeanList.size() < totalRecords) {
            getModel2Data(currentItem);
        }
    }

    @Override
    public void bindViews() {

    }
    @Event(R.id.iv_back)
    private void clickEvent1(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    /**
     * Builds a new FeedDetailFragment for each position and passes it that list entry under
     * "works". The count tracks the list size, so appended items appear after
     * notifyDataSetChanged.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return dynamicBeanList.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            FeedDetailFragment feedDetailFragment = new FeedDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("works", dynamicBeanList.get(arg0));
            feedDetailFragment.setArguments(bundle);
            return feedDetailFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("position Destory" + position);
            super.destroyItem(container, position, object);
        }

    }

    private void getModel2Data(final int position) {
        // Incrementing first means the request asks for the page after the last loaded one; for
        // example, with currentPage 1 the URL ends "page=2&mode=image".
        currentPage++;
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("feeds" + "/" + feedId + "/follows?page=" + currentPage + "&mode=image", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                listModelImages = JsonUtil.convertJsonToObject(result, DynamicListBean.class);
                // Items are appended, the pager is refreshed and then re-pointed at the page that
                // triggered the load. A null or empty list rolls currentPage back, so the same
                // page number is requested next time.
                if (null != listModelImages.getList() && listModelImages.getList().size() > 0) {
                    dynamicBeanList.addAll(listModelImages.getList());

                    myAdapter.notifyDataSetChanged();
                    vp_work.setCurrentItem(position);
                } else { //没有数据则当前页面减一
                    currentPage = currentPage - 1;
                }
            }

            @Override
            public void onError(String errorStr, int errorCode) {
                // Rolling back on error means the next trigger retries the same page number.
                currentPage = currentPage - 1;
            }
        });
    }
}
