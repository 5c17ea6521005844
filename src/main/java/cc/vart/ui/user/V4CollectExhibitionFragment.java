/*
 * Shows one user's collection as a pull-to-refresh, paged list, of either tickets or exhibitions,
 * and lets the logged-in user delete entries from their own list. The "type", "methodName" and
 * "guestUserId" arguments choose the endpoint, the data list and its adapter. Every load goes
 * through loadCollectionActivity, which builds a URL from type, methodName, guestUserId and the
 * shared page counter. On success it either replaces or appends to ticketList or listEDB, then
 * refreshes the adapter. A long press stores deletePos, and DeleteDialog's delete() callback sends
 * the matching DELETE request and removes that row on success.
 */
package cc.vart.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cc.vart.R;
import cc.vart.adapter.NearbyListViewAdapter;
import cc.vart.bean.CollectionExhibitionListBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4ui.mall.ActivityDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_collect_exhibition)
public class V4CollectExhibitionFragment extends VBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DeleteDialog.OnDeleteListener {

    @ViewInject(R.id.listview)
    private XListView listView;
    /**
     * Data-list index of the row chosen by a long press; the delete requests read it when
     * DeleteDialog calls back, and remove that index on success.
     */
    private int deletePos;

    private List<ExhibitionDetailBean> listEDB = new ArrayList<>();
    private List<Ticket> ticketList = new ArrayList<>();
    private BaseAdapter adapter;
    private CollectionExhibitionListBean exhibitionBean;
    private int type;
    private String methodName;
    private DeleteDialog deleteDialog;
    private int guestUserId = -1;
    private boolean isOwnList;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart("V4CollectExhibitionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd("V4CollectExhibitionFragment");
    }

    @Override
    public void init() {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        type = getArguments().getInt("type");
        methodName = getArguments().getString("methodName");
        guestUserId = getArguments().getInt("guestUserId");
        // Decided before loadCollectionActivity swaps a negative id for the logged-in user's id,
        // so it records whether a guest id was passed; 0, which getInt also returns when the key
        // is absent, counts as a guest list.
        isOwnList = guestUserId < 0;
        loadCollectionActivity();
    }

    @Override
    public void bindViews() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1; that page's success handler clears the old rows
                // before adding the new ones.
                page = 1;
                loadCollectionActivity();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadCollectionActivity();
            }
        });
        // methodName "activity" pairs ticketList with ActivityAdapter; any other value pairs
        // listEDB with NearbyListViewAdapter, and every later branch tests methodName the same
        // way.
        if ("activity".equals(methodName)) {
            adapter = new ActivityAdapter(context, ticketList, R.layout.v4_item_activity);
        } else {
            adapter = new NearbyListViewAdapter(listEDB, context);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * 加载收藏列表
     */
    private void loadCollectionActivity() {

        if(guestUserId < 0){
            // Runs only while guestUserId is negative, so the own-list case resolves the id once
            // and later pages reuse it; parseInt throws if the stored id is not numeric.
            guestUserId = Integer.parseInt(UserUtils.getUserInfo(getContext()).getId());
        }
        String url = null;
        // A type other than 1, 2 or 3 matches no case and leaves url null.
        switch (type) {
            case 1://收藏
                url = "activity".equals(methodName) ? "users/" +guestUserId+"/collection/products?isActivity=true&page=" + page :
                        "users/" + guestUserId + "/collection/activities?page=" + page;
                break;
            case 2://可参与
                // Status codes are reversed between the two endpoints: the "can participate" case
                // asks products for status=1 but activities for status=2, so with user 42 on page
                // 1 the ticket list requests users/42/collection/productsByStatus?status=1&page=1.
                url = "activity".equals(methodName) ? "users/" + guestUserId + "/collection/productsByStatus?status=1&page=" + page :
                        "users/" + guestUserId + "/collection/activitiesByStatus?status=2&page=" + page;
                break;
            case 3://已失效
                url = "activity".equals(methodName) ? "users/" + guestUserId + "/collection/productsByStatus?status=2&page=" + page :
                        "users/" + guestUserId + "/collection/activitiesByStatus?status=1&page=" + page;
                break;
        }
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);

        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errorMsg, int errorCode) {
                listView.stopAll();
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again; after a failed refresh this leaves page at 0.
                page--;
            }

            @Override
            public void onSuccess(String result) {
                listView.stopAll();
                if ("activity".equals(methodName)) {
                    PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                    List<Ticket> list = JsonUtil.convertJsonToList(publicBean.getList(), Ticket.class);
                    // An empty ticket page changes nothing, so an empty refresh keeps the old
                    // tickets, while the exhibition branch below clears on page 1 whatever comes
                    // back.
                    if (listIsNotEmpyt(list)) {
                        if (page == 1) ticketList.clear();
                        ticketList.addAll(list);
                    }
                } else {
                    JsonUtils<CollectionExhibitionListBean> jsonUtils = new JsonUtils<>();
                    exhibitionBean = jsonUtils.getJsonObject(result, CollectionExhibitionListBean.class);
                    if (page == 1) listEDB.clear();
                    listEDB.addAll(exhibitionBean.getList());
                }
                // The adapter is notified through the list view's message queue, which runs the
                // call on the UI thread.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("activity".equals(methodName)) {
            Intent intent = new Intent(context, ActivityDetailActivity.class);
            // List positions run one ahead of the data lists, so position 1 maps to ticketList
            // index 0.
            Ticket ticket = ticketList.get(position - 1);
            intent.putExtra("TIKET", ticket);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, ExhibitionDetailActivity.class);
            intent.putExtra("Id", "" + listEDB.get(position - 1).getId());
            startActivity(intent);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Deleting is offered only when the list was opened with a negative guestUserId, that is,
        // for the logged-in user's own collection.
        if(isOwnList){
            deletePos = position - 1;
            deleteDialog = new DeleteDialog(context, this);
            deleteDialog.show();
        }
        // Returning true consumes the long press on own and guest lists alike.
        return true;
    }

    @Override
    public void delete() {
        if ("activity".equals(methodName)) {
            deleteActivityCollection();
        } else {
            deleteCollectActivity();
        }
    }


    /**
     * 删除收藏的展览
     */
    private void deleteCollectActivity() {
        int activityId = listEDB.get(deletePos).getId();
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // The exhibition DELETE path carries only the item id and not the user id; on error the
        // row stays in place.
        requestDataHttpUtils.setUrlHttpMethod("collection/activities/" + activityId, HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errorMsg, int errorCode) {

            }

            @Override
            public void onSuccess(String result) {
                listEDB.remove(deletePos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除收藏的活动商品
     */
    private void deleteActivityCollection() {
        // Shows the loading animation before sending the product DELETE; the request object is
        // local instead of the shared requestDataHttpUtils field.
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils requestDataUtils = new RequestDataHttpUtils(context);
        requestDataUtils.setUrlHttpMethod("collection/products/" + ticketList.get(deletePos).getId(), HttpMethod.DELETE);
        requestDataUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errorMsg, int errorCode) {

            }

            @Override
            public void onSuccess(String result) {
                ticketList.remove(deletePos);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
