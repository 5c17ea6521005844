/*
 * Searches users by alias and, before any search, shows a list of hot users under a header view.
 * init loads hot users into the shared userList and wires the keyboard action to usersSearch.
 * bindViews adds the header and keeps pull refresh and load-more off. The first successful search
 * page calls setListen(true), which removes the header, turns on paging and changes the click
 * offset ii; from then on, refresh and load-more call usersSearch with the base class page
 * counter.
 */
package cc.vart.ui.activity.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.SearchFriendAdapter;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.bean.user.UserListBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_search_friend)
public class SearchFriendActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.btn_cancel)
    Button btn_cancel;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.xlv_new)
    XListView xlv;

    private View headView;// 头部view
    private SearchFriendAdapter userAdapter;
    private List<User> userList;
    private String code, publicType, publicId;//评论参数
    private DynamicBean dynamicBean;

    /**
     * Offset subtracted from a clicked list position to get the userList index: 2 while the
     * hot-user header is attached and 1 after setListen(true) removes it. For example, position 3
     * with the header attached maps to userList index 1.
     */
    private int ii = 2;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchFriendActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchFriendActivity");
    }

    @Override
    public void init() {
        dynamicBean = (DynamicBean) getIntent().getSerializableExtra("DynamicBean");
        code = getIntent().getStringExtra("code");
        publicId = getIntent().getStringExtra("publicId");
        publicType = getIntent().getStringExtra("publicType");
        userList = new ArrayList<>();
        // userList is changed in place later, and each change is followed by notifyDataSetChanged.
        userAdapter = new SearchFriendAdapter(context,userList,publicId,dynamicBean);
        userAdapter.setPublicType(publicType);
        xlv.setAdapter(userAdapter);
        getUserHot();

        et_search.setHint(R.string.search_user);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key event triggers a search; event can be
                // null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) {
                    ((InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            context.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    ShowDialog.getInstance().showActivityAnimation(context, "");
                    // A keyboard search always starts over at page 1, so its result replaces the
                    // current list.
                    page = 1;
                    usersSearch(et_search.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Event(R.id.btn_cancel)
    private void btnClick(View v) {
        finish();
    }

    @Override
    public void bindViews() {
        // Item taps call Config.intentDynamicActivity with the user's id only when no DynamicBean
        // was passed in; otherwise no item listener is set here.
        if (dynamicBean == null)
            xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int index = position - ii;
                    // Negative indexes are header positions and are ignored.
                    if (index > -1) {
                        Config.intentDynamicActivity(context, userList.get(index).getId());
                    }
                }
            });
        headView = LayoutInflater.from(context).inflate(R.layout.item_hot_user_head, null);
        xlv.addHeaderView(headView);
        // Paging stays off until a search returns its first page; with false, setListen only
        // disables pulling.
        setListen(false);
    }


    private void setListen(boolean ret) {
        xlv.setPullLoadEnable(ret);
        xlv.setPullRefreshEnable(ret);
        if (ret) {
            // The header is removed just below, so one fewer leading position has to be skipped on
            // click.
            ii = 1;
            xlv.removeHeaderView(headView);
            xlv.setXListViewListener(new XListView.IXListViewListener() {

                @Override
                public void onRefresh() {
                    page = 1;
                    usersSearch(et_search.getText().toString());
                }

                @Override
                public void onLoadMore() {
                    // page is advanced before the request, and onError in usersSearch steps it
                    // back if the load fails.
                    page++;
                    usersSearch(et_search.getText().toString());
                }
            });
        }
    }


    /**
     * 推荐大咖
     */
    private void getUserHot() {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        RequestDataHttpUtils rdhu = new RequestDataHttpUtils(context);
        rdhu.setUrlHttpMethod("users/hot", HttpMethod.GET);
        rdhu.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonData) {
                List<User> userLists = JsonUtil.convertJsonToList(jsonData, User.class);
                // Appends rather than replaces; a later first-page search clears these hot users
                // from the list.
                userList.addAll(userLists);
                userAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(String msg, int code) {
            }
        });
    }

    private void usersSearch(String alias) {
        // An empty query sends nothing.
        if(TextUtils.isEmpty(alias)) return;
        try {
            // Encodes the alias for the query string: for example, "a b" becomes "a+b", and
            // non-ASCII text becomes %XX escapes of its UTF-8 bytes.
            alias = URLEncoder.encode(alias, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestDataHttpUtils rdhu = new RequestDataHttpUtils(context);
        rdhu.setUrlHttpMethod("users/search?alias=" + alias + "&page=" + page, HttpMethod.GET);
        rdhu.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonData) {
                xlv.stopAll();
                UserListBean userListBean = new JsonUtils<UserListBean>().getJsonObject(jsonData, UserListBean.class);
                if (page == 1) {
                    // First page: turn on paging, drop the header and replace the list; later
                    // pages append.
                    setListen(true);
                    userList.clear();
                    userList.addAll(userListBean.getList());
                } else {
                    userList.addAll(userListBean.getList());
                }
                userAdapter.notifyDataSetChanged();
                // A second notify is posted to run on the list's UI queue after the current
                // message.
                xlv.post(new Runnable() {
                    @Override
                    public void run() {
                        userAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(String msg, int code) {
                xlv.stopAll();
                // Rolls back the load-more increment so that the next load asks for the same page;
                // a failed page 3 leaves page at 2, and the next load requests 3 again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

}
