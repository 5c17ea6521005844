/*
 * A timeline section for the user profile. load() inflates the layout, resets the page to the
 * first one and requests that page. The parsed result is then shown through a new DynamicAdapter.
 */
package cc.vart.ui.user.handler;

import android.content.Context;
import android.widget.LinearLayout;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.DynamicAdapter;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.ui.user.BaseHandler;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class Dynamic extends BaseHandler {
    private DynamicListBean bean;

    public Dynamic(Context context, LinearLayout mLayout) {
        super(context, mLayout);
    }

    @Override
    public void load() {
        mView = findLayoutById(R.layout.activity_user_dynamic);
        mListViewVart = (ListViewVart) findViewById(R.id.activity_user_dynamic_listview);
        // The list is made unfocusable, so it does not take focus when the section is shown.
        mListViewVart.setFocusable(false);
        // The page is reset on every load, so a reload always starts from the first page.
        index = 1;
        loadMessage();
    }

    @Override
    protected void loadMessage() {
        // The page number is added to the end of the endpoint, so index 1 requests the first page.
        url = FusionCode.GET_TIME_LINE + index;
        BaseRequestHttpClient httpClient = new BaseRequestHttpClient();
        httpClient.get(mContext, url, new RequestParams(), new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, error, responseString, mContext);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JsonUtils<DynamicListBean> jsonUtils = new JsonUtils<DynamicListBean>();
                bean = jsonUtils.getJsonObject(content, DynamicListBean.class);
                // A new adapter replaces the old one on each response, so the list shows only the
                // page just fetched and nothing is added to earlier rows.
                mListViewVart.setAdapter(new DynamicAdapter(mContext, bean.getList()));
            }
        });
    }
}
