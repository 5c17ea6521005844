/*
 * Lists collected works in a paged grid, either the signed-in user's or, when a guestUserId
 * argument of 0 or more is given, that user's. Guests get an adapter without a delete listener. A
 * single delete runs through the chain deletet, confirm dialog, delete(), then a DELETE request
 * that drops the row at deletePos. Batch mode is switched by setShowDelete: switching it off sends
 * the checked ids, posts a COLLETION event and reloads page 1. page is shared by refresh,
 * load-more and both delete paths.
 */
package cc.vart.v4.v4ui.user.fragment;

import android.text.TextUtils;

import cc.vart.R;
import cc.vart.adapter.ImageGridAdapter;
import cc.vart.bean.work.MainWorksBean;
import cc.vart.bean.work.Works;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_collect_work)
public class MyCollectWorkFragment extends VBaseFragment implements DeleteDialog.OnDeleteListener, ImageGridAdapter.WorkDelete {

    @ViewInject(R.id.gridview)
    XListView waterfallview;
    private ImageGridAdapter adapter_;
    private List<Works> worksList = new ArrayList<Works>();

    private boolean isDelete;
    /**
     * Index into worksList, set by deletet and read when the DELETE request is built and again
     * when it succeeds.
     */
    private int deletePos;
    private DeleteDialog deleteDialog;
    /**
     * Server total of collected works, reduced by one after each single delete, never below 0.
     */
    int totalRecords;
    /**
     * -1 means the signed-in user's own collection; any value of 0 or more is used as another
     * user's id in the URL.
     */
    int guestUserId = -1;

    public MyCollectWorkFragment() {
        // Required empty public constructor
    }

    @Override
    public void bindViews() {


    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart("MyCollectWorkFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd("MyCollectWorkFragment");
    }

    @Override
    public void init() {
        guestUserId = getArguments().getInt("guestUserId", -1);
        if (guestUserId > -1) {
            // Passing null instead of this gives the adapter no WorkDelete listener for another
            // user's collection.
            adapter_ = new ImageGridAdapter(context, worksList, null);
        } else {
            adapter_ = new ImageGridAdapter(context, worksList, this);
        }
        waterfallview.setAdapter(adapter_);
        // The first page is requested before the pull listeners are attached.
        loadCollectionWork();
        waterfallview.setPullRefreshEnable(true);
        waterfallview.setPullLoadEnable(true);
        waterfallview.setXListViewListener(new XListView.OnIXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadCollectionWork();
            }

            @Override
            public void onLoadMore() {

                page++;
                loadCollectionWork();
            }
        });
    }


    /**
     * true enters selection mode; false leaves it and submits whatever is checked, so switching
     * off also acts as the confirm step.
     */
    public void setShowDelete(boolean bl) {
        adapter_.setShowDelete(bl);
        if (!bl) {
            deleteFeedsByIds();
        }
    }

    /**
     * Collects the ids of the checked works and sends them to the server for removal
     */
    private void deleteFeedsByIds() {
        StringBuffer ids = new StringBuffer();
        if (adapter_ != null && listIsNotEmpyt(adapter_.getmList())) {
            for (int i = 0; i < adapter_.getmList().size(); i++) {
                if (adapter_.getmList().get(i).isDeleteCheck()) {
                    ids.append(adapter_.getmList().get(i).getId());
                    ids.append(",");
                }
            }
        }
        // Nothing was checked, so selection mode just closes without any request.
        if (TextUtils.isEmpty(ids.toString())) {
            adapter_.setShowDelete(false);
            return;
        }
        // Drops the trailing comma: checked ids 5 and 9 build "5,9," and become "5,9".
        ids.deleteCharAt(ids.length() - 1);
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        // The batch removal is sent as a GET with the ids in the query string.
        requestDataHttpUtils.setUrlHttpMethod("collection/works/list?ids=" + ids.toString(), HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String s, int i) {
                ShowDialog.getInstance().dismiss();
            }

            @Override
            public void onSuccess(String s) {
                adapter_.setShowDelete(false);
                ShowDialog.getInstance().dismiss();
                EventBus.getDefault().post(new EventBusType(EventBusType.COLLETION));

                // Reloads from page 1, because removed rows shift every position in the loaded
                // pages.
                page = 1;
                loadCollectionWork();
            }
        });

    }


    @Override
    public void delete() {
        deleteCollectWork();
    }

    private void deleteCollectWork() {
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // deletePos must still index the confirmed item, since worksList is read here when the
        // request is built.
        requestDataHttpUtils.setUrlHttpMethod("collection/works/" + worksList.get(deletePos).getId(), HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String s, int i) {
            }

            @Override
            public void onSuccess(String s) {
                isDelete = true;
                worksList.remove(deletePos);
                adapter_.notifyDataSetChanged();
                // Clamped so a count already at 0 stays 0.
                totalRecords = totalRecords > 0 ? totalRecords - 1 : 0;

                // The dialog is dismissed only on success; after an error it stays open.
                deleteDialog.dismiss();
            }
        });

    }

    private void loadCollectionWork() {
        String url = "collection/works?page=" + page;
        if (guestUserId > -1) {  //别人家的作品
            url = "users/" + guestUserId + "/collection/works?page=" + page;
        }
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String s, int i) {
                waterfallview.stopLoadMore();
                waterfallview.stopRefresh();
                // The rollback has no floor: a failed load-more from 2 to 3 returns to 2. A failed
                // refresh at 1 leaves 0, so the next load-more asks for page 1 again.
                page -= 1;

            }

            @Override
            public void onSuccess(String s) {
                MainWorksBean worksBean = JsonUtil.convertJsonToObject(s, MainWorksBean.class);
                // totalRecords arrives as a string; a non-numeric value makes parseInt throw
                // NumberFormatException.
                totalRecords = Integer.parseInt(worksBean.getTotalRecords());
                if (page == 1) {
                    worksList.clear();
                }

                worksList.addAll(worksBean.getList());
                // Posted to the list's queue, so the notify and the scroll run together after this
                // callback returns.
                waterfallview.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter_.notifyDataSetChanged();
                        // Assumes 10 works per page: after loading page 3 it jumps to row 20, the
                        // first new row, and page 1 goes to the top.
                        waterfallview.setSelection((page - 1) * 10);
                    }

                });

                waterfallview.stopLoadMore();
                waterfallview.stopRefresh();
            }
        });

    }


    @Override
    public void deletet(int position) {
        // Stored before the dialog opens, so delete() later knows which item was confirmed.
        deletePos = position;
        // Passing this as OnDeleteListener makes confirmation call delete().
        deleteDialog = new DeleteDialog(context, this);
        deleteDialog.show();

    }


}
