/*
 * Fills in the hooks of the comment-writing base screen for an exhibition or a venue. The target
 * type and id come from the intent in init. They build the request path, the star rating is added
 * to the request body, and after a successful post the screen reports RESULT_OK to its caller.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.special.VSpecialWriteCommentActivity;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 给展览("activities")或场馆("pavilions")写评论并打分; 发表成功后发出 COMMENT_ACTIVITY_PAVILION, 详情和评论列表据此刷新
 */
@ContentView(R.layout.v_activity_write_comment)
public class VWriteCommentActivity extends VSpecialWriteCommentActivity {

    @ViewInject(R.id.ivImage)
    ImageView ivImage;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.rbScore)
    RatingBar rbScore;

    private String typeStr;
    private int targetId;

    @Override
    public void init() {
        typeStr = getIntent().getStringExtra("type");
        // 展览的 id 在 "ExhibitionId", 场馆的在 "PavilionId"
        if ("activities".equals(typeStr)) {
            // A missing id gives 0.
            targetId = getIntent().getIntExtra("ExhibitionId", 0);
        } else {
            // Any type other than "activities", null included, is treated as a venue.
            typeStr = "pavilions";
            targetId = getIntent().getIntExtra("PavilionId", 0);
        }
        // The inherited request helper is created here, before the base class posts anything.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        ImageUtils.setImage(context, getIntent().getStringExtra("TITLE_IMAGE"), ivImage);
        tvName.setText(getIntent().getStringExtra("NAME"));
        if ("activities".equals(typeStr)) {
            tvAddress.setText(getIntent().getStringExtra("PAVILION_NAME"));
        } else {
            tvAddress.setText(getIntent().getStringExtra("ADDRESS"));
        }
    }

    @Override
    protected String commentUrl() {
        // For example "activities/42/comments" or "pavilions/7/comments".
        return typeStr + "/" + targetId + "/comments";
    }

    @Override
    protected void putExtra(JSONObject jsonObject) throws JSONException {
        // The rating is a float, so half stars such as 4.5 are sent as is.
        jsonObject.put("score", rbScore.getRating());
    }

    @Override
    protected void onCommented() {
        setResult(RESULT_OK, new Intent());
    }
}
