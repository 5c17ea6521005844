/*
 * Binds each DynamicBean feed post into a v4_item_feed row: title, text, author, counters, tags,
 * status badges, source group, and an image area whose layout depends on whether the post has
 * videos and how many images it has. Image sizes are computed once in the constructor from screen
 * width and density, then reused by every convert call. Click listeners capture the bound item and
 * open detail, video, tag, group, profile or shield-reason screens. The follow button calls
 * getGroupRoleOfMine, which sends a follow or unfollow request and, on success, flips the author's
 * isFollowed flag, restyles the button and writes the bean back into the adapter data.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.ui.feed.TagFeedActivity;
import cc.vart.ui.view.ShapeImageView;
import cc.vart.ui.view.tagview.Tag;
import cc.vart.ui.view.tagview.TagListView;
import cc.vart.ui.view.tagview.TagView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4ui.v4feed.GroupDetailActivity;
import cc.vart.v4.v4ui.v4feed.ShieldReasonAcitivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PLVideoTextureActivity;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meg7.widget.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;

public class VTopicAdpter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {

private Context context;

private int showType;
private int screenWidth;
private int mode1SizeImage;
private int mode2SizeImage1, mode2SizeImage2, mode2SizeImage11;
private float density;
private List<DynamicBean> list;
private ImageOptions imageOptions;

public VTopicAdpter(Context context) {
super(R.layout.v4_item_feed);
this.context = context;
screenWidth = DeviceUtil.getScreenWidth(context);
// The context is cast to Activity here, so creating the adapter with any other kind of Context
// throws ClassCastException.
density = DeviceUtil.getDensity((Activity) context);
// The full image width leaves 20 dp of horizontal margin; with a 1080 px screen at density 3 this
// is 1080 - 60 = 1020 px.
mode1SizeImage = screenWidth - (int) (20 * density);
mode2SizeImage1 = mode1SizeImage / 2;
// Each small grid cell is half of the half-width large cell minus 1 dp, so in the example above it
// is 510 / 2 - 3 = 252 px.
mode2SizeImage2 = mode2SizeImage1 / 2 - ((int) (1 * density));
mode2SizeImage11 = mode2SizeImage1 / 2 - ((int) (4 * density));
imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setFadeIn(false).build();
}

@Override
protected void convert(BaseViewHolder holder, final DynamicBean item) {
final TextView tv_feed_name = holder.getView(R.id.tv_feed_name);
LinearLayout ll = holder.getView(R.id.ll);
// Tapping the row body opens TopicDetailActivity with the post id under the key "Id".
ll.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
Intent intent = new Intent(context, TopicDetailActivity.class);
intent.putExtra("Id", item.getId());
context.startActivity(intent);
}
});
holder.setText(R.id.tvVisitCount, "" + item.getVisitCount());
holder.setText(R.id.tv_updata_time, item.getElapseTimeText());
final CustomShapeImageView user_csiv_head = holder.getView(R.id.user_csiv_head);

RelativeLayout rl_iamges = holder.getView(R.id.rl_iamges);
LinearLayout ll_iamges = holder.getView(R.id.ll_iamges);
final ShapeImageView ivImage = holder.getView(R.id.iv_c_1);
LinearLayout.LayoutParams linearLayoutParamsLogo2 = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
// The height keeps a 780:1280 ratio to the screen width minus 30 dp, and it is multiplied before
// dividing so integer maths keeps its precision. For example, (1080 - 90) * 780 / 1280 = 603 px.
linearLayoutParamsLogo2.height = (DeviceUtil.getScreenWidth(this.context) - DisplayUtils.dip2px(this.context, 30)) * 780 / 1280;
ivImage.setLayoutParams(linearLayoutParamsLogo2);
ivImage.setCornerRadius(5);
ivImage.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
// A post with videos plays its first video path in PLVideoTextureActivity; otherwise the tap opens
// the topic detail screen, as the row click does.
if (item.getVideos() != null && item.getVideos().size() > 0) {
Intent intent = new Intent(mContext, PLVideoTextureActivity.class);
intent.putExtra("videoPath", item.getVideos().get(0));
mContext.startActivity(intent);
} else {
Intent intent = new Intent(context, TopicDetailActivity.class);
intent.putExtra("Id", item.getId());
context.startActivity(intent);
}
}
});
final ShapeImageView iv_c2 = holder.getView(R.id.iv_c_2);
final ShapeImageView iv_c3 = holder.getView(R.id.iv_c_3);
final ShapeImageView iv_c4 = holder.getView(R.id.iv_c_4);
final ShapeImageView iv_c5 = holder.getView(R.id.iv_c_5);
iv_c2.setCornerRadius(5);
iv_c3.setCornerRadius(5);
iv_c4.setCornerRadius(5);
iv_c5.setCornerRadius(5);
FrameLayout fl_c_5 = holder.getView(R.id.fl_c_5);
// There are three layouts. A post with videos shows one square cover at full width. A post with
// one to four images shows only the first image at full width. A post with five or more fills the
// large cell plus four small cells. A post with neither hides the whole image area.
if (item.getVideos() != null && item.getVideos().size() > 0) {
ivImage.setVisibilityView(true);
final List<String> imageUrls = item.getImages();
ll_iamges.setVisibility(View.VISIBLE);
rl_iamges.setVisibility(View.GONE);
ViewGroup.LayoutParams layoutParamsLogo = ivImage.getLayoutParams();
layoutParamsLogo.width = mode1SizeImage;
layoutParamsLogo.height = mode1SizeImage;
ivImage.setLayoutParams(layoutParamsLogo);
if (imageUrls.size() > 0) {
// When the part before the first '#' names a .gif, only that part is passed to the loader;
// otherwise the full URL, including any '#' suffix, is used.
if (imageUrls.get(0).split("#")[0].contains(".gif")) {
ImageUtils.setImage(context, imageUrls.get(0).split("#")[0], ivImage);
} else {
ImageUtils.setImage(context, imageUrls.get(0), ivImage);
}
}
} else {
if (item.getImages() != null && item.getImages().size() > 0) {
ivImage.setVisibilityView(false);
final List<String> imageUrls = item.getImages();
ll_iamges.setVisibility(View.VISIBLE);
// With fewer than five images only the first is shown; the else branch reads indexes 1 to 4, which
// this size check guarantees exist.
if (item.getImages().size() < 5) {
rl_iamges.setVisibility(View.GONE);
final ViewGroup.LayoutParams layoutParamsLogo = ivImage.getLayoutParams();
// The width stretches to the parent, while the height stays at the ratio-based value set above.
layoutParamsLogo.width = ViewGroup.LayoutParams.MATCH_PARENT;
ivImage.setLayoutParams(layoutParamsLogo);
ImageUtils.setImage(context, imageUrls.get(0), ivImage);
ivImage.setVisibilityT(Config.isGif(imageUrls.get(0)));
} else {
ImageUtils.setImage(context, imageUrls.get(0), ivImage, mode1SizeImage, mode1SizeImage);
// Each cell marks its own image as a gif or not, by passing the matching URL to Config.isGif.
ivImage.setVisibilityT(Config.isGif(imageUrls.get(0)));
iv_c2.setVisibilityT(Config.isGif(imageUrls.get(1)));
iv_c3.setVisibilityT(Config.isGif(imageUrls.get(2)));
iv_c4.setVisibilityT(Config.isGif(imageUrls.get(3)));
iv_c5.setVisibilityT(Config.isGif(imageUrls.get(4)));
ViewGroup.LayoutParams layoutParamsLogo = ivImage.getLayoutParams();
// The large cell shrinks to half the full width (510 px in the example), and the four small cells
// plus the frame around the fifth take mode2SizeImage2.
layoutParamsLogo.width = mode2SizeImage1;
layoutParamsLogo.height = mode2SizeImage1;
ImageUtils.setImage(context, imageUrls.get(1), iv_c2, 146, 146);

ViewGroup.LayoutParams layoutParamsLogo2 = iv_c2.getLayoutParams();
layoutParamsLogo2.width = mode2SizeImage2;
layoutParamsLogo2.height = mode2SizeImage2;
ImageUtils.setImage(context, imageUrls.get(2), iv_c3, 146, 146);
ViewGroup.LayoutParams layoutParamsLogo3 = iv_c3.getLayoutParams();
layoutParamsLogo3.width = mode2SizeImage2;
layoutParamsLogo3.height = mode2SizeImage2;
ImageUtils.setImage(context, imageUrls.get(3), iv_c4, 146, 146);
ViewGroup.LayoutParams layoutParamsLogo4 = iv_c4.getLayoutParams();
layoutParamsLogo4.width = mode2SizeImage2;
layoutParamsLogo4.height = mode2SizeImage2;
ImageUtils.setImage(context, imageUrls.get(4), iv_c5, 146, 146);
ViewGroup.LayoutParams layoutParamsLogo5 = iv_c5.getLayoutParams();
layoutParamsLogo5.width = mode2SizeImage2;
layoutParamsLogo5.height = mode2SizeImage2;

ViewGroup.LayoutParams layoutParamsLogoq = fl_c_5.getLayoutParams();
layoutParamsLogoq.width = mode2SizeImage2;
layoutParamsLogoq.height = mode2SizeImage2;
// The grid container is shown only in the five-or-more case; the other image branches hide it.
rl_iamges.setVisibility(View.VISIBLE);
}

} else {
ll_iamges.setVisibility(View.GONE);
}
}
TagListView tagview = holder.getView(R.id.tagview);
// The tag list is rebuilt on every bind, so a post without tags passes an empty list to the view.
List<Tag> mTags = new ArrayList<>();
if (item.getTags() != null && item.getTags().size() > 0) {
for (String str : item.getTags()) {
Tag tag = new Tag();
tag.setChecked(true);
tag.setTitle(str);
mTags.add(tag);
}
}
tagview.setTags(mTags);
// A tag tap opens TagFeedActivity with the tag's title under "hottags_name".
tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {
@Override
public void onTagClick(TagView tagView, Tag tag) {

Intent intent = new Intent(context, TagFeedActivity.class);
intent.putExtra("hottags_name", tag.getTitle());
mContext.startActivity(intent);
}
});
// The avatar, role badge and alias are set only when the post has a user.
if (item.getUser() != null) {
ImageUtils.setImage(context, Config.cutFigure(item.getUser().getAvatarImage()), user_csiv_head);
user_csiv_head.setUserType(item.getUser().getRole());
holder.setText(R.id.tv_user_name, item.getUser().getAlias());
}
if (TextUtils.isEmpty(item.getTitle())) {
tv_feed_name.setVisibility(View.GONE);
} else {
tv_feed_name.setVisibility(View.VISIBLE);
tv_feed_name.setText(item.getTitle());
}

holder.setText(R.id.tv_content, item.getText());
//置顶状态
TextView textView = holder.getView(R.id.tv_statue);
// Sort picks the badge: 1 shows the pinned label, 0 the recommended label and -1 the from-my-group
// label, each with its own background; any other value hides the badge.
if (item.getSort() == 1) {
textView.setVisibility(View.VISIBLE);
textView.setBackgroundResource(R.drawable.shape_c_f5a623);
textView.setText(R.string.stick);
} else if (item.getSort() == 0) {
textView.setVisibility(View.VISIBLE);
textView.setBackgroundResource(R.drawable.shape_c_68cbae);
textView.setText(R.string.recommend);
} else if (item.getSort() == -1) {
textView.setVisibility(View.VISIBLE);
textView.setBackgroundResource(R.drawable.shape_c_4a90e2);
textView.setText(R.string.from_my_group);
} else {
textView.setVisibility(View.GONE);
}
//屏蔽状态
if (item.getShield() == 0) {
// setGone with false hides the label, so a shield value of 0 hides it and any other value shows
// it.
holder.setGone(R.id.tv_shield, false);
} else {
holder.setGone(R.id.tv_shield, true);
}
TextView tv_detele = holder.getView(R.id.tv_detele);
// The flag is a string, so only the exact text "true" puts the hot icon left of the participant
// count; anything else, including null, clears the drawables.
if ("true".equals(item.getIsOwnerRecommended())) {
tv_detele.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_ic_hot, 0, 0, 0);
} else {
tv_detele.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
}
holder.setText(R.id.tv_detele, item.getParticipantCount() + Config.resStr(context, R.string.people_already_involved));
TextView tv_attention = holder.getView(R.id.tv_attention);
// Density is cut to an int before it scales the padding, so a density of 2.75 gives 16 by 6 px
// rather than 22 by 8.25.
int densityNum = (int) DeviceUtil.getDensity((Activity) mContext);
tv_attention.setPadding(8 * densityNum, 3 * densityNum, 8 * densityNum, 3 * densityNum);
// The follow button is hidden when Config.userIdIsEquals matches the author's id. Otherwise its
// style follows the author's isFollowed string, where only "true" counts as followed.
if (Config.userIdIsEquals(context, "" + item.getUser().getId())) {
tv_attention.setVisibility(View.GONE);
} else {
tv_attention.setVisibility(View.VISIBLE);
if ("true".equals(item.getUser().getIsFollowed())) {
tv_attention.setBackgroundResource(R.drawable.shape_follow_bg);
tv_attention.setText(R.string.already_follow);
tv_attention.setTextColor(mContext.getResources().getColor(R.color.white));
} else {
tv_attention.setBackgroundResource(R.drawable.shape_edit_bg_);
tv_attention.setText(R.string.follow);
tv_attention.setTextColor(mContext.getResources().getColor(R.color.c_969696));
}
}
// A post without a group, or whose group has no name, shows a fixed label instead.
if (item.getGroup() != null && item.getGroup().getName() != null) {
holder.setText(R.id.tv_from, item.getGroup().getName());
} else {
holder.setText(R.id.tv_from, "官方");
}
// The counter shows how many images go beyond the five displayed, for example 8 images gives "3+";
// at five or fewer it is hidden.
if (item.getImageCount() > 5) {
holder.setGone(R.id.tv_pic_number, true);
holder.setText(R.id.tv_pic_number, (item.getImageCount() - 5) + "+");
} else {
holder.setText(R.id.tv_pic_number, (item.getImageCount() - 5) + "+");
holder.setGone(R.id.tv_pic_number, false);
}
TextView textView1 = holder.getView(R.id.tv_from);
textView1.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
// A post without a group ignores the tap; otherwise the group bean is passed to
// GroupDetailActivity under "GroupBean".
if (item.getGroup() == null) {
return;
}
Intent inte = new Intent(context, GroupDetailActivity.class);
inte.putExtra("GroupBean", item.getGroup());

context.startActivity(inte);

}
});
tv_attention.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
// The follow request goes out only when UserUtils.isShowLoginView returns true. The position
// passed along is checked against the data bounds before the bean is written back.
if (UserUtils.isShowLoginView(context, "tv_add_group")) {
getGroupRoleOfMine(item, getParentPosition(item), (TextView) v);
}

}
});
// The avatar and the user name both open the author's page through Config.intentDynamicActivity
// with the author's id.
user_csiv_head.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
Config.intentDynamicActivity(context, item.getUser().getId());
}
});
holder.getView(R.id.tv_user_name).setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
Config.intentDynamicActivity(context, item.getUser().getId());
}
});
//图片屏蔽
TextView tv_shield = holder.getView(R.id.tv_shield);
// Shield values 1 and 2 show the shield label and other values hide it; tapping it opens
// ShieldReasonAcitivity with the post id in a bundle under "id".
if (item.getShield() == 2 || item.getShield() == 1) {
tv_shield.setVisibility(View.VISIBLE);
} else {
tv_shield.setVisibility(View.GONE);
}
tv_shield.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
Bundle bundle = new Bundle();
bundle.putInt("id", item.getId());
Intent intent = new Intent(mContext, ShieldReasonAcitivity.class);
intent.putExtras(bundle);
mContext.startActivity(intent);

}
});
}

public void setShowType(int showType) {
this.showType = showType;
}

/**
 * Shows a loading dialog, then sends PUT when isFollowed is exactly "false" and DELETE for any
 * other value, including null.
 */
private void getGroupRoleOfMine(final DynamicBean dynamicBean, final int position, final TextView tv_attention) {
ShowDialog.getInstance().showActivityAnimation(mContext);
RequestDataHttpUtils helper = new RequestDataHttpUtils(mContext);
if ("false".equals(dynamicBean.getUser().getIsFollowed())) {
helper.setUrlHttpMethod("users/friendship/friends/" + dynamicBean.getUser().getId(), HttpMethod.PUT);
} else {
helper.setUrlHttpMethod("users/friendship/friends/" + dynamicBean.getUser().getId(), HttpMethod.DELETE);
}
helper.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
@Override
public void onError(String ex, int error) {
// On failure only the dialog is closed; the bean and the button keep their state.
ShowDialog.getInstance().dismiss();
}

@Override
public void onSuccess(String result) {


// A response counts as success when its text contains "200". Only then is isFollowed flipped
// between "false" and "true" and the button restyled, using the same test as the request so both
// agree.
if (result.contains("200")) {
if ("false".equals(dynamicBean.getUser().getIsFollowed())) {
User user = dynamicBean.getUser();
user.setIsFollowed("true");
dynamicBean.setUser(user);
tv_attention.setBackgroundResource(R.drawable.shape_follow_bg);
tv_attention.setText(R.string.already_follow);
tv_attention.setTextColor(mContext.getResources().getColor(R.color.white));
} else {
User user = dynamicBean.getUser();
user.setIsFollowed("false");
dynamicBean.setUser(user);
tv_attention.setBackgroundResource(R.drawable.shape_edit_bg_);
tv_attention.setText(R.string.follow);
tv_attention.setTextColor(mContext.getResources().getColor(R.color.c_969696));
}
// Writes the updated bean back into the adapter's data when a valid position was given.
if (position >= 0 && position < getData().size()) {
getData().set(position, dynamicBean);
}
}
ShowDialog.getInstance().dismiss();
}
});
}


}
