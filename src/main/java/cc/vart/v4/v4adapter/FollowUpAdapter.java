/*
 * Renders a list of feed posts (DynamicBean) with author avatar, topic label, images, text, like
 * and comment counts, an optional linked activity, and a shield badge. It also wires every row
 * action. Like taps go to doLike. Each comment, topic, avatar, activity or image tap opens another
 * screen. The more button runs groupRoleOfMine, then move, which builds a popup menu. Menu picks
 * lead to deleteComment, an edit screen, or popView, whose MyPopupWindow sends a reason through
 * postContent. Rows pass their list position through view tags so that the callbacks can find the
 * item in mDatas. setView must be given the anchor view before any menu opens.
 */
package cc.vart.v4.v4adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.view.MyImageView;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4bean.GroupState;
import cc.vart.v4.v4ui.v4citywide.CommentActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4feed.EditPublishActivity;
import cc.vart.v4.v4ui.v4feed.ShieldReasonAcitivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.PopupWindowUtils;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.meg7.widget.CustomShapeImageView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;

public class FollowUpAdapter extends CommonAdapter<DynamicBean> {
    /**
     * Anchor view for the action menu and for the case-2 shield popup; it is only set through
     * setView.
     */
    private View pView;
    private Context context;
    public FollowUpAdapter(Context context, List<DynamicBean> mDatas, int layoutId) {
        // The layoutId argument is not used; every row inflates v4_item_read_modle.
        super(context, mDatas, R.layout.v4_item_read_modle);
        this.context = context;
    }

    @Override
    public void convert(final ViewHolder holder, final DynamicBean item, final int position) {
        // getUser() is dereferenced without a null check, here and in the avatar click, so every
        // item must carry a user.
        holder.setImageByUrl(R.id.user_csiv_head, Config.cutFigure(item.getUser().getAvatarImage()));
        CustomShapeImageView csiv_head = (CustomShapeImageView) holder.getView(R.id.user_csiv_head);
        csiv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.intentDynamicActivity(context, item.getUser().getId());
            }
        });
        MyImageView imagView = (MyImageView) holder.getView(R.id.iv_c_1);
        // The topic label is always shown and is built from getRootFeed(), so each item in this
        // list must have a root feed; tapping it opens that topic's detail.
        holder.setText(R.id.tv_part_of_top,context.getString(R.string.topic)+"："+item.getRootFeed().getTitle());
        ((TextView)holder.getView(R.id.tv_part_of_top)).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_part_of_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtra("Id",item.getRootFeed().getId());
                context.startActivity(intent);
            }
        });
        RelativeLayout rl_1 = (RelativeLayout) holder.getView(R.id.rl_1);
        TextView tv_detele = (TextView) holder.getView(R.id.tv_detele);
        HorizontalListView lvv_iamge = (HorizontalListView) holder.getView(R.id.lvv_iamge);

        // One image shows in the single large view, several go to the horizontal list, and none
        // hides the whole image area. A null image list is treated as having no images.
        if (item.getImages() != null && item.getImages().size() > 0) {
            rl_1.setVisibility(View.VISIBLE);
            if (item.getImages().size() == 1) {
                imagView.setVisibility(View.VISIBLE);
                lvv_iamge.setVisibility(View.GONE);
                imagView.setVisibilityT(Config.isGif(item.getImages().get(0)));
                // A single image is passed to cutFigure with 720 by 427; the multi-image list
                // below uses 680 by 340 per cell.
                holder.setImageByUrl(R.id.iv_c_1, Config.cutFigure(item.getImages().get(0), 720, 427));
                imagView.setTag(R.id.tag_first, position);
                imagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int positionView = (int) v.getTag(R.id.tag_first);
                        Intent intent = new Intent(context, PictureViewActivity.class);
                        // The cast requires getImages() to return an ArrayList at runtime. The
                        // single-image viewer gets the full list but no start position.
                        ArrayList<String> images = (ArrayList<String>) item.getImages();
                        intent.putStringArrayListExtra("Url", images);
                        context.startActivity(intent);
                    }
                });
            } else {
                imagView.setVisibility(View.GONE);
                lvv_iamge.setVisibility(View.VISIBLE);
                // A new inner adapter is built on every bind, so a recycled row always shows the
                // current item's images.
                lvv_iamge.setAdapter(new CommonAdapter<String>(context, item.getImages(), R.layout.item_page_my_image_view) {

                    @Override
                    public void convert(final ViewHolder holder, final String obj, int position) {
                        holder.setImageByUrl(R.id.iv_c_11, Config.cutFigure(obj, 680, 340));
                    }
                });
                lvv_iamge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(context, PictureViewActivity.class);
                        ArrayList<String> images = (ArrayList<String>) item.getImages();
                        intent.putStringArrayListExtra("Url", images);
                        // The tapped cell's index is forwarded so the viewer can open at that
                        // image; for example, tapping the third cell sends position 2.
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
            }

        } else {
            // The image area is shown again above when a recycled row is reused for an item with
            // images.
            rl_1.setVisibility(View.GONE);
        }
        holder.setTextIsNullGone(R.id.tv_content, item.getText());
        holder.setTextIsNullGone(R.id.tv_recommend, item.getElapseTimeText());
        // A null image list shows a count of "0" rather than failing on size().
        if (item.getImages() != null) {
            holder.setText(R.id.tv_pic, "" + item.getImages().size());
        } else {
            holder.setText(R.id.tv_pic, "0");
        }
        ((ImageView)holder.getView(R.id.iv_top_order)).setVisibility(View.GONE);
        holder.setText(R.id.tv_comment,item.getReplyCount()+"");
        final TextView c_t_tv_like_good = (TextView) holder.getView(R.id.c_t_tv_like_good);
        // The row position is stored as the tag; doLike later reads it back to update the matching
        // entry in mDatas after the server answers.
        c_t_tv_like_good.setTag(position);
        c_t_tv_like_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like request is sent only when UserUtils.isShowLoginView returns true. The
                // liked state passed in is the item's current value, compared as the string
                // "true".
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    int position = (int) v.getTag();
                    doLike("true".equals(item.getIsLiked()), item.getId(), c_t_tv_like_good);
                }
            }
        });


        // The icon is reset on every bind because rows are recycled. A liked item shows the good
        // drawable and any other value shows gooded, matching what doLike sets after a successful
        // request.
        if ("true".equals(item.getIsLiked())) {
            c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
        } else {
            c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
        }
        TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
        tv_comment.setTag(position);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("Id", item.getId());
                intent.putExtra("type", "feeds");
                context.startActivity(intent);
            }
        });

        c_t_tv_like_good.setText(item.getLikeCount() + "");
        // This tag holds the position that groupRoleOfMine and move use to look the item up in
        // mDatas.
        tv_detele.setTag(position);
        tv_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupRoleOfMine(v);
            }
        });
        tv_detele.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_shiyld_move, 0, 0, 0);
        RelativeLayout rl_activity = (RelativeLayout) holder.getView(R.id.rl_activity);
        if (item.getActivity() != null) {
            holder.setVisibilityVisible(R.id.rl_activity);
            holder.setText(R.id.tvSpaceTitle, item.getActivity().getName());
            holder.setText(R.id.tvAddress, item.getActivity().getSponsor());
            // A score of zero or below passes null to setTextIsNullGone, so only positive scores
            // get a text label; the rating bar still receives the raw score.
            if (item.getActivity().getScore() > 0)
                holder.setTextIsNullGone(R.id.tv_score, item.getActivity().getScore() + "");
            else holder.setTextIsNullGone(R.id.tv_score, null);
            holder.setRating(R.id.rb_grade, item.getActivity().getScore());
            // The period is shown as the formatted start date, a tilde, then the formatted end
            // date.
            holder.setText(R.id.tv_time_, DateUtil.formatDate(item.getActivity().getStartDate()) + "~" + DateUtil.formatDate(item.getActivity().getEndDate()));
            holder.setImageByUrl(R.id.ivSpace, item.getActivity().getTitleImage());

        } else {
            holder.setVisibilityGone(R.id.rl_activity);
        }
        // This listener is set whether or not an activity exists; it reads getActivity().getId(),
        // so it relies on the row being visible only when the activity is non-null.
        holder.getView(R.id.rl_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                intent.putExtra("Id", item.getActivity().getId() + "");
                context.startActivity(intent);
            }
        });
        TextView tv_shield = (TextView) holder.getView(R.id.tv_shield);
        // The shield badge appears for shield values 1 and 2 and is hidden for all others; tapping
        // it opens ShieldReasonAcitivity with the feed id.
        if (item.getShield() == 2 || item.getShield() == 1){
            tv_shield.setVisibility(View.VISIBLE);
        }else{
            tv_shield.setVisibility(View.GONE);
        }
        tv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getId());
                Intent intent = new Intent(context, ShieldReasonAcitivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Fetches the user's role in the item's group, then builds the action menu. Items with no
     * group skip the role lookup and get only the actions that need no group role.
     */
    private void groupRoleOfMine(final View v) {
        // The position comes from the tag set in convert, so this must be called with the
        // tv_detele view of a bound row.
        final int position = (int) v.getTag();
        final GroupBean group = mDatas.get(position).getGroup();
        if (group == null) {
            move(v, null);
            return;
        }
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        // The lookup asks for the current user's role in this group; on success the parsed
        // GroupState goes to move, and on error no menu is shown.
        requestDataHttpUtils.setUrlHttpMethod("groupRoleOfMine?currentGroupId=" +  group.getId(), HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                GroupState groupState = JsonUtil.convertJsonToObject(result, GroupState.class);
                move(v, groupState);
            }

            @Override
            public void onError(String errorInfo, int statusCode) {
            }
        });
    }

    public void setView(View pView) {
        this.pView = pView;
    }

    /**
     * Builds the menu titles in a fixed order, so each index's meaning depends on which entries
     * were added. The callback below re-checks the same conditions to map the picked index back to
     * an action.
     */
    private void move(final View v, final GroupState groupState) {
        final int position = (int) v.getTag();
        final DynamicBean item = mDatas.get(position);
        List<String> titles = new ArrayList<>();
        // The author's own post gets delete at index 0 and edit at index 1; no other condition
        // adds entries before these.
        if (Config.userIdIsEquals(context, item.getUser().getId())) {//是自己的动态
            titles.add(context.getString(R.string.delete_feed));
            titles.add(context.getString(R.string.edit_feed));
        }
        // The shield entry needs a GroupState with role 2 or 3 and a shield value of 0. Otherwise,
        // shield values 2 or 3 add the already-shielded entry. A null GroupState, as for posts
        // with no group, can only reach the second branch.
        if (groupState != null &&
                (groupState.getRoleId() == 2 || groupState.getRoleId() == 3) && item.getShield() == 0) {//是管理员
            titles.add(context.getString(R.string.shield));
        } else if (item.getShield() == 2 || item.getShield() == 3) {//已屏蔽
            titles.add(context.getString(R.string.already_shield));
        }
        // With no applicable entries, for example another user's post with shield value 0 and no
        // admin role, no popup is shown.
        if (titles.size() == 0) return;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_utils, null);
        // The cast means context must be an Activity whenever this menu opens.
        PopupWindowUtils topRight = new PopupWindowUtils(view, (Activity) context, titles);
        topRight.showPopupWindow(pView, new PopupWindowUtils.PopupWindowCallback() {
            @Override
            public void callback(int position) {
                // Index 0 is delete for the author; otherwise it is the only entry, shield or
                // already-shielded. Index 1 exists only for the author, so it is always edit.
                // Index 2 exists only when the author also qualifies for a shield entry.
                switch (position) {
                    case 0:
                        if (Config.userIdIsEquals(context, item.getUser().getId())) {//是自己的动态
                            DeleteDialog deleteDialog = new DeleteDialog(context, new DeleteDialog.OnDeleteListener() {
                                @Override
                                public void delete() {
                                    // The position is read from the tag again when deletion is
                                    // confirmed, so the row removed is the one the tag points to
                                    // at that moment.
                                    int position = (int) v.getTag();
                                    deleteComment(position, item.getId());
                                }
                            });
                            deleteDialog.show();
                        } else if (groupState != null &&
                                (groupState.getRoleId() == 2 || groupState.getRoleId() == 3) && item.getShield() == 0) {
                            // The shield popup is anchored at the tapped view here but at pView in
                            // case 2, and it is always opened with type 2.
                            popView(item.getId(), 2, v);
                        } else if (item.getShield() == 2 || item.getShield() == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", item.getId());
                            Intent intent = new Intent(context, ShieldReasonAcitivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        break;
                    case 1:
                        if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                            Intent intent = new Intent(context, EditPublishActivity.class);
                            // The edit screen receives the root feed id, this feed's id, author,
                            // text, images, videos, activity, and the group id when one exists,
                            // plus 3013 as the type value.
                            intent.putExtra("replyId", item.getRootFeed().getId());
                            intent.putExtra("id", item.getId());
                            intent.putExtra("publishUserId", item.getUser().getId());
                            intent.putExtra("publishText", item.getText());
                            intent.putExtra("publishImages", (Serializable) item.getImages());
                            intent.putExtra("publishActivity", item.getActivity());
                            intent.putExtra("Videos", (Serializable) item.getVideos());
                            if (item.getGroup() != null) {
                                intent.putExtra("groupId", item.getGroup().getId());
                            }
                            intent.putExtra("type", 3013);
                            context.startActivity(intent);
                        }
                        break;
                    case 2:
                        if (groupState != null &&
                                (groupState.getRoleId() == 2 || groupState.getRoleId() == 3) && item.getShield() == 0) {//是管理员
                            popView(item.getId(), 2, pView);
                        } else if (item.getShield() == 2 || item.getShield() == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", item.getId());
                            Intent intent = new Intent(context, ShieldReasonAcitivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Collects a blocking reason and submits it through postContent. The id and type fields must
     * be set through the setters before the user presses submit, since click reads them.
     */
    class MyPopupWindow extends V4BasePopupWindow {

        private EditText ed_blocking_reason;

        /**
         * xUtils routes clicks on both the submit and close views to this method.
         */
        @Event(value = {R.id.tv_bulk_upload, R.id.close})
        private void click(View view) {
            if (view.getId() == R.id.tv_bulk_upload) {
                // An empty reason shows a toast and returns before dismiss, so the popup stays
                // open for input.
                if (TextUtils.isEmpty(ed_blocking_reason.getText())) {
                    ToastUtil.showShortText(context, R.string.please_input_blocking_reason);
                    return;
                }
                postContent(type, id + "", ed_blocking_reason.getText().toString());
            }
            dismiss();
        }

        private int id;
        private int type;

        public MyPopupWindow(View anchor, int width, int height) {
            super(anchor, width, height);
            // The EditText is looked up in the inflated content view that is passed in as the
            // anchor argument.
            ed_blocking_reason = (EditText) anchor.findViewById(R.id.ed_blocking_reason);
            init(anchor);
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Inflates the reason form into a popup that fills the parent in both directions, stores the
     * target feed id and type, and shows it as a drop-down below v.
     */
    private void popView(int id, int type, View v) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_upload, null);
        MyPopupWindow dialog = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setId(id);
        dialog.setType(type);
        dialog.showAsDropDown(v);
        dialog.update();
    }

    /**
     * Sends DELETE feeds/{id}. Only on success is the entry at position removed from mDatas and
     * the list refreshed.
     */
    private void deleteComment(final int position, int id) {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        String urls = "feeds/"+id;
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(urls, HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                mDatas.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onError(String errorInfo, int statusCode) {
            }
        });
    }

    private void postContent(int type, String id, String reason) {
        // The reason is appended to the query string as typed; the request marks the feed private
        // via PUT.
        final String url = "feeds/" + id + "/private?reason=" + reason;
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // On success, a ClickEventBean of type 3002 is posted on the default EventBus so
                // that subscribers can react; this adapter's own rows are not changed here.
                ClickEventBean clickEventBean = new ClickEventBean();
                clickEventBean.setType(3002);
                EventBus.getDefault().post(clickEventBean);
            }

            @Override
            public void onError(String errorInfo, int statusCode) {
            }
        });
    }

    private void doLike(boolean b, int id, final TextView textView) {
        // The boolean is the current liked state. False sends PUT to like the feed, and true sends
        // DELETE to unlike it, both on the same feeds/{id}/like path.
        final String url = "feeds/" + id + "/like";

        if (!b) {
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    Toast.makeText(context, Config.resStr(context, R.string.point_like_success), Toast.LENGTH_SHORT).show();
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);

                    // Count, icon and flag change only after the server succeeds, using the
                    // position in the view's tag. For example, a count of 5 becomes 6 on screen
                    // and in mDatas, and isLiked becomes "true".
                    textView.setText((mDatas.get(((int) textView.getTag())).getLikeCount() + 1) + "");
                    mDatas.get((int) textView.getTag()).setLikeCount(mDatas.get((int) textView.getTag()).getLikeCount() + 1);
                    mDatas.get((int) textView.getTag()).setIsLiked("true");

                }

                @Override
                public void onError(String errorInfo, int statusCode) {
                }
            });
        } else {
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    Toast.makeText(context, Config.resStr(context, R.string.cancel_like), Toast.LENGTH_SHORT).show();
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);

                    // Unliking mirrors the like branch: a count of 6 becomes 5, the icon switches
                    // to gooded, and isLiked becomes "false".
                    textView.setText((mDatas.get(((int) textView.getTag())).getLikeCount() - 1) + "");
                    mDatas.get((int) textView.getTag()).setLikeCount(mDatas.get((int) textView.getTag()).getLikeCount() - 1);
                    mDatas.get((int) textView.getTag()).setIsLiked("false");
                }

                @Override
                public void onError(String errorInfo, int statusCode) {
                }
            });
        }
    }

}
