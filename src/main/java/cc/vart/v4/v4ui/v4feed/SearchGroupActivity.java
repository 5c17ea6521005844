/*
 * Searches groups by the keyword typed in the search box and shows the results page by page in a
 * pull-to-refresh list. A search starts from the keyboard's send or enter action, from a pull to
 * refresh, or from a load-more pull. Each of these first resets or advances the shared page
 * counter and then calls getGroupsMore. That method fetches one page and either replaces the rows
 * (page 1) or appends to the list the adapter reads. When the adapter reports that a group at a
 * position was joined, the group is marked as joined, posted on the EventBus, and the screen
 * closes.
 */
package cc.vart.v4.v4ui.v4feed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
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

@ContentView(R.layout.act_search_friend)
public class SearchGroupActivity extends V4AppCompatBaseAcivity implements
        XListView.IXListViewListener {
    @ViewInject(R.id.xlv_new)
    XListView xlvNew;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    /**
     * Backing list shared with GroupAdapter: rows are looked up by position and mutated in place,
     * so every change must be followed by notifyDataSetChanged.
     */
    private List<GroupBean> list = new ArrayList<>();
    private RequestDataHttpUtils requestDataHttpUtils;
    private GroupAdapter communityAdapter;
    private String from;
    private int type;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchGroupActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchGroupActivity");
    }

    @Override
    public void init() {
        etSearch.setHint(R.string.search_group);
        type = getIntent().getIntExtra("type", 1);
        xlvNew.setPullRefreshEnable(true);
        xlvNew.setPullLoadEnable(true);
        xlvNew.setXListViewListener(this);
        from = getIntent().getStringExtra("from");
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        communityAdapter = new GroupAdapter(context, list, R.layout.v4_item_group);
        // The launcher's "from" extra is handed to the adapter unchanged and may be null when the
        // intent lacks it.
        communityAdapter.setFrom(from);
        xlvNew.setAdapter(communityAdapter);
        // The adapter calls back with the row index of the group the user joined, which indexes
        // straight into list.
        communityAdapter.setCallback(new PublicCallback() {
            @Override
            public void callback(int position) {
                GroupBean group = list.get(position);
                // A joined group gets type 1, while rows loaded by getGroupsMore carry type 3.
                group.setType(1);
                group.setIsAttend("true");
                // The group is moved to the front, e.g. position 3 of 5 becomes index 0 and the
                // rows that were at 0 to 2 shift down by one.
                list.remove(position);
                list.add(0, group);
                EventBusType eventBusType = new EventBusType();
                eventBusType.setType(EventBusType.GROUP_SEACH_JOIN);
                eventBusType.setGroupBean(group);
                // The joined group travels with the GROUP_SEACH_JOIN event so subscribers can show
                // it, and the screen finishes right after posting.
                EventBus.getDefault().post(eventBusType);
                finish();
            }
        });
    }

    @Override
    public void bindViews() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                // The event is null for plain IME actions, so the key code is read only after the
                // null check; either send or a hardware enter counts as submit.
                if (i == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An empty box still consumes the action (returns true) but sends no request
                    // and shows no dialog.
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        ShowDialog.getInstance().showActivityAnimation(context);
                        // Resetting to page 1 makes onSuccess clear the previous results instead
                        // of appending to them.
                        page = 1;
                        getGroupsMore();
                        hideInput();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //隐藏软键盘
    public void hideInput() {
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 按关键字搜索群组
     */
    private void getGroupsMore() {
        // The keyword is percent-encoded before it is appended to the query string.
        requestDataHttpUtils.setUrlHttpMethod("groups?page=" + page + "&keyword=" + Uri.encode(etSearch.getText().toString()), HttpMethod.GET);
        // The URL uses the box text at call time, so every load-more re-reads the keyword and may
        // differ from the one that produced page 1.
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                List<GroupBean> data = JsonUtil.convertJsonToList(result, GroupBean.class);
                // An empty load-more page leaves the current list untouched, so earlier rows stay;
                // page one always replaces the previous results.
                if (page == 1)
                    list.clear();
                if (listIsNotEmpyt(data)) {
                    for (int i = 0; i < data.size(); i++) {
                        GroupBean groupBean = data.get(i);
                        // Each returned row is tagged type 3 before it is appended; the set call
                        // writes back the same object.
                        groupBean.setType(3);
                        data.set(i, groupBean);
                    }
                    list.addAll(data);
                }
                communityAdapter.notifyDataSetChanged();
                // Both indicators are stopped whichever gesture started the request, because this
                // callback cannot tell them apart.
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
            }

            @Override
            public void onError(String result, int flag) {
                // On failure the rows and the page counter stay as they are; only the dialog and
                // indicators are cleared.
                ShowDialog.getInstance().dismiss();
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
            }
        });
    }

    @Event(value = {R.id.btn_cancel})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden on destroy, so it does not stay up after the screen closes.
        hideInput();
    }

    @Override
    public void onRefresh() {
        // Page is reset before the text check, so a refresh with an empty box still sets page to 1
        // even though no request is sent.
        page = 1;
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            getGroupsMore();
            hideInput();
        } else {
            xlvNew.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // The counter advances even when the box is empty, e.g. two empty pulls from page 2 leave
        // page at 4 until a submit or refresh resets it.
        page++;
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            getGroupsMore();
            hideInput();
        } else {
            xlvNew.stopLoadMore();
        }
    }
}
