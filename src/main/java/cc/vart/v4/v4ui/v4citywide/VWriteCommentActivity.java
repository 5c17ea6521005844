package cc.vart.v4.v4ui.v4citywide;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 给展览("activities")或场馆("pavilions")写评论并打分; 发表成功后发出 COMMENT_ACTIVITY_PAVILION, 详情和评论列表据此刷新
 */
@ContentView(R.layout.v_activity_write_comment)
public class VWriteCommentActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.ivImage)
    ImageView ivImage;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.rbScore)
    RatingBar rbScore;
    @ViewInject(R.id.etComment)
    EditText etComment;
    @ViewInject(R.id.tvSubmit)
    TextView tvSubmit;

    private String typeStr;
    private int targetId;

    @Override
    public void init() {
        typeStr = getIntent().getStringExtra("type");
        // 展览的 id 在 "ExhibitionId", 场馆的在 "PavilionId"
        if ("activities".equals(typeStr)) {
            targetId = getIntent().getIntExtra("ExhibitionId", 0);
        } else {
            typeStr = "pavilions";
            targetId = getIntent().getIntExtra("PavilionId", 0);
        }
        requestDataHttpUtils = new RequestDataHttpUtils(context);
    }

    @Override
    public void bindViews() {
        Config.isFastDoubleClick(tvSubmit);
        ImageUtils.setImage(context, getIntent().getStringExtra("TITLE_IMAGE"), ivImage);
        tvName.setText(getIntent().getStringExtra("NAME"));
        if ("activities".equals(typeStr)) {
            tvAddress.setText(getIntent().getStringExtra("PAVILION_NAME"));
        } else {
            tvAddress.setText(getIntent().getStringExtra("ADDRESS"));
        }
    }

    @Event(value = {R.id.ivBack, R.id.tvSubmit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSubmit:
                postComment();
                break;
        }
    }

    private void postComment() {
        String text = etComment.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.showShortText(context, R.string.write_some_comments);
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("text", text);
            object.put("score", rbScore.getRating());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils.setUrlHttpMethod(typeStr + "/" + targetId + "/comments", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(object.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showShortText(context, R.string.publish_success);
                EventBus.getDefault().post(new EventBusType(EventBusType.COMMENT_ACTIVITY_PAVILION));
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onError(String errorMessage, int statusCode) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.showShortText(context, errorMessage);
                }
            }
        });
    }
}
