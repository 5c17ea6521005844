/*
 * Binds a list of Comment objects to list rows showing author, optional rating, text, images, like
 * count and a nested reply thread, and sends like, unlike and delete requests for them. getView
 * fills a recycled row, stores the row position (and, for replies, the reply index) as view tags,
 * and attaches click handlers that read those tags back to find the comment. Handlers lead to
 * doLike, dialog1 and deleteComment, deleteRe, or initPop, which shows MyPopupWindow over
 * showView. Each successful request edits the shared list in place and calls notifyDataSetChanged
 * so rows rebind, while reply clicks go out through Callback.
 */
package cc.vart.v4.v4adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.Replies;
import cc.vart.bean.user.User;
import cc.vart.ui.view.MyImageView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.MorePicturesAddViewHelper;
import cc.vart.utils.ReportDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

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

public class CommentAdapter extends BaseAdapter {

	/**
	 * Backing data shared by every handler; positions taken from view tags index into it, so it
	 * must only be changed together with notifyDataSetChanged.
	 */
	private List<Comment> list;

	private Context context;

	private int screenWidth;

	/**
	 * Id placed after typeStr in every request path, e.g. "feeds/<id>/replies/<commentId>" or
	 * "<typeStr>/<id>/comments/<commentId>/like".
	 */
	private String mActivityId;

	private Callback callback;

	/**
	 * Parent view the popup menu is shown over; when it is null, the menu clicks from comments and
	 * own replies do nothing.
	 */
	private View showView;

	/**
	 * Cached "replied" label inserted between two aliases in reply text; its length is used to
	 * place the spans in replyHandler.
	 */
	private String replise;

	/**
	 * Path segment for requests; "feeds" switches the delete button and delete URL, and
	 * "compositions" hides the rating bar.
	 */
	private String typeStr;

	private RequestDataHttpUtils requestDataHttpUtils;

	public CommentAdapter(List<Comment> list, Context context, String mActivityId, Callback callback, View showView,
			String typeStr) {
		super();
		// Loaded once here so replyHandler does not look up the resource for every reply.
		replise = context.getString(R.string.replied);
		this.list = list;
		this.context = context;
		screenWidth = DeviceUtil.getScreenWidth(context);
		this.mActivityId = mActivityId;
		this.callback = callback;
		this.showView = showView;
		this.typeStr = typeStr;
		requestDataHttpUtils = new RequestDataHttpUtils(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 删除评论
	 * @param position
	 */
	private void dialog1(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.sure_delete);
		builder.setPositiveButton(R.string.tpl_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Reads the id at confirm time, so position must still point at the same comment
				// when the user confirms.
				deleteComment(position, list.get(position).getId());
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Standard holder reuse: inflate and look up child views only for a new row, otherwise
		// reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_comment_item_textview, parent, false);
			holder = new ViewHolder();
			holder.image_user = (CustomShapeImageView) convertView.findViewById(R.id.circle_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			holder.tv_detele = (TextView) convertView.findViewById(R.id.tv_detele);
			holder.tv_detele_2 = (TextView) convertView.findViewById(R.id.tv_detele_2);
			holder.tv_reply_name = (TextView) convertView.findViewById(R.id.tv_reply_name);
			holder.conn_detail = (TextView) convertView.findViewById(R.id.conn_detail);
			holder.tv_time = (TextView) convertView.findViewById(R.id.aplay_time);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.zan_num);
			holder.ib_more = (ImageButton) convertView.findViewById(R.id.ib_more);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.replies_layout);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
			holder.iv_line = convertView.findViewById(R.id.iv_line);
			holder.rb_grade = (BaseRatingBar) convertView.findViewById(R.id.rb_grade);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.ll_reply_name = convertView.findViewById(R.id.ll_reply_name);
			holder.ivWatermark = (ImageView) convertView.findViewById(R.id.ivWatermark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment comment = list.get(position);
		// A placeholder user with empty strings keeps the later getUser().getAlias(), getId() and
		// avatar calls from hitting a null user.
		if (comment.getUser() == null) {
			User user = new User();
			user.setAlias("");
			user.setId("");
			user.setTitleImage("");
			comment.setUser(user);
		}
		//显示是否有了水印？
		if (comment.getHasWaterMark()) {
			holder.ivWatermark.setVisibility(View.VISIBLE);
		} else {
			holder.ivWatermark.setVisibility(View.GONE);
		}
		// The rating is hidden both for non-positive scores and for "compositions", whatever the
		// score.
		if (comment.getScore() > 0 && !"compositions".equals(typeStr)) {
			holder.rb_grade.setVisibility(View.VISIBLE);
			BigDecimal bd = new BigDecimal((double) comment.getScore());
			// 保留一位小数
			BigDecimal big3 = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
			float floatValue = big3.floatValue();
			holder.rb_grade.setRating(floatValue);
		} else {
			holder.rb_grade.setVisibility(View.GONE);
		}

		// Tags are rewritten on every bind because the row is recycled; the listener reads the
		// position from the tag rather than from the captured parameter.
		holder.tv_detele.setTag(position);
		holder.tv_detele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				dialog1(position);
			}
		});

		holder.tv_detele_2.setTag(position);
		holder.tv_detele_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				dialog1(position);
			}
		});

		if (comment.getReplyToUser() != null) {
			holder.tv_reply_name.setVisibility(View.VISIBLE);
			holder.tv_reply_name.setText(Config.resStr(context, R.string.replied) + comment.getReplyToUser().getAlias());
		} else {
			holder.tv_reply_name.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(comment.getText())) {
			holder.conn_detail.setVisibility(View.VISIBLE);
			holder.conn_detail.setText(comment.getText());
		} else {
			holder.conn_detail.setVisibility(View.GONE);
		}
		// The text line's container is hidden only when there is neither a reply target nor text.
		if (comment.getReplyToUser() == null && TextUtils.isEmpty(comment.getText())) {
			holder.ll_reply_name.setVisibility(View.GONE);
		} else {
			holder.ll_reply_name.setVisibility(View.VISIBLE);
		}
		// In feeds, the second delete button is used and the like counter is hidden; elsewhere,
		// the first delete button and the like counter are shown. Either delete button appears
		// only on the current user's own comment.
		if ("feeds".equals(typeStr)) {
			if (Config.userIdIsEquals(context, comment.getUser().getId())) {
				holder.tv_detele_2.setVisibility(View.VISIBLE);
			} else {
				holder.tv_detele_2.setVisibility(View.GONE);
			}
			holder.tv_zan.setVisibility(View.GONE);
			holder.tv_detele.setVisibility(View.GONE);
		} else {
			if (Config.userIdIsEquals(context, comment.getUser().getId())) {
				holder.tv_detele.setVisibility(View.VISIBLE);
			} else {
				holder.tv_detele.setVisibility(View.GONE);
			}
			holder.tv_zan.setVisibility(View.VISIBLE);
			holder.tv_detele_2.setVisibility(View.GONE);
		}
		holder.tv_name.setText(comment.getUser().getAlias());
		// Both the text and the more button carry the position and the reply layout as tags, which
		// MyOnClik type 2 and the popup read back as the anchor.
		holder.conn_detail.setTag(R.id.tag_first, position);
		holder.conn_detail.setTag(R.id.tag_second, holder.layout);
		holder.conn_detail.setOnClickListener(new MyOnClik(2));
		holder.ib_more.setTag(R.id.tag_first, position);
		holder.ib_more.setTag(R.id.tag_second, holder.layout);
		holder.ib_more.setOnClickListener(new MyOnClik(2));
		holder.tv_reply.setTag(R.id.tag_first, position);
		holder.tv_reply.setTag(R.id.tag_second, holder.layout);
		holder.tv_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onReplyClick(v);
				}
			}
		});
		holder.image_user.setTag(R.id.tag_first, position);
		holder.image_user.setOnClickListener(new MyOnClik(5));
		holder.tv_time.setText(comment.getElapseTimeText());
		holder.tv_zan.setText(comment.getLikes() + "");
		// Only the exact string "true" picks the good drawable; any other value, including null,
		// shows gooded.
		if ("true".equals(comment.getIsLiked())) {
			holder.tv_zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
		} else {
			holder.tv_zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
		}
		holder.tv_zan.setOnClickListener(new MyOnClik(3));
		// The like handler reads this plain tag (not tag_first) to find the comment.
		holder.tv_zan.setTag(position);
		ImageUtils.setImage(context, Config.cutFigure(comment.getUser().getAvatarImage()), holder.image_user);
		holder.image_user.setUserType(comment.getUser().getRole());
		// Clears replies from the previous row bound to this recycled view before deciding whether
		// to rebuild them.
		holder.layout.removeAllViews();
		if (comment.getReplies() == null || comment.getReplies().size() == 0) {
			holder.layout.setVisibility(View.GONE);
			holder.iv_line.setVisibility(View.GONE);
		} else {
			holder.layout.setVisibility(View.VISIBLE);
			holder.iv_line.setVisibility(View.VISIBLE);
			replyHandler(comment.getReplies(), holder.layout, position);
		}
		if (comment.getImages() == null || comment.getImages().size() <= 0) {
			holder.imageLayout.setVisibility(View.GONE);
		} else {
			// With images present, MorePicturesAddViewHelper fills imageLayout; this class's own
			// setImageLayout is not used for the row.
			MorePicturesAddViewHelper helper = new MorePicturesAddViewHelper(context, 80);
			helper.setImageLayout(holder.imageLayout, comment.getImages());
		}
		return convertView;
	}

	/**
	 * Rebuilds one TextView per reply under a thin separator view. Each line is "alias：text" or
	 * "alias replied target：text", with clickable, colored spans for the author, the target and
	 * the text, and tags holding the reply index and row position for MyClickableSpan.
	 */
	public void replyHandler(List<Replies> replys, LinearLayout layout, int position) {
		layout.removeAllViews();
		View view_line = new View(context);
		view_line.setBackgroundColor(context.getResources().getColor(R.color.c_666666));
		layout.addView(view_line);
		for (int i = 0; i < replys.size(); i++) {
			TextView textView = new TextView(context);
			textView.setTextSize(2, 16);
			textView.setTextColor(context.getResources().getColor(R.color.color_1e1e1e));
			String resp = replys.get(i).getText();
			String userName = "";
			String userName2 = "";
			String str = "";
			// Without a reply target, the author name ends with the full-width colon; with one, it
			// ends with a space and the target alias carries the colon.
			if (replys.get(i).getReplytoUser() == null) {
				userName = replys.get(i).getUser().getAlias() + "：";
				str += userName + resp;
			} else {
				userName = replys.get(i).getUser().getAlias() + " ";
				userName2 = replys.get(i).getReplytoUser().getAlias() + "：";
				str += userName + replise + userName2 + resp;
			}
			textView.setTag(R.id.tag_thread, i);
			textView.setTag(R.id.tag_first, position);
			textView.setTag(R.id.tag_second, layout);
			SpannableString spanableInfo = new SpannableString(str);
			// Span offsets follow the string layout. For example, with alias "Ann" the author span
			// covers "Ann " (0 to 4); if the label is 2 characters long, it is grayed from 4 to 6;
			// with target "Bob", the target span covers "Bob：" from 6 to 10; and the text span
			// runs from str.length() minus the text length to the end.
			int size1 = userName.length();
			MyClickableSpan clickableSpan1 = new MyClickableSpan(1);
			spanableInfo.setSpan(clickableSpan1, 0, size1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
					context.getResources().getColor(R.color.green));
			spanableInfo.setSpan(foregroundColorSpan1, 0, size1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (replys.get(i).getReplytoUser() != null && replys.get(i).getReplytoUser().getAlias() != null) {
				ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
						context.getResources().getColor(R.color.c_666666));
				spanableInfo.setSpan(foregroundColorSpan2, size1, replise.length() + userName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				MyClickableSpan clickableSpan2 = new MyClickableSpan(2);
				spanableInfo.setSpan(clickableSpan2, replise.length() + userName.length(),
						replise.length() + userName.length() + userName2.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(
						context.getResources().getColor(R.color.green));
				spanableInfo.setSpan(foregroundColorSpan3, replise.length() + userName.length(),
						replise.length() + userName.length() + userName2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			MyClickableSpan clickableSpan2 = new MyClickableSpan(3);
			spanableInfo.setSpan(clickableSpan2, str.length() - resp.length(), str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
					context.getResources().getColor(R.color.black));
			spanableInfo.setSpan(foregroundColorSpan2, str.length() - resp.length(), str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// LinkMovementMethod is needed for the ClickableSpans to receive taps.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(spanableInfo);
			layout.addView(textView);
		}
	}

	/**
	 * Span for one segment of a reply line: type 1 opens the author's page, type 2 the target's
	 * page, and type 3 handles a tap on the reply text.
	 */
	class MyClickableSpan extends ClickableSpan {
		int type;

		public MyClickableSpan(int type) {
			super();
			this.type = type;
		}

		/** 重写updateDrawState方法 我们可以去掉下划线 */
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			// The widget is the reply TextView, so these tags are the reply index and row position
			// set in replyHandler.
			int index = (Integer) widget.getTag(R.id.tag_thread);
			int position = (Integer) widget.getTag(R.id.tag_first);
			switch (type) {
			case 1:
				Config.intentDynamicActivity(context,
						list.get(position).getReplies().get(index).getUser().getId());
				break;
			case 2:
				Config.intentDynamicActivity(context,
						list.get(position).getReplies().get(index).getReplytoUser().getId());
				break;
			// On the current user's own reply, the popup opens in reply mode (position -2) with
			// this TextView as anchor; on anyone else's, the Callback gets the reply index so a
			// reply to that reply can start.
			case 3:
				String id = list.get(position).getReplies().get(index).getUser().getId();
				if (Config.userIdIsEquals(context, id)) {
					if (showView != null) {
						initPop(-2, widget);
					}
				} else {
					if (callback != null) {
						callback.onReplyClick(widget, index);
					}
				}
				break;
			}
		}

	}

	class ViewHolder {
		CustomShapeImageView image_user;
		ImageView ib_more;
		TextView tv_name, conn_detail, tv_time, tv_zan, tv_detele, tv_reply_name, tv_reply, tv_detele_2;
		LinearLayout layout, imageLayout;
		View iv_line;
		BaseRatingBar rb_grade;
		View ll_reply_name;
		ImageView ivWatermark;
	}

	/**
	 * Shared click handler whose type picks the action: 1 opens a single image from a String tag,
	 * 2 opens the comment popup, 3 toggles the like, and 5 opens the commenter's page.
	 */
	class MyOnClik implements View.OnClickListener {
		int type;

		public MyOnClik(int type) {
			super();
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case 1://图片
				Intent pictureIntent = new Intent(context, PictureViewActivity.class);
				ArrayList<String> urls = new ArrayList<String>();
				urls.add((String) v.getTag());
				pictureIntent.putStringArrayListExtra("Url", urls);
				context.startActivity(pictureIntent);
				break;
			case 2://更多回复
				// Types 2 and 3 proceed only when UserUtils.isShowLoginView returns true.
				boolean showLoginView = UserUtils.isShowLoginView(context, "tv_add_group");
				if (showLoginView) {
					int position = (Integer) v.getTag(R.id.tag_first);
					if (showView != null) {
						initPop(position, v);
					}
				}
				break;
			case 3://赞
				showLoginView = UserUtils.isShowLoginView(context, "tv_add_group");
				if (showLoginView) {
					int position = (Integer) v.getTag();
					doLike(position);
				}
				break;
			case 5:
				int position = (Integer) v.getTag(R.id.tag_first);
				String userId = list.get(position).getUser().getId();
				Config.intentDynamicActivity(context, userId);
				break;
			}
		}

	}

	/**
	 * Opens the viewer on every image of the comment at tag_first, starting at the index in
	 * tag_second, as set by setImageLayout.
	 */
	class ImageOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_first);
			Integer index = (Integer) v.getTag(R.id.tag_second);
			Intent i = new Intent(context, PictureViewActivity.class);
			ArrayList<String> images = new ArrayList<String>();
			images.addAll(list.get(position).getImages());
			i.putStringArrayListExtra("Url", images);
			i.putExtra("position", index);
			context.startActivity(i);
		}

	}

	/**
	 * Lays out up to nine thumbnails in three horizontal rows of three; indexes from 9 on are
	 * skipped. Each side is a fifth of the screen width after 35 px, e.g. (1080 - 35) / 5 = 209
	 * px.
	 */
	public void setImageLayout(LinearLayout layout, List<String> list, int position) {
		layout.removeAllViews();
		int width = (screenWidth - 35) / 5;
		layout.setVisibility(View.VISIBLE);
		LinearLayout linearLayout1 = new LinearLayout(context);
		linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linearLayout2 = new LinearLayout(context);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linearLayout3 = new LinearLayout(context);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(linearLayout1);
		layout.addView(linearLayout2);
		layout.addView(linearLayout3);

		for (int i = 0; i < list.size(); i++) {
			if (i < 3) {
				MyImageView imageView = new MyImageView(context);
				imageView.setVisibilityT(Config.isGif(list.get(i)));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.topMargin = 5;
				params.rightMargin = 5;
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				x.image().bind(imageView, Config.cutFigure(list.get(i), 120, 120));
				imageView.setTag(R.id.tag_first, position);
				imageView.setTag(R.id.tag_second, i);
				imageView.setOnClickListener(new ImageOnClick());
				linearLayout1.addView(imageView);
			} else if (i < 6) {
				MyImageView imageView = new MyImageView(context);
				imageView.setVisibilityT(Config.isGif(list.get(i)));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.topMargin = 5;
				params.rightMargin = 5;
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				x.image().bind(imageView, Config.cutFigure(list.get(i), 120, 120));
				imageView.setTag(R.id.tag_first, position);
				imageView.setTag(R.id.tag_second, i);
				imageView.setOnClickListener(new ImageOnClick());
				linearLayout2.addView(imageView);
			} else if (i < 9) {
				MyImageView imageView = new MyImageView(context);
				imageView.setVisibilityT(Config.isGif(list.get(i)));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.topMargin = 5;
				params.rightMargin = 5;
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				x.image().bind(imageView, Config.cutFigure(list.get(i), 120, 120));
				imageView.setTag(R.id.tag_first, position);
				imageView.setTag(R.id.tag_second, i);
				imageView.setOnClickListener(new ImageOnClick());
				linearLayout3.addView(imageView);
			}
		}
	}

	/**
	 * Toggles the like on one comment. "false" sends PUT to ".../comments/<id>/like", and any
	 * other value sends DELETE. On success, it flips the flag, adjusts the count by one and
	 * rebinds; on error, it shows a toast only when there is a message.
	 */
	private void doLike(final int position) {
		String url = typeStr + "/" + mActivityId + "/comments/" + list.get(position).getId() + "/like";
		final Comment comment = list.get(position);
		if ("false".equals(comment.getIsLiked())) {
			requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
			requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
				@Override
				public void onError(String msg, int errorType) {
					if (!TextUtils.isEmpty(msg))
						ToastUtil.showShortText(context, msg);
				}

				@Override
				public void onSuccess(String result) {
					comment.setIsLiked("true");
					list.set(position, comment);
					list.get(position).setLikes(list.get(position).getLikes() + 1);
					notifyDataSetChanged();
				}
			});
		} else {
			requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
			requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
				@Override
				public void onError(String msg, int errorType) {
					if (!TextUtils.isEmpty(msg))
						ToastUtil.showShortText(context, msg);
				}

				@Override
				public void onSuccess(String result) {
					comment.setIsLiked("false");
					list.set(position, comment);
					list.get(position).setLikes(list.get(position).getLikes() - 1);
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * onReplyClick(View) comes from the reply button and the popup's reply item with the row's
	 * tags; onReplyClick(View, int) comes from tapping another user's reply, with the reply index.
	 */
	public interface Callback {
		public void onReplyClick(View v);

		//回复评论
		public void onReplyClick(View v, int position);
	}

	public List<Comment> getList() {
		return list;
	}

	public void setList(List<Comment> list) {
		this.list = list;
	}

	/**
	 * Comment action menu. Position -2 means a reply owned by the current user and reads the reply
	 * from the anchor's tags. Otherwise, it is a row position, and the own-comment check switches
	 * the report item to delete.
	 */
	class MyPopupWindow extends V4BasePopupWindow {
		@ViewInject(R.id.tv_like)
		TextView tv_like;
		@ViewInject(R.id.tv_replied)
		TextView tv_replied;
		@ViewInject(R.id.tv_report)
		TextView tv_report;
		@ViewInject(R.id.v_1)
		View v_1;
		@ViewInject(R.id.v_2)
		View v_2;
		//删除、举报、赞
		@ViewInject(R.id.tv_copy)
		TextView tv_copy;
		int position;
		boolean isDelete;

		View anchor;

		public MyPopupWindow(View contentView, int width, int height, int position, View anchor) {
			super(contentView, width, height);
			// init(contentView) runs before the @ViewInject fields below are read.
			init(contentView);
			this.position = position;
			this.anchor = anchor;
			if (position == -2) {
				isDelete = true;
				v_1.setVisibility(View.GONE);
				v_2.setVisibility(View.GONE);
				tv_like.setVisibility(View.GONE);
				tv_replied.setVisibility(View.GONE);
				tv_report.setText(R.string.delete);
			} else {
				String id = list.get(this.position).getUser().getId();
				if (Config.userIdIsEquals(context, id)) {
					isDelete = true;
					v_1.setVisibility(View.GONE);
					v_2.setVisibility(View.GONE);
					tv_like.setVisibility(View.GONE);
					tv_replied.setVisibility(View.GONE);
					tv_report.setText(R.string.delete);
				}
			}
			// The like label comes from the anchor's row tag, which is also valid in reply mode
			// where position is -2.
			int position1 = (Integer) anchor.getTag(R.id.tag_first);
			if ("true".equals(list.get(position1).getIsLiked())) {
				tv_like.setText(R.string.cancel_like);
			} else {
				tv_like.setText(R.string.like);
			}
		}

		@Event({ R.id.tv_copy, R.id.tv_like, R.id.tv_replied, 2131298063, R.id.tv_report })
		private void clickEvent(View view) {
			switch (view.getId()) {
			case R.id.tv_like://点赞赞
				doLike(position);
				break;
			case R.id.tv_replied://回复
				if (callback != null) {
					callback.onReplyClick(anchor);
				}
				break;
			// The same item deletes a reply (position -2), deletes an own comment, or opens a
			// report dialog, depending on the mode set in the constructor.
			case R.id.tv_report:
				if (position == -2) {
					isDelete = false;
					deleteRe(anchor);
				} else if (isDelete) {
					deleteComment(position, list.get(position).getId());
				} else {
					new ReportDialog(context).show();
				}
				break;
			case R.id.tv_copy:
				if (position == -2) {
					int index = (Integer) anchor.getTag(R.id.tag_thread);
					// In reply mode, both indexes come from the anchor because the field position
					// holds -2.
					int position = (Integer) anchor.getTag(R.id.tag_first);
					Config.copyFromEditText(context, list.get(position).getReplies().get(index).getText());
				} else {
					Config.copyFromEditText(context, list.get(position).getText());
				}
				break;
			}
			// Every item closes the menu after acting.
			dismiss();
		}

	}

	/**
	 * Builds the menu full screen from the pop_comment layout and centers it on showView; callers
	 * check that showView is not null first.
	 */
	private void initPop(int position, View anchor) {
		View popwindow = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
		MyPopupWindow popupwindow_takephoto = new MyPopupWindow(popwindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, position, anchor);
		popupwindow_takephoto.showAtLocation(showView, Gravity.CENTER, 0, 0);
		popupwindow_takephoto.update();
	}

	/**
	 * Sends DELETE for one reply at "<typeStr>/<id>/comments/<commentId>/replies/<replyId>". On
	 * success, it re-reads the tags from the view, removes that reply from the comment's list and
	 * rebinds.
	 */
	private void deleteRe(final View v) {
		final int index = (Integer) v.getTag(R.id.tag_thread);
		final int position = (Integer) v.getTag(R.id.tag_first);
		String url = typeStr + "/" + mActivityId + "/comments/" + list.get(position).getId() + "/replies/"
				+ list.get(position).getReplies().get(index).getId();
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onError(String msg, int errorType) {
				if (!TextUtils.isEmpty(msg))
					ToastUtil.showShortText(context, msg);
			}

			@Override
			public void onSuccess(String result) {
				int index = (Integer) v.getTag(R.id.tag_thread);
				int position = (Integer) v.getTag(R.id.tag_first);
				Comment comment = list.get(position);
				List<Replies> replies = comment.getReplies();
				if (replies == null) {
					replies = new ArrayList<Replies>();
				}
				replies.remove(index);
				comment.setReplies(replies);
				list.set(position, comment);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Feed items and other types use different delete paths. On success, it removes the comment by
	 * position, rebinds, and posts a COMMENT_ACTIVITY_PAVILION EventBus event so subscribers
	 * elsewhere can react.
	 */
	private void deleteComment(final int position, int id) {
		String url = "";
		if ("feeds".equals(typeStr)) {
			url = "feeds/" + mActivityId + "/replies/" + id;
		} else {
			url = typeStr + "/" + mActivityId + "/comments/" + id;
		}
		requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onError(String msg, int errorType) {
				if (!TextUtils.isEmpty(msg))
					ToastUtil.showShortText(context, msg);
			}

			@Override
			public void onSuccess(String result) {
				list.remove(position);
				notifyDataSetChanged();
				EventBusType eb = new EventBusType();
				eb.setType(EventBusType.COMMENT_ACTIVITY_PAVILION);
				EventBus.getDefault().post(eb);
			}
		});
	}
}
