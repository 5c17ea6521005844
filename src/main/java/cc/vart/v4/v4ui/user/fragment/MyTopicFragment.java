/*
 * Shows a paged feed list whose source depends on the "type" argument: a tag's feeds (1), the
 * user's own feeds with a second participated tab (2), collected feeds with a delete mode (3),
 * another user's posts (100) or another user's participated feeds (101). init reads the arguments,
 * builds the adapter and makes the first getData call. getData builds the URL from type, page and
 * the visible tab (typeData), or hands off to participated or participatedNotSelf; the reply
 * clears the list on page 1, appends the rows and scrolls. Both XListViews share the inherited
 * page counter, which the tab clicks swap with otherTabPage. EventBus events trigger reloads until
 * onDestroy unregisters.
 */
package cc.vart.v4.v4ui.user.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4adapter.CommunityAdapter;
import cc.vart.v4.v4adapter.FollowUpAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4feed.EditPublishTopActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_tag_feed)
public class MyTopicFragment extends VBaseFragment implements XListView.IXListViewListener {
    @ViewInject(R.id.xlv_new_)
    XListView xlv_new;
    @ViewInject(R.id.xlv_participation)
    XListView xlv_participation;
    @ViewInject(R.id.ll_1)
    LinearLayout ll_1;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.ll_top)
    View ll_top;
    @ViewInject(R.id.iv_delete)
    ImageView iv_delete;
    @ViewInject(R.id.tv_participation)
    TextView tv_participation;
    @ViewInject(R.id.tv_publish)
    TextView tv_publish;
    /**
     * Which tab is visible: 1 means xlv_new (publish tab), 2 means xlv_participation; getData and
     * its reply branch on it.
     */
    private int typeData = 1;
    /**
     * Saved page of the hidden tab, exchanged with page whenever the tab changes.
     */
    private int otherTabPage = 1;
    /**
     * Chooses the endpoint in getData and the title in bindViews; it defaults to 1 when the
     * argument is absent.
     */
    private int type;
    private String tagName;
    private int guestUserId;
    private int collFeedCount;
    private String userId;
    private String userName;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart("MyTopicFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd("MyTopicFragment");
    }

    /**
     * Rows behind xlv_new; for type 101 init gives this list to a FollowUpAdapter instead of a
     * CommunityAdapter.
     */
    private List<DynamicBean> listNewDynamicBean;

    @Override
    public void init() {
        // The check keeps a second init from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listNewDynamicBean = new ArrayList<>();
        participationList = new ArrayList<>();
        xlv_new.setPullLoadEnable(true);
        xlv_new.setPullRefreshEnable(true);
        xlv_new.setXListViewListener(this);
        ll_top.setVisibility(View.GONE);
        xlv_participation.setPullLoadEnable(true);
        xlv_participation.setPullRefreshEnable(true);
        xlv_participation.setXListViewListener(this);
        // Type 101 puts a FollowUpAdapter on xlv_new and leaves newCommonAdapter null; every other
        // type gets the CommunityAdapter that setShowDelete and deleteFeedsByIds rely on.
        type = getArguments().getInt("type", 1);
        if (type == 101) {
            participationAdapter = new FollowUpAdapter(context, listNewDynamicBean, R.layout.v4_item_read_modle);
            participationAdapter.setView(tv_edit);
            xlv_new.setAdapter(participationAdapter);
        } else {
            newCommonAdapter = new CommunityAdapter(context, listNewDynamicBean, R.layout.v4_item_feed);
            xlv_new.setAdapter(newCommonAdapter);
        }

        tagName = getArguments().getString("hottags_name");
        guestUserId = getArguments().getInt("guestUserId", 0);
        collFeedCount = getArguments().getInt("FeedCount", 0);
        userId = getArguments().getString("userId");
        userName = getArguments().getString("userName");
        ShowDialog.getInstance().showActivityAnimation(context, "");
        getData();
    }

    @Event({R.id.iv_back, R.id.iv_delete, R.id.tv_publish, R.id.tv_participation})
    private void onClick1(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                context.finish();
                break;

            case R.id.iv_delete:
                // The publish screen opens only when UserUtils.isShowLoginView returns true.
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    startActivity(new Intent(context, EditPublishTopActivity.class));
                }
                break;
            case R.id.tv_participation:
                // Each tab keeps its own page: the shared counter is swapped with the other tab's.
                if (typeData != 2) {
                    int tabPage = page;
                    page = otherTabPage;
                    otherTabPage = tabPage;
                }
                tv_participation.setTextColor(getColor_(R.color.c_36465d));
                tv_publish.setTextColor(getColor_(R.color.color_c4c4c4));
                typeData = 2;
                xlv_new.setVisibility(View.GONE);
                xlv_participation.setVisibility(View.VISIBLE);
                // If the tab already holds rows, only colors and visibility change, so switching
                // back does not reload.
                if (participationAdapter != null && participationList.size() >= 1) {
                    break;
                }
                ShowDialog.getInstance().showActivityAnimation(context, "");
                participationAdapter = new FollowUpAdapter(context, participationList, R.layout.v4_item_read_modle);
                participationAdapter.setView(tv_edit);
                xlv_participation.setAdapter(participationAdapter);
                // The page counter is shared with the other tab, so the first request starts
                // again from page 1.
                page = 1;
                // The participation tab always loads through participated, whatever the type.
                participated();
                break;
            case R.id.tv_publish:
                // Same page swap as the participation tab, e.g. page 3 here and 1 there: leaving
                // gives page 1, returning restores 3. No request is made, because xlv_new keeps
                // its rows.
                if (typeData != 1) {
                    int tabPage = page;
                    page = otherTabPage;
                    otherTabPage = tabPage;
                }
                tv_publish.setTextColor(getColor_(R.color.c_36465d));
                tv_participation.setTextColor(getColor_(R.color.color_c4c4c4));
                typeData = 1;
                xlv_new.setVisibility(View.VISIBLE);
                xlv_participation.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * Stays null for type 101, so setShowDelete must only be called for other types.
     */
    private CommunityAdapter newCommonAdapter;

    /**
     * Turns checkboxes on or off; turning them off commits the checked rows through
     * deleteFeedsByIds.
     */
    public void setShowDelete(boolean showDelete) {
        newCommonAdapter.setShowDelete(showDelete);
        if (!showDelete) {
            deleteFeedsByIds();
        }
    }

    /**
     * Collects the ids of rows with isDeleteCheck set as a comma list, e.g. ids 5 and 9 give
     * "5,9," and the trailing comma is removed below, leaving "5,9".
     */
    private void deleteFeedsByIds() {
        StringBuffer sb = new StringBuffer();
        if (newCommonAdapter != null && listIsNotEmpyt(newCommonAdapter.getmDatas())) {
            for (int i = 0; i < newCommonAdapter.getmDatas().size(); i++) {
                if (newCommonAdapter.getmDatas().get(i).isDeleteCheck()) {
                    sb.append(newCommonAdapter.getmDatas().get(i).getId());
                    sb.append(",");
                }
            }
        }
        // With nothing checked, delete mode just ends and no request is sent.
        if (TextUtils.isEmpty(sb.toString())) {
            newCommonAdapter.setShowDelete(false);
            return;
        }
        sb.deleteCharAt(sb.length() - 1);
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("collection/feeds/list" + "?ids=" + sb.toString(), HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                newCommonAdapter.setShowDelete(false);
                ShowDialog.getInstance().dismiss();
                // Posts COLLETION so other subscribers can update, then reloads from page 1; on
                // error delete mode stays on.
                EventBus.getDefault().post(new EventBusType(EventBusType.COLLETION));
                onRefresh();
            }

            @Override
            public void onError(String ex, int error) {
                ShowDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * Sets the header title and which controls show, per type; type 1 keeps the tag name set
     * above.
     */
    public void bindViews() {
        tv_edit.setText(tagName);
        switch (type) {

            case 1:
                break;
            case 2:

                ll_1.setVisibility(View.VISIBLE);
                tv_edit.setText(R.string.i_topic);
                break;
            case 3:
                // Title is the count argument followed by a string resource, e.g. 12 and the
                // resource text.
                tv_edit.setText(collFeedCount + Config.resStr(context, R.string.bout));
                iv_delete.setVisibility(View.INVISIBLE);
                break;
            case 100:
                iv_delete.setVisibility(View.GONE);
                String title = userName + getString(R.string.post_of_topic);
                tv_edit.setText(title);
                break;
            case 101:
                iv_delete.setVisibility(View.GONE);
                String title1 = userName + getString(R.string.participate_of_topic);
                tv_edit.setText(title1);
                tv_participation.setTextColor(getColor_(R.color.c_36465d));
                tv_publish.setTextColor(getColor_(R.color.color_c4c4c4));
                // Type 101 opens on the participation tab, as the tab click does, and getData
                // below sends it to participatedNotSelf.
                typeData = 2;
                xlv_new.setVisibility(View.GONE);
                xlv_participation.setVisibility(View.VISIBLE);
                if (participationAdapter != null && participationList.size() >= 1) {
                    break;
                }
                ShowDialog.getInstance().showActivityAnimation(context, "");
                participationAdapter = new FollowUpAdapter(context, participationList, R.layout.v4_item_feed);
                xlv_participation.setAdapter(participationAdapter);
                getData();

                break;
        }
    }

    /**
     * Both 3001 and 3002 reload with the current page value, not page 1, so after load-more the
     * list is not cleared first.
     */
    public void onEvent(ClickEventBean clickEventBean) {
        LogUtil.i("ClickEventBean>>>" + clickEventBean.toString());
        if (clickEventBean == null) {
            return;
        }
        if (clickEventBean.getType() == 3001) {
            getData();
        } else if (clickEventBean.getType() == 3002) {
            getData();
        }

    }

    /**
     * CANCEL_SHEILD reloads the same way, keeping the current page.
     */
    public void onEvent(EventBusType type) {
        if (type == null) {
            return;
        }
        if (type.getType() == EventBusType.CANCEL_SHEILD) {
            getData();
        }
    }


    @Override
    public void onRefresh() {
        // Serves both lists; getData picks the endpoint and list from type and typeData.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; the reply rolls it back if the page comes back empty.
        page++;
        getData();
    }


    private List<DynamicBean> participationList;
    private FollowUpAdapter participationAdapter;

    /**
     * Loads the current user's participated feeds for the current page into participationList,
     * parsing the PublicBean's list field.
     */
    private void participated() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("feeds/participated" + "?page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<DynamicBean> list = JsonUtil.convertJsonToList(publicBean.getList(), DynamicBean.class);
                if (page == 1) {
                    participationList.clear();

                }

                if (list != null && list.size() > 0) {
                    participationList.addAll(list);
                    participationAdapter.notifyDataSetChanged();
                } else {
                    // An empty page steps the counter back, e.g. an empty page 1 leaves 0, so the
                    // next load-more asks for page 1 again.
                    page--;
                }
                // Called on success and error alike so the refresh and load spinners always stop.
                xlv_participation.stopAll();
            }

            @Override
            public void onError(String ex, int error) {
                xlv_participation.stopAll();
            }
        });
    }

    /**
     * Same as participated, but for the user in userId (type 101). It stops xlv_participation,
     * where the rows are shown.
     */
    private void participatedNotSelf() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("feeds/participatedNotSelf" + "?id=" + userId + "&page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<DynamicBean> list = JsonUtil.convertJsonToList(publicBean.getList(), DynamicBean.class);
                if (page == 1) {
                    participationList.clear();

                }

                if (list != null && list.size() > 0) {
                    participationList.addAll(list);
                    participationAdapter.notifyDataSetChanged();
                } else {
                    page--;
                }
                xlv_participation.stopAll();
            }

            @Override
            public void onError(String ex, int error) {
                xlv_participation.stopAll();
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private FollowUpAdapter followUpAdapter;

    /**
     * Row count before the latest append, read later by the posted Runnable to scroll to the first
     * new row.
     */
    private int currentSize;

    /**
     * Example URLs: type 1 with tag "art" on page 2 gives "tags/art/feeds?page=2"; type 100 gives
     * "feeds/notSelf?id=" plus userId and the page.
     */
    public void getData() {
        String urlStr = "";
        switch (type) {
            case 1:
                urlStr = "tags/" + tagName + "/feeds" + "?page=" + page;
                break;
            case 2:

                switch (typeData) {
                    case 1:
                        urlStr = "feeds/own" + "?page=" + page;

                        break;
                    // Type 2 on the participation tab goes to participated and skips the request
                    // below.
                    default:
                        participated();
                        return;
                }
                break;
            case 3:
                urlStr = "collection/feeds" + "?page=" + page;
                // A positive guestUserId switches to that user's collection, e.g. 42 on page 2
                // gives "users/42/collection/feeds?page=2".
                if (guestUserId > 0) {
                    urlStr = "users/" + guestUserId + "/collection/feeds" + "?page=" + page;
                }
                break;
            case 100:
                urlStr = "feeds/notSelf" + "?id=" + userId + "&page=" + page;
                break;
            case 101:
                participatedNotSelf();
                return;
        }
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(urlStr, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // xlv_new's spinners are stopped first, whichever tab is showing.
                xlv_new.stopLoadMore();
                xlv_new.stopRefresh();
                LogUtil.i("find_hot feed>>>" + result);
                DynamicListBean dynamicListBean = JsonUtil.convertJsonToObject(result, DynamicListBean.class);
                // On page 1 only the visible tab's list is cleared; the other keeps its rows.
                if (page == 1) {
                    if (typeData == 2) {
                        participationList.clear();
                    } else {
                        listNewDynamicBean.clear();
                    }

                }
                // An empty page rolls the counter back. A null list is skipped when appending
                // below.
                if (dynamicListBean.getList() == null || dynamicListBean.getList().size() < 1) {
                    page--;
                }
                if (typeData == 2) {
                    // E.g. 20 rows plus 10 new: currentSize is 20 and the posted Runnable selects
                    // row 20, the first new one.
                    currentSize = participationList.size();
                    if (dynamicListBean.getList() != null) {
                        participationList.addAll(dynamicListBean.getList());
                    }
                    // Posting defers the notify and scroll until the list view handles its next
                    // queued message.
                    xlv_participation.post(new Runnable() {
                        @Override
                        public void run() {
                            if (page == 1) {
                                participationAdapter.notifyDataSetChanged();
                                xlv_participation.setSelection(0);
                            } else {
                                participationAdapter.notifyDataSetChanged();
                                xlv_participation.setSelection(currentSize);
                            }
                        }
                    });
                    xlv_participation.stopLoadMore();
                    xlv_participation.stopRefresh();


                } else {
                    currentSize = listNewDynamicBean.size();
                    if (dynamicListBean.getList() != null) {
                        listNewDynamicBean.addAll(dynamicListBean.getList());
                    }
                    xlv_new.post(new Runnable() {
                        @Override
                        public void run() {
                            if (page == 1) {
                                newCommonAdapter.notifyDataSetChanged();
                                xlv_new.setSelection(0);
                            } else {
                                newCommonAdapter.notifyDataSetChanged();
                                xlv_new.setSelection(currentSize);
                            }
                        }
                    });
                    xlv_new.stopLoadMore();
                    xlv_new.stopRefresh();
                }


            }

            @Override
            public void onError(String ex, int error) {
                // On error only xlv_new's spinners stop and page is not rolled back.
                xlv_new.stopLoadMore();
                xlv_new.stopRefresh();
            }
        });
    }
}
