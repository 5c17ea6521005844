/*
 * Lists compositions page by page in an XListView, optionally filtered by the text in the search
 * box. init attaches the adapter and the search action, and bindViews enables pull-to-refresh and
 * load-more and fetches page 1. Later refresh, load-more and search calls reuse getArticle with
 * the shared page counter. onResume and onPause report this screen to the Umeng analytics agent.
 */
package cc.vart.v4.v4ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.select.Composition;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4adapter.CompositionAdater;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v4_act_composition)
public class VCompositionActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {
    @ViewInject(R.id.xlv)
    XListView xlvNew;
    /**
     * Backing list for compositionAdater; getArticle changes it in place and then notifies the
     * adapter.
     */
    private List<Composition> list = new ArrayList<Composition>();
    private CompositionAdater compositionAdater;
    @ViewInject(R.id.et_search)
    EditText etSearch;

    @Override
    public void init() {
        // One request helper is created here and reused for every getArticle call.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        ShowDialog.getInstance().showActivityAnimation(context);
        compositionAdater = new CompositionAdater(context, list,
                R.layout.v4_item_composition);
        xlvNew.setAdapter(compositionAdater);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Fires on the send action or on an Enter key event; the event can be null for
                // editor actions, hence the null check.
                if (keyCode == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode())) {
                    // A new search starts again at page 1, so its results replace the old list.
                    page = 1;
                    hideInput();
                    ShowDialog.getInstance().showActivityAnimation(context);
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        getArticle();
                        hideInput();
                    } else {
                        getArticle();
                    }
                    // Returning true consumes the action, so the editor does not handle it
                    // further.
                    return true;
                }
                return false;
            }

        });

    }


    private void getArticle() {
        // The keyword is added only when the search box is non-empty; it is percent-encoded.
        String ext = TextUtils.isEmpty(etSearch.getText()) ? ("compositions/list?page="
                + page)
                : ("compositions/list?page=" + page + "&keyword="
                + Uri.encode(etSearch.getText().toString()));
        requestDataHttpUtils.setUrlHttpMethod(ext, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                cc.vart.v4.v4bean.PublicBean PublicBean = JsonUtil
                        .convertJsonToObject(result,
                                cc.vart.v4.v4bean.PublicBean.class);
                List<Composition> compositionList = JsonUtil.convertJsonToList(
                        PublicBean.getList(), Composition.class);
                // Page 1 replaces the list, so a search with no matches shows none; a later empty
                // page leaves it unchanged.
                if (page == 1) {
                    list.clear();
                }
                if (listIsNotEmpyt(compositionList)) {
                    list.addAll(compositionList);
                }
                // The adapter is notified even when nothing changed, and stopAll ends the refresh
                // or load-more indicator.
                compositionAdater.notifyDataSetChanged();
                xlvNew.stopAll();
            }

            @Override
            public void onError(String error, int errorCode) {
                // A failed load-more steps page back, so the next load-more asks for the same page
                // again; page 1 is not lowered.
                xlvNew.stopAll();
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    @Override
    public void bindViews() {
        etSearch.setHint(R.string.search_article);
        xlvNew.setPullRefreshEnable(true);
        xlvNew.setPullLoadEnable(true);
        xlvNew.setXListViewListener(this);
        getArticle();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart matches the one given to onPageEnd in onPause, so
        // Umeng can pair the start and end of each visit.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CompositionActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CompositionActivity");
    }

    @Event(value = {R.id.btn_cancel})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;

        }
    }

    private void hideInput() {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onRefresh() {
        // Refresh goes back to page 1 with the current search text, so the filtered list reloads
        // from the start.
        page = 1;
        getArticle();
        hideInput();
    }

    @Override
    public void onLoadMore() {
        page++;
        getArticle();
        hideInput();
    }
}
