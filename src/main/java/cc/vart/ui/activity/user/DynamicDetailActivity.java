/*
 * Shows a single timeline entry in full, with its header card above a list of replies, and lets
 * the user like, reply, copy, delete or open the linked item. The entry id comes from the
 * launching intent. It is fetched over HTTP, parsed into a DynamicBean and then drawn by initData,
 * which fills the header and switches the visible blocks by entry type. The field position is
 * shared by the reply callbacks, the popup menu and the send path, and it decides whether a new
 * reply targets the entry or one reply row. Like, reply and delete results are written into the
 * same bean and list the screen draws from, and the bean is then posted on EventBus.
 */
package cc.vart.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.RepliesAdapter;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.Replies;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.RequestDataHttpUtils.SuccessErrorResult;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 动态详情页
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.act_dynamic_detail)
public class DynamicDetailActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.xlv_dynamic_detail)
    XListView xlv_dynamic_detail;
    private View convertView;
    /**
     * Built from the activity's context at field initialisation, before onCreate runs.
     */
    String replise = Config.resStr(context, R.string.replied);
    /**
     * Holds the views of the single header card that addHead inflates; every later header update
     * goes through this one holder.
     */
    private ViewHolder holder;// 只加载固定的
    /**
     * Labels for entry types, loaded in init; initData reads the label for type n from index n -
     * 1.
     */
    private String[] mStrArrayType;
    @ViewInject(R.id.base_activity_top_content)
    RelativeLayout base_activity_top_content;
    @ViewInject(R.id.base_activity_right_iv)
    ImageView base_activity_right_iv;
    @ViewInject(R.id.base_activity_back)
    ImageButton base_activity_back;
    @ViewInject(R.id.base_activity_title)
    TextView base_activity_title;
    /**
     * Backing list for replyAdapter, created in bindViews and refilled from the bean in initData;
     * reply indexes used by the popup and by deleteRe point into this list.
     */
    private List<Replies> replies;// 评论回复
    /**
     * Null until the detail request succeeds; most click handlers read it at tap time, so they see
     * like and count changes made by doLike.
     */
    private DynamicBean dynamicBean;// 动态信息 数据源
    /**
     * 加载图片用
     */
    private ImageLoader imageLoader;
    /**
     * Screen width in pixels, used by setImageLayout to size the image grid cells.
     */
    private int screenWidth;
    private RepliesAdapter replyAdapter;
    /**
     * Id used to build the detail request path; init falls back to a fixed id when the intent
     * carries no "feedId" extra.
     */
    private String feedId;
    /**
     * Reply target: -1 means the entry itself, and 0 or more is an index into replies set by
     * onReplyClick. It is reset to -1 after a reply is sent and whenever the input is opened from
     * the entry.
     */
    private int position = -1;
    View vv;
    /**
     * Comment input; its text decides whether the send button reads cancel or send, and the submit
     * branch of clickEvent reads it.
     */
    @ViewInject(R.id.edittext)
    EditText et_comment;
    /**
     * Bottom bar around the input; its visibility is the open or closed state that showInput,
     * hideInput and dispatchTouchEvent check.
     */
    @ViewInject(R.id.input_bottom_layout)
    LinearLayout editLayout;
    @ViewInject(R.id.submit_btn)
    Button btn_send;

    /**
     * 点击事件监听
     *
     * @param v
     */
    @Event({R.id.base_activity_back, R.id.submit_btn, R.id.edittext})
    private void clickEvent(View v) {
        // The edittext id is registered but has no case here, so taps on the field only reach the
        // default branch and do nothing extra.
        switch (v.getId()) {
            case R.id.base_activity_back:
                finish();
                break;
            case R.id.submit_btn:// 发表评论
                String com = et_comment.getText().toString();
                // An empty field makes the button act as cancel, which matches the cancel label
                // that the TextWatcher in bindViews sets while the text is empty.
                if (TextUtils.isEmpty(com)) {
                    hideInput();
                } else
                    replies(dynamicBean.getId(), com);
                break;
            default:
                break;
        }
    }

    /**
     * Action menu opened from initPop1. A position of -2 stands for the entry itself, and any
     * other value is an index into replies. The constructor trims the menu to fit that target, and
     * clickEvent routes each action to the matching entry-level or reply-level request before
     * dismissing.
     */
    class MyPopupWindow extends V4BasePopupWindow {
        @ViewInject(R.id.tv_copy)
        TextView tv_copy;
        @ViewInject(R.id.v_1)
        View v_1;
        @ViewInject(R.id.tv_like)
        TextView tv_like;
        @ViewInject(R.id.v_2)
        View v_2;
        @ViewInject(R.id.tv_replied)
        TextView tv_replied;
        @ViewInject(R.id.tv_report)
        TextView tv_report;

        /**
         * Shadows the activity's position field; inside this class it names the popup's target,
         * and the outer field is reached through DynamicDetailActivity.this.
         */
        private int position;

        public MyPopupWindow(View contentView, int width, int height,
                             int position) {
            super(contentView, width, height);
            init(contentView);
            this.position = position;

            // For a reply row only copy and the relabelled delete item stay visible. For the
            // entry, the same trimming happens only when the current user is its publisher; anyone
            // else sees copy, like, reply and the report item with its layout label.
            if (position != -2) {
                v_1.setVisibility(View.GONE);
                v_2.setVisibility(View.GONE);
                tv_like.setVisibility(View.GONE);
                tv_replied.setVisibility(View.GONE);
                tv_report.setText(R.string.delete);
            } else {
                String userId = dynamicBean.getUser().getId();
                if (Config.userIdIsEquals(context, userId)) {// 动态发布者
                    v_1.setVisibility(View.GONE);
                    v_2.setVisibility(View.GONE);
                    tv_like.setVisibility(View.GONE);
                    tv_replied.setVisibility(View.GONE);
                    tv_report.setText(R.string.delete);
                }
            }

            // isLiked is a string compared to "true", so null or any other value shows the like
            // label.
            if ("true".equals(dynamicBean.getIsLiked())) {
                tv_like.setText(R.string.cancel_like);
            } else {
                tv_like.setText(R.string.like);
            }
        }

        @Event({R.id.tv_copy, R.id.tv_like, R.id.tv_replied, R.id.tv_report,
                R.id.rl_outside})
        private void clickEvent(View v) {
            switch (v.getId()) {
                case R.id.tv_copy:// 复制
                    // -2 copies the text the feed shows: the comment text for types 1 and 2,
                    // otherwise the feed text. Any other value is used as a replies index, so it
                    // must still be in range when tapped.
                    if (position == -2)// 复制动态内容
                        Config.copyFromEditText(context,
                                (dynamicBean.getType() == 1 || dynamicBean.getType() == 2) && dynamicBean.getComment() != null
                                        ? dynamicBean.getComment().getText() : dynamicBean.getText());
                    else// 已回复的内容
                        Config.copyFromEditText(context, replies
                                .get(position).getText());
                    break;
                case R.id.tv_like:// 喜欢
                    // Passing the current liked state lets doLike choose the request: not liked
                    // sends PUT, liked sends DELETE.
                    doLike("true".equals(dynamicBean.getIsLiked()));
                    break;
                case R.id.tv_replied:// 回复
                    // A reply picked from this menu always targets the entry, not the tapped row,
                    // so the outer position is cleared before the input opens.
                    DynamicDetailActivity.this.position = -1;
                    showInput();
                    break;
                case R.id.tv_report:// 举报
                    if (position == -2)
                        deleteComment();// 删除动态
                    else
                        deleteRe(position);// 删除已回复的评论
                    break;
            }
            // Every branch, including a tap on rl_outside, closes the popup after its action.
            dismiss();
        }

    }

    /**
     * Posts a new reply to the entry with the given id. The body is a JSON object with the text
     * and an optional replyTo id. On success the server's response is parsed as a Replies item and
     * appended to the end of the list.
     */
    protected void replies(int id, String comStr) {
        ShowDialog.getInstance().showActivityAnimation(context, "");

        // A JSON error is only printed, so the request still goes out with whatever fields were
        // put before the failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("text", comStr);
            // replyTo is sent only when a row was chosen through onReplyClick.
            // For -1 or -2 the body holds just the text.
            if (position > -1)
                obj.put("replyTo", "" + replies.get(position).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestDataHttpUtils request = new RequestDataHttpUtils(context);
        request.setUrlHttpMethod("users/timeline/" + id + "/replies",
                HttpMethod.POST);
        request.publicRequestDataHttp(obj.toString(),
                new SuccessErrorResult() {

                    @Override
                    public void onSuccess(String result) {
                        // The target is cleared only on success; after a failed send, position
                        // keeps the chosen row, so the next send still replies to it.
                        position = -1;
                        Replies re = JsonUtil.convertJsonToObject(result,
                                Replies.class);
                        // The new reply is appended locally rather than refetched; the field keeps
                        // its text until showInput clears it on the next open.
                        replies.add(re);
                        replyAdapter.notifyDataSetChanged();
                        hideInput();
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                    }
                });

    }

    /**
     * Runs before bindViews; it prepares the type labels, screen width, image loader and feed id
     * that the later steps read.
     */
    @Override
    public void init() {
        mStrArrayType = context.getResources().getStringArray(
                R.array.replies_type);

        screenWidth = DeviceUtil.getScreenWidth(context);

        // Initialises the shared ImageLoader singleton with default settings so the displayImage
        // calls in the header and grid can run.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(context);
        imageLoader.init(configuration);

        base_activity_title.setText(R.string.dynamic_detail);

        feedId = getIntent().getStringExtra("feedId");

        // With no "feedId" extra the screen still loads, using a fixed id instead of failing.
        if (null == feedId) {
            feedId = "10563";
        }

    }

    /**
     * Order matters: the header and holder must exist before any response reaches initData, which
     * attaches convertView and fills holder.
     */
    @Override
    public void bindViews() {
        addHead();

        ShowDialog.getInstance().showActivityAnimation(context, "");
        // Starts the loading animation and the detail request; the response is handled in
        // getDynamicDetailData's callback, which calls initData.
        getDynamicDetailData(feedId);

        // The replies list is created here, after the request is issued, and initData expects it
        // to exist when the detail response arrives.
        replies = new ArrayList<Replies>();

        et_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the button label in step with clickEvent, which treats an empty field as
                // cancel and hides the input.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    btn_send.setText(R.string.cancel);
                } else {
                    btn_send.setText(R.string.send);
                }
            }
        });
    }

    /**
     * 加载动态详情数据
     */
    private void initData() {
        // A missing bean, for example after a failed parse, leaves the screen empty instead of
        // failing on the null.
        if (null == dynamicBean)
            return;

        // Copies the server's replies into the shared list so later appends and removals change
        // what the adapter shows without touching the bean's own list.
        replies.clear();
        replies.addAll(dynamicBean.getReplies());
        replyAdapter = new RepliesAdapter(replies, context,
                new RepliesAdapter.CommentCallback() {
                    @Override
                    public void onReplyClick(int position) {
                        // Records which row is being answered; replies() later reads this index to
                        // send that row's id as replyTo.
                        DynamicDetailActivity.this.position = position;
                        showInput();
                    }

                    @Override
                    public void showPopwindow(int position) {
                        // Row long-press or menu requests open the popup with the row index, which
                        // MyPopupWindow treats as a reply target.
                        initPop1(position);
                    }
                });

        xlv_dynamic_detail.setAdapter(replyAdapter);
        xlv_dynamic_detail.setPullLoadEnable(false);
        xlv_dynamic_detail.setPullRefreshEnable(false);
        // The header card is added to the list as its first row, so the entry scrolls together
        // with its replies.
        xlv_dynamic_detail.addHeaderView(convertView);

        final User user = dynamicBean.getUser();
        ImageUtils.setImage(this.context, Config.cutFigure(user.getAvatarImage()),
                holder.user_csiv_head);
        holder.user_csiv_head.setUserType(user.getRole(), 1);
        holder.user_user_name.setText(user.getAlias());
        // Type is 1-based: type 1 reads index 0 and type 7 reads index 6, so the type must be
        // between 1 and the array length.
        holder.user_dynameic_discuss.setText(mStrArrayType[dynamicBean.getType() - 1]);
        // Reads the user id at tap time from the user captured when the header was filled.
        holder.user_csiv_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = user.getId();
                Config.intentDynamicActivity(context, userId);
            }
        });

        // 输入框回复评论
        holder.ib_message.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The comment button always targets the entry, so any row chosen earlier is
                // dropped before the input opens.
                position = -1;
                showInput();
            }
        });

        // The like state is derived from the string field; setDateGoodDiscuss uses it only for the
        // first icon, and later taps reread the bean.
        setDateGoodDiscuss(holder, dynamicBean.getLikeCount(),
                "true".equals(dynamicBean.getIsLiked()));

        // 编辑
        holder.dynameic_tv_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the text opens the popup for the entry itself, using -2 as its target.
                initPop1(-2);
            }
        });

        // Picks one block per type: 1 and 3 show the exhibition card, 2 and 4 the work card, 5 an
        // artist and 6 a pavilion in the shared s_a_rl card, and 7 the image grid with free text.
        // Types 1 and 2 also show the comment text when it is non-empty. Every other type hides
        // all of these blocks.
        switch (dynamicBean.getType()) {
            case 1:
                holder.s_a_rl.setVisibility(View.GONE);
                holder.w_rl.setVisibility(View.GONE);
                holder.e_rl.setVisibility(View.VISIBLE);
                holder.ll_state_image.setVisibility(View.GONE);
                // Types 1 and 2 read getComment().getText() with no null check, so entries of
                // these types need a comment object.
                if (!TextUtils.isEmpty(dynamicBean.getComment().getText())) {
                    holder.dynameic_tv_content.setVisibility(View.VISIBLE);
                    setDiscussContent(holder.dynameic_tv_content,
                            dynamicBean.getComment().getText());
                } else {
                    holder.dynameic_tv_content.setVisibility(View.GONE);
                }
                discussExhibit(holder, dynamicBean.getActivity());
                break;
            case 2:
                holder.s_a_rl.setVisibility(View.GONE);
                holder.w_rl.setVisibility(View.VISIBLE);
                holder.e_rl.setVisibility(View.GONE);
                holder.ll_state_image.setVisibility(View.GONE);
                holder.dynameic_tv_content.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dynamicBean.getComment().getText())) {
                    holder.dynameic_tv_content.setVisibility(View.VISIBLE);
                    setDiscussContent(holder.dynameic_tv_content,
                            dynamicBean.getComment().getText());
                } else {
                    holder.dynameic_tv_content.setVisibility(View.GONE);
                }
                production(holder, dynamicBean.getWork());
                break;

            case 4:
                holder.s_a_rl.setVisibility(View.GONE);
                holder.w_rl.setVisibility(View.VISIBLE);
                holder.e_rl.setVisibility(View.GONE);
                holder.ll_state_image.setVisibility(View.GONE);
                holder.dynameic_tv_content.setVisibility(View.GONE);
                production(holder, dynamicBean.getWork());
                break;

            case 3:
                holder.s_a_rl.setVisibility(View.GONE);
                holder.w_rl.setVisibility(View.GONE);
                holder.e_rl.setVisibility(View.VISIBLE);
                holder.ll_state_image.setVisibility(View.GONE);
                holder.dynameic_tv_content.setVisibility(View.GONE);
                discussExhibit(holder, dynamicBean.getActivity());
                break;

            case 5:
                holder.s_a_rl.setVisibility(View.VISIBLE);
                holder.w_rl.setVisibility(View.GONE);
                holder.e_rl.setVisibility(View.GONE);
                holder.ll_state_image.setVisibility(View.GONE);
                holder.dynameic_tv_content.setVisibility(View.GONE);
                artist(holder, dynamicBean.getArtist());
                break;

            case 6:
                holder.s_a_rl.setVisibility(View.VISIBLE);
                holder.w_rl.setVisibility(View.GONE);
                holder.e_rl.setVisibility(View.GONE);
                holder.ll_state_image.setVisibility(View.GONE);
                holder.dynameic_tv_content.setVisibility(View.GONE);
                room(holder, dynamicBean.getPavilion());
                break;

            case 7:// 图片
                holder.s_a_rl.setVisibility(View.GONE);
                holder.w_rl.setVisibility(View.GONE);
                holder.e_rl.setVisibility(View.GONE);
                // The grid shows only when there is at least one image; setImageLayout also
                // returns early on an empty list.
                if (null != dynamicBean.getImages()
                        && dynamicBean.getImages().size() > 0) {
                    holder.ll_state_image.setVisibility(View.VISIBLE);
                    setImageLayout(holder, dynamicBean.getImages());
                } else {
                    holder.ll_state_image.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(dynamicBean.getText())) {
                    holder.dynameic_tv_content.setVisibility(View.VISIBLE);
                    setDiscussContent(holder.dynameic_tv_content, dynamicBean.getText());
                } else {
                    holder.dynameic_tv_content.setVisibility(View.GONE);
                }
                break;

            // Unknown types leave only the user line, date and like count visible.
            default:
                holder.s_a_rl.setVisibility(View.GONE);
                holder.w_rl.setVisibility(View.GONE);
                holder.e_rl.setVisibility(View.GONE);
                holder.ll_state_image.setVisibility(View.GONE);
                holder.dynameic_tv_content.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 展览动态
     */
    private void discussExhibit(ViewHolder holder,
                                final ExhibitionDetailBean activity) {
        // Fills the exhibition card. The click handler reads the exhibition id from the bean at
        // tap time and passes it as a string extra "Id".
        holder.e_rl.setVisibility(View.VISIBLE);
        holder.e_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                intent.putExtra("Id", "" + dynamicBean.getActivity().getId());

                context.startActivity(intent);
            }
        });

        imageLoader.displayImage(
                Config.cutFigure(activity.getCoverImage(), 240, 240),
                holder.exhibitIcon);
        holder.exhibitName.setText(activity.getName());
        holder.exhibitMessage.setText(activity.getSponsor());
        holder.exhibitTime.setText(activity.getStatusText());
    }

    /**
     * 设置作品动态信息
     *
     * @param works
     */
    private void production(ViewHolder holder, Works works) {
        // Fills the work card from the given work. The click opens the work detail with that work
        // both as "works" and as a one-item "workList", so the detail screen has a list of exactly
        // one.
        holder.w_rl.setVisibility(View.VISIBLE);
        holder.w_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Works works = dynamicBean.getWork();

                Intent intent = new Intent(context, WorkDetailFragmentActivity.class);
                ArrayList<Works> mDefaultDatas = new ArrayList<Works>();
                mDefaultDatas.add(works);

                intent.putExtra("works", works);
                Bundle args = new Bundle();
                args.putSerializable("workList", mDefaultDatas);
                intent.putExtras(args);
                context.startActivity(intent);
            }
        });

        String imgUrl = works.getCoverImage();
        imgUrl = Config.cutFigure(imgUrl, 240, 240);
        imageLoader.displayImage(imgUrl, holder.workIcon);
        // The first artist's name appears only when the list is non-empty; otherwise workMessage
        // keeps its layout text. The list itself must not be null.
        if (works.getArtists().size() > 0)
            holder.workMessage.setText(works.getArtists().get(0).getName());
        holder.workName.setText(works.getName());
    }

    /**
     * 艺术家
     */
    private void artist(ViewHolder holder, Artists artists) {
        // Uses the s_a_rl card shared with room(). roomIcon, roomName and roomNum show the avatar,
        // the name and "birthDate|birthPlace", so missing values print as "null".
        holder.s_a_rl.setVisibility(View.VISIBLE);
        holder.s_a_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VArtistDetailActivity.class);
                intent.putExtra("Id", dynamicBean
                        .getArtist().getId());

                context.startActivity(intent);
            }
        });

        imageLoader.displayImage(
                Config.cutFigure(artists.getAvatarImage(), 240, 240),
                holder.roomIcon);
        holder.roomName.setText(artists.getName());
        holder.roomNum.setText(artists.getBirthDate() + "|"
                + artists.getBirthPlace());
    }

    /**
     * 设置展馆动态信息
     *
     * @param spaceHallBean
     */
    private void room(ViewHolder holder, SpaceHallBean spaceHallBean) {
        // Fills the same s_a_rl card as artist() with the pavilion logo and name, and the follow
        // count joined to the person_follow string, e.g. 12 followed by that label.
        holder.s_a_rl.setVisibility(View.VISIBLE);
        holder.s_a_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpaceDetailActivity.class);
                intent.putExtra("Id",
                        dynamicBean.getPavilion().getId());

                context.startActivity(intent);
            }
        });

        imageLoader.displayImage(
                Config.cutFigure(spaceHallBean.getLogoImage(), 240, 240),
                holder.roomIcon);
        holder.roomName.setText(spaceHallBean.getName());
        holder.roomNum.setText(spaceHallBean.getFollowCount()
                + Config.resStr(context, R.string.person_follow));
    }

    /**
     * 设置日期，点赞数量及点赞按钮
     */
    private void setDateGoodDiscuss(ViewHolder holder, int favour, boolean like) {
        // Shows the formatted creation time and the given count. The icon is picked from the like
        // flag, and the tap handler rereads isLiked when tapped so it matches whatever doLike last
        // stored.
        holder.datetime
                .setText(DateUtil.formatDate(dynamicBean.getCreatedTime()));
        holder.goodNum.setText(favour + "");

        if (like) {
            holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.good, 0, 0, 0);
        } else {
            holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.gooded, 0, 0, 0);
        }
        holder.goodNum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doLike("true".equals(dynamicBean.getIsLiked()));
            }
        });
    }

    /**
     * Shows text wrapped in curly quotes with the two quote marks in light gray, and hides the
     * view for null or empty text.
     */
    private void setDiscussContent(TextView dynameic_tv_content, String text) {
        if (!TextUtils.isEmpty(text)) {
            dynameic_tv_content.setVisibility(View.VISIBLE);
            // Example: "hi" becomes “hi” of length 4; the spans cover [0,1) and [3,4), so only the
            // quote marks are recoloured.
            String discussStr = "“" + text + "”";
            SpannableString ss = new SpannableString(discussStr);
            ss.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.lightgray)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.lightgray)), ss.length() - 1, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            dynameic_tv_content.setText(ss);
            dynameic_tv_content.setVisibility(View.VISIBLE);
        } else {
            dynameic_tv_content.setVisibility(View.GONE);
        }
    }

    /**
     * 设置动态里边的图片布局，最多三行，每行三张
     *
     * @param sList
     */
    public void setImageLayout(ViewHolder holder, List<String> sList) {
        // Lays out up to nine images in three row layouts of up to three each. Indexes 0–2 go to
        // the first row, 3–5 to the second and 6–8 to the third, and any image past the ninth is
        // not shown.
        if (null == sList || sList.size() == 0) {
            return;
        }

        // The size requested from the image server is half the screen width in density-independent
        // units, e.g. 1080 px at density 3.0 gives 1080 / 3.0 / 2 = 180.
        int picsize = (int) (screenWidth / DeviceUtil.getDensity(context) / 2);// 缩略图尺寸
        // Cell size in pixels on screen, with 35 px left for margins: 1080 px gives (1080 - 35) /
        // 3 = 348.
        int size = (screenWidth - 35) / 3;

        holder.ll_state_image.setVisibility(View.VISIBLE);
        // Clears earlier rows so a second call does not stack grids.
        holder.ll_state_image.removeAllViews();

        // 1.创建3行LinearLayout
        final LinearLayout picture_discuss_linear1 = new LinearLayout(context);
        picture_discuss_linear1.setOrientation(LinearLayout.HORIZONTAL);

        final LinearLayout picture_discuss_linear2 = new LinearLayout(context);
        picture_discuss_linear2.setOrientation(LinearLayout.HORIZONTAL);

        final LinearLayout picture_discuss_linear3 = new LinearLayout(context);
        picture_discuss_linear2.setOrientation(LinearLayout.HORIZONTAL);

        // 2.获得最外部LinearLayout，并将定义好的LinearLayout放入之中
        holder.ll_state_image.addView(picture_discuss_linear1);
        holder.ll_state_image.addView(picture_discuss_linear2);
        holder.ll_state_image.addView(picture_discuss_linear3);

        // Each image stores its own index in the list as a tag, which ImageOnClick passes on as
        // the starting position in the full image list.
        for (int i = 0; i < sList.size(); i++) {
            if (i < 3) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        size, size);
                params.topMargin = 5;
                params.rightMargin = 5;
                imageView.setLayoutParams(params);

                imageView.setScaleType(ScaleType.CENTER_CROP);

                imageLoader.displayImage(
                        Config.cutFigure(sList.get(i), picsize, picsize),
                        imageView);

                imageView.setTag(R.id.tag_second, i);
                imageView.setOnClickListener(new ImageOnClick());
                picture_discuss_linear1.addView(imageView);
            } else if (i < 6) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        size, size);
                params.topMargin = 5;
                params.rightMargin = 5;
                imageView.setLayoutParams(params);

                imageView.setScaleType(ScaleType.CENTER_CROP);

                imageLoader.displayImage(
                        Config.cutFigure(sList.get(i), picsize, picsize),
                        imageView);

                imageView.setTag(R.id.tag_second, i);
                imageView.setOnClickListener(new ImageOnClick());

                picture_discuss_linear2.addView(imageView);
            } else if (i < 9) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        size, size);
                params.topMargin = 5;
                params.rightMargin = 5;
                imageView.setLayoutParams(params);

                imageView.setScaleType(ScaleType.CENTER_CROP);

                imageLoader.displayImage(
                        Config.cutFigure(sList.get(i), picsize, picsize),
                        imageView);

                imageView.setTag(R.id.tag_second, i);
                imageView.setOnClickListener(new ImageOnClick());

                picture_discuss_linear3.addView(imageView);
            }
        }

    }

    /**
     * 添加视图
     */
    private View addHead() {
        // Inflates the header card without a parent and caches its child views in a new holder.
        // The returned view is the same one stored in convertView, which initData adds as the list
        // header and initPop1 uses as the popup anchor.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic,
                null);

        holder = new ViewHolder();

        holder.user_user_name = (TextView) convertView
                .findViewById(R.id.user_user_name);
        holder.user_csiv_head = (CustomShapeImageView) convertView
                .findViewById(R.id.user_csiv_head);
        holder.user_dynameic_discuss = (TextView) convertView
                .findViewById(R.id.user_dynameic_discuss);

        holder.dynameic_tv_content = (TextView) convertView
                .findViewById(R.id.dynameic_tv_content);

        holder.datetime = (TextView) convertView.findViewById(R.id.c_t_tv_date);// 时间
        holder.goodNum = (TextView) convertView
                .findViewById(R.id.c_t_tv_like_good);// 点赞
        holder.ib_message = (ImageButton) convertView
                .findViewById(R.id.c_t_ib_comment);// 随笔
        holder.s_a_rl = (RelativeLayout) convertView.findViewById(R.id.s_a_rl);
        holder.roomIcon = (ImageView) convertView
                .findViewById(R.id.s_a_csiv_image);
        holder.roomName = (TextView) convertView.findViewById(R.id.s_a_tv_name);
        holder.roomNum = (TextView) convertView.findViewById(R.id.s_a_tv_content);
        holder.w_rl = (RelativeLayout) convertView.findViewById(R.id.w_rl);
        holder.workIcon = (ImageView) convertView.findViewById(R.id.w_iv_image);
        holder.workName = (TextView) convertView.findViewById(R.id.w_tv_name);
        holder.workMessage = (TextView) convertView.findViewById(R.id.w_tv_message);
        holder.e_rl = (RelativeLayout) convertView.findViewById(R.id.e_rl);
        holder.exhibitIcon = (ImageView) convertView.findViewById(R.id.e_iv_image);
        holder.exhibitName = (TextView) convertView.findViewById(R.id.e_tv_name);
        holder.exhibitMessage = (TextView) convertView
                .findViewById(R.id.e_tv_message);
        holder.exhibitTime = (TextView) convertView.findViewById(R.id.e_tv_time);
        holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);

        holder.ll_state_image = (LinearLayout) convertView
                .findViewById(R.id.ll_state);
        holder.ll_replies = (LinearLayout) convertView
                .findViewById(R.id.ll_replies);

        return convertView;
    }

    /**
     * doGood is the current liked state, not the wanted one. When it is false the like is added
     * with PUT, and when true it is removed with DELETE. On success the icon, the count shown and
     * the bean are updated, and the bean is posted on EventBus. Failures change nothing.
     */
    private void doLike(boolean doGood) {
        if (!doGood) {
            RequestDataHttpUtils request = new RequestDataHttpUtils(context);
            request.setUrlHttpMethod("users/timeline/" + dynamicBean.getId()
                    + "/like", HttpMethod.PUT);
            request.publicRequestDataHttp(new SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {
                    Toast.makeText(context,
                            Config.resStr(context, R.string.point_like_success),
                            Toast.LENGTH_SHORT).show();
                    holder.goodNum
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.good, 0, 0, 0);
                    // The text is computed from the old count before the bean is changed, e.g. 4
                    // shows "5" and then the bean stores 5.
                    holder.goodNum.setText(dynamicBean.getLikeCount() + 1 + "");
                    dynamicBean.setLikeCount(dynamicBean.getLikeCount() + 1);
                    dynamicBean.setIsLiked("true");
                    // Posts the updated bean itself so EventBus subscribers get the new count and
                    // liked flag.
                    EventBus.getDefault().post(dynamicBean);
                }

                @Override
                public void onError(String message, int errorCode) {

                }
            });
        } else {
            RequestDataHttpUtils request = new RequestDataHttpUtils(context);
            request.setUrlHttpMethod("users/timeline/" + dynamicBean.getId()
                    + "/like", HttpMethod.DELETE);
            request.publicRequestDataHttp(new SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {
                    Toast.makeText(context,
                            Config.resStr(context, R.string.cancel_like),
                            Toast.LENGTH_SHORT).show();
                    holder.goodNum
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.gooded, 0, 0, 0);
                    // Mirrors the like branch: 5 shows "4" and the bean then stores 4.
                    holder.goodNum
                            .setText((dynamicBean.getLikeCount() - 1) + "");
                    dynamicBean.setLikeCount(dynamicBean.getLikeCount() - 1);
                    dynamicBean.setIsLiked("false");
                    EventBus.getDefault().post(dynamicBean);
                }

                @Override
                public void onError(String message, int errorCode) {

                }
            });
        }
    }

    /**
     * 编辑 弹窗
     */
    private void initPop1(int position) {
        // Builds a full-screen MyPopupWindow for the given target (-2 for the entry, otherwise a
        // reply index) and shows it centred over the window that holds the header card.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_comment,
                null);

        MyPopupWindow popWindow = new MyPopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, position);

        popWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);
        popWindow.update();
    }

    /**
     * Deletes the reply at index by its server id. On success it removes that same index from the
     * list and posts the bean on EventBus. The index is fixed when the request starts, so the list
     * must not change while it runs.
     */
    private void deleteRe(final int index) {
        RequestDataHttpUtils request = new RequestDataHttpUtils(context);
        request.setUrlHttpMethod("/users/timeline/" + dynamicBean.getId()
                + "/replies/" + replies.get(index).getId(), HttpMethod.DELETE);
        request.publicRequestDataHttp(new SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                replies.remove(index);
                replyAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(dynamicBean);
            }

            @Override
            public void onError(String message, int errorCode) {

            }
        });
    }

    /**
     * Opens the picture viewer on a copy of all the entry's images, starting at the tapped image's
     * index from its tag.
     */
    class ImageOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            Integer j = (Integer) v.getTag(R.id.tag_second);

            Intent intent = new Intent(DynamicDetailActivity.this.context,
                    PictureViewActivity.class);

            ArrayList<String> strs = new ArrayList<String>();
            strs.addAll(dynamicBean.getImages());

            intent.putStringArrayListExtra("Url", strs);
            // The index is boxed as an Integer, so it is passed as an Integer extra under
            // "position".
            intent.putExtra("position", j);
            DynamicDetailActivity.this.context.startActivity(intent);
        }
    }

    /**
     * View references for the header card. The s_a_rl block with roomIcon, roomName and roomNum
     * serves both artist and pavilion entries.
     */
    class ViewHolder {
        TextView user_user_name;
        CustomShapeImageView user_csiv_head;
        TextView user_dynameic_discuss;

        TextView dynameic_tv_content;
        TextView datetime;
        ImageButton ib_message;
        ImageButton good;
        ImageButton discussEdit;
        TextView goodNum;

        RelativeLayout s_a_rl;
        ImageView roomIcon;
        TextView roomName;
        TextView roomNum;

        RelativeLayout w_rl;
        ImageView workIcon;
        TextView workName;
        TextView workMessage;

        RelativeLayout e_rl;
        ImageView exhibitIcon;
        TextView exhibitName;
        TextView exhibitMessage;
        TextView exhibitTime;

        ImageView iv_line;

        LinearLayout ll_state_image;
        LinearLayout ll_replies;
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        // Starts both the session timing and the named page timing; onPause ends them under the
        // same page name so they pair up.
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DynamicDetailActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DynamicDetailActivity");
    }

    /**
     * 获取动态详情信息
     *
     * @param id 动态ID
     */
    private void getDynamicDetailData(String id) {
        // Fetches the entry by id with GET. On success the response replaces dynamicBean and
        // initData redraws the header and list, and on error the screen stays as it was.
        RequestDataHttpUtils request = new RequestDataHttpUtils(context);
        request.setUrlHttpMethod("users/timeline/" + id, HttpMethod.GET);
        request.publicRequestDataHttp(new SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {

                // If parsing yields null, initData returns at once and nothing is drawn.
                dynamicBean = JsonUtil
                        .convertJsonToObject(result, DynamicBean.class);

                initData();
            }

            @Override
            public void onError(String message, int errorCode) {
            }
        });
    }

    /**
     * 点击输入框上方区域时隐藏输入框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the input bar is open, a touch-down above its top edge closes it and is consumed,
        // so the list under it gets no tap. E.g. bar top at 1500 and touch at 900: hidden; touch
        // at 1600: passed on.
        if (editLayout.getVisibility() == View.VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int[] location = new int[]{0, 0};
                editLayout.getLocationInWindow(location);
                float x = event.getY();
                if (x < location[1]) {
                    hideInput();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 显示输入框
     */
    public void showInput() {
        // Acts as a toggle: if the bar is already open it only hides the bar, leaving the keyboard
        // as it is. Otherwise it opens with an empty field, takes focus and asks for the soft
        // keyboard.
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        } else {
            // Clearing here is what drops text left from a previous send or cancel.
            et_comment.setText("");
            et_comment.setHint("");
            editLayout.setVisibility(View.VISIBLE);

            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            et_comment.findFocus();

            InputMethodManager imm = (InputMethodManager) et_comment
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(et_comment, 0);
            Config.KeyBoard(et_comment, "open");
        }
    }

    /**
     * 隐藏输入框
     */
    public void hideInput() {
        // Hides the bar if shown and always asks to close the keyboard, so it is also called after
        // a successful send and on empty submit.
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 2);
        Config.KeyBoard(et_comment, "");
    }

    /**
     * Deletes the whole entry. On success it posts a new empty DynamicBean, not the current one,
     * and closes the screen, and on failure the screen stays open.
     */
    private void deleteComment() {
        RequestDataHttpUtils request = new RequestDataHttpUtils(context);
        request.setUrlHttpMethod("/users/timeline/" + dynamicBean.getId(),
                HttpMethod.DELETE);
        request.publicRequestDataHttp(new SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new DynamicBean());
                finish();
            }

            @Override
            public void onError(String message, int errorCode) {

            }
        });
    }
}
