/*
 * Shows one timeline entry, fetched by its feed id, with its replies listed below it, and lets the
 * user like it, reply, copy text or delete. bindViews inflates the header (addHead) and starts the
 * detail request. Its success callback stores dynamicBean and calls initData, which fills the
 * header and builds the RepliesAdapter over the shared replies list; most later handlers read
 * dynamicBean and holder and assume that step has run. The field position picks the reply target
 * for the next post. The popup's own position picks what to copy or delete, with -2 meaning the
 * entry itself. Like changes and reply deletions post the updated bean on EventBus, and deleting
 * the entry posts an empty DynamicBean and closes the screen.
 */
package cc.vart.ui.fragment;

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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.RepliesAdapter;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.common.Replies;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;
import cc.vart.ui.artist.ArtistActivity;
import cc.vart.ui.user.BaseActivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.BasePopupWindow;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class DynamicDetailActivity extends BaseActivity {

    /**
     * Caches the views of the item_dynamic header, which addHead looks up once, so initData and
     * the like callbacks can update them without repeated findViewById calls.
     */
    class ViewHolder {
        TextView user_user_name;
        CustomShapeImageView user_csiv_head;
        TextView user_dynameic_discuss;
        TextView dynameic_tv_content;
        TextView goodNum;
        TextView datetime;
        ImageButton good;
        ImageButton discussEdit;
        TextView exhibitName;
        TextView exhibitMessage;
        TextView exhibitTime;
        ImageView exhibitIcon;
        RelativeLayout e_rl;
        CustomShapeImageView roomIcon;
        TextView roomName;
        TextView roomNum;
        RelativeLayout s_a_rl;
        ImageView workIcon;
        TextView workName;
        TextView workMessage;
        RelativeLayout w_rl;
        LinearLayout ll_state_image;
        ImageButton ib_message;
        LinearLayout ll_replies;
        ImageView iv_line;
    }

    /**
     * Menu popup for either the entry (position -2) or one reply (any other value, an index into
     * replies). It offers copy, like, reply and report/delete, and hides items depending on what
     * it was opened for.
     */
    class MyPopupWindow extends BasePopupWindow {

        @ViewInject(R.id.v_1)
        View v_1;

        @ViewInject(R.id.v_2)
        View v_2;

        @ViewInject(R.id.tv_copy)
        TextView tv_copy;

        @ViewInject(R.id.tv_like)
        TextView tv_like;

        @ViewInject(R.id.tv_replied)
        TextView tv_replied;

        @ViewInject(R.id.tv_report)
        TextView tv_report;

        private int position;

        /**
         * init(contentView) runs first because the injected views are read right after it.
         */
        public MyPopupWindow(View contentView, int width, int height, int postion) {
            super(contentView, width, height);
            init(contentView);
            this.position = postion;
            // For a reply, only copy and delete stay visible, and the report item is relabelled
            // delete; the shown code checks no authorship for replies.
            if (position != -2) {
                v_1.setVisibility(View.GONE);
                v_2.setVisibility(View.GONE);
                tv_like.setVisibility(View.GONE);
                tv_replied.setVisibility(View.GONE);
                tv_report.setText(R.string.delete);
            } else {
                // For the entry, the full menu stays unless the signed-in user owns the entry, in
                // which case it shrinks to copy and delete like the reply menu.
                String userId = dynamicBean.getUser().getId();
                if (Config.userIdIsEquals(context, userId)) {
                    v_1.setVisibility(View.GONE);
                    v_2.setVisibility(View.GONE);
                    tv_like.setVisibility(View.GONE);
                    tv_replied.setVisibility(View.GONE);
                    tv_report.setText(R.string.delete);
                }
            }
            // The like label follows the entry's current like state even when the item is hidden,
            // so "cancel like" appears only for an entry already liked.
            if (dynamicBean.getIsLiked()) {
                tv_like.setText(R.string.cancel_like);
            } else {
                tv_like.setText(R.string.like);
            }
        }

        @OnClick({R.id.tv_copy, R.id.tv_like, R.id.tv_replied, R.id.tv_report, R.id.tv_cancel})
        @Override
        protected void clickEvent(View v) {
            // Every click, including tv_cancel which has no case of its own, falls through to
            // dismiss() below.
            switch (v.getId()) {
                case R.id.tv_copy:
                    // -2 copies the entry's text; any other value copies the text of the reply at
                    // that index in the shared list.
                    if (position == -2) {
                        Config.copyFromEditText(context, dynamicBean.getText());
                    } else {
                        Config.copyFromEditText(context, replies.get(position).getText());
                    }
                    break;

                case R.id.tv_like:
                    doLike(dynamicBean.getIsLiked());
                    break;

                case R.id.tv_replied:
                    showInput();
                    break;

                case R.id.tv_report:
                    // The same item deletes the whole entry for -2 and only the chosen reply
                    // otherwise.
                    if (position == -2) {
                        deleteComment();
                    } else {
                        deleteRe(position);
                    }
                    break;
            }
            dismiss();

        }
    }

    /**
     * Opens the full-screen picture viewer at the thumbnail that was tapped, passing the entry's
     * whole image list.
     */
    class ImageOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The index was stored under tag_second by setImageLayout; tapping the third thumbnail
            // gives 2, so the viewer starts at the third URL of "Url".
            Integer positonImageList = (Integer) v.getTag(R.id.tag_second);
            Intent intent = new Intent(context, PictureViewActivity.class);
            ArrayList<String> urlList = new ArrayList<String>();
            urlList.addAll(dynamicBean.getImages());
            intent.putStringArrayListExtra("Url", urlList);
            intent.putExtra("position", positonImageList);
            context.startActivity(intent);
        }

    }

    @ViewInject(R.id.xlv_dynamic_detail)
    XListView xlv_dynamic_detail;

    /**
     * Created in initData over the same replies list object, so adding to or removing from replies
     * and then calling notifyDataSetChanged updates the list view.
     */
    private RepliesAdapter replyAdapter;

    private ImageLoader imageLoader;

    /**
     * Screen width in pixels, read in init and used only to size the image grid in setImageLayout.
     */
    private int screenWidth;

    private ViewHolder holder;

    /**
     * Feed id from the "feedId" intent extra; it is appended to the detail URL.
     */
    private String feedId;

    /**
     * Null until the detail request succeeds and its JSON parses; initData returns early while it
     * is null.
     */
    private DynamicBean dynamicBean;

    @ViewInject(R.id.edittext)
    EditText et_comment;

    @ViewInject(R.id.input_bottom_layout)
    LinearLayout editLayout;

    @ViewInject(R.id.submit_btn)
    Button btn_send;

    @ViewInject(R.id.base_activity_title)
    TextView base_activity_title;

    @ViewInject(R.id.base_activity_back)
    ImageButton base_activity_back;

    @ViewInject(R.id.base_activity_right_iv)
    ImageView base_activity_right_iv;

    @ViewInject(R.id.base_activity_top_content)
    RelativeLayout base_activity_top_content;

    /**
     * Labels for entry types, read as mStrArrayType[type - 1], so type 1 maps to the first label.
     */
    private String[] mStrArrayType;

    /**
     * Header view inflated by addHead; added to the list as its header and also used as the anchor
     * for the popup.
     */
    private View convertView;

    /**
     * Reply list shared with replyAdapter; indices into it are what position, the popup and
     * deleteRe use.
     */
    private List<Replies> replies;
    /**
     * Reply target index. -1 means the next reply is posted without a target; onReplyClick sets
     * it, and a successful post resets it to -1.
     */
    String replise = Config.resStr(context, R.string.replied);
    /**
     * The comment button in the header also sets this back to -1 before opening input, so that
     * path always posts a top-level reply.
     */
    private int position = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.act_dynamic_detail;
    }

    @OnClick({R.id.base_activity_back, R.id.scan_result_btn, R.id.submit_btn})
    @Override
    public void clickEvent(View v) {
        // Back closes the screen; submit either posts or, with empty text, just closes the input
        // bar, matching the Cancel label the text watcher shows.
        switch (v.getId()) {
            case R.id.base_activity_back:
                this.finish();
                break;
            case R.id.submit_btn:
                String text = et_comment.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    hideInput();
                } else {
                    replies(dynamicBean.getId(), text);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a reply to the dynamic with the given id. The body is JSON with "text", plus "replyTo"
     * only when position points at an existing reply (greater than -1), as set by onReplyClick;
     * opening the popup menu does not change it.
     */
    protected void replies(int dynamicId, String text) {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        // Reply endpoint is the timeline base URL plus entry id plus "/replies", for example base
        // + "42/replies".
        String url = FusionCode.PUT_TIME_LINE_LIKE + dynamicId + "/replies";
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        ShowDialog.getInstance().showActivityAnimation(context, "");
        RequestParams params = new RequestParams();
        params.put("text", text);
        JSONObject json = new JSONObject();
        StringEntity entity = null;
        try {
            json.put("text", text);
            // With position 2, replyTo becomes the id of replies.get(2), sent as a string.
            if (position > -1) {
                int replyId = replies.get(position).getId();
                json.put("replyTo", "" + replyId);
            }
            // The body is sent as UTF-8 JSON through the StringEntity; params above is not what
            // gets posted.
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                super.onFailure(statusCode, error, content, context);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Resets the target first so the next post is top-level, then appends the server's
                // reply object to the shared list and refreshes the adapter before closing the
                // input bar.
                position = -1;
                Replies r = JsonUtil.convertJsonToObject(content, Replies.class);
                replies.add(r);
                replyAdapter.notifyDataSetChanged();
                hideInput();
            }
        });
    }

    @Override
    protected void init() {

        // Entry type labels are loaded here, before any detail response can reach initData.
        mStrArrayType = context.getResources().getStringArray(R.array.replies_type);
        screenWidth = DeviceUtil.getScreenWidth(context);
        imageLoader = ImageLoader.getInstance();
        // Initializes the global ImageLoader with the default configuration; discussExhibit,
        // production, artist, room and setImageLayout all use this instance.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        base_activity_title.setText(R.string.dynamic_detail);
        feedId = this.getIntent().getStringExtra("feedId");
        // Without a "feedId" extra, a fixed id from the code is requested instead.
        if (feedId == null) {
            feedId = "10563";
        }
    }

    @Override
    protected void bindViews() {
        // addHead builds holder and convertView before the request starts, since initData fills
        // those views when the response arrives.
        addHead();
        ShowDialog.getInstance().showActivityAnimation(context, "");
        getDynamicDetailData(feedId);
        replies = new ArrayList<Replies>();
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = et_comment.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    btn_send.setText(R.string.cancel);
                } else {
                    btn_send.setText(R.string.send);
                }
            }
        });
    }

    private void initData() {
        // Skips all header setup when the response did not parse into a bean.
        if (dynamicBean != null) {
            // Clears before refilling so the list holds exactly the replies returned in the detail
            // response.
            replies.clear();
            RepliesAdapter.CommentCallback callback = new RepliesAdapter.CommentCallback() {
                @Override
                public void onReplyClick(int postion) {
                    position = postion;
                    showInput();
                }

                @Override
                public void showPopwindow(int position) {
                    initPop1(position);
                }
            };
            replies.addAll(dynamicBean.getReplies());
            replyAdapter = new RepliesAdapter(replies, context, callback);
            xlv_dynamic_detail.setAdapter(replyAdapter);
            xlv_dynamic_detail.setPullLoadEnable(false);
            xlv_dynamic_detail.setPullRefreshEnable(false);
            xlv_dynamic_detail.addHeaderView(convertView);
            final User user = dynamicBean.getUser();
            // Shows the author's avatar; tapping it opens that user's timeline through
            // Config.intentDynamicActivity.
            new ImageLoaderUtil(this).display(holder.user_csiv_head, Config.cutFigure(user.getAvatarImage()));
            holder.user_csiv_head.setUserType(user.getRole(), 1);
            holder.user_user_name.setText(user.getAlias());
            // The type must lie between 1 and the length of the replies_type array, since it
            // indexes that array after subtracting one.
            holder.user_dynameic_discuss.setText(mStrArrayType[dynamicBean.getType() - 1]);
            holder.user_csiv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = user.getId();
                    Config.intentDynamicActivity(context, userId);
                }
            });
            holder.ib_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = -1;
                    showInput();
                }
            });
            setDateGoodDiscuss(holder, dynamicBean.getLikeCount(), dynamicBean.getIsLiked());
            // Tapping the entry's text opens the popup in entry mode (-2).
            holder.dynameic_tv_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    initPop1(-2);
                }

            });
            // Type picks the header card: 1 and 3 show the exhibition card, 2 and 4 the work card,
            // 5 the artist card, 6 the space card, 7 a free post with image grid and text; any
            // other value hides them all. Types 1 and 2 also show the comment's quoted text when
            // it is not empty.
            switch (dynamicBean.getType()) {
                case 1:// 展览
                    holder.s_a_rl.setVisibility(View.GONE);
                    holder.w_rl.setVisibility(View.GONE);
                    holder.e_rl.setVisibility(View.VISIBLE);
                    holder.ll_state_image.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(dynamicBean.getComment().getText())) {
                        holder.dynameic_tv_content.setVisibility(View.VISIBLE);
                        setDiscussContent(holder.dynameic_tv_content, dynamicBean.getComment().getText());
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
                        setDiscussContent(holder.dynameic_tv_content, dynamicBean.getComment().getText());
                    } else {
                        holder.dynameic_tv_content.setVisibility(View.GONE);
                    }
                    production(holder, dynamicBean.getWork());
                    break;
                case 3:// 展览
                    holder.s_a_rl.setVisibility(View.GONE);
                    holder.w_rl.setVisibility(View.GONE);
                    holder.e_rl.setVisibility(View.VISIBLE);
                    holder.ll_state_image.setVisibility(View.GONE);
                    holder.dynameic_tv_content.setVisibility(View.GONE);
                    discussExhibit(holder, dynamicBean.getActivity());
                    break;
                case 4:
                    holder.s_a_rl.setVisibility(View.GONE);
                    holder.w_rl.setVisibility(View.VISIBLE);
                    holder.e_rl.setVisibility(View.GONE);
                    holder.ll_state_image.setVisibility(View.GONE);
                    holder.dynameic_tv_content.setVisibility(View.GONE);
                    production(holder, dynamicBean.getWork());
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
                case 7:
                    holder.s_a_rl.setVisibility(View.GONE);
                    holder.w_rl.setVisibility(View.GONE);
                    holder.e_rl.setVisibility(View.GONE);
                    // Type 7 shows the grid only when the entry has at least one image, and the
                    // text only when it is not empty.
                    if (dynamicBean.getImages() != null && dynamicBean.getImages().size() > 0) {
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
                default:
                    holder.s_a_rl.setVisibility(View.GONE);
                    holder.w_rl.setVisibility(View.GONE);
                    holder.e_rl.setVisibility(View.GONE);
                    holder.ll_state_image.setVisibility(View.GONE);
                    holder.dynameic_tv_content.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Fills the exhibition card; its click opens ExhibitionDetailActivity with the exhibition id
     * under "Id", and the cover is requested cut to 240 by 240.
     */
    private void discussExhibit(ViewHolder holder, final ExhibitionDetailBean bean) {
        holder.e_rl.setVisibility(View.VISIBLE);
        holder.e_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                intent.putExtra("Id", dynamicBean.getActivity().getId());
                context.startActivity(intent);
            }
        });
        imageLoader.displayImage(Config.cutFigure(bean.getCoverImage(), 240, 240), holder.exhibitIcon);
        holder.exhibitName.setText(bean.getName());
        holder.exhibitMessage.setText(bean.getSponsor());
        holder.exhibitTime.setText(bean.getStatusText());
    }

    /**
     * 作品
     *
     * @param holder
     * @param bean
     */
    private void production(ViewHolder holder, final Works bean) {
        // The work card opens WorkDetailFragmentActivity with the work passed both as "works" and
        // as a one-element "workList".
        holder.w_rl.setVisibility(View.VISIBLE);
        holder.w_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Works bean = dynamicBean.getWork();
                Intent intent = new Intent(context, WorkDetailFragmentActivity.class);
                ArrayList<Works> workList = new ArrayList<Works>();
                workList.add(bean);
                intent.putExtra("works", bean);
                Bundle b = new Bundle();
                b.putSerializable("workList", workList);
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        imageLoader.displayImage(Config.cutFigure(bean.getCoverImage(), 240, 240), holder.workIcon);
        // The first listed artist's name becomes the subtitle; with no artists the subtitle is not
        // set here.
        if (bean.getArtists().size() > 0) {
            holder.workMessage.setText(bean.getArtists().get(0).getName());
        }
        holder.workName.setText(bean.getName());
    }

    /**
     * Uses the card shared with room(): it shows the artist's avatar and name, with the subtitle
     * built as birth date, "|", birth place; tapping opens ArtistActivity with the artist id.
     */
    private void artist(ViewHolder holder, final Artists bean) {
        holder.s_a_rl.setVisibility(View.VISIBLE);
        holder.s_a_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArtistActivity.class);
                intent.putExtra("Id", dynamicBean.getArtist().getId());
                context.startActivity(intent);
            }
        });
        imageLoader.displayImage(Config.cutFigure(bean.getAvatarImage(), 240, 240), holder.roomIcon);
        holder.roomName.setText(bean.getName());
        holder.roomNum.setText(bean.getBirthDate() + "|" + bean.getBirthPlace());

    }

    /**
     * Uses the same card as artist() for a space: logo, name, and follow count followed by a
     * localized suffix, such as 12 plus that suffix; tapping opens SpaceDetailActivity.
     */
    private void room(ViewHolder holder, final SpaceHallBean bean) {
        holder.s_a_rl.setVisibility(View.VISIBLE);
        holder.s_a_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpaceDetailActivity.class);
                intent.putExtra("Id", dynamicBean.getPavilion().getId());
                context.startActivity(intent);
            }
        });
        imageLoader.displayImage(Config.cutFigure(bean.getLogoImage(), 240, 240), holder.roomIcon);
        holder.roomName.setText(bean.getName());
        holder.roomNum.setText(bean.getFollowCount() + Config.resStr(context, R.string.person_follow));
    }

    /**
     * Shows the creation date and like count; the good drawable marks a liked entry, gooded an
     * unliked one.
     */
    private void setDateGoodDiscuss(ViewHolder holder, int likes, boolean like) {
        holder.datetime.setText(DateUtil.formatDate(this.dynamicBean.getCreatedTime()));
        holder.goodNum.setText(likes + "");
        if (like) {
            holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
        } else {
            holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);

        }
        holder.goodNum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the bean's like state at click time, so repeated taps alternate between
                // like and unlike as each request succeeds.
                doLike(dynamicBean.getIsLiked());

            }
        });

    }

    /**
     * 评论内容
     *
     * @param tv
     * @param text
     */
    private void setDiscussContent(TextView tv, final String text) {
        // Wraps the text in curly quotes and colours only the two quote characters light gray; for
        // "hi" the result is “hi” with spans over indices 0 to 1 and 3 to 4.
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString("“" + text + "”");
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lightgray)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lightgray)), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out up to nine thumbnails in three rows of three; indices 0 to 2 go to the first row, 3
     * to 5 to the second, 6 to 8 to the third, and any later images are not shown.
     */
    public void setImageLayout(ViewHolder holder, List<String> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        // Requested thumbnail size is half the screen width in density-independent units; a 1080
        // px screen at density 3 gives 180.
        int imageSize=(int)(screenWidth/ DeviceUtil.getDensity(context)/2);
        // Each cell is a third of the width after 35 px of margins; on a 1080 px screen that is
        // 348 px square.
        int imageWidth = (screenWidth - 35) / 3;
        holder.ll_state_image.setVisibility(View.VISIBLE);
        // Clears earlier rows so a repeated call rebuilds the grid instead of adding to it.
        holder.ll_state_image.removeAllViews();
        LinearLayout layout1 = new LinearLayout(context);
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout layout2 = new LinearLayout(context);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout layout3 = new LinearLayout(context);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        holder.ll_state_image.addView(layout1);
        holder.ll_state_image.addView(layout2);
        holder.ll_state_image.addView(layout3);
        for (int i = 0; i < images.size(); i++) {
            if (i < 3) {
                ImageView image = new ImageView(context);
                LayoutParams params = new LayoutParams(imageWidth, imageWidth);
                params.topMargin = 5;
                params.rightMargin = 5;

                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(Config.cutFigure(images.get(i), imageSize, imageSize), image);
                image.setTag(R.id.tag_second, i);
                image.setOnClickListener(new ImageOnClick());
                layout1.addView(image);
            } else if (i < 6) {
                ImageView image = new ImageView(context);
                LayoutParams params = new LayoutParams(imageWidth, imageWidth);
                params.topMargin = 5;
                params.rightMargin = 5;
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(Config.cutFigure(images.get(i), imageSize, imageSize), image);
                image.setTag(R.id.tag_second, i);
                image.setOnClickListener(new ImageOnClick());
                layout2.addView(image);
            } else if (i < 9) {
                ImageView image = new ImageView(context);
                LayoutParams params = new LayoutParams(imageWidth, imageWidth);
                params.topMargin = 5;
                params.rightMargin = 5;
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(Config.cutFigure(images.get(i), imageSize, imageSize), image);
                image.setTag(R.id.tag_second, i);
                image.setOnClickListener(new ImageOnClick());
                layout3.addView(image);
            }
        }
    }

    private View addHead() {
        // Inflated without a parent because initData attaches it to the list as a header view.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_dynamic, null);
        holder = new ViewHolder();
        holder.user_user_name = (TextView) convertView.findViewById(R.id.user_user_name);
        holder.user_csiv_head = (CustomShapeImageView) convertView.findViewById(R.id.user_csiv_head);
        holder.user_dynameic_discuss = (TextView) convertView.findViewById(R.id.user_dynameic_discuss);
        holder.dynameic_tv_content = (TextView) convertView.findViewById(R.id.dynameic_tv_content);

        holder.datetime = (TextView) convertView.findViewById(R.id.c_t_tv_date);
        holder.goodNum = (TextView) convertView.findViewById(R.id.c_t_tv_like_good);
        holder.ib_message = (ImageButton) convertView.findViewById(R.id.c_t_ib_comment);

        holder.s_a_rl = (RelativeLayout) convertView.findViewById(R.id.s_a_rl);
        holder.roomIcon = (CustomShapeImageView) convertView.findViewById(R.id.s_a_csiv_image);
        holder.roomName = (TextView) convertView.findViewById(R.id.s_a_tv_name);
        holder.roomNum = (TextView) convertView.findViewById(R.id.s_a_tv_content);

        holder.w_rl = (RelativeLayout) convertView.findViewById(R.id.w_rl);
        holder.workIcon = (ImageView) convertView.findViewById(R.id.w_iv_image);
        holder.workName = (TextView) convertView.findViewById(R.id.w_tv_name);
        holder.workMessage = (TextView) convertView.findViewById(R.id.w_tv_message);
        holder.e_rl = (RelativeLayout) convertView.findViewById(R.id.e_rl);
        holder.exhibitIcon = (ImageView) convertView.findViewById(R.id.e_iv_image);
        holder.exhibitName = (TextView) convertView.findViewById(R.id.e_tv_name);
        holder.exhibitMessage = (TextView) convertView.findViewById(R.id.e_tv_message);
        holder.exhibitTime = (TextView) convertView.findViewById(R.id.e_tv_time);
        holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);

        holder.ll_state_image = (LinearLayout) convertView.findViewById(R.id.ll_state);
        holder.ll_replies = (LinearLayout) convertView.findViewById(R.id.ll_replies);
        return convertView;
    }


	/**
	 * The argument is the current like state: false sends PUT to the entry's "/like" URL, true
	 * sends DELETE to the same URL. On success the icon, count text, bean count and flag are all
	 * updated, then the bean is posted on EventBus.
	 */
	private void doLike(boolean like) {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        RequestParams params = new RequestParams();
        String url = FusionCode.PUT_TIME_LINE_LIKE + dynamicBean.getId() + "/like";
        if (!like) {
            client.put(url, context, params, new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    super.onFailure(statusCode, error, content, context);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    Toast.makeText(context,
                            Config.resStr(context, R.string.point_like_success),
                            Toast.LENGTH_SHORT).show();
                    holder.goodNum
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.good, 0,
                                    0, 0);
                    // The text is computed from the old count before the bean is updated; an entry
                    // with 4 likes shows 5 and stores 5.
                    holder.goodNum.setText((dynamicBean.getLikeCount() + 1) + "");
                    dynamicBean.setLikeCount(dynamicBean.getLikeCount() + 1);
                    dynamicBean.setIsLiked(true);
                    EventBus.getDefault().post(dynamicBean);
                }
            });
        } else {
            client.delete(url, context, new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    super.onFailure(statusCode, error, content);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    Toast.makeText(context,
                            Config.resStr(context, R.string.cancel_like),
                            Toast.LENGTH_SHORT).show();
                    holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
                    // Same order as the like branch: 5 likes become 4 on screen and in the bean.
                    holder.goodNum.setText((dynamicBean.getLikeCount() - 1) + "");
                    dynamicBean.setLikeCount(dynamicBean.getLikeCount() - 1);
                    dynamicBean.setIsLiked(false);
                    EventBus.getDefault().post(dynamicBean);
                }
            });
        }

    }

    private void initPop1(int position) {
        // The popup fills the window and is centred over the header view; position is -2 for the
        // entry or a reply index.
        View viewPop = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
        MyPopupWindow popupWindow = new MyPopupWindow(viewPop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, position);
        popupWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }


    /**
     * Deletes the reply at index on the server; only a 200 response removes it from the shared
     * list and refreshes the adapter.
     */
    private void deleteRe(final int index) {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        String url = FusionCode.send_dynamic + dynamicBean.getId() + "/replies/" + replies.get(index).getId();
        client.delete(url, context, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                if (HttpStatus.SC_OK == statusCode) {
                    replies.remove(index);
                    replyAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(dynamicBean);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end for analytics use the same page name; both calls must keep it in
        // step.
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
     * @description 动态详情
     */

    private void getDynamicDetailData(String feedId) {

        // Fetches the entry at the timeline base URL plus feedId; on success the parsed bean
        // replaces dynamicBean and initData rebuilds the header and replies.
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        LogUtil.i("dynamic detail == > " + FusionCode.PUT_TIME_LINE_LIKE + feedId);
        client.get(context, FusionCode.PUT_TIME_LINE_LIKE + feedId, null, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content, context);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtil.i("dynamic detail == > " + content);
                dynamicBean = JsonUtil.convertJsonToObject(content, DynamicBean.class);
                initData();
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the input bar is open, a down touch above its top edge closes it and is consumed,
        // so it does not reach the list; touches on or below the bar pass through.
        if (editLayout.getVisibility() == View.VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int[] l = {0, 0};
                editLayout.getLocationInWindow(l);
                if (event.getY() < l[1]) {
                    hideInput();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Toggles the input bar. Opening it clears text and hint, which makes the watcher show Cancel,
     * then focuses the field and asks for the soft keyboard.
     */
    public void showInput() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        } else {
            et_comment.setText("");
            et_comment.setHint("");
            editLayout.setVisibility(View.VISIBLE);
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            et_comment.findFocus();
            InputMethodManager inputManager = (InputMethodManager) et_comment
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_comment, 0);
            Config.KeyBoard(et_comment, "open"); // 弹出键盘
        }
    }

    /**
     * Hides the bar only if it is showing, but always asks the input method to hide the keyboard
     * for the field's window.
     */
    public void hideInput() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        }
        InputMethodManager im = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        im.hideSoftInputFromWindow(et_comment.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        Config.KeyBoard(et_comment, ""); // 隐藏键盘
    }

    /**
     * Deletes the whole entry; on a 200 response an empty DynamicBean is posted on EventBus and
     * the screen closes.
     */
    private void deleteComment() {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        String url = FusionCode.send_dynamic + dynamicBean.getId();
        client.delete(url, context, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                if (statusCode == HttpStatus.SC_OK) {
                    EventBus.getDefault().post(new DynamicBean());
                    finish();
                }
            }
        });
    }
}
