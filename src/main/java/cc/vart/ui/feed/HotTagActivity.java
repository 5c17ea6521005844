/*
 * Lists tags in a pull-to-refresh, load-more XListView, loaded page by page from "tags?page=N".
 * Tapping a row opens TagFeedActivity with that tag's name. bindViews creates the backing list and
 * adapter and starts the first request. The page counter is reset to 1 on refresh and raised on
 * load-more, and each successful response either replaces the list or appends to it. onResume and
 * onPause report page start and end to Umeng analytics.
 */
package cc.vart.ui.feed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.tipic.Hottag;
import cc.vart.bean.tipic.HottagBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_hot_tag)
public class HotTagActivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.xlv_new)
    XListView xlv;
    HottagBean followersHot;
    private List<Hottag> listHottag;
    private CommonAdapter<Hottag> hottagCommonAdapter;

    @Override
    public void init() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TagFeedActivity.class);
                // The offset of 1 assumes one header row ahead of the tags in the XListView, so
                // position 1 maps to the first tag at index 0.
                intent.putExtra("hottags_name", listHottag.get(position - 1).getName());
                startActivity(intent);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("HotTagActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("HotTagActivity");
    }

    @Override
    public void bindViews() {
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        listHottag = new ArrayList<>();
        usersSearch();
        hottagCommonAdapter = new CommonAdapter<Hottag>(context, listHottag, R.layout.item_hot_tag) {

            @Override
            public void convert(ViewHolder holder, Hottag hottags, int pos) {

                holder.setText(R.id.tvSpaceName, "#" + hottags.getName());
                String person_participation = Config.resStr(context, R.string.person_participation);
                // Shows the feed count followed by the localized participation suffix, e.g. 12
                // plus that string.
                holder.setText(R.id.tv_type, hottags.getFeedCount() + person_participation);


                holder.setImageByUrl(R.id.image_art, hottags.getImage(), 140, 140);
            }


        };
        xlv.setAdapter(hottagCommonAdapter);
        xlv.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // page is not declared here, so it comes from the base activity; refresh restarts
                // from the first page, which onSuccess treats as a replacement.
                page = 1;
                usersSearch();
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request; onError steps it back if that page fails.
                page++;

                usersSearch();
            }
        });
    }

    private void usersSearch() {

        // The only query parameter is the page number; the page size is decided by the server.
        String url = "tags?page=" + page;
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String content, int errorType) {
                // Stops the refresh and load-more indicators even on failure; a failed later page
                // is stepped back so the next load-more requests it again.
                if (page > 1) {
                    page--;
                }
                xlv.stopAll();
            }

            @Override
            public void onSuccess(String result) {
                followersHot = JsonUtil.convertJsonToObject(result, HottagBean.class);

                // Page 1 replaces the list, so a refresh drops earlier pages; any later page is
                // appended.
                if (page == 1) {
                    listHottag.clear();
                    listHottag.addAll(followersHot.getList());
                } else {
                    listHottag.addAll(followersHot.getList());
                }

                // Posting defers the adapter refresh and scroll to the list view's message queue.
                xlv.post(new Runnable() {
                    @Override
                    public void run() {
                        hottagCommonAdapter.notifyDataSetChanged();
                        if (page == 1) {
                            xlv.setSelection(0);
                        } else {
                            // The scroll target is pageNum × pageSize − pageNum. For example,
                            // pageNum 2 and pageSize 10 gives 20 − 2 = 18.
                            xlv.setSelection(followersHot.getPageNum() * followersHot.getPageSize() - followersHot.getPageNum());
                        }
                    }

                });
                // Ends the refresh and load-more indicators once the response has been handled.
                xlv.stopAll();
            }
        });


    }

    @Event(R.id.iv_back)
    private void onClick1(View v) {
        // Only the back button is wired to this handler, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
