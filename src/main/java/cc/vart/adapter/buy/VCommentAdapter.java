/*
 * Binds a list of Comment objects into rows showing the author, avatar, an optional star rating,
 * text, like count, images and a nested thread of replies, and runs the comment actions for one
 * target identified by typeStr and mActivityId. Row views and the spans inside reply lines store
 * positions as view tags (tag_first for the comment index, tag_thread for the reply index), and
 * click handlers look the data up in mData only when clicked. Like, delete-comment and
 * delete-reply actions build a REST path from typeStr and mActivityId and send it through the
 * shared RequestDataHttpUtils. On success they change mData and call notifyDataSetChanged. A popup
 * opened from comment text or from the user's own reply offers copy, like, reply and report or
 * delete, and reply actions are passed on to the Callback.
 */
package cc.vart.adapter.buy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.Replies;
import cc.vart.ui.view.MyImageView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.MorePicturesAddViewHelper;
import cc.vart.utils.ReportDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4adapter.CommentAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meg7.widget.CustomShapeImageView;
import com.willy.ratingbar.BaseRatingBar;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：动态评论列表
 */
public class VCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    private Context context;
    /**
     * Device width in pixels, read once in the constructor; only setImageLayout uses it to size
     * thumbnails.
     */
    private int screenWidth;
    /**
     * Receives reply requests: onReplyClick(View) for a whole comment, and onReplyClick(View, int)
     * with the reply index when another user's reply text is tapped; every call site checks it for
     * null.
     */
    private CommentAdapter.Callback callback;
    /**
     * Id of the commented target; it is the second segment of every like and delete URL built
     * below.
     */
    private String mActivityId;
    /**
     * Anchor view for the action popup; when it is null, tapping comment text or an own reply
     * opens nothing.
     */
    private View showView;
    /**
     * Selects the URL prefix and UI variant: "feeds" changes the delete button and delete URL,
     * "products" adds a query parameter to requests, and "compositions" hides the rating.
     */
    private String typeStr;
    /**
     * One request helper shared by all actions; each action first sets the URL and HTTP method on
     * it, then fires the request.
     */
    private RequestDataHttpUtils requestDataHttpUtils;
    /**
     * Localized "replied" text placed between the two names in a reply line; replyHandler uses its
     * length to compute span offsets.
     */
    private String replise;

    public VCommentAdapter(Context context, String mActivityId, CommentAdapter.Callback callback, View showView, String typeStr) {
        // Every row is inflated from this single layout; the views looked up in convert must exist
        // in it.
        super(R.layout.listview_comment_item_textview);

        replise = context.getString(R.string.replied);
        this.context = context;
        this.screenWidth = DeviceUtil.getScreenWidth(context);
        this.mActivityId = mActivityId;
        this.callback = callback;
        this.showView = showView;
        this.typeStr = typeStr;
        requestDataHttpUtils = new RequestDataHttpUtils(context);
    }


    /**
     * Fills one row. Each position-dependent listener reads its index from a tag set here at bind
     * time, so recycled views always act on the item they currently show.
     */
    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        CustomShapeImageView circle_image = (CustomShapeImageView) helper.getView(R.id.circle_image);
        TextView name = (TextView) helper.getView(R.id.name);
        TextView tv_detele = (TextView) helper.getView(R.id.tv_detele);
        TextView tv_detele_2 = (TextView) helper.getView(R.id.tv_detele_2);
        TextView tv_reply_name = (TextView) helper.getView(R.id.tv_reply_name);
        TextView conn_detail = (TextView) helper.getView(R.id.conn_detail);
        TextView aplay_time = (TextView) helper.getView(R.id.aplay_time);
        TextView zan_num = (TextView) helper.getView(R.id.zan_num);
        LinearLayout replies_layout = (LinearLayout) helper.getView(R.id.replies_layout);
        LinearLayout image_layout = (LinearLayout) helper.getView(R.id.image_layout);
        View iv_line = helper.getView(R.id.iv_line);
        BaseRatingBar rb_grade = (BaseRatingBar) helper.getView( R.id.rb_grade );
        TextView tv_reply = (TextView) helper.getView(R.id.tv_reply );
        View ll_reply_name = helper.getView(R.id.ll_reply_name);

        // The rating bar is shown only for a positive score and never for "compositions"; a score
        // of 0 or less hides it.
        if(item.getScore() >0 && !"compositions".equals(typeStr) ){
            rb_grade.setVisibility(View.VISIBLE);
            // Rounds the score half-up to one decimal before it reaches the bar, e.g. 4.26 becomes
            // 4.3.
            BigDecimal b = new BigDecimal(item.getScore());
            // "四舍五入"格式
            float f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            rb_grade.setRating(f);
        }else{
            rb_grade.setVisibility(View.GONE);
        }

        // The bind-time adapter position is used directly as the index into mData by every click
        // handler in this row.
        int adapterPosition = helper.getAdapterPosition();
        tv_detele.setTag(helper.getAdapterPosition());
        tv_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both delete buttons ask for confirmation first; only one of them is visible,
                // depending on typeStr.
                int position = (int)v.getTag();
                dialog1(position);
            }
        });

        tv_detele_2.setTag(adapterPosition);
        tv_detele_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                dialog1(position);
            }
        });

        // The "replied" prefix plus the alias of the user this comment answers is shown only when
        // a reply target exists.
        if(item.getReplyToUser() != null){
            tv_reply_name.setVisibility(View.VISIBLE);
            tv_reply_name.setText(Config.resStr(context,R.string.replied)+item.getReplyToUser().getAlias());
        }else{
            tv_reply_name.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getText())){
            conn_detail.setVisibility(View.VISIBLE);
            conn_detail.setText(item.getText());
        }else{
            conn_detail.setVisibility(View.GONE);
        }

        // The name/text line is hidden only when there is neither a reply target nor text.
        if(item.getReplyToUser() == null && TextUtils.isEmpty(item.getText()) ){
            ll_reply_name.setVisibility(View.GONE);
        }else{
            ll_reply_name.setVisibility(View.VISIBLE);
        }

        // Feeds use a second delete button and hide the like counter; other types show the counter
        // and use the first delete button. Either delete button is visible only when the comment's
        // author is the signed-in user.
        if("feeds".equals(typeStr)){
            if(Config.userIdIsEquals(context,item.getUser().getId())){
                tv_detele_2.setVisibility(View.VISIBLE);
            }else{
                tv_detele_2.setVisibility(View.GONE);
            }
            zan_num.setVisibility(View.GONE);
            tv_detele.setVisibility(View.GONE);
        }else {
            if(Config.userIdIsEquals(context,item.getUser().getId())){
                tv_detele.setVisibility(View.VISIBLE);
            }else{
                tv_detele.setVisibility(View.GONE);
            }
            zan_num.setVisibility(View.VISIBLE);
            tv_detele_2.setVisibility(View.GONE);
        }
        name.setText(item.getUser().getAlias());
        // tag_first carries the comment index and tag_second the replies layout; MyOnClik type 2
        // and the popup read tag_first from this view.
        conn_detail.setTag(R.id.tag_first,adapterPosition);
        conn_detail.setTag(R.id.tag_second,replies_layout);

        conn_detail.setOnClickListener(new MyOnClik(2));
        tv_reply.setTag(R.id.tag_first, adapterPosition);
        tv_reply.setTag(R.id.tag_second,replies_layout);
        // The reply button passes itself to the callback, so the receiver can read the same index
        // and layout tags.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback!=null){
                    callback.onReplyClick(view);
                }
            }
        });
        circle_image.setTag(R.id.tag_first,adapterPosition);
        circle_image.setOnClickListener(new MyOnClik(5));
        aplay_time.setText(item.getElapseTimeText());
        zan_num.setText("" + item.getLikes());
        // isLiked is a string, so any value other than "true", including null, shows the gooded
        // drawable.
        if("true".equals(item.getIsLiked())){
            zan_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
        }else{
            zan_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
        }
        zan_num.setOnClickListener(new MyOnClik(3));
        // The like listener reads this untagged-key tag at click time, so it being set after the
        // listener is harmless.
        zan_num.setTag(adapterPosition);
        ImageUtils.setImage(context, Config.cutFigure(item.getUser().getAvatarImage()),circle_image);
        circle_image.setUserType(item.getUser().getRole());
        // Old reply views are cleared first, because recycled rows would otherwise keep the
        // previous comment's replies.
        replies_layout.removeAllViews();
        // A null or empty reply list hides both the replies block and its divider.
        if(item.getReplies() == null || item.getReplies().size() == 0){
            replies_layout.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
        }else{
            replies_layout.setVisibility(View.VISIBLE);
            iv_line.setVisibility(View.VISIBLE);
            replyHandler(item.getReplies(),replies_layout,adapterPosition);
        }
        // Image thumbnails are built by the helper only when the comment has images; otherwise the
        // image area is hidden.
        if(item.getImages() != null && item.getImages().size()> 0 ){
            new MorePicturesAddViewHelper(context,80).setImageLayout(image_layout,item.getImages());
        }else{
            image_layout.setVisibility(View.GONE);
        }

    }

    /**
     * 提示
     */
    private void dialog1(final int position){
        // Confirmation dialog. The comment id is read from mData when OK is pressed, and then
        // deleteComment issues the request.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.sure_delete);
        builder.setPositiveButton(R.string.tpl_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteComment(position, mData.get(position).getId());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * One listener class whose behavior is selected by a type code: 1 opens a single image, 2
     * opens the action popup for comment text, 3 toggles the like and 5 opens the author's page.
     */
    class MyOnClik implements View.OnClickListener{
        int type;
        public MyOnClik(int type){
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            switch (type){
                case 1:
                    //跳入图片浏览
                    Intent intent = new Intent(context, PictureViewActivity.class);
                    // Type 1 expects the view's plain tag to be an image URL string and opens the
                    // viewer with that one URL.
                    ArrayList<String> list = new ArrayList<String>();
                    list.add((String)v.getTag());
                    intent.putStringArrayListExtra("Url", list);
                    context.startActivity(intent);
                    break;
                case 5:
                    //点击头像
                    int fixed_img_postion = (int)v.getTag(R.id.tag_first);
                    // The avatar's tag_first gives the comment index, and the author's id is
                    // looked up from mData when clicked.
                    String user_id = mData.get(fixed_img_postion).getUser().getId();
                    Config.intentDynamicActivity(context,user_id);
                    break;
                case 3:
                    //点赞
                    if (UserUtils.isShowLoginView(context,"tv_add_group")) {
                        // Liking goes ahead only when isShowLoginView returns true; the like
                        // button stores its index as the plain tag, not under tag_first.
                        int position = (int) v.getTag();
                        doLike(position);
                    }
                    break;
                case 2:
                    // Comment text opens the popup with the comment index, under the same login
                    // check, and only when an anchor view was supplied.
                    if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                        //评论
                        int position = (int) v.getTag(R.id.tag_first);
                        if (showView != null) {
                            initPop(position, v);
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Builds one clickable TextView per reply inside ll_detail, after a gray View added at the
     * top. Each line is "alias：content" when the reply has no target, or "alias " + replied text +
     * "target：content" when it has one. position is the parent comment index stored on each line
     * for the span handlers.
     */
    public void replyHandler(List<Replies> mlist, LinearLayout ll_detail,final int position){

        // Cleared here as well, so the method gives the same result when it is called on a layout
        // that already holds lines.
        ll_detail.removeAllViews();

        View v = new View( context );
        v.setBackgroundColor(context.getResources().getColor(R.color.c_666666));
        ll_detail.addView(v);
        for (int i=0; i<mlist.size(); i++)
        {
            TextView t = new TextView(context );
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            t.setTextColor(context.getResources().getColor(R.color.color_1e1e1e));
            SpannableString sp ;
            String content = mlist.get(i).getText();
            String str1 = "";
            String str2 = "";
            String str3 = "";
            // Note the getter is getReplytoUser on Replies, while Comment uses getReplyToUser.
            if(mlist.get(i).getReplytoUser() == null){
                str1 = mlist.get(i).getUser().getAlias() +"：";
                str2 = "";
                str3 = str1 + content;
            }else{
                // With a target, str1 ends in a space instead of the full-width colon, and the
                // colon moves to the end of str2.
                str1 = mlist.get(i).getUser().getAlias() +" ";
                str2 = mlist.get(i).getReplytoUser().getAlias() +"：";
                str3 = str1+replise+str2+content;
            }

            // These tags are what MyClickableSpan.onClick reads back: tag_thread is the reply
            // index and tag_first is the parent comment index.
            t.setTag(R.id.tag_thread, i);
            t.setTag(R.id.tag_first, position );
            t.setTag(R.id.tag_second, ll_detail);
            sp = new SpannableString( str3 );
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            // index1 is where the author's name ends. For example, with author "Ann", target
            // "Bob", content "hi" and replise of length r, str1 "Ann " gives index1 4, the replied
            // text covers 4 to 4+r, "Bob：" covers 4+r to 8+r, and the content covers the last 2
            // characters.
            int index1 = str1.length();

            // Span type 1 makes the author name clickable and colors it green; 33 is the numeric
            // value of SPAN_EXCLUSIVE_EXCLUSIVE.
            sp.setSpan( new MyClickableSpan(1), 0, index1, flag );
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0, index1, 33);
            // Target spans are added only when the target and its alias are present; a null alias
            // would otherwise be appended as the text "null" with no span over it.
            if( mlist.get(i).getReplytoUser() != null && mlist.get(i).getReplytoUser().getAlias()!= null){
                int index2 = str1.length() + replise.length();
                int index3 = str1.length() + replise.length() + str2.length();
                sp.setSpan(new ForegroundColorSpan( context.getResources().getColor(R.color.c_666666)), index1, index2, 33);
                sp.setSpan( new MyClickableSpan(2), index2, index3, flag );
                sp.setSpan(new ForegroundColorSpan( context.getResources().getColor(R.color.green)), index2, index3, 33);
            }

            // The content span is measured from the end of str3, so it stays correct whether or
            // not a target prefix is present.
            sp.setSpan( new MyClickableSpan(3), str3.length()-content.length(), str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), str3.length()-content.length(), str3.length(), 33);


            // LinkMovementMethod is needed for the ClickableSpans to receive taps.
            t.setMovementMethod(LinkMovementMethod.getInstance());
            t.setText( sp );
            ll_detail.addView(t);
        }

    }
    /**
     * Span click handler for reply lines. The widget is the reply TextView, whose tags identify
     * the comment and the reply; type 1 opens the author's page, 2 opens the target's page and 3
     * handles the content.
     */
    class MyClickableSpan extends ClickableSpan {
        int type;
        public MyClickableSpan(int type) {
            this.type = type;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The underline is removed, and the ForegroundColorSpans set in replyHandler give the
            // colors.
            ds.setUnderlineText(false);//不显示下划线
        }
        @Override
        public void onClick(View widget) {
            // Both indexes are read when clicked, so they refer to mData as it is at that moment.
            int position = (int)widget.getTag(R.id.tag_thread);
            int fatherPosition = (int)widget.getTag(R.id.tag_first);
            switch (type){
                case 1:
                    //点击回复用户
                    String user_id = mData.get(fatherPosition).getReplies().get(position).getUser().getId();
                    Config.intentDynamicActivity(context,user_id);
                    break;
                case 2:
                    //点击被回复用户
                    String re_user_id = mData.get(fatherPosition).getReplies().get(position).getReplytoUser().getId();
                    Config.intentDynamicActivity(context,re_user_id);
                    break;
                case 3:
                    //点击评论内容 操作
                    String res_user_id = mData.get(fatherPosition).getReplies().get(position).getUser().getId();
                    // Tapping your own reply opens the popup in its -2 mode (copy or delete);
                    // tapping someone else's reply asks the callback to reply, with the reply
                    // index.
                    if(Config.userIdIsEquals(context,res_user_id)){
                        if(showView != null) {
                            initPop(-2, widget);
                        }
                    }else{
                        if(callback!=null){
                            callback.onReplyClick(widget,position);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Opens the picture viewer with all images of the comment; tag_first is the comment index and
     * tag_second the tapped image index, which the viewer receives as "position".
     */
    class ImageOnClick  implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag(R.id.tag_first);
            Integer postions2 = (Integer) v.getTag(R.id.tag_second);
            Intent intent = new Intent(context,PictureViewActivity.class);
            ArrayList<String> list = new ArrayList<String>();
            list.addAll(mData.get(position).getImages());
            intent.putStringArrayListExtra("Url", list);
            intent.putExtra("position",postions2);
            context.startActivity(intent);
        }
    }
    /**
     * 动态显示图片的工具方法。
     * @param ll_image_layout 哪个图片布局
     * @param picUrlList  显示哪些url的图片
     * @param fixed_img_postion
     */
    public void setImageLayout(LinearLayout ll_image_layout, List<String> picUrlList , int fixed_img_postion){
        // Lays out at most nine square thumbnails in three rows of three, and images past index 8
        // are skipped. Each side is (screenWidth - 35) / 5, e.g. 1080 px gives 209 px, with a 5 px
        // top and right margin.
        ll_image_layout.removeAllViews();
        //计算出 宽和高
        int imgWidth = (screenWidth - 35) / 5 ;
        ll_image_layout.setVisibility( View.VISIBLE );
        LinearLayout ll_item1 = new LinearLayout(context);
        ll_item1.setOrientation( LinearLayout.HORIZONTAL );
        LinearLayout ll_item2 = new LinearLayout(context);
        ll_item2.setOrientation( LinearLayout.HORIZONTAL );
        LinearLayout ll_item3 = new LinearLayout(context);
        ll_item3.setOrientation( LinearLayout.HORIZONTAL );
        ll_image_layout.addView(ll_item1);
        ll_image_layout.addView(ll_item2);
        ll_image_layout.addView(ll_item3);
        for (int i = 0; i < picUrlList.size(); i++) {
            // Indexes 0 to 2 go to the first row, 3 to 5 to the second and 6 to 8 to the third;
            // all three rows are added even when they stay empty.
            if (i < 3) {
                MyImageView iv = new MyImageView(context);
                iv.setVisibilityT(Config.isGif(picUrlList.get(i)));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( imgWidth, imgWidth);
                layoutParams.topMargin = 5;
                layoutParams.rightMargin = 5;
                iv.setLayoutParams(layoutParams);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each thumbnail is loaded via xUtils from the URL produced by Config.cutFigure
                // with 120 by 120, and the full URL list is what ImageOnClick passes to the
                // viewer.
                x.image().bind(iv, Config.cutFigure(picUrlList.get(i),120,120));
                iv.setTag(R.id.tag_first,fixed_img_postion);
                iv.setTag(R.id.tag_second,i);
                iv.setOnClickListener(new ImageOnClick());
                ll_item1.addView(iv);
            }else if (i > 2 && i < 6) {
                MyImageView iv = new MyImageView(context);
                iv.setVisibilityT(Config.isGif(picUrlList.get(i)));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams( imgWidth, imgWidth);
                layoutParams2.topMargin = 5;
                layoutParams2.rightMargin = 5;
                iv.setLayoutParams(layoutParams2);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                x.image().bind(iv, Config.cutFigure(picUrlList.get(i),120,120));
                iv.setTag(R.id.tag_first,fixed_img_postion);
                iv.setTag(R.id.tag_second,i);
                iv.setOnClickListener(new ImageOnClick());
                ll_item2.addView(iv);
            }else if (i > 5 && i < 9) {
                MyImageView iv = new MyImageView(context);
                iv.setVisibilityT(Config.isGif(picUrlList.get(i)));
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams( imgWidth, imgWidth);
                layoutParams3.topMargin = 5;
                layoutParams3.rightMargin = 5;
                iv.setLayoutParams(layoutParams3);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                x.image().bind(iv, Config.cutFigure(picUrlList.get(i),120,120));
                iv.setTag(R.id.tag_first,fixed_img_postion);
                iv.setTag(R.id.tag_second,i);
                iv.setOnClickListener(new ImageOnClick());
                ll_item3.addView(iv);
            }
        }
    }
    /**
     * 获取数据源
     * @return
     */
    public List<Comment> getList() {
        // Returns the adapter's live list itself, so changes to it show in the rows after a notify
        // call.
        return mData;
    }

    /**
     * 设置数据源
     * @param list
     */
    public void setList(List<Comment> list){
        // Replaces the backing list without calling any notify method; callers must refresh the
        // adapter themselves.
        mData = list;
    }


    /**
     * @param position 点击评论内容的item 操作   -2 为删除
     * @param v 被点击的视图
     */
    private void initPop(int position, View v) {
        // position is either a comment index or -2 for the user's own reply; v is the tapped view
        // whose tags the popup reads.
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
        MyPopupWindow popupWindow = new MyPopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,position,v);
        // The popup fills the screen and is centered on showView, so callers check showView for
        // null before calling.
        popupWindow.showAtLocation(showView, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    /**
     * Action popup for a comment or a reply. Its mode is set in the constructor from position and
     * the author check, and clickEvent carries out the chosen action and then always dismisses the
     * popup.
     */
    class MyPopupWindow extends V4BasePopupWindow {

        @ViewInject(R.id.tv_report)
        TextView tv_report;
        @ViewInject(R.id.v_1)
        View v_1;
        @ViewInject(R.id.v_2)
        View v_2;
        @ViewInject(R.id.tv_like)
        TextView tv_like;
        @ViewInject(R.id.tv_replied)
        TextView tv_replied;
        @ViewInject(R.id.tv_copy)
        TextView tv_copy;

        /**
         * Comment index, or -2 when the popup was opened from the user's own reply line.
         */
        int position;
        View v;
        /**
         * True when the report button acts as delete; this happens for -2 and for comments written
         * by the signed-in user.
         */
        boolean isDelete;
        public MyPopupWindow(View contentView, int width, int height ,int position, View v) {
            super(contentView, width, height);
            // The annotated fields are read only after init(contentView) has run.
            init(contentView);
            this.position = position;
            this.v = v;

            // In -2 mode and for own comments, the like and reply options and their dividers are
            // hidden, leaving copy and delete.
            if(position == -2){
                //删除
                isDelete = true;
                v_1.setVisibility(View.GONE);
                v_2.setVisibility(View.GONE);
                tv_like.setVisibility( View.GONE );
                tv_replied.setVisibility( View.GONE );
                tv_report.setText( R.string.delete );
            }else{
                String mId = mData.get(this.position).getUser().getId();
                if (Config.userIdIsEquals(context, mId)) {
                    isDelete = true;
                    v_1.setVisibility( View.GONE );
                    v_2.setVisibility( View.GONE );
                    tv_like.setVisibility( View.GONE );
                    tv_replied.setVisibility( View.GONE );
                    tv_report.setText( R.string.delete );
                }
            }
            // The like label comes from the comment at v's tag_first; this is the parent comment
            // in -2 mode too, because reply lines also store it there.
            int tag = (int) v.getTag(R.id.tag_first);
            if("true".equals(mData.get(tag).getIsLiked())){
                tv_like.setText(R.string.cancel_like);
            }else{
                tv_like.setText(R.string.like);
            }
        }

        @Event({R.id.tv_copy, R.id.tv_like,R.id.tv_replied, R.id.tv_report,R.id.tv_detele})
        private void clickEvent(View view) {
            switch (view.getId()){
                case R.id.tv_copy:
                    // In -2 mode the reply text is copied, located through both of v's tags;
                    // otherwise the comment text is copied.
                    if(position == -2){
                        int position2 = (Integer) v.getTag(R.id.tag_thread);
                        int position1 = (Integer) v.getTag(R.id.tag_first);
                        Config.copyFromEditText(context,mData.get(position1).getReplies().get(position2).getText());
                    }else{
                        Config.copyFromEditText(context,mData.get(position).getText());
                    }
                    break;

                // tv_like is hidden in -2 mode, so this branch receives a comment index.
                case R.id.tv_like:
                    doLike(position);
                    break;
                // The tapped view is passed on, so the callback can read its index tags.
                case R.id.tv_replied:
                    //回复
                    if(callback!=null){
                        callback.onReplyClick(v);
                    }
                    break;
                // -2 deletes the reply, an own comment deletes the comment through deleteComment
                // without the confirmation dialog, and anything else opens the report dialog.
                case R.id.tv_report:
                    //举报
                    if(position == -2) {
                        isDelete = false;
                        deleteRe(v);
                    } else if(isDelete){
                        deleteComment(position, mData.get(position).getId());
                    }else {
                        new ReportDialog(context).show();
                    }
                    break;
                case R.id.tv_detele:


            }
            // Runs after every branch, including the empty delete case, so any tap closes the
            // popup.
            this.dismiss();
        }
    }
    /**
     * Toggles the like on the comment at position. The path is
     * typeStr/mActivityId/comments/{id}/like, for example
     * "products/12/comments/34/like?commentType=7". PUT is sent when isLiked is "false" and DELETE
     * otherwise, and on success the flag and count are updated locally and the list is redrawn.
     */
    private void doLike(int position){
        String datailTypw = typeStr +"/"+mActivityId+"/comments/"+mData.get(position).getId()+"/like";
        if("products".equals(typeStr)){
            datailTypw += "?commentType=7";
        }
        Comment comment = mData.get(position);
        // Only the exact string "false" counts as not liked; null or any other value sends DELETE.
        if("false".equals(comment.getIsLiked())){
            //不是点赞状态  需要点赞
            requestDataHttpUtils.setUrlHttpMethod(datailTypw, HttpMethod.PUT );
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onError(String ex, int in_code) {
                    if (!TextUtils.isEmpty(ex)) {
                        ToastUtil.showShortText(context, ex);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    // comment is the object captured when the request started, and it is written
                    // back at the same index before the count is changed.
                    comment.setIsLiked("true");
                    mData.set(position, comment);
                    // The count is adjusted locally by one instead of being re-read from the
                    // server, e.g. 5 likes becomes 6.
                    mData.get(position).setLikes(mData.get(position).getLikes() + 1);
                    notifyDataSetChanged();
                }
            });
        }else {
            //已经赞过  需要取消赞
            requestDataHttpUtils.setUrlHttpMethod(datailTypw, HttpMethod.DELETE );
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onError(String ex, int in_code) {
                    if (!TextUtils.isEmpty(ex)) {
                        ToastUtil.showShortText(context, ex);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    // Mirrors the like branch: the flag becomes "false" and the count drops by
                    // one, e.g. 6 becomes 5.
                    comment.setIsLiked("false");
                    mData.set(position, comment);
                    mData.get(position).setLikes(mData.get(position).getLikes() - 1);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Deletes one reply. v is the reply TextView, whose tag_first gives the comment and tag_thread
     * the reply, and the path is typeStr/mActivityId/comments/{commentId}/replies/{replyId}.
     */
    private void deleteRe(View v){
        int position2 = (Integer) v.getTag(R.id.tag_thread);
        int position1 = (Integer) v.getTag(R.id.tag_first);


        String detailUrl = typeStr+ "/" + mActivityId + "/comments/" + mData.get(position1).getId()+"/replies/"+mData.get(position1).getReplies().get(position2).getId();
        if("products".equals(typeStr)){
            detailUrl += "?commentType=7";
        }
        requestDataHttpUtils.setUrlHttpMethod( detailUrl, HttpMethod.DELETE );
        requestDataHttpUtils.publicRequestDataHttp( new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int in_code) {
                if (!TextUtils.isEmpty(ex)) {
                    ToastUtil.showShortText( context, ex );
                }
            }

            @Override
            public void onSuccess(String result) {
                // The indexes are read again from the view's tags when the response arrives, and
                // that reply is removed from the comment's list.
                int position2 = (Integer) v.getTag(R.id.tag_thread);
                int position1 = (Integer) v.getTag(R.id.tag_first);
                Comment comment = mData.get( position1 );
                List<Replies> list = comment.getReplies();
                if(list == null){
                    list = new ArrayList<>();
                }
                // Only the comment's replies change; notifyDataSetChanged rebinds rows, and
                // convert rebuilds the reply lines from the shortened list.
                list.remove(position2);
                comment.setReplies(list);
                mData.set(position1,comment);
                notifyDataSetChanged();
            }
        } );
    }
    /**
     * @param position 当前所操作mData的哪个i
     * @param commentId 评论id
     */
    private void deleteComment(final int position ,int commentId){

        // Feeds address a comment as feeds/{id}/replies/{commentId}; every other type uses
        // {type}/{id}/comments/{commentId}, with the extra query parameter for products.
        String detailUrl ="";
        if("feeds".equals(typeStr)){
            detailUrl = "feeds/" + mActivityId+"/replies/"+commentId;
        }else{
            detailUrl = typeStr + "/" + mActivityId + "/comments/" + commentId;
            if("products".equals(typeStr)){
                detailUrl += "?commentType=7";
            }
        }

        // DELETE is sent through the shared helper; a non-empty error message is shown as a short
        // toast, and empty errors are ignored.
        requestDataHttpUtils.setUrlHttpMethod( detailUrl, HttpMethod.DELETE );
        requestDataHttpUtils.publicRequestDataHttp( new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int in_code) {
                if (!TextUtils.isEmpty(ex)) {
                    ToastUtil.showShortText( context, ex );
                }
            }

            @Override
            public void onSuccess(String result) {
                // The item is removed by the index captured when the delete started, and then the
                // whole list is redrawn.
                mData.remove(position);
                notifyDataSetChanged();
                // An EventBusType with type 506 is posted on the default EventBus after a
                // successful comment delete, so other subscribers learn that the comment list
                // changed.
                EventBusType obj = new EventBusType();
                obj.setType( 506 );
                EventBus.getDefault().post( obj );
            }
        } );
    }

    /**
     * Reply callback with the same two overloads as CommentAdapter.Callback: one for a whole
     * comment and one carrying a reply index.
     */
    public interface Callback {
        public void onReplyClick(View v);
        public void onReplyClick(View v, int position);

    }
}
