/*
 * Shows one feed post handed in as the serialized "works" argument: author avatar and role, alias,
 * text, one image, reply count, like count and owner-recommend state. Taps open a picture viewer
 * or the comment screen, or send like and recommend requests. init caches the post's id, single
 * image and whether the current user wrote it, then bindViews2 fills the views. getCode refetches
 * the post by that id and rebinds. The like and recommend callbacks change the views and the
 * shared dynamicBean only on success, so the next tap picks PUT or DELETE from the updated flags,
 * and errors leave the screen as it was.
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
import cc.vart.ui.base.BaseFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.v4.v4ui.v4citywide.CommentActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.meg7.widget.CustomShapeImageView;

import java.util.ArrayList;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class FeedDetailFragment extends BaseFragment {

    @ViewInject(R.id.user_csiv_head)
    CustomShapeImageView user_csiv_head;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.c_t_tv_like_good)
    TextView c_t_tv_like_good;
    @ViewInject(R.id.iv_c_1)
    ImageView iv_c_1;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;

    @ViewInject(R.id.tv_recommend)
    TextView tv_recommend;

    private int id;
    private boolean isMy;

    private DynamicBean dynamicBean;
    private String iamge;
    private int w;

    @Override
    protected void bindViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_feed_detail_3;
    }

    @Override
    protected void init() {
        // getArguments() is dereferenced directly, so the fragment needs an arguments Bundle; a
        // Bundle without "works" leaves dynamicBean null, and bindViews2 then returns without
        // binding anything.
        dynamicBean = (DynamicBean) getArguments().getSerializable("works");
        w = (int) (DeviceUtil.getScreenWidth(context) - DeviceUtil.getDensity(context) * 20);

        if (dynamicBean != null) {

            // id, iamge and isMy are taken once here; getCode later replaces dynamicBean but
            // requests it with this same id.
            id = dynamicBean.getFeedId();

            iamge = dynamicBean.getImage();

            // getUser() is dereferenced here and again in bindViews2, so the post must carry a
            // user.
            isMy = Config.userIdIsEquals(context, dynamicBean.getUser().getId());

        }

        bindViews2();

    }

    protected void bindViews2() {
        if (dynamicBean == null) {
            return;
        }

        // The single image wins; if it is empty the first entry of the image list is shown; with
        // neither, the image view is hidden. For example, image "" and images [a, b] shows a.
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

        this.user_csiv_head.setUserType(dynamicBean.getUser().getRole());

        tv_user_name.setText(dynamicBean.getUser().getAlias());
        tv_content.setText(dynamicBean.getText());
        // The count shown is getReplyCount, but only when the reply list itself is non-null;
        // otherwise "0" is shown.
        if (dynamicBean.getReplies() != null) {
            tv_comment.setText(dynamicBean.getReplyCount() + "");
        } else {
            tv_comment.setText("0");
        }


        iv_c_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PictureViewActivity.class);
                ArrayList<String> dataList = new ArrayList<String>();
                // Opens the image that was shown: the single image, or else the first of the image
                // list.
                if (TextUtils.isEmpty(iamge)) {
                    dataList.add(dynamicBean.getImages().get(0));
                } else {
                    dataList.add(iamge);
                }
                intent.putStringArrayListExtra("Url", dataList);
                startActivity(intent);
            }
        });

        // There are three cases. The author of a post that is not yet recommended sees a grey
        // prompt. Anyone sees the orange label when the flag is "true". Everyone else sees no
        // label, including a null or other flag value.
        if ("false".equals(dynamicBean.getIsOwnerRecommended()) && Config.userIdIsEquals(context, dynamicBean.getUser().getId())) {
            tv_recommend.setText(R.string.click_recommend);
            tv_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_topic_unrecommend, 0, 0, 0);
            tv_recommend.setTextColor(getColor_(R.color.color_c4c4c4));
        } else if ("true".equals(dynamicBean.getIsOwnerRecommended())) {
            tv_recommend.setText(R.string.recommend);
            tv_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_topic_recommend, 0, 0, 0);
            tv_recommend.setTextColor(getColor_(R.color.c_f49a17));
        } else {
            tv_recommend.setVisibility(View.GONE);
        }

        tv_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the author's taps send a request; for other users the visible recommended
                // label does nothing.
                if (isMy) {
                    recommend();
                }
            }
        });

        c_t_tv_like_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The request runs only when UserUtils.isShowLoginView returns true. The current
                // liked flag is passed, so a post already liked ("true") is unliked.
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    doLike("true".equals(dynamicBean.getIsLiked()));
                }
            }
        });
        // This icon choice matches the like callbacks: good when liked, gooded when not.
        if ("true".equals(dynamicBean.getIsLiked())) {
            c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
        } else {
            c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
        }

        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("Id", dynamicBean.getFeedId());
                intent.putExtra("type", "feed");
                startActivity(intent);
            }
        });

        c_t_tv_like_good.setText("" + dynamicBean.getLikeCount());

    }

    /**
     * Reloads the feed by id, rebinds, and hides the loading dialog. On error RequestDataHttpUtils
     * hides the dialog.
     */
    public void getCode() {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Uses the id cached in init, not the id of whatever bean is currently held.
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                dynamicBean = JsonUtil.convertJsonToObject(result, DynamicBean.class);

                // Rebinding calls setOnClickListener again, which replaces the previous listeners
                // rather than adding more.
                bindViews2();

                ShowDialog.getInstance().dismiss();
            }

            @Override
            public void onError(String content, int errorType) {
            }
        });
    }

    /**
     * 点赞与取消点赞
     */
    private void doLike(boolean isLiked) {
        // A false flag sends PUT to like the post; a true flag sends DELETE to unlike it. Both use
        // the same "feeds/{id}/like" path.
        if (!isLiked) {
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("feeds/" + id + "/like", HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {
                    Toast.makeText(context, Config.resStr(context, R.string.point_like_success), Toast.LENGTH_SHORT).show();
                    c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
                    // The new count is worked out locally, not read from the response. For
                    // example, 5 likes shows 6 and stores 6, so a later unlike shows 5 again. The
                    // text is built from the old count before the bean is incremented.
                    c_t_tv_like_good.setText(dynamicBean.getLikeCount() + 1 + "");
                    dynamicBean.setLikeCount(dynamicBean.getLikeCount() + 1);
                    // Setting the flag makes the next tap take the DELETE branch.
                    dynamicBean.setIsLiked("true");
                }

                @Override
                public void onError(String content, int errorType) {
                }
            });
        } else {
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("feeds/" + id + "/like", HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {
                    Toast.makeText(context, Config.resStr(context, R.string.cancel_like), Toast.LENGTH_SHORT).show();
                    c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
                    // Mirrors the like branch. For example, 6 shows 5 and stores 5, and the flag
                    // becomes "false" so the next tap likes again.
                    c_t_tv_like_good.setText(dynamicBean.getLikeCount() - 1 + "");
                    dynamicBean.setLikeCount(dynamicBean.getLikeCount() - 1);
                    dynamicBean.setIsLiked("false");
                }

                @Override
                public void onError(String content, int errorType) {
                }
            });
        }
    }

    private void recommend() {
        String url = FusionCode.URL;
        // Only the exact string "false" sends PUT; "true" or any other value sends DELETE.
        if ("false".equals(dynamicBean.getIsOwnerRecommended())) {
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("feeds/" + id + "/recommend", HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {
                    tv_recommend.setText(R.string.recommend);
                    tv_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_topic_recommend, 0, 0, 0);
                    tv_recommend.setTextColor(getColor_(R.color.c_f49a17));
                    // Updating the flag keeps the next tap toggling back through the DELETE
                    // branch.
                    dynamicBean.setIsOwnerRecommended("true");
                }

                @Override
                public void onError(String content, int errorType) {
                }
            });
        } else {
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("feeds/" + id + "/recommend", HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {
                    tv_recommend.setText(R.string.click_recommend);
                    tv_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_topic_unrecommend, 0, 0, 0);
                    tv_recommend.setTextColor(getColor_(R.color.color_c4c4c4));
                    // Restores the grey prompt used for an author's unrecommended post, and resets
                    // the flag so the next tap sends PUT.
                    dynamicBean.setIsOwnerRecommended("false");
                }

                @Override
                public void onError(String content, int errorType) {
                }
            });
        }
    }
}
