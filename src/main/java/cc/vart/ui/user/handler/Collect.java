/*
 * A user profile section that shows two summary cards, one for collected exhibitions and one for
 * collected works. load() inflates the section, builds both cards, adds them to the layout and
 * starts one GET request for each. When a request succeeds, its callback stores the parsed list in
 * a field, sets the card's cover image and fills in its count. A tap on a card opens that card's
 * full list screen, passing the stored list as an extra. refresh() clears the host layout and runs
 * the same steps again.
 */
package cc.vart.ui.user.handler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.CollectionExhibitionListBean;
import cc.vart.bean.CollectionWorkListBean;
import cc.vart.ui.user.BaseHandler;
import cc.vart.ui.user.CollectExhibitionActivity;
import cc.vart.ui.activity.CollectWorkActivity;
import cc.vart.utils.DpUtils;
import cc.vart.utils.ImageUtils2;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

import org.apache.http.Header;

public class Collect extends BaseHandler implements View.OnClickListener {
    private LinearLayout collectLayout;
    private ImageView exhibitionImage, workImage;
    private TextView exhibitionTitle, workTitle;
    private TextView exhibitionNum, workNum;
    private CollectionExhibitionListBean exhibitionlist;
    private CollectionWorkListBean worklist;
    private View exhibitionView, workView;
    /**
     * Created once in the constructor, so refresh() reuses the same image loader and does not make
     * a new one.
     */
    private BitmapUtils bitmapUtils;

    public Collect(Context context, LinearLayout mLayout) {
        super(context, mLayout);
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public void load() {
        mView = findLayoutById(R.layout.activity_user_collect);
        collectLayout = (LinearLayout) findViewById(R.id.activity_user_collect_layout);

        // The item is inflated with no parent, so the layout params it needs are set by hand
        // below.
        exhibitionView = LayoutInflater.from(mContext).inflate(R.layout.activity_user_collect_item, null);
        exhibitionImage = (ImageView) exhibitionView.findViewById(R.id.activity_user_coolect_item_image);
        exhibitionTitle = (TextView) exhibitionView.findViewById(R.id.activity_user_collect_item_tilte);
        exhibitionNum = (TextView) exhibitionView.findViewById(R.id.activity_user_collect_item_num);
        exhibitionTitle.setText(R.string.exhibition);
        // Only the exhibition card gets this 10dp bottom margin, which keeps a gap between it and
        // the work card added after it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, DpUtils.dip2px(mContext, 10));
        exhibitionView.setLayoutParams(params);
        exhibitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored until this card's request has succeeded and stored its list.
                if (exhibitionlist == null) {
                    return;
                }
                Intent intent = new Intent(mContext, CollectExhibitionActivity.class);
                // exhibitionlist is filled by the network callback, so a tap before it returns
                // is ignored.
                intent.putExtra("list", (Serializable) exhibitionlist.getList());
                mContext.startActivity(intent);
            }
        });

        workView = LayoutInflater.from(mContext).inflate(R.layout.activity_user_collect_item, null);
        workImage = (ImageView) workView.findViewById(R.id.activity_user_coolect_item_image);
        workTitle = (TextView) workView.findViewById(R.id.activity_user_collect_item_tilte);
        workNum = (TextView) workView.findViewById(R.id.activity_user_collect_item_num);
        workTitle.setText(R.string.production);
        workView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (worklist == null) {
                    return;
                }
                Intent intent = new Intent(mContext, CollectWorkActivity.class);
                intent.putExtra("list", (Serializable) worklist.getList());
                mContext.startActivity(intent);
            }
        });

        // Both cards are added before the requests start, so each callback updates a card that is
        // already on screen.
        collectLayout.addView(exhibitionView);
        collectLayout.addView(workView);
        loadCollectionActivity();
        loadCollectionWork();
    }

    private void loadCollectionActivity() {
        // url and index are fields shared through BaseHandler. The work request sets url again
        // right after this one, so each request reads url only when it is started.
        url = FusionCode.GET_COLLECTION_ACTIVITY + index;
        BaseRequestHttpClient httpClient = new BaseRequestHttpClient();
        httpClient.get(mContext, url, new RequestParams(), new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, error, responseString, mContext);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JsonUtils<CollectionExhibitionListBean> jsonUtils = new JsonUtils<CollectionExhibitionListBean>();
                // Stored so the click listener can pass the list on later.
                exhibitionlist = jsonUtils.getJsonObject(content, CollectionExhibitionListBean.class);
                // The count comes from the server's total, but the number shown below is the size
                // of the list returned, so a partial page would show a smaller number.
                if (exhibitionlist.getTotalRecords() == 0) {
                    exhibitionNum.setText("(0)");
                } else {
                    // The first collected exhibition's title image is used as the card cover.
                    bitmapUtils.display(exhibitionImage, exhibitionlist.getList().get(0).getTitleImage());
                    exhibitionNum.setText("(" + exhibitionlist.getList().size() + ")");
                }
            }
        });
    }

    private void loadCollectionWork() {
        url = FusionCode.GET_COLLECTION_WORK + index;
        BaseRequestHttpClient httpClient = new BaseRequestHttpClient();
        httpClient.get(mContext, url, new RequestParams(), new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, error, responseString, mContext);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JsonUtils<CollectionWorkListBean> jsonUtils = new JsonUtils<CollectionWorkListBean>();
                worklist = jsonUtils.getJsonObject(content, CollectionWorkListBean.class);
                if (worklist.getTotalRecords() == 0) {
                    workNum.setText("(0)");
                } else {
                    // The cover image address is passed through ImageUtils2 with a size of 1080 by
                    // 600 before it is shown.
                    bitmapUtils.display(workImage, ImageUtils2.getCustomImage(worklist.getList().get(0).getCoverImage(), 1080, 600));
                    workNum.setText("(" + worklist.getList().size() + ")");
                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void refresh() {
        // The layout is cleared first, because load() adds the two cards again and they would
        // otherwise appear twice.
        mLayout.removeAllViews();
        load();
        Show();
    }
}
