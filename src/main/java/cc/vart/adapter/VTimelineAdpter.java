/*
 * Binds each timeline entry (DynamicBean) into one item_dynamic row: the author header with a type
 * label, elapsed time and like count, a list of replies, and one content block chosen by the
 * entry's numeric type (exhibition, work, artist, space, topic, recommend set, or bare images and
 * text). Each listener gets its row from a position stored as a view tag and reads the current
 * entry from getData() when tapped. Taps on the content, the more button or a reply open
 * MyPopupWindow, which copies, likes, replies, reports or deletes. Requests go through
 * RequestDataHttpUtils, and only their success callbacks change the adapter's data and views.
 * Reply input is passed out through CommentCallback, and popups are shown over showView.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.Replies;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.RecommendSet;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.view.ShapeImageView;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.MorePicturesAddViewHelper;
import cc.vart.utils.ReportDialog;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meg7.widget.CustomShapeImageView;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The adapter also acts as a click listener itself, but its onClick reacts only to the like-count
 * TextView. Every other view gets its own listener, set up in convert or in the helper methods.
 */
public class VTimelineAdpter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> implements View.OnClickListener {
    private Context context;
    private int screenWidth;
    /**
     * The localized "replied" word that loadReplies places between the two aliases. Its length is
     * part of the span offsets, so the text and the offsets must stay in step.
     */
    private String replise;
    /**
     * Labels for entry types, indexed by type minus one. Type 1 reads element 0.
     */
    private String[] mStrArrayType;
    /**
     * Called without a null check by the comment button, the reply spans and the popup, so the
     * caller must pass a non-null callback.
     */
    private CommentCallback commentCallback;
    /**
     * Parent view every popup is shown over. Only the own-reply path in MyClickableSpan checks it
     * for null; initPop1 passes it straight to showAtLocation.
     */
    private View showView;

    /**
     * Reads the screen width, the "replied" word and the type labels once, so that binding does no
     * resource lookups for them.
     */
    public VTimelineAdpter(Context context, CommentCallback commentCallback, View showView) {
        super(R.layout.item_dynamic);
        this.context = context;
        this.screenWidth = DeviceUtil.getScreenWidth(context);
        this.replise = context.getResources().getString(R.string.replied);
        this.commentCallback = commentCallback;
        this.showView = showView;
        mStrArrayType = context.getResources().getStringArray(R.array.replies_type);
    }

    @Override
    protected void convert(BaseViewHolder holder, DynamicBean dynamicBean) {
        // The adapter position is stored in the tags of the clickable views. Listeners then read
        // the entry from getData() at tap time, rather than holding the DynamicBean this call was
        // given.
        final int position = holder.getAdapterPosition();
        // 艺术家
        final RelativeLayout s_a_rl = holder.getView(R.id.s_a_rl);
        // 作品
        final RelativeLayout w_rl = holder.getView(R.id.w_rl);
        // 展览
        final RelativeLayout e_rl = holder.getView(R.id.e_rl);
        // 九宫格
        final LinearLayout ll_state = holder.getView(R.id.ll_state);
        // 头部
        final CustomShapeImageView user_csiv_head = holder.getView(R.id.user_csiv_head);
        // 评论内容
        final TextView dynameic_tv_content = holder.getView(R.id.dynameic_tv_content);
        // 时间
        final TextView c_t_tv_date = holder.getView(R.id.c_t_tv_date);
        // 删除
        final TextView tv_detele = holder.getView(R.id.tv_detele);
        // 点赞
        final TextView c_t_tv_like_good = holder.getView(R.id.c_t_tv_like_good);
        // 回复
        final ImageButton c_t_ib_comment = holder.getView(R.id.c_t_ib_comment);
        // 更多
        final ImageButton ib_more = holder.getView(R.id.ib_more);

        // 头像
        final ShapeImageView s_a_csiv_image = holder.getView(R.id.s_a_csiv_image);
        // 名字
        final TextView s_a_tv_name = holder.getView(R.id.s_a_tv_name);
        // 简介
        final TextView s_a_tv_content = holder.getView(R.id.s_a_tv_content);
        // 作品
        // 图片
        final ImageView w_iv_image = holder.getView(R.id.w_iv_image);
        // 作品名称
        final TextView w_tv_name = holder.getView(R.id.w_tv_name);
        // 作者
        final TextView w_tv_message = holder.getView(R.id.w_tv_message);
        // 展览
        // 图片
        final ImageView e_iv_image = holder.getView(R.id.e_iv_image);
        // 展览名称
        final TextView e_tv_name = holder.getView(R.id.e_tv_name);
        // 描述
        final TextView e_tv_message = holder.getView(R.id.e_tv_message);
        // 日期
        final TextView e_tv_time = holder.getView(R.id.e_tv_time);
        // 评分
        final TextView tv_score = holder.getView(R.id.tv_score);
        final BaseRatingBar rb_grade = holder.getView(R.id.rb_grade);
        final ImageView iv_line = holder.getView(R.id.iv_line);
        final LinearLayout ll_replies = holder.getView(R.id.ll_replies);
        Comment comment = dynamicBean.getComment();
        // The author must be non-null, because its id, avatar, role and alias are read with no
        // check.
        final User user = dynamicBean.getUser();
        // 只能删除自己评论
        if (Config.userIdIsEquals(context, user.getId())) {
            tv_detele.setVisibility(View.VISIBLE);
        } else {
            tv_detele.setVisibility(View.GONE);
        }

        // The plain tag holds the position, and dialog1 uses it to find which entry to delete.
        tv_detele.setTag(position);
        tv_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                dialog1(position);
            }
        });

        // 头像
        ImageUtils.setImage(mContext, Config.cutFigure(user.getAvatarImage()), user_csiv_head);
        user_csiv_head.setUserType(user.getRole());
        // 名称
        holder.setText(R.id.user_user_name, user.getAlias());
        //评论类型
        if (dynamicBean.getType() >= 1 && dynamicBean.getType() <= mStrArrayType.length) {
            holder.setText(R.id.user_dynameic_discuss, mStrArrayType[dynamicBean.getType() - 1]);
        } else {
            holder.setText(R.id.user_dynameic_discuss, "");
        }
        // Keyed tags such as tag_first, tag_second and tag_thread let one view carry several
        // values without clashing with its plain tag.
        user_csiv_head.setTag(R.id.tag_first, position);
        user_csiv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.tag_first);
                String userId = getData().get(position).getUser().getId();
                Config.intentDynamicActivity(context, userId);
            }
        });
        // The comment button carries both the row position and the reply container, so the host
        // can attach its reply input under the right row.
        c_t_ib_comment.setTag(R.id.tag_first, position);
        c_t_ib_comment.setTag(R.id.tag_second, ll_replies);
        c_t_ib_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.tag_first);
                LinearLayout linearLayout = (LinearLayout) view.getTag(R.id.tag_second);
                commentCallback.onReplyClick(position, linearLayout);
            }
        });

        // The like TextView is passed along so that the popup's like action can update that exact
        // view. Its plain tag, set in setDateGoodDiscuss, holds the position that doLike reads.
        ib_more.setTag(R.id.tag_first, position);
        ib_more.setTag(R.id.tag_second, c_t_tv_like_good);
        ib_more.setTag(R.id.tag_thread, ll_replies);
        ib_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.tag_first);
                View likeView = (View) view.getTag(R.id.tag_second);
                LinearLayout ll_replies = (LinearLayout) view.getTag(R.id.tag_thread);
                initPop1(position, likeView, ll_replies);
            }
        });

        // 日期、赞、评论
        setDateGoodDiscuss(c_t_tv_date, c_t_tv_like_good, dynamicBean.getLikeCount(), "true".equals(dynamicBean.getIsLiked()), position);
        //评论信息
        if (dynamicBean.getReplies() == null || dynamicBean.getReplies().size() == 0) {
            iv_line.setVisibility(View.GONE);
            ll_replies.setVisibility(View.GONE);
        } else {
            ll_replies.setVisibility(View.VISIBLE);
            //添加回复
            loadReplies(ll_replies, dynamicBean.getReplies(), position);
            iv_line.setVisibility(View.VISIBLE);
        }
        // Tapping the content text opens the same popup as the more button, with the same three
        // tags.
        dynameic_tv_content.setTag(R.id.tag_first, position);
        dynameic_tv_content.setTag(R.id.tag_second, c_t_tv_like_good);
        dynameic_tv_content.setTag(R.id.tag_thread, ll_replies);

        dynameic_tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.tag_first);
                View likeView = (View) view.getTag(R.id.tag_second);
                LinearLayout ll_replies = (LinearLayout) view.getTag(R.id.tag_thread);
                initPop1(position, likeView, ll_replies);
            }
        });
        //填充动态的各类型内容
        switch (dynamicBean.getType()) {
            // Type 1: an exhibition comment with images and text from the Comment, followed by the
            // exhibition card.
            case 1:
                s_a_rl.setVisibility(View.GONE);
                w_rl.setVisibility(View.GONE);
                e_rl.setVisibility(View.VISIBLE);
                // The image grid is shown only when the comment exists and has at least one image;
                // the text below uses the same null guard.
                if (comment != null && comment.getImages() != null && comment.getImages().size() > 0) {
                    ll_state.setVisibility(View.VISIBLE);
                    new MorePicturesAddViewHelper(context).setImageLayout(ll_state, comment.getImages());
                } else {
                    ll_state.setVisibility(View.GONE);
                }
                if (comment != null && !TextUtils.isEmpty(comment.getText())) {
                    dynameic_tv_content.setVisibility(View.VISIBLE);
                    setDiscussContent(dynameic_tv_content, comment.getText());
                } else {
                    dynameic_tv_content.setVisibility(View.GONE);
                }
                //展览
                discussExhibit(e_rl, e_tv_name, e_tv_message, e_tv_time, tv_score, rb_grade, e_iv_image, dynamicBean.getActivity(), position);
                break;
            // Type 2: a work comment. The text comes from the Comment, and the card is filled by
            // production().
            case 2:
                s_a_rl.setVisibility(View.GONE);
                w_rl.setVisibility(View.VISIBLE);
                e_rl.setVisibility(View.GONE);
                ll_state.setVisibility(View.GONE);
                dynameic_tv_content.setVisibility(View.GONE);
                if (comment != null && !TextUtils.isEmpty(comment.getText())) {
                    dynameic_tv_content.setVisibility(View.VISIBLE);
                    setDiscussContent(dynameic_tv_content, comment.getText());
                } else {
                    dynameic_tv_content.setVisibility(View.GONE);
                }
                production(w_rl, w_tv_message, w_tv_name, w_iv_image, dynamicBean.getWork(), position);
                break;
            // Type 3: the exhibition card only, with no images or text.
            case 3:
                s_a_rl.setVisibility(View.GONE);
                w_rl.setVisibility(View.GONE);
                e_rl.setVisibility(View.VISIBLE);
                ll_state.setVisibility(View.GONE);
                dynameic_tv_content.setVisibility(View.GONE);
                discussExhibit(e_rl, e_tv_name, e_tv_message, e_tv_time, tv_score, rb_grade, e_iv_image, dynamicBean.getActivity(), position);
                break;
            // Type 4: the work card only, without any comment text.
            case 4:
                s_a_rl.setVisibility(View.GONE);
                e_rl.setVisibility(View.GONE);
                ll_state.setVisibility(View.GONE);
                dynameic_tv_content.setVisibility(View.GONE);
                production(w_rl, w_tv_message, w_tv_name, w_iv_image, dynamicBean.getWork(), position);
                break;
            // Type 5: an artist, shown in the shared s_a card layout.
            case 5:
                s_a_rl.setVisibility(View.VISIBLE);
                e_rl.setVisibility(View.GONE);
                w_rl.setVisibility(View.GONE);
                ll_state.setVisibility(View.GONE);
                dynameic_tv_content.setVisibility(View.GONE);
                artist(s_a_rl, s_a_tv_name, s_a_tv_content, s_a_csiv_image, dynamicBean.getArtist(), position);
                break;
            // Type 6: a space, in the same s_a card layout filled by room().
            case 6:
                s_a_rl.setVisibility(View.VISIBLE);
                w_rl.setVisibility(View.GONE);
                e_rl.setVisibility(View.GONE);
                ll_state.setVisibility(View.GONE);
                dynameic_tv_content.setVisibility(View.GONE);
                room(s_a_rl, s_a_tv_name, s_a_tv_content, s_a_csiv_image, dynamicBean.getPavilion(), position);
                break;
            // Type 7: a free post. Its images and text come from the entry itself, not from a
            // Comment, so no comment null check is needed.
            case 7:
                s_a_rl.setVisibility(View.GONE);
                w_rl.setVisibility(View.GONE);
                e_rl.setVisibility(View.GONE);
                if (dynamicBean.getImages() != null && dynamicBean.getImages().size() > 0) {
                    ll_state.setVisibility(View.VISIBLE);
                    new MorePicturesAddViewHelper(context).setImageLayout(ll_state, dynamicBean.getImages());
                } else {
                    ll_state.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(dynamicBean.getText())) {
                    dynameic_tv_content.setVisibility(View.VISIBLE);
                    setDiscussContent(dynameic_tv_content, dynamicBean.getText());
                } else {
                    dynameic_tv_content.setVisibility(View.GONE);
                }
                break;
            // Type 8 reuses the s_a card through room1(), which reads the title, text and first
            // image from the entry itself.
            case 8:
                // 专题
                s_a_rl.setVisibility(View.VISIBLE);
                w_rl.setVisibility(View.GONE);
                e_rl.setVisibility(View.GONE);
                ll_state.setVisibility(View.GONE);
                dynameic_tv_content.setVisibility(View.GONE);
                room1(s_a_rl, s_a_tv_name, s_a_tv_content, s_a_csiv_image, dynamicBean, position);
                break;
            // Type 9: a space comment. The images and text come from the Comment, and the space
            // card is filled by room().
            case 9:
                s_a_rl.setVisibility(View.GONE);
                w_rl.setVisibility(View.GONE);
                e_rl.setVisibility(View.GONE);
                if (comment != null && comment.getImages() != null && comment.getImages().size() > 0) {
                    ll_state.setVisibility(View.VISIBLE);
                    new MorePicturesAddViewHelper(context).setImageLayout(ll_state, comment.getImages());
                } else {
                    ll_state.setVisibility(View.GONE);
                }
                if (comment != null && !TextUtils.isEmpty(comment.getText())) {
                    dynameic_tv_content.setVisibility(View.VISIBLE);
                    setDiscussContent(dynameic_tv_content, comment.getText());
                } else {
                    dynameic_tv_content.setVisibility(View.GONE);
                }
                room(s_a_rl, s_a_tv_name, s_a_tv_content, s_a_csiv_image, dynamicBean.getPavilion(), position);
                break;
            // Type 10: a recommend-set comment, shown in the exhibition card layout through
            // discussComposition().
            case 10:
                s_a_rl.setVisibility(View.GONE);
                w_rl.setVisibility(View.GONE);
                e_rl.setVisibility(View.VISIBLE);
                if (comment != null && comment.getImages() != null && comment.getImages().size() > 0) {
                    ll_state.setVisibility(View.VISIBLE);
                    new MorePicturesAddViewHelper(context).setImageLayout(ll_state, comment.getImages());
                } else {
                    ll_state.setVisibility(View.GONE);
                }
                if (comment != null && !TextUtils.isEmpty(comment.getText())) {
                    dynameic_tv_content.setVisibility(View.VISIBLE);
                    setDiscussContent(dynameic_tv_content, comment.getText());
                } else {
                    dynameic_tv_content.setVisibility(View.GONE);
                }
                //推荐集
                discussComposition(e_rl, e_tv_name, e_tv_message, e_tv_time, tv_score, rb_grade, e_iv_image, dynamicBean.getComposition(), position);
                break;
            // Any other type hides every content block, so only the header, the footer and the
            // replies remain.
            default:
                s_a_rl.setVisibility(View.GONE);
                w_rl.setVisibility(View.GONE);
                e_rl.setVisibility(View.GONE);
                ll_state.setVisibility(View.GONE);
                dynameic_tv_content.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks for confirmation before deleting. The entry id is read from getData() when OK is
     * pressed, and deleteComment issues the request.
     */
    private void dialog1(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.sure_delete);
        builder.setPositiveButton(R.string.tpl_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteComment(position, getData().get(position).getId());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 推荐集
     *
     * @param rl
     * @param exhibitionTitle
     * @param exhibitionSubtitle
     * @param exhibitionDate
     * @param exhibitionScore
     * @param exhibitionGrade
     * @param exhibitionBackground
     * @param data
     * @param position
     */
    private void discussComposition(RelativeLayout rl, TextView exhibitionTitle, TextView exhibitionSubtitle, TextView exhibitionDate, TextView exhibitionScore, BaseRatingBar exhibitionGrade,
                                    ImageView exhibitionBackground, RecommendSet data, int position) {
        // With null data the card and its fields are left as they are, and no click handler is
        // attached.
        if (data == null) {
            return;
        }
        rl.setVisibility(View.VISIBLE);
        rl.setTag(position);
        // The click looks up the tagged position again and opens RecommendSetActivity only when
        // that entry is still type 10. The id goes into the "Id" extra as a string.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                if (getData().get(pos).getType() == 10) {
                    Intent intent = new Intent(context, RecommendSetActivity.class);
                    intent.putExtra("Id", "" + getData().get(pos).getComposition().getId());
                    context.startActivity(intent);
                }
            }
        });
        ImageUtils.setImage(mContext, Config.cutFigure(data.getTitleImage(), 240, 240), exhibitionBackground);
        exhibitionTitle.setText(data.getName());
        // This card shares its views with exhibitions, so the subtitle, date and score are cleared
        // and the rating bar is hidden. Otherwise values from a recycled exhibition row would
        // show.
        exhibitionSubtitle.setText("");
        exhibitionDate.setText("");
        exhibitionScore.setText("");
        exhibitionGrade.setVisibility(View.GONE);
    }

    /**
     * 展览
     *
     * @param rl
     * @param exhibitionTitle
     * @param exhibitionSubtitle
     * @param exhibitionDate
     * @param exhibitionScore
     * @param exhibitionGrade
     * @param exhibitionBackground
     * @param data
     * @param position
     */
    private void discussExhibit(RelativeLayout rl, TextView exhibitionTitle, TextView exhibitionSubtitle, TextView exhibitionDate, TextView exhibitionScore, BaseRatingBar exhibitionGrade,
                                ImageView exhibitionBackground, ExhibitionDetailBean data, int position) {
        // A null exhibition leaves the card untouched and returns before any click handler or text
        // is set.
        if (data == null) {
            return;
        }
        rl.setVisibility(View.VISIBLE);
        rl.setTag(position);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // Navigation happens only for type 1 entries. Type 3 rows use this card too, but
                // their clicks do not match this check.
                if (getData().get(pos).getType() == 1) {
                    Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                    intent.putExtra("Id", "" + getData().get(pos).getActivity().getId());
                    context.startActivity(intent);
                }
            }
        });
        ImageUtils.setImage(mContext, Config.cutFigure(data.getCoverImage(), 240, 240), exhibitionBackground);
        exhibitionTitle.setText(data.getName());
        exhibitionSubtitle.setText(data.getSponsor());
        exhibitionDate.setText(data.getStatusText());
        // A score above zero shows both the number and the rating bar. For example, a score of 4
        // shows "4" and calls setRating(4). Zero or a negative score hides both views.
        if (data.getScore() > 0) {
            exhibitionScore.setVisibility(View.VISIBLE);
            exhibitionGrade.setVisibility(View.VISIBLE);
            exhibitionScore.setText("" + data.getScore());
            exhibitionGrade.setRating(data.getScore());
        } else {
            exhibitionScore.setVisibility(View.GONE);
            exhibitionGrade.setVisibility(View.GONE);
        }

    }

    /**
     * 作品
     *
     * @param rl
     * @param message
     * @param title
     * @param workImage
     * @param data
     * @param position
     */
    private void production(RelativeLayout rl, TextView message, TextView title, ImageView workImage, Works data, int position) {
        // The click handler is attached before the null check. When data is null the card is
        // hidden again further down, so the handler cannot be tapped.
        rl.setVisibility(View.VISIBLE);
        rl.setTag(position);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer position = (Integer) view.getTag();
                // The work is read from the current data at tap time, not from the data argument.
                Works data = getData().get(position).getWork();
                // 作品详情页
                Intent intent = new Intent(context, WorkDetailFragmentActivity.class);
                // The detail screen gets the work twice: as the "works" extra, and as a
                // one-element "workList" in a Bundle.
                ArrayList<Works> wList = new ArrayList<Works>();
                wList.add(data);
                intent.putExtra("works", data);
                Bundle bundle = new Bundle();
                bundle.putSerializable("workList", wList);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        if (data != null) {
            rl.setVisibility(View.VISIBLE);
            ImageUtils.setImage(mContext, Config.cutFigure(data.getCoverImage(), 240, 240), workImage);
            // getArtists() must not be null. Only the first artist's name is shown, and with an
            // empty list the message view is not updated.
            if (data.getArtists().size() > 0) {
                message.setText(data.getArtists().get(0).getName());
            }
            title.setText(data.getName());
        } else {
            rl.setVisibility(View.GONE);
        }

    }

    /**
     * 艺术家
     *
     * @param artist
     * @param artistTitle
     * @param artistSubtitle
     * @param image
     * @param data
     * @param position
     */
    private void artist(RelativeLayout artist, TextView artistTitle, TextView artistSubtitle, ImageView image, Artists data, int position) {
        // The card is made visible and clickable even when data is null. In that case only the
        // image and the texts are left unset.
        artist.setVisibility(View.VISIBLE);
        artist.setTag(position);
        artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                Intent intent = new Intent(context, VArtistDetailActivity.class);
                // The artist id for the detail screen comes from the entry at the tagged position
                // when tapped.
                intent.putExtra("Id", getData().get(position).getArtist().getId());
                context.startActivity(intent);
            }
        });
        if (data != null) {
            ImageUtils.setImage(context, Config.cutFigure(data.getAvatarImage(), 240, 240), image);
            artistTitle.setText(data.getName());
            // The subtitle joins birth date and place with "|". By Java string concatenation, a
            // null part appears as "null".
            artistSubtitle.setText(data.getBirthDate() + "|" + data.getBirthPlace());
        }
    }

    /**
     * 展馆详情
     *
     * @param rl
     * @param room
     * @param city
     * @param image
     * @param data
     * @param position
     */
    private void room(RelativeLayout rl, TextView room, TextView city, ImageView image, SpaceHallBean data, int position) {
        // Same pattern as artist(): the card is always shown, and the SpaceDetailActivity id is
        // read from the tapped entry's pavilion.
        rl.setVisibility(View.VISIBLE);
        rl.setTag(position);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                Intent intent = new Intent(context, SpaceDetailActivity.class);
                intent.putExtra("Id", getData().get(position).getPavilion().getId());
                context.startActivity(intent);
            }
        });
        if (data != null) {
            ImageUtils.setImage(mContext, Config.cutFigure(data.getLogoImage(), 240, 240), image);
            room.setText(data.getName());
            // The follow count is followed directly by the localized person_follow text, with no
            // separator added here.
            city.setText(data.getFollowCount() + Config.resStr(context, R.string.person_follow));
        }
    }

    /**
     * 专题详情
     *
     * @param rl
     * @param room
     * @param city
     * @param image
     * @param data
     * @param position
     */
    private void room1(RelativeLayout rl, TextView room, TextView city, ImageView image, DynamicBean data, int position) {
        // A topic card. The click goes through TopicOnClick, which opens the entry's own id in
        // TopicDetailActivity.
        rl.setVisibility(View.VISIBLE);
        rl.setTag(position);
        rl.setOnClickListener(new TopicOnClick());
        if (data != null) {
            // Only the first image is used as the 240x240 thumbnail, and only when
            // Utils.listIsValid accepts the list; otherwise the image view is not updated.
            if (Utils.listIsValid(data.getImages())) {
                ImageUtils.setImage(mContext, Config.cutFigure(data.getImages().get(0), 240, 240), image);
            }
            room.setText(data.getTitle());
            city.setText(data.getText());
        }
    }

    /**
     * 专题
     *
     * @param topic
     * @param listenser
     */
    private void topic(TextView topic, LinearLayout listenser, DynamicBean data, int position) {
        // Wires both the topic label and a container to TopicOnClick, each tagged with the row
        // position.
        topic.setTag(position);
        topic.setOnClickListener(new TopicOnClick());
        listenser.setTag(position);
        listenser.setOnClickListener(new TopicOnClick());
    }

    /**
     * Reads the plain tag as a position, so it only works on views whose plain tag was set to an
     * Integer position.
     */
    class TopicOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("Id", getData().get(position).getId());
            context.startActivity(intent);
        }
    }

    /**
     * Reached only through setDateGoodDiscuss, which sets this adapter as the like view's listener
     * and its plain tag to the position. The like state is read from current data before the
     * request is sent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.c_t_tv_like_good:
                int position = (int) view.getTag();
                doLike("true".equals(getData().get(position).getIsLiked()), getData().get(position).getId(), (TextView) view);
                break;
        }
    }

    /**
     * 设置时间，赞，回复
     *
     * @param c_t_date
     * @param c_t_tv_like_good
     * @param likeCount
     * @param isLike
     * @param position
     */
    private void setDateGoodDiscuss(TextView c_t_date, TextView c_t_tv_like_good, int likeCount, boolean isLike, int position) {
        // Time and like count come from different sources: the elapsed-time text is read from
        // getData() at the position, while the count and state are passed in.
        LogUtil.i("position==" + position);
        // 评论时间
        c_t_date.setText(getData().get(position).getElapseTimeText());
        // 赞
        c_t_tv_like_good.setText("" + likeCount);

        // This plain tag is what onClick, MyPopupWindow and doLike's callbacks use to find the
        // entry whose count to change.
        c_t_tv_like_good.setTag(position);
        // A liked entry gets R.drawable.good and an unliked one R.drawable.gooded. doLike's
        // success callbacks switch between the same two drawables.
        if (isLike) {
            c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
        } else {
            c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
        }
        c_t_tv_like_good.setOnClickListener(this);//设置监听器

    }

    /**
     * 设置评论内容样式
     *
     * @param message
     * @param messageStr
     */
    private void setDiscussContent(TextView message, String messageStr) {
        // Wraps the text in curly quotes and greys only the quote characters. For example, "Nice"
        // becomes “Nice” with length 6, and the spans cover [0,1) and [5,6).
        if (!isEmpty(messageStr)) {
            message.setVisibility(View.VISIBLE);
            SpannableString spstr = new SpannableString("“" + messageStr + "”");
            spstr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lightgray)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spstr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lightgray)), spstr.length() - 1, spstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setText(spstr);
            message.setVisibility(View.VISIBLE);
        } else {
            message.setVisibility(View.GONE);
        }
    }

    /**
     * 添加画廊九宫格
     *
     * @param ll
     * @param url
     * @param pos
     */
    public void setImageLayout(LinearLayout ll, List<String> url, int pos) {
        // Lays out up to nine images in three rows of three. A null or empty list returns early
        // and leaves ll as it was, and items past index 8 are ignored.
        if (url == null || url.size() == 0) {
            return;
        }

        // w is the thumbnail request size: half the screen width in density-independent units. For
        // example, 1080 px at density 3 gives 180. The context must be an Activity for this cast
        // to succeed.
        int w = (int) (screenWidth / DeviceUtil.getDensity((Activity) context) / 2);
        // X is the cell side in pixels, leaving 35 px for margins. A 1080 px screen gives (1080 −
        // 35) / 3 = 348.
        int X = (screenWidth - 35) / 3;

        ll.setVisibility(View.VISIBLE); //设置大图层可见
        // Existing children are removed first, so that rebinding does not stack a second set of
        // rows.
        ll.removeAllViews(); //先清空大图层中所有内容

        LinearLayout l1 = new LinearLayout(context); //创建图片小图层
        l1.setOrientation(LinearLayout.HORIZONTAL); //水平显示
        LinearLayout l2 = new LinearLayout(context); //创建图片小图层
        l2.setOrientation(LinearLayout.HORIZONTAL); //水平显示
        LinearLayout l3 = new LinearLayout(context); //创建图片小图层
        l2.setOrientation(LinearLayout.HORIZONTAL); //水平显示
        ll.addView(l1);  //再放在大图层的父层中
        ll.addView(l2);  //再放在大图层的父层中
        ll.addView(l3);  //再放在大图层的父层中
        // Indexes 0–2 go to the first row, 3–5 to the second and 6–8 to the third. Each cell is
        // built the same way, with 5 px top and right margins.
        for (int i = 0; i < url.size(); i++) {
            if (i < 3) {
                ShapeImageView image = new ShapeImageView(context); //创建图片组件
                image.setCornerRadius(3);
                image.setVisibilityT(Config.isGif(url.get(i)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(X, X);
                params.topMargin = 5;
                params.rightMargin = 5;
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.setImage(mContext, Config.cutFigure(url.get(i), w, w), image);
                // The second tag is the image's index, which ImageOnClick passes on as the
                // starting picture.
                image.setTag(R.id.tag_first, pos);
                image.setTag(R.id.tag_second, i);
                // The cast requires the caller's list to be an ArrayList at runtime; any other
                // List type throws ClassCastException.
                image.setOnClickListener(new ImageOnClick((ArrayList<String>) url));
                l1.addView(image);//把图片组件放在图片大图层中
            } else if (i < 6) {
                ShapeImageView image = new ShapeImageView(context); //创建图片组件
                image.setCornerRadius(3);
                image.setVisibilityT(Config.isGif(url.get(i)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(X, X);
                params.topMargin = 5;
                params.rightMargin = 5;
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.setImage(mContext, Config.cutFigure(url.get(i), w, w), image);
                image.setTag(R.id.tag_first, pos);
                image.setTag(R.id.tag_second, i);
                image.setOnClickListener(new ImageOnClick((ArrayList<String>) url));
                l2.addView(image);//把图片组件放在图片大图层中
            } else if (i < 9) {
                ShapeImageView image = new ShapeImageView(context); //创建图片组件
                image.setCornerRadius(3);
                image.setVisibilityT(Config.isGif(url.get(i)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(X, X);
                params.topMargin = 5;
                params.rightMargin = 5;
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.setImage(mContext, Config.cutFigure(url.get(i), w, w), image);
                image.setTag(R.id.tag_first, pos);
                image.setTag(R.id.tag_second, i);
                image.setOnClickListener(new ImageOnClick((ArrayList<String>) url));
                l3.addView(image);//把图片组件放在图片大图层中
            }
        }
    }

    /**
     * 设置回复
     *
     * @param ll_replies
     * @param replies
     * @param pos
     */
    public void loadReplies(LinearLayout ll_replies, List<Replies> replies, int pos) {
        // Rebuilds the reply list from scratch: one TextView per reply, with clickable spans for
        // the names and the text.
        ll_replies.removeAllViews();
        ll_replies.setVisibility(View.VISIBLE);
        for (int i = 0; i < replies.size(); i++) {
            TextView tv_replies = new TextView(context);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so replies are 16sp.
            tv_replies.setTextSize(2, 16);
            tv_replies.setTextColor(context.getResources().getColor(R.color.color_1e1e1e));

            String replyText = replies.get(i).getText();
            String replyText1 = "";
            String replyText2 = "";
            String replyMess = "";
            //如果没有回复对象，那么直接显示评论
            if (replies.get(i).getReplytoUser() == null) {
                replyText1 = replies.get(i).getUser().getAlias() + "：";

                replyMess = replyText1 + replyText;
            } else {
                //如果有回复对象，那么显示回复某用户
                replyText1 = replies.get(i).getUser().getAlias() + " ";

                replyText2 = replies.get(i).getReplytoUser().getAlias() + "：";
                replyMess = replyText1 + replise + replyText2 + replyText;
            }

            // MyClickableSpan reads these tags from the TextView it receives: row position, reply
            // container and reply index.
            tv_replies.setTag(R.id.tag_first, pos);
            tv_replies.setTag(R.id.tag_second, ll_replies);
            tv_replies.setTag(R.id.tag_thread, i);

            SpannableString msp = new SpannableString(replyMess);
            // The author prefix takes span tag 1 and turns green. For example, alias "Ann" gives
            // "Ann：", so len is 4 and the span covers [0,4).
            int len = replyText1.length();
            msp.setSpan(new MyClickableSpan(1), 0, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0,
                    len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // With a named target, the offsets are chained. For example, with "Ann " (4), a
            // 2-character replise and "Bob：" (4), len1 is 6 and len2 is 10. The replise part is
            // grey, [6,10) is clickable tag 2 and green, and the body runs from length minus text
            // length to the end.
            if (replies.get(i).getReplytoUser() != null && replies.get(i).getReplytoUser().getAlias() != null) {

                int len1 = replyText1.length() + replise.length();
                int len2 = replyText1.length() + replise.length() + replyText2.length();

                msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_666666)), len, len1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new MyClickableSpan(2), len1, len2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), len1,
                        len2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                msp.setSpan(new MyClickableSpan(3), replyMess.length() - replyText.length(), replyMess.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), replyMess.length() - replyText.length(),
                        replyMess.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // A reply with no target, or with a target whose alias is null, only gets its body
                // marked as clickable tag 3 and black after the author prefix.
                msp.setSpan(new MyClickableSpan(3), replyMess.length() - replyText.length(), replyMess.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), replyMess.length() - replyText.length(),
                        replyMess.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod is required for the ClickableSpans to receive taps inside the
            // TextView.
            tv_replies.setMovementMethod(LinkMovementMethod.getInstance());
            tv_replies.setText(msp);
            ll_replies.addView(tv_replies);
        }
    }

    /**
     * 点击图片放大
     */
    class ImageOnClick implements View.OnClickListener {
        /**
         * Holds the whole image list of the post, so the viewer can page through all of them,
         * starting at the tapped image's index.
         */
        private ArrayList<String> urlList;

        private ImageOnClick(ArrayList<String> urlList) {
            this.urlList = urlList;
        }

        @Override
        public void onClick(View view) {
            Integer position = (Integer) view.getTag(R.id.tag_first);
            Integer position2 = (Integer) view.getTag(R.id.tag_second);
            Intent intent = new Intent(context, PictureViewActivity.class);
            intent.putStringArrayListExtra("Url", urlList);
            intent.putExtra("position", position2);
            context.startActivity(intent);
        }
    }

    /**
     * 点击回复中的用户名或内容
     */
    class MyClickableSpan extends ClickableSpan {
        /**
         * Which part of a reply was tapped: 1 is the author, 2 is the target user and 3 is the
         * reply body.
         */
        int tag = 0;

        public MyClickableSpan(int i) {
            tag = i;
        }

        @Override
        public void onClick(View widget) {
            // The widget is the reply TextView built in loadReplies, so these tags are always the
            // ones set there.
            int position = (int) widget.getTag(R.id.tag_first);
            int position2 = (int) widget.getTag(R.id.tag_thread);
            LinearLayout linearLayout = (LinearLayout) widget.getTag(R.id.tag_second);
            switch (tag) {
                case 1:
                    Config.intentDynamicActivity(context, getData().get(position).getReplies().get(position2).getUser().getId());
                    break;
                case 2:
                    Config.intentDynamicActivity(context, getData().get(position).getReplies().get(position2).getReplytoUser().getId());
                    break;
                case 3:
                    String userId = getData().get(position).getReplies().get(position2).getUser().getId();
                    // Tapping one's own reply opens the popup in delete mode, with position −2 and
                    // the reply TextView as anchor. Tapping someone else's reply hands the reply
                    // index to the host so it can reply to it.
                    if (Config.userIdIsEquals(context, userId)) {
                        if (showView != null) {
                            initPop1(-2, widget, null);
                        }
                    } else {
                        commentCallback.onReplyClick(position, linearLayout, position2);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the ClickableSpan behaviour but turns off its underline, so that names and
            // text look like plain styled text.
            ds.setUnderlineText(false); //去除评论下划线
        }
    }

    /**
     * The action popup for an entry or a reply. Its fields are xUtils-injected, and the
     * constructor reads them right after init(contentView).
     */
    class MyPopupWindow extends V4BasePopupWindow {
        @ViewInject(R.id.tv_copy)
        TextView tv_copy;
        @ViewInject(R.id.tv_replied)
        TextView tv_replied;
        @ViewInject(R.id.tv_report)
        TextView tv_report;
        @ViewInject(R.id.tv_like)
        TextView tv_like;
        @ViewInject(R.id.v_1)
        View v_1;
        @ViewInject(R.id.v_2)
        View v_2;
        /**
         * −2 marks the current user's own reply, from MyClickableSpan. Any other value is an
         * adapter position.
         */
        int position;
        /**
         * This is the like TextView when opened from a row, or the reply TextView in the −2 case.
         * Its tags drive copying, deleting and liking.
         */
        View anchorView;
        LinearLayout replyLayout;
        /**
         * When true, the report action deletes instead of opening ReportDialog.
         */
        boolean isDelete;

        public MyPopupWindow(View contentView, int width, int height, int position, View anchorView, LinearLayout replyLayout) {
            super(contentView, width, height);
            init(contentView);
            this.replyLayout = replyLayout;
            this.position = position;
            this.anchorView = anchorView;
            // -2 表示点击的是自己的回复
            if (position == -2) {
                isDelete = true;
                v_1.setVisibility(View.GONE);
                v_2.setVisibility(View.GONE);
                tv_like.setVisibility(View.GONE);
                tv_replied.setVisibility(View.GONE);
                tv_report.setText(R.string.delete);
            } else {
                String userId = getData().get(this.position).getUser().getId();
                if (Config.userIdIsEquals(context, userId)) {
                    isDelete = true;
                    v_1.setVisibility(View.GONE);
                    v_2.setVisibility(View.GONE);
                    tv_like.setVisibility(View.GONE);
                    tv_replied.setVisibility(View.GONE);
                    tv_report.setText(R.string.delete);
                }
            }
            // post resolves the real row for the like label. For example, position −2 on a reply
            // in row 3 reads tag_first, so the label reflects row 3's liked state.
            int post = this.position;
            if (post <= -1) {
                post = (int) anchorView.getTag(R.id.tag_first);
            }
            LogUtil.i("postion>>" + post + ",getIsLiked>" + getData().get(post).getIsLiked());

            if ("true".equals(getData().get(post).getIsLiked())) {
                tv_like.setText(R.string.cancel_like);
            } else {
                tv_like.setText(R.string.like);
            }
        }

        @Event(value = {R.id.tv_copy, R.id.tv_replied, R.id.tv_report, R.id.tv_like, 2131298217})
        private void clickEvent(View view) {
            switch (view.getId()) {
                case R.id.tv_copy:
                    // Copying a reply uses the reply TextView's tags. For entries, types 1, 2, 9
                    // and 10 copy the Comment text when a Comment exists, and all other cases copy
                    // the entry's own text.
                    if (position == -2) {
                        int index = (int) anchorView.getTag(R.id.tag_thread);
                        int pos = (int) anchorView.getTag(R.id.tag_first);
                        Config.copyFromEditText(context, getData().get(pos).getReplies().get(index).getText());
                    } else {
                        DynamicBean item = getData().get(position);
                        int type = item.getType();
                        boolean isComment = (type == 1 || type == 2 || type == 9 || type == 10) && item.getComment() != null;
                        Config.copyFromEditText(context, isComment ? item.getComment().getText() : item.getText());
                    }
                    break;
                case R.id.tv_like:
                    // Needs a real position. In the −2 case the like item is hidden, so anchorView
                    // here is the like TextView whose plain tag is that position.
                    doLike("true".equals(getData().get(position).getIsLiked()), getData().get(position).getId(), (TextView) anchorView);
                    break;
                case R.id.tv_replied:
                    // Opened from a row, the layout is present and the reply goes to the entry.
                    // Without it, the anchor's tags name the row, the container and the reply
                    // index.
                    if (replyLayout != null) {
                        commentCallback.onReplyClick(position, replyLayout);
                    } else {
                        int postion1 = (int) anchorView.getTag(R.id.tag_first);
                        int position2 = (int) anchorView.getTag(R.id.tag_thread);
                        LinearLayout ll_replies = (LinearLayout) anchorView.getTag(R.id.tag_second);
                        commentCallback.onReplyClick(postion1, ll_replies, position2);
                    }
                    break;
                case R.id.tv_report:
                    // −2 deletes the tapped reply. The current user's own entry deletes the whole
                    // entry, and anything else opens the report dialog.
                    if (position == -2) {
                        isDelete = false;
                        deleteRe(anchorView);
                    } else if (isDelete) {
                        // 自己的动态，删除
                        deleteComment(position, getData().get(position).getId());
                    } else {
                        // 举报
                        new ReportDialog(context).show();
                    }
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }

    /**
     * Inflates pop_comment and shows it at full size (−1 is MATCH_PARENT), centred over showView.
     */
    private void initPop1(int position, View anchorView, LinearLayout ll_replies) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
        MyPopupWindow pop = new MyPopupWindow(view, -1, -1, position, anchorView, ll_replies);
        pop.showAtLocation(showView, Gravity.CENTER, 0, 0);
        pop.update();
    }

    /**
     * Only null and "" count as empty; a string of spaces does not.
     */
    public boolean isEmpty(String string) {
        return (string == null || string.equals("")) ? true : false;
    }

    /**
     * 点赞及取消
     *
     * @param isLike
     * @param Id
     * @param tv
     */
    private void doLike(boolean isLike, int Id, final TextView tv) {
        // Sends PUT to like and DELETE to unlike, on users/timeline/{Id}/like. The view and data
        // change only on success; onError does nothing, so a failed request leaves both unchanged.
        if (!isLike) {
            //点赞接口
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("users/timeline/" + Id + "/like", HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    Toast.makeText(context, Config.resStr(context, R.string.point_like_success), Toast.LENGTH_SHORT).show();
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
                    // The row is found through the TextView's plain tag. For example, a count of 5
                    // shows "6", and the entry stores 6 with isLiked "true".
                    tv.setText("" + (getData().get((int) tv.getTag()).getLikeCount() + 1));
                    getData().get((int) tv.getTag()).setLikeCount(getData().get((int) tv.getTag()).getLikeCount() + 1);
                    getData().get((int) tv.getTag()).setIsLiked("true");
                }

                @Override
                public void onError(String result, int errorCode) {

                }
            });
        } else {
            //取消点赞
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("users/timeline/" + Id + "/like", HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    Toast.makeText(context, Config.resStr(context, R.string.cancel_like), Toast.LENGTH_SHORT).show();
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
                    // The mirror of liking: a count of 6 shows "5", and the entry stores 5 with
                    // isLiked "false".
                    tv.setText("" + (getData().get((int) tv.getTag()).getLikeCount() - 1));
                    getData().get((int) tv.getTag()).setLikeCount(getData().get((int) tv.getTag()).getLikeCount() - 1);
                    getData().get((int) tv.getTag()).setIsLiked("false");
                }

                @Override
                public void onError(String result, int errorCode) {

                }
            });
        }
    }

    /**
     * 删除回复
     *
     * @param view
     */
    private void deleteRe(final View view) {
        // Both indexes come from the reply TextView's tags. The path combines the entry id and
        // that reply's id.
        final int position2 = (int) view.getTag(R.id.tag_thread);
        final int position = (int) view.getTag(R.id.tag_first);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("/users/timeline/" + getData().get(position).getId() + "/replies/" + getData().get(position).getReplies().get(position2).getId(), HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // The tags are read again on success, and the reply at that index is removed from
                // the entry's list. notifyDataSetChanged then rebinds the rows, which rebuilds the
                // reply views through loadReplies.
                int index = (int) view.getTag(R.id.tag_thread);
                int position = (int) view.getTag(R.id.tag_first);
                DynamicBean item = getData().get(position);
                List<Replies> list = item.getReplies();
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.remove(index);
                item.setReplies(list);
                getData().set(position, item);
                notifyDataSetChanged();
            }

            @Override
            public void onError(String result, int errorCode) {

            }
        });
    }

    /**
     * 删除动态
     *
     * @param position
     * @param Id
     */
    private void deleteComment(final int position, int Id) {
        //删除动态
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Deletes the whole entry. On success the captured position is removed from the data and
        // every row is rebound.
        requestDataHttpUtils.setUrlHttpMethod("/users/timeline/" + Id, HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                getData().remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onError(String result, int errorCode) {

            }
        });
    }

    /**
     * Implemented by the host screen to open reply input. The two-argument form replies to the
     * entry; the three-argument form also passes the index of the reply being answered.
     */
    public interface CommentCallback {
        void onReplyClick(int position, LinearLayout ll_replies, int Position);

        void onReplyClick(int position, LinearLayout ll_replies);
    }
}
