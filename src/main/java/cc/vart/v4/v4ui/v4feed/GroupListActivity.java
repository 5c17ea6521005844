/*
 * Shows a list of groups to pick from, with the groups the user has joined at the top. Each load
 * first fetches the joined groups, clears the shared list and tags them type 1. When there is no
 * "from" extra, it then chains to the paged fetch of the other groups, which are tagged type 2 and
 * appended below, and that second step hides the loading dialog and ends the refresh. With a
 * "from" extra only joined groups are shown, paging is off and the add-group label replaces the
 * search box. Pull-to-refresh, adapter callbacks and some EventBus messages all restart this
 * two-step load.
 */
package cc.vart.v4.v4ui.v4feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4adapter.GroupAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4utils.PublicCallback;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 创建新圈子选择圈子
 */
@ContentView(R.layout.act_search_friend)
public class GroupListActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xlv_new)
    XListView xlvNew;
    @ViewInject(R.id.tv_add_group)
    TextView tv_add_group;
    /**
     * Shared with list and told how many leading rows are joined groups, so rows must stay in
     * joined-then-other order.
     */
    private GroupAdapter communityAdapter;

    @ViewInject(R.id.et_search)
    EditText etSearch;

    /**
     * Intent "type" extra, default 1; any value other than 3 makes the search box unfocusable.
     */
    private int type;

    private List<GroupBean> list = new ArrayList<>();

    /**
     * Intent "from" extra; whether it is empty picks the layout mode here and decides whether
     * getGroupsListOfMine goes on to fetch other groups.
     */
    private String from;

    @Override
    public void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        etSearch.setHint(R.string.search_group);
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 1);
        xlvNew.setPullRefreshEnable(true);
        xlvNew.setPullLoadEnable(true);
        xlvNew.setXListViewListener(this);
        from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            tv_add_group.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
        } else {
            tv_add_group.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.GONE);
            // Only the single joined-groups request runs in this mode, so there is nothing further
            // to page.
            xlvNew.setPullLoadEnable(false);
        }
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // When the box is not focusable, a tap on it reaches onClick, which opens
        // SearchGroupActivity with type 3 instead of taking text here.
        if (type != 3)
            etSearch.setFocusable(false);
        communityAdapter = new GroupAdapter(context, list, R.layout.v4_item_group);
        communityAdapter.setFrom(from);
        xlvNew.setAdapter(communityAdapter);
        // Any adapter callback reloads the whole list; page is not reset, so the chained
        // getGroupsMore asks for the current page.
        communityAdapter.setCallback(new PublicCallback() {
            @Override
            public void callback(int index) {
                getGroupsListOfMine();
            }
        });
        ShowDialog.getInstance().showActivityAnimation(context);
        getGroupsListOfMine();
    }

    @Override
    public void bindViews() {
    }

    /**
     * GROUP_SEACH_JOIN and BACK_GROUP reset to page 1 and reload with the loading dialog;
     * SEACH_GROUP closes this screen; other types are ignored.
     */
    public void onEvent(EventBusType busType) {
        LogUtil.i("ClickEventBean>>>" + busType.toString());
        if (busType != null) {
            if (busType.getType() == EventBusType.GROUP_SEACH_JOIN) {
                page = 1;
                ShowDialog.getInstance().showActivityAnimation(context);
                getGroupsListOfMine();
            } else if (busType.getType() == EventBusType.SEACH_GROUP) {
                finish();
            } else if (busType.getType() == EventBusType.BACK_GROUP) {
                page = 1;
                ShowDialog.getInstance().showActivityAnimation(context);
                getGroupsListOfMine();
            }
        }
    }

    /**
     * 我的圈子列表
     */
    private void getGroupsListOfMine() {
        // The joined-groups request always asks for page 1 whatever page holds; only getGroupsMore
        // follows page.
        requestDataHttpUtils.setUrlHttpMethod("groupsListOfMine?page=1", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                // Clearing before the chained getGroupsMore makes a reload replace the rows rather
                // than append, and puts joined groups from index 0.
                list.clear();
                List<GroupBean> visibleBeans = JsonUtil.convertJsonToList(result, GroupBean.class);
                if (listIsNotEmpyt(visibleBeans)) {
                    for (int j = 0; j < visibleBeans.size(); j++) {
                        GroupBean bean = visibleBeans.get(j);
                        bean.setType(1);
                        visibleBeans.set(j, bean);
                    }
                    list.addAll(visibleBeans);
                    // Tells the adapter how many leading rows are joined groups. With 3 joined,
                    // rows 0 to 2 are type 1 and the rest type 2. On an empty reply the count is
                    // reset to 0.
                    communityAdapter.setMyAddGroupCount(visibleBeans.size());
                } else {
                    communityAdapter.setMyAddGroupCount(0);
                }
                // Example: with from empty and 3 joined groups, rows 0 to 2 come from this reply,
                // then getGroupsMore appends the others after them and is the call that dismisses
                // the dialog.
                if (TextUtils.isEmpty(from)) {
                    getGroupsMore();
                } else {
                    communityAdapter.notifyDataSetChanged();
                    ShowDialog.getInstance().dismiss();
                    xlvNew.stopRefresh();
                }
            }

            @Override
            public void onError(String result, int id) {
                xlvNew.stopRefresh();
            }
        });
    }

    /**
     * 圈子列表 (除却我已加入的)
     */
    private void getGroupsMore() {
        // Uses page as the caller left it: 1 after a refresh or event, higher after onLoadMore.
        requestDataHttpUtils.setUrlHttpMethod("groupsMore?page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                List<GroupBean> visitBeans = JsonUtil.convertJsonToList(result, GroupBean.class);
                if (listIsNotEmpyt(visitBeans)) {
                    for (int j = 0; j < visitBeans.size(); j++) {
                        GroupBean bean = visitBeans.get(j);
                        bean.setType(2);
                        visitBeans.set(j, bean);
                        // Appended after the joined rows and any earlier pages, so load-more grows
                        // the list without changing the joined count.
                        list.add(bean);
                    }
                }
                communityAdapter.notifyDataSetChanged();
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
            }

            @Override
            public void onError(String result, int id) {
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
                // Undoes the onLoadMore increment so the failed page is asked for again; page
                // never drops below 1 here.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Event({R.id.btn_cancel, R.id.et_search})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.et_search:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("from", from);
                intentAcitivity(SearchGroupActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getGroupsListOfMine();
    }

    @Override
    public void onLoadMore() {
        // Only the others list is paged, so load-more skips the joined-groups request and just
        // appends.
        page++;
        getGroupsMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("GroupListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("GroupListActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
