/*
 * Binds each feed post (DynamicBean) into a list row: author avatar and name, title, text, tags,
 * an image area, status and shield labels, participant count and a follow button. The image area
 * is laid out for a video, a single picture or a five-picture grid. Its sizes are computed once in
 * the constructor from screen width and density and reused on every bind. Two settable modes
 * change the rows: setShowDelete turns row clicks into toggling each post's delete flag, and
 * setShowType with "GroupFragment" shows the sort badge. The follow button calls
 * getGroupRoleOfMine, which sends the follow request and updates the button in place.
 */
package cc.vart.v4.v4adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.ui.feed.TagFeedActivity;
import cc.vart.ui.view.MyImageView;
import cc.vart.ui.view.tagview.Tag;
import cc.vart.ui.view.tagview.TagListView;
import cc.vart.ui.view.tagview.TagView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4ui.v4feed.GroupDetailActivity;
import cc.vart.v4.v4ui.v4feed.ShieldReasonAcitivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PLVideoTextureActivity;

import com.meg7.widget.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;

public class CommunityAdapter extends CommonAdapter<DynamicBean> {
    private ImageOptions imageOptions;
    /**
     * When true, rows show a checkbox and a row click flips the post's delete flag instead of
     * opening its detail page.
     */
    private boolean isShowDelete;
    /**
     * Kept from the constructor argument; the click handlers and getGroupRoleOfMine index it by
     * row position.
     */
    private List<DynamicBean> list;
    private Context context;
    private int screenWidth;
    private float density;
    /**
     * Only the value "GroupFragment" changes binding, by showing the sort badge; null or any other
     * value hides it.
     */
    private String showType;
    private int mode1SizeImage;
    private int mode2SizeImage1;
    private int mode2SizeImage2;
    private int mode2SizeImage11;

    public CommunityAdapter(Context context, List<DynamicBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.list = mDatas;
        this.screenWidth = DeviceUtil.getScreenWidth(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.density = DeviceUtil.getDensity((Activity) context);
        // Full width less 20dp of margin; e.g. a 1080px screen at density 3 gives 1080 - 60 =
        // 1020, then 510 for the large grid cell and 510/2 - 3 = 252 for each small cell.
        this.mode1SizeImage = this.screenWidth - ((int) (20.0f * this.density));
        this.mode2SizeImage1 = this.mode1SizeImage / 2;
        this.mode2SizeImage2 = (this.mode2SizeImage1 / 2) - ((int) (1.0f * this.density));
        this.mode2SizeImage11 = (this.mode2SizeImage1 / 2) - ((int) (4.0f * this.density));
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setFadeIn(false)
                .build();
        this.context = context;
    }

    /**
     * Redraws every row so the checkbox visibility and the click behaviour switch together.
     */
    public void setShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final DynamicBean item, final int position) {
        CheckBox cbCheck = (CheckBox) holder.getView(R.id.cbCheck);
        // The checked state comes from the bean, so a recycled row shows its own post's flag and
        // not the previous one's.
        cbCheck.setChecked(item.isDeleteCheck());
        if (this.isShowDelete) {
            cbCheck.setVisibility(View.VISIBLE);
        } else {
            cbCheck.setVisibility(View.GONE);
        }
        holder.setText(R.id.tvVisitCount, item.getVisitCount() + "");

        final TextView tv_feed_name = (TextView) holder.getView(R.id.tv_feed_name);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);
        // The position is saved on the view so the click handler reads it back when the click
        // happens.
        ll.setTag(R.id.tag_second, position);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_second);
                // In delete mode the post's flag is flipped and all rows redrawn; otherwise
                // TopicDetailActivity opens with the post id under "Id".
                if (CommunityAdapter.this.isShowDelete) {
                    CommunityAdapter.this.mDatas.get(position)
                            .setDeleteCheck(!CommunityAdapter.this.mDatas.get(position).isDeleteCheck());
                    CommunityAdapter.this.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(CommunityAdapter.this.context, TopicDetailActivity.class);
                    intent.putExtra("Id", CommunityAdapter.this.list.get(position)
                            .getId());
                    CommunityAdapter.this.context.startActivity(intent);
                }
            }
        });
        holder.setText(R.id.tv_updata_time, item.getElapseTimeText());
        CustomShapeImageView imageViewHead = (CustomShapeImageView) holder.getView(R.id.user_csiv_head);
        RelativeLayout rl_iamges = (RelativeLayout) holder.getView(R.id.rl_iamges);
        LinearLayout ll_iamges = (LinearLayout) holder.getView(R.id.ll_iamges);
        MyImageView iv_c_1 = (MyImageView) holder.getView(R.id.iv_c_1);
        iv_c_1.setTag(R.id.tag_second, position);
        iv_c_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without videos the picture opens the post's detail page; with videos it starts
                // PLVideoTextureActivity on the first video path under "videoPath".
                if (item.getVideos() == null || item.getVideos().size() <= 0) {
                    int position = (int) v.getTag(R.id.tag_second);
                    Intent intent = new Intent(CommunityAdapter.this.context, TopicDetailActivity.class);
                    intent.putExtra("Id", CommunityAdapter.this.list.get(position)
                            .getId());
                    CommunityAdapter.this.context.startActivity(intent);
                    return;
                }
                Intent in = new Intent(CommunityAdapter.this.mContext, PLVideoTextureActivity.class);
                in.putExtra("videoPath", item.getVideos().get(0));
                CommunityAdapter.this.mContext.startActivity(in);
            }
        });
        MyImageView iv_c_2 = (MyImageView) holder.getView(R.id.iv_c_2);
        MyImageView iv_c_3 = (MyImageView) holder.getView(R.id.iv_c_3);
        MyImageView iv_c_4 = (MyImageView) holder.getView(R.id.iv_c_4);
        MyImageView iv_c_5 = (MyImageView) holder.getView(R.id.iv_c_5);
        FrameLayout fl_c_5 = (FrameLayout) holder.getView(R.id.fl_c_5);
        ViewGroup.LayoutParams params;
        // Three layouts: a post with any video shows only iv_c_1 as a full-width square with the
        // first image as cover; no images hides the whole area; images without video take the
        // picture branch below.
        if (item.getVideos() != null && item.getVideos().size() > 0) {
            iv_c_1.setVisibilityView(true);
            List<String> liImages = item.getImages();
            ll_iamges.setVisibility(View.VISIBLE);
            rl_iamges.setVisibility(View.GONE);
            params = iv_c_1.getLayoutParams();
            params.width = this.mode1SizeImage;
            params.height = this.mode1SizeImage;
            iv_c_1.setLayoutParams(params);
            if (liImages != null && liImages.size() > 0) {
                ImageUtils.setImage(this.context, liImages.get(0), iv_c_1);
            }
        } else if (item.getImages() == null || item.getImages().size() <= 0) {
            ll_iamges.setVisibility(View.GONE);
        } else {
            iv_c_1.setVisibilityView(false);
            List<String> liImages = item.getImages();
            ll_iamges.setVisibility(View.VISIBLE);
            // Fewer than five images show only the first, at match-parent width (-1), with the
            // grid hidden. Five or more put the first image in the large square and images 2 to 5
            // in the four small cells; e.g. 7 images still show only the first five.
            if (item.getImages().size() < 5) {
                rl_iamges.setVisibility(View.GONE);
                params = iv_c_1.getLayoutParams();
                params.width = -1;
                iv_c_1.setLayoutParams(params);
                ImageUtils.setImage(this.context, liImages.get(0), iv_c_1);
                iv_c_1.setVisibilityT(Config.isGif(liImages.get(0)));
            } else {
                ImageUtils.setImage(this.context, liImages.get(0), iv_c_1, this
                        .mode1SizeImage, this.mode1SizeImage);
                // Each cell gets the Config.isGif result for its own URL.
                iv_c_1.setVisibilityT(Config.isGif(liImages.get(0)));
                iv_c_2.setVisibilityT(Config.isGif(liImages.get(1)));
                iv_c_3.setVisibilityT(Config.isGif(liImages.get(2)));
                iv_c_4.setVisibilityT(Config.isGif(liImages.get(3)));
                iv_c_5.setVisibilityT(Config.isGif(liImages.get(4)));
                params = iv_c_1.getLayoutParams();
                params.width = this.mode2SizeImage1;
                params.height = this.mode2SizeImage1;
                // The small cells request a fixed 146 by 146 load, separate from the computed
                // mode2SizeImage2 size.
                ImageUtils.setImage(this.context, liImages.get(1), iv_c_2, 146, 146);
                params = iv_c_2.getLayoutParams();
                params.width = this.mode2SizeImage2;
                params.height = this.mode2SizeImage2;
                ImageUtils.setImage(this.context, liImages.get(2), iv_c_3, 146, 146);
                params = iv_c_3.getLayoutParams();
                params.width = this.mode2SizeImage2;
                params.height = this.mode2SizeImage2;
                ImageUtils.setImage(this.context, liImages.get(3), iv_c_4, 146, 146);
                params = iv_c_4.getLayoutParams();
                params.width = this.mode2SizeImage2;
                params.height = this.mode2SizeImage2;
                ImageUtils.setImage(this.context, liImages.get(4), iv_c_5, 146, 146);
                params = iv_c_5.getLayoutParams();
                params.width = this.mode2SizeImage2;
                params.height = this.mode2SizeImage2;
                // The frame around the fifth cell gets the same size as that cell.
                params = fl_c_5.getLayoutParams();
                params.width = this.mode2SizeImage2;
                params.height = this.mode2SizeImage2;
                // The grid is made visible only after all five cells are loaded and sized.
                rl_iamges.setVisibility(View.VISIBLE);
            }
        }
        TagListView tagListView = (TagListView) holder.getView(R.id.tagview);
        // Rebuilt on every bind and set even when empty, so a recycled row drops the previous
        // post's tags.
        List<Tag> tmep = new ArrayList();
        if (item.getTags() != null && item.getTags().size() > 0) {
            for (String titleTag : item.getTags()) {
                Tag tag = new Tag();
                // Each tag string becomes one checked Tag with that title.
                tag.setChecked(true);
                tag.setTitle(titleTag);
                tmep.add(tag);
            }
        }
        tagListView.setTags(tmep);
        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // A tag click opens TagFeedActivity with the tag title under "hottags_name".
                Intent intent = new Intent(CommunityAdapter.this.context, TagFeedActivity.class);
                intent.putExtra("hottags_name", tag.getTitle());
                CommunityAdapter.this.mContext.startActivity(intent);
            }
        });

        //设置头像
        if (item.getUser() != null) {
            // The avatar URL goes through Config.cutFigure before loading, and the user's role
            // sets the avatar's user type.
            ImageUtils.setImage(this.context, Config.cutFigure(item.getUser().getAvatarImage()), imageViewHead);
            imageViewHead.setUserType(item.getUser().getRole());
            holder.setText(R.id.tv_user_name, item.getUser().getAlias());
        }
        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(item.getTitle())) {
            tv_feed_name.setVisibility(View.GONE);
        } else {
            tv_feed_name.setVisibility(View.VISIBLE);
            tv_feed_name.setText(item.getTitle());
        }
        holder.setText(R.id.tv_content, item.getText());
        TextView tv_statue = (TextView) holder.getView(R.id.tv_statue);
        // Putting the literal first makes a null showType a non-match. Sort values 1, 0 and -1 map
        // to the stick, recommend and from-my-group labels, each with its own background; any
        // other sort hides the badge.
        if (!"GroupFragment".equals(this.showType)) {
            tv_statue.setVisibility(View.GONE);
        } else if (item.getSort() == 1) {
            tv_statue.setVisibility(View.VISIBLE);
            tv_statue.setBackgroundResource(R.drawable.shape_c_f5a623);
            tv_statue.setText(R.string.stick);
        } else if (item.getSort() == 0) {
            tv_statue.setVisibility(View.VISIBLE);
            tv_statue.setBackgroundResource(R.drawable.shape_c_68cbae);
            tv_statue.setText(R.string.recommend);
        } else if (item.getSort() == -1) {
            tv_statue.setVisibility(View.VISIBLE);
            tv_statue.setBackgroundResource(R.drawable.shape_c_4a90e2);
            tv_statue.setText(R.string.from_my_group);
        } else {
            tv_statue.setVisibility(View.GONE);
        }
        // tv_shield visibility is set again further down, where only shield values 1 and 2 show
        // it, so that later check decides; e.g. shield 3 is shown here and hidden there.
        if(item.getShield() ==0) {
            holder.setVisibilityGone(R.id.tv_shield);
        }else {
            holder.setVisibilityVisible(R.id.tv_shield);
        }
        TextView tv_detele = (TextView) holder.getView(R.id.tv_detele);
        // Only the exact string "true" adds the hot icon on the left. Any other value clears all
        // compound drawables, so a recycled row loses the icon.
        if ("true".equals(item.getIsOwnerRecommended())) {
            tv_detele.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_ic_hot, 0, 0, 0);
        } else {
            tv_detele.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Count and localized suffix are concatenated, e.g. 12 followed by the
        // people_already_involved string.
        holder.setText(R.id.tv_detele, item.getParticipantCount() + Config.resStr(this.context, R.string.people_already_involved));
        TextView tv_attention = (TextView) holder.getView(R.id.tv_attention);
        // Density is truncated to an int before scaling; e.g. 2.75 becomes 2, giving 16px left and
        // right padding and 6px top and bottom.
        int diPadding = (int) DeviceUtil.getDensity((Activity) this.mContext);
        tv_attention.setPadding(8 * diPadding, 3 * diPadding, 8 * diPadding, 3 * diPadding);
        // The follow button is hidden on the user's own posts and on posts without a user. The
        // click handlers dereference getUser() without checking it for null.
        if (item.getUser() == null || Config.userIdIsEquals(this.context, item.getUser().getId() + "")) {
            tv_attention.setVisibility(View.GONE);
        } else {
            tv_attention.setVisibility(View.VISIBLE);
            // Only the exact string "true" gives the followed style; any other value shows the
            // plain follow style.
            if ("true".equals(item.getUser().getIsFollowed())) {
                tv_attention.setBackgroundResource(R.drawable.shape_follow_bg);
                tv_attention.setText(R.string.already_follow);
                tv_attention.setTextColor(getColor_(R.color.white));
            } else {
                tv_attention.setBackgroundResource(R.drawable.shape_edit_bg_);
                tv_attention.setText(R.string.follow);
                tv_attention.setTextColor(getColor_(R.color.c_969696));
            }
        }
        // A missing group or group name shows a fixed label. Tapping tv_from does nothing when the
        // group is null.
        if (item.getGroup() == null || item.getGroup().getName() == null) {
            holder.setText(R.id.tv_from, "官方");
        } else {
            holder.setText(R.id.tv_from, item.getGroup().getName());
        }
        // Shows how many images go beyond the five in the grid; e.g. imageCount 8 gives "3+". At
        // five or fewer the label is hidden.
        if(item.getImageCount() > 5) {
            holder.setVisibilityVisible(R.id.tv_pic_number);
            holder.setText(R.id.tv_pic_number, (item.getImageCount() - 5) + "+");
        } else {
            holder.setText(R.id.tv_pic_number, (item.getImageCount() - 5) + "+");
            holder.setVisibilityGone(R.id.tv_pic_number);
        }
        ((TextView) holder.getView(R.id.tv_from)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getGroup() == null) {
                    return;
                }
                Intent intent = new Intent(CommunityAdapter.this.context, GroupDetailActivity.class);
                intent.putExtra("GroupBean", item.getGroup());
                CommunityAdapter.this.context.startActivity(intent);
            }
        });
        final TextView finalTv_attention = tv_attention;
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request is sent only when UserUtils.isShowLoginView returns true.
                boolean isLoging = UserUtils.isShowLoginView(CommunityAdapter.this.context, "tv_add_group");
                if (isLoging) {
                    CommunityAdapter.this.getGroupRoleOfMine(item, position, finalTv_attention);
                }
            }
        });
        imageViewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the user name both open Config.intentDynamicActivity for the
                // author's id.
                Config.intentDynamicActivity(CommunityAdapter.this.context, item.getUser().getId());
            }
        });
        holder.getView(R.id.tv_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.intentDynamicActivity(CommunityAdapter.this.context, item.getUser().getId());
            }
        });
        TextView tv_shield = (TextView) holder.getView(R.id.tv_shield);
        if(item.getShield() == 2 || item.getShield() == 1) {
            tv_shield.setVisibility(View.VISIBLE);
        } else {
            tv_shield.setVisibility(View.GONE);
        }
        tv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bn = new Bundle();
                // The post id is passed as an int under "id" to ShieldReasonAcitivity.
                bn.putInt("id",item.getId());
                Intent intent = new Intent(mContext, ShieldReasonAcitivity.class);
                intent.putExtras(bn);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Sends PUT to follow only when isFollowed is exactly "false". Any other value sends DELETE.
     * On success the bean's flag and the button are flipped in place without a full redraw.
     * Success means the response text contains "200". The progress dialog is dismissed by
     * RequestDataHttpUtils on every outcome, and again here on success.
     */
    private void getGroupRoleOfMine(final DynamicBean db, final int position, final TextView tv_attention) {
            // The progress dialog is shown before the request is built and sent.
            ShowDialog.getInstance().showActivityAnimation(this.mContext);
            RequestDataHttpUtils w = new RequestDataHttpUtils(this.mContext);
            if ("false".equals(db.getUser().getIsFollowed())) {
                w.setUrlHttpMethod("users/friendship/friends/" + db.getUser().getId(), HttpMethod.PUT);
            } else {
                w.setUrlHttpMethod("users/friendship/friends/" + db.getUser().getId(), HttpMethod.DELETE);
            }
            w.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {
                    if (result.contains("200")) {
                        if ("false".equals(db.getUser().getIsFollowed())) {
                            // Updates the User's flag and sets it back on the bean, so the next
                            // bind of this row shows the new state.
                            User user = db.getUser();
                            user.setIsFollowed("true");
                            db.setUser(user);
                            tv_attention.setBackgroundResource(R.drawable.shape_follow_bg);
                            tv_attention.setText(R.string.already_follow);
                            tv_attention.setTextColor(CommunityAdapter.this.getColor_(R.color.white));
                        } else {
                            User user = db.getUser();
                            user.setIsFollowed("false");
                            db.setUser(user);
                            tv_attention.setBackgroundResource(R.drawable.shape_edit_bg_);
                            tv_attention.setText(R.string.follow);
                            tv_attention.setTextColor(CommunityAdapter.this.getColor_(R.color.c_969696));
                        }

                        // Stores the updated bean back at the row's position in list.
                        CommunityAdapter.this.list.set(position, db);
                    }
                    ShowDialog.getInstance().dismiss();
                }

                @Override
                public void onError(String error, int n) {
                }
            });
    }

    /**
     * Read during each bind, so it applies to rows bound after the call; already drawn rows change
     * only after a redraw.
     */
    public void setShowType(String showType) {
        this.showType = showType;
    }
}
