/*
 * Shows one feed post. init reads the feed id, an optional image and a bean from the intent, then
 * getCode fetches "feeds/{id}". On success it replaces the bean and calls bindViews2, which fills
 * in the image, author, text, comment count, recommend state and like state. Like and recommend
 * taps send PUT or DELETE requests to sub-paths of the same feed. Only when a request succeeds do
 * they update both the view and the bean's fields, so the next tap sends the opposite request.
 * Errors from every request here are ignored, leaving the view and bean unchanged.
 */
package cc.vart.ui.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.v4.v4ui.v4citywide.CommentActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_feed_detail_2)
public class FeedDetail2Activity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.tv_recommend)
    TextView tv_recommend;
    @ViewInject(R.id.c_t_tv_like_good)
    TextView c_t_tv_like_good;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;
    @ViewInject(R.id.user_csiv_head)
    CustomShapeImageView user_csiv_head;
    @ViewInject(R.id.iv_c_1)
    ImageView iv_c_1;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.tv_content)
    TextView tv_content;

    /**
     * Feed id from the "id" extra, defaulting to 0; every request path in this class is built from
     * it.
     */
    private int id;
    /**
     * Image URL from the "image" extra. When non-empty it is shown instead of the bean's first
     * image, and it is matched against the bean's images to pick the viewer's start position.
     */
    private String iamge;
    /**
     * Screen width less 20 density-scaled units; for example 1080 px at density 3 gives 1080 - 60
     * = 1020. It is set in init and not read anywhere else in this class.
     */
    private int w;
    /**
     * Gates the recommend tap: when false, tapping tv_recommend does nothing.
     */
    private boolean isMy;
    /**
     * Starts as the bean passed in the intent and is replaced by the parsed server response in
     * getCode, so what bindViews2 shows comes from the fetched copy.
     */
    private DynamicBean dynamicBean;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("FeedDetail2Activity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("FeedDetail2Activity");
    }

    @Override
    public void init() {
        id = getIntent().getIntExtra("id", 0);
        iamge = getIntent().getStringExtra("image");
        isMy = getIntent().getBooleanExtra("isMy", false);
        dynamicBean = (DynamicBean) getIntent().getSerializableExtra("listNewDynamicBean");

        w = (int) (DeviceUtil.getScreenWidth(this) - DeviceUtil.getDensity(this) * 20);
        // bindViews2 runs only from this request's success callback, so until the server replies
        // nothing is bound beyond the back button.
        getCode();
    }

    @Override
    public void bindViews() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills every view from dynamicBean and attaches the tap handlers that read it; when the bean
     * is null nothing is bound and the screen keeps its layout defaults.
     */
    protected void bindViews2() {
        if(dynamicBean == null)
            return;
        // Picks the displayed image: the intent's image if one was given, otherwise the bean's
        // first image. The image view is hidden when the bean has no images.
        if (TextUtils.isEmpty(iamge)) {
            if (dynamicBean.getImages() != null && dynamicBean.getImages().size() > 0) {
                ImageUtils.setImage(context, dynamicBean.getImages().get(0), iv_c_1);
            } else {
                iv_c_1.setVisibility(View.GONE);
            }
        } else {
                ImageUtils.setImage(context, iamge, iv_c_1);
        }
        ImageUtils.setImage(context, dynamicBean.getUser().getAvatarImage(), user_csiv_head);
        user_csiv_head.setUserType(dynamicBean.getUser().getRole());
        tv_user_name.setText(dynamicBean.getUser().getAlias());
        tv_content.setText(dynamicBean.getText());
        // Comment count is the size of the replies list, and a null list is shown as "0".
        if (dynamicBean.getReplies() != null) {
            tv_comment.setText(""+dynamicBean.getReplies().size());
        }else{
            tv_comment.setText("0");
        }
        iv_c_1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PictureViewActivity.class);
                // without an explicit image the first one is shown, so position stays 0
                if (!TextUtils.isEmpty(iamge)) {
                    // Finds the index of the shown image in the bean's list by comparing only the
                    // part before the first "#", so "x.jpg#1" matches "x.jpg#2". The loop does not
                    // stop at a match, so if several entries match, the last one wins.
                    for(int i=0;i<dynamicBean.getImages().size();i++){
                        if(iamge.split("#")[0].equals(dynamicBean.getImages().get(i).split("#")[0])){
                            intent.putExtra("position", i);
                        }
                    }
                }
                // The viewer receives the whole image list under "Url", plus "position" only when
                // a match was found above.
                intent.putStringArrayListExtra("Url", (ArrayList<String>) dynamicBean.getImages());
                startActivity(intent);
            }
        });

        // Three recommend states. If the post is not yet recommended and Config.userIdIsEquals
        // accepts the author's id, the grey "click to recommend" label is shown. If it is already
        // recommended, the orange label is shown. Any other case hides the control.
        if ("false".equals(dynamicBean.getIsOwnerRecommended()) && Config.userIdIsEquals(context, dynamicBean.getUser().getId())) {
            tv_recommend.setText(R.string.click_recommend);
            tv_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_topic_unrecommend, 0, 0, 0);
            tv_recommend.setTextColor(getResColor(R.color.color_c4c4c4));
        } else if ("true".equals(dynamicBean.getIsOwnerRecommended())) {
            tv_recommend.setText(R.string.recommend);
            tv_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_topic_recommend, 0, 0, 0);
            tv_recommend.setTextColor(getResColor(R.color.c_f49a17));
        }else{
            tv_recommend.setVisibility(View.GONE);
        }
        tv_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap calls recommend only when the intent's "isMy" flag is true.
                if (isMy) {
                    recommend();
                }
            }
        });


        c_t_tv_like_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The liked state is read from the bean at tap time, and doLike's callbacks keep
                // it current, so successive successful taps alternate between like and unlike.
                doLike("true".equals(dynamicBean.getIsLiked()));
            }
        });
        // The initial icon follows isLiked, using the same pair of drawables that doLike's
        // callbacks set.
        if ("true".equals(dynamicBean.getIsLiked())) {
            c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
        } else {
            c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
        }

        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentActivity.class);
                // The comment screen gets the bean's own id together with the type "feeds".
                intent.putExtra("Id", dynamicBean.getId());
                intent.putExtra("type", "feeds");
                startActivity(intent);
            }
        });

        // Shown count comes straight from the bean; doLike later adjusts it by one per successful
        // request.
        c_t_tv_like_good.setText(""+dynamicBean.getLikeCount());
    }

    /**
     * @Desc 获取作品详情
     */
    public void getCode() {
        // Shows a loading animation, then GETs "feeds/{id}". If the request fails, the intent's
        // bean stays in place but is never bound.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("feeds" + "/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                dynamicBean = JsonUtil.convertJsonToObject(result, DynamicBean.class);
                bindViews2();
            }

            @Override
            public void onError(String errorStr, int errorCode) {
            }
        });
    }

    /**
     * @Desc 点赞/取消点赞
     */
    private void doLike(final boolean isLiked) {
        String url = FusionCode.URL;
        // true sends DELETE to "feeds/{id}/like" and false sends PUT. Each success sets the shown
        // count from the bean's count before updating the bean, so 5 becomes 6 after a like and 4
        // after an unlike.
        if (isLiked) {
            //取消
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("feeds" + "/" + id + "/like", HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    // Only unliking shows a toast; a successful like updates the view silently.
                    Toast.makeText(context, Config.resStr(context, R.string.cancel_like), Toast.LENGTH_SHORT).show();
                    c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
                    c_t_tv_like_good.setText("" + (dynamicBean.getLikeCount() - 1));
                    dynamicBean.setLikeCount(dynamicBean.getLikeCount() - 1);
                    dynamicBean.setIsLiked("false");
                }

                @Override
                public void onError(String errorStr, int errorCode) {
                }
            });
        } else {
            //点赞
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("feeds" + "/" + id + "/like", HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
                    c_t_tv_like_good.setText("" + (dynamicBean.getLikeCount() + 1));
                    dynamicBean.setLikeCount(dynamicBean.getLikeCount() + 1);
                    dynamicBean.setIsLiked("true");
                }

                @Override
                public void onError(String errorStr, int errorCode) {
                }
            });
        }
    }

    /**
     * @desc 推荐
     */
    private void recommend() {
        // Chooses the request from the bean's isOwnerRecommended: "false" sends PUT to
        // "feeds/{id}/recommend", and any other value, including "true" or null, sends DELETE.
        if ("false".equals(dynamicBean.getIsOwnerRecommended())) {
            //推荐
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("feeds" + "/" + id + "/recommend", HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    tv_recommend.setText(R.string.recommend);
                    tv_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_topic_recommend, 0, 0, 0);
                    tv_recommend.setTextColor(getResColor(R.color.c_f49a17));
                    // Recording the new state in the bean makes the next tap send the opposite
                    // request.
                    dynamicBean.setIsOwnerRecommended("true");
                }

                @Override
                public void onError(String errorStr, int errorCode) {
                }
            });
        } else {
            //取消推荐
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("feeds" + "/" + id + "/recommend", HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    tv_recommend.setText(R.string.click_recommend);
                    tv_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_topic_unrecommend, 0, 0, 0);
                    tv_recommend.setTextColor(getResColor(R.color.color_c4c4c4));
                    dynamicBean.setIsOwnerRecommended("false");
                }

                @Override
                public void onError(String errorStr, int errorCode) {
                }
            });
        }
    }
}
