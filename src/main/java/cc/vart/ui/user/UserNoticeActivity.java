/*
 * Shows the signed-in user's notifications as a paged list and, on a tap, opens the screen the
 * notice points to. init clears the stored unread count, posts an event, wires the XListView to
 * NoticeAdapter and loads the first page. Pull-to-refresh resets the inherited page counter to 1
 * and load-more increments it; both go through loadMessage, which fills noticeList, the list
 * shared with the adapter. A notice already read is routed straight away by its bizType. An unread
 * one is first marked read with a PUT and is routed only if that call succeeds. Work notices need
 * an extra GET of the work's details before the detail screen opens.
 */
package cc.vart.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.ui.user.adapter.NoticeAdapter;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.common.Notice;
import cc.vart.bean.common.NoticeBean;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.HtmlActivity;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.artist.ArtistActivity;
import cc.vart.ui.feed.FeedDetail2Activity;
import cc.vart.ui.activity.user.DynamicActivity;
import cc.vart.ui.activity.user.DynamicDetailActivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Notice
 */
public class UserNoticeActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.xlv_notice)
    XListView xlv_dynamic;
    @ViewInject(R.id.base_activity_title)
    TextView base_activity_title;

    /**
     * Built over noticeList itself, so clear and addAll on that list show up after
     * notifyDataSetChanged.
     */
    NoticeAdapter noticeAdapter;
    List<Notice> noticeList;
    /**
     * Size of noticeList just before the latest page was appended, used to scroll to the first new
     * row.
     */
    int currentSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("UserNoticeActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("UserNoticeActivity");
    }

    @Override
    protected void init() {
        // Opening this screen resets the stored unread count to zero.
        SharedPreferencesUtils.putInt(context, "read_conunt", 0);
        ClickEventBean ceb = new ClickEventBean();
        ceb.setType(1);
        // Posts a type-1 ClickEventBean on the default bus so subscribers elsewhere can react to
        // the notices being viewed.
        EventBus.getDefault().post(ceb);
        // The list must exist before the adapter is built, because the adapter keeps this same
        // instance.
        noticeList = new ArrayList<Notice>();
        noticeAdapter = new NoticeAdapter(context,noticeList);
        xlv_dynamic.setAdapter(noticeAdapter);
        xlv_dynamic.setPullLoadEnable(true);
        xlv_dynamic.setPullRefreshEnable(true);
        xlv_dynamic.setXListViewListener(this);
        xlv_dynamic.setOnItemClickListener(this);

        // Loads whatever page the inherited page field currently holds; refresh and load-more
        // change it before calling here.
        loadMessage();
    }

    public void btnClick(View v) {
        finish();
    }

    @Override
    protected void bindViews() {
        base_activity_title.setText(R.string.notice);
    }

    /**
     * 初始话数据
     */
    protected void loadMessage() {
        // The page number is appended directly to the notifications URL.
        String url = FusionCode.get_notifications + page;
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        RequestParams params = new RequestParams();
        if (page == 1) {
            // The full-screen loading dialog appears only for the first page; later pages rely on
            // the list's own load-more indicator.
            ShowDialog.getInstance().showActivityAnimation(this, "");
        }
        client.get(context, url, params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                super.onFailure(statusCode, error, content, context);
                // Undoes the increment made by onLoadMore, so a failed page 3 leaves page at 2 and
                // the next load-more asks for page 3 again.
                page = page - 1;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NoticeBean nb = JsonUtil.convertJsonToObject(content, NoticeBean.class);
                // A first-page response replaces the list instead of appending to it.
                if (page == 1) noticeList.clear();
                if (nb.getList() == null || nb.getList().size() < 1) {
                    // An empty page is rolled back the same way. If page 3 comes back empty, page
                    // returns to 2, and the next load-more asks for page 3 again instead of
                    // skipping ahead.
                    page = page - 1;
                }
                // Taken before the append. With 20 notices and a page of 10 more, currentSize is
                // 20, and selection 20 is the first new row.
                currentSize = noticeList.size();
                // nb.getList() is added only when present, so a null list adds nothing.
                if (nb.getList() != null) noticeList.addAll(nb.getList());
                // Posted to the view so the adapter refresh and scroll run on the UI thread after
                // this callback returns. page is read when the runnable runs, not when it is
                // posted.
                xlv_dynamic.post(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1) {
                            noticeAdapter.notifyDataSetChanged();
                            xlv_dynamic.setSelection(0);
                        } else {
                            noticeAdapter.notifyDataSetChanged();
                            xlv_dynamic.setSelection(currentSize);
                        }
                    }
                });
                // Both indicators are stopped, whichever gesture started the load.
                xlv_dynamic.stopLoadMore();
                xlv_dynamic.stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from the first page; onSuccess clears the old rows once the reply
        // arrives.
        page = 1;
        loadMessage();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; loadMessage's callbacks step it back on failure or an empty
        // page.
        page++;
        loadMessage();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of noticeList indexes. Position 0 becomes -1 and, like any
        // position past the last notice, is rejected by the bounds check.
        int i = position - 1;
        if (i < 0 || i >= noticeList.size()) return;
        // Only the exact string "true" counts as read; null or any other value takes the mark-read
        // path below.
        if ("true".equals(noticeList.get(i).getIsRead())){
            // Routes by bizType; codes not listed do nothing. The same switch is repeated in
            // notificationsCancel, so both must change together.
            switch (noticeList.get(i).getBizType()) {
                case 1:
                    //Notice  点赞的回复     跳转到动态详情
                    Config.intentDynamicActivity(context,""+noticeList.get(i).getBizId());
                    break;
                case 11:
                    //Notice  展览信息提醒
                    initE(i);
                    break;
                case 12:
                    //Notice  空间信息提醒      空间
                    Intent intent = new Intent(context, SpaceDetailActivity.class);
                    // Space, exhibition, topic and feed screens get bizId in its own type, while
                    // artist, recommend, user and dynamic screens get it as a String. Each
                    // receiver reads a specific type.
                    intent.putExtra("Id", noticeList.get(i).getBizId());
                    context.startActivity(intent);
                    break;
                case 13:
                    //Notice  作品信息提醒   作品信息
                    initWoks(i);
                    break;
                case 14:
                    //Notice  艺术家信息提醒      艺术家
                    Intent intent2 =new Intent(context, ArtistActivity.class);
                    intent2.putExtra("Id",""+noticeList.get(i).getBizId());
                    context.startActivity(intent2);
                    break;
                case 15:
                    //Notice  推荐馆     推荐馆
                    Intent intent3 =new Intent(context, RecommendSetActivity.class);
                    intent3.putExtra("Id",""+noticeList.get(i).getBizId());
                    startActivity(intent3);
                    break;
                case 21:
                    //Notice  链接      H5
                    Intent intent22 =new Intent(context, HtmlActivity.class);
                    // Link notices carry a URL in bizUrl, not an id.
                    intent22.putExtra("url",noticeList.get(i).getBizUrl());
                    startActivity(intent22);
                    break;
                case 31:
                    //Notice     用户 跳转
                    userE(i);
                    break;
                case 32:
                    //Notice     动态（个人动态）评论     动态
                    dynamic(i);
                    break;
                case 33:
                    //Notice     话题
                    Intent intent6 =new Intent(context, TopicDetailActivity.class);
                    intent6.putExtra("Id",noticeList.get(i).getBizId());
                    startActivity(intent6);
                    break;
                case 34:
                    //Notice     社区互动    社区
                    initFeed(i);
                    break;
            }
        }else {
            // Unread notices navigate only after the server confirms the read mark.
            notificationsCancel(i);
        }
    }

    //取消未读提示
    private void notificationsCancel(final int position) {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        RequestParams params = new RequestParams();
        // The server-side notification id, distinct from the bizId of the target it points to.
        int notificationId = noticeList.get(position).getId();
        // The notification id goes in the path.
        String url = FusionCode.URL + "users/notifications/" + notificationId + "/read";
        client.put(url,context, params, new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content, context);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                String replace = "200";
                // Success means the response body contains "200" anywhere. Otherwise nothing opens
                // and the notice stays unread locally.
                if (content != null && content.contains(replace)) {
                    //修改成功
                    switch (noticeList.get(position).getBizType()) {
                    case 1:
                    //Notice  点赞的回复     跳转到动态详情
                        Config.intentDynamicActivity(context,""+noticeList.get(position).getBizId());
                        break;
                    case 11:
                    //Notice  展览信息提醒
                        initE(position);
                        break;
                    case 12:
                    //Notice  空间信息提醒      空间
                        Intent intent = new Intent(context, SpaceDetailActivity.class);
                        intent.putExtra("Id", noticeList.get(position).getBizId());
                        context.startActivity(intent);
                        break;
                    case 13:
                    //Notice  作品信息提醒   作品信息
                        initWoks(position);
                        break;
                    case 14:
                    //Notice  艺术家信息提醒      艺术家
                        Intent intent2 =new Intent(context, ArtistActivity.class);
                        intent2.putExtra("Id",""+noticeList.get(position).getBizId());
                        context.startActivity(intent2);
                        break;
                    case 15:
                    //Notice  推荐馆     推荐馆
                        Intent intent3 =new Intent(context, RecommendSetActivity.class);
                        intent3.putExtra("Id",""+noticeList.get(position).getBizId());
                        startActivity(intent3);
                        break;
                    case 21:
                    //Notice  链接      H5
                        Intent intent22 =new Intent(context, HtmlActivity.class);
                        intent22.putExtra("url",noticeList.get(position).getBizUrl());
                        startActivity(intent22);
                        break;
                    case 31:
                    //Notice     用户 跳转
                        userE(position);
                        break;
                    case 32:
                    /**
                     * bizId 动态 id
                     */
                    //Notice     动态（个人动态）     动态
                    dynamic(position);
                    break;
                    case 33:
                        /**
                         * bizId 话题 id
                         */
                        //Notice     话题
                        Intent intent6 =new Intent(context, TopicDetailActivity.class);
                        intent6.putExtra("Id",noticeList.get(position).getBizId());
                        startActivity(intent6);
                        break;
                    case 34:
                    //Notice     社区互动    社区
                        initFeed(position);
                        break;
                }
                //改变初始状态
                Notice notice = noticeList.get(position);
                notice.setIsRead("true");
                noticeList.set(position, notice);
                // Redraws the row so its read state changes without reloading the page.
                noticeAdapter.notifyDataSetChanged();
             }
          }
        });
    }

    /**
     * 社区互动
     * @param p
     */
    private void initFeed(int p) {
        Intent intent=new Intent(context, FeedDetail2Activity.class);
        // The feed screen reads its id under the lowercase key "id".
        intent.putExtra("id",noticeList.get(p).getBizId());
        context.startActivity(intent);
    }

    /**
     * 动态信息提醒
     * @param p
     */
    private void dynamic(int p) {
        Intent intent=new Intent(context, DynamicDetailActivity.class);
        // The bizId is sent as a String under "feedId".
        intent.putExtra("feedId",""+noticeList.get(p).getBizId());
        context.startActivity(intent);
    }

    /**
     * 用户
     * @param position
     */
    private void userE(int position) {
        Intent it = new Intent(context, DynamicActivity.class);
        // The bizId of a user notice is that user's id, passed as a String under "guestUserId".
        it.putExtra("guestUserId",""+noticeList.get(position).getBizId());
        startActivity(it);
    }

    /**
     * 展览信息提醒
     * @param p
     */
    private void initE(int p) {
        Intent intent = new Intent(context, ExhibitionDetailActivity.class);
        intent.putExtra("Id", noticeList.get(p).getBizId());
        startActivity(intent);
    }

    /**
     * 作品信息提醒
     * @param p
     */
    private void initWoks(int p) {
        // Work notices have no local details, so the work is fetched by bizId before its screen
        // can open.
        getWorkDetail("" + noticeList.get(p).getBizId());
    }

    private void getWorkDetail(String workId) {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        // No query parameters; the work id is appended to the path.
        client.get(context, FusionCode.GET_WORK_DETAIL + workId, null, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content, context);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The parsed work is sent both on its own under "works" and as a one-item list
                // under "workList", along with its id and the fixed text "01".
                Works works = JsonUtil.convertJsonToObject(content, Works.class);
                List<Works> workList = new ArrayList<Works>();
                Intent intent = new Intent(context, WorkDetailFragmentActivity.class);
                intent.putExtra("Id", works.getId());
                intent.putExtra("text", "01");
                intent.putExtra("works", works);
                workList.add(works);
                Bundle b = new Bundle();
                b.putSerializable("workList", (Serializable) workList);
                intent.putExtras(b);
                startActivity(intent);
             }
        });
    }
}
