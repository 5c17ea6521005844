/*
 * Binds a list of feed entries to list rows: the poster, a card that depends on the entry type
 * (exhibition, work, artist, space or an image grid), a like counter and the entry's replies.
 * getView fills a recycled ViewHolder and stores row positions in view tags, and every click
 * handler reads those tags back to index the shared list field. The network callbacks for like,
 * delete entry and delete reply change that same list in place and then call notifyDataSetChanged
 * so rows rebind. Copy, like, reply and delete actions open a MyPopupWindow anchored on showView,
 * where position -2 marks a reply rather than a feed entry; writing a reply is handed to the
 * supplied CommentCallback.
 */
package cc.vart.ui.user.adapter;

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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.common.Replies;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;
import cc.vart.http.BaseRequestHttpClient;
import cc.vart.http.ResponseHandler;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.ui.artist.ArtistActivity;
import cc.vart.ui.fragment.DynamicDetailActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.sandy.BasePopupWindow;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态adapter
 */
public class DynamicAdapter2 extends BaseAdapter implements OnClickListener {
	/**
	 * Backing list shared by getView, the click handlers and the network callbacks; the integer
	 * positions stored in view tags index into it, so rows bound before setMlist replaces it keep
	 * positions into the old contents until they are rebound.
	 */
	private List<DynamicBean> list;
	private Context context;
	/**
	 * Labels for the type line, read as mStrArrayType[type - 1], so type 1 maps to index 0 and a
	 * type outside the array's range throws in getView.
	 */
	private String[] mStrArrayType;
	private ImageLoader imageLoader;
	/**
	 * Word placed between the sender and the target name in a reply line; loadReplies adds its
	 * length to compute where the spans start and end.
	 */
	private String replise;

	/**
	 * Anchor for every popup; when it is null, tapping the content text or one's own reply opens
	 * nothing.
	 */
	private View showView;
	/**
	 * Screen width in pixels, read once in the constructor and used by setImageLayout to size the
	 * grid cells.
	 */
	private int screenWidth;
    private CommentCallback commentCallback;

	public List<DynamicBean> getMlist() {
		return list;
	}

	public void setMlist(List<DynamicBean> List) {
		this.list = List;
	}

    /**
     * The two-argument form is used to reply to a feed entry as a whole; the three-argument form
     * adds the index of the reply being answered inside that entry's reply list.
     */
    public interface CommentCallback {
        public void onReplyClick(int position, LinearLayout llReplyContent);
        public void onReplyClick(int position, LinearLayout llReplyContent, int tag);
    }

    /**
     * Reads the screen width and string resources once, and initialises the shared ImageLoader
     * instance with a default configuration every time an adapter is built.
     */
    public DynamicAdapter2(Context contexts, List<DynamicBean> list, CommentCallback commentCallback, View showView) {
        screenWidth = DeviceUtil.getScreenWidth(contexts);
		replise = contexts.getResources().getString(R.string.replied);
        this.commentCallback = commentCallback;
		context = contexts;
		this.list = list;
		this.showView = showView;
		mStrArrayType = contexts.getResources().getStringArray(
				R.array.replies_type);
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
		imageLoader.init(configuration);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing before
		// setMlist is called.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move whenever an entry is removed and are not stable
		// across changes.
		return position;
	}

	/**
	 * Confirmation for deleting a feed entry; p is the position read from the delete button's tag,
	 * and the entry id is read from the list only when OK is pressed, then passed with p to
	 * deleteComment.
	 */
	private void dialog1(final int p) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.sure_delete);
		builder.setPositiveButton(R.string.tpl_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteComment(p, list.get(p).getId());
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Reuses the ViewHolder stored in a recycled row, rebinds every listener with the current
	 * position, and then shows exactly one card container (or none) for the entry type, so views
	 * left visible by a previous entry are reset.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// First use of this row: look up each child view once and keep it in the holder so
			// later binds skip findViewById.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dynamic, null);
			holder.user_user_name = (TextView) convertView
					.findViewById(R.id.user_user_name);
			holder.user_csiv_head = (CustomShapeImageView) convertView
					.findViewById(R.id.user_csiv_head);
			holder.user_dynameic_discuss = (TextView) convertView
					.findViewById(R.id.user_dynameic_discuss);
			holder.dynameic_tv_content = (TextView) convertView
					.findViewById(R.id.dynameic_tv_content);
			// 评论,时间,和点赞数
			holder.datetime = (TextView) convertView
					.findViewById(R.id.c_t_tv_date);
			holder.tv_detele = (TextView) convertView
					.findViewById(R.id.tv_detele);
			holder.goodNum = (TextView) convertView
					.findViewById(R.id.c_t_tv_like_good);
			holder.ib_message = (ImageButton) convertView
					.findViewById(R.id.c_t_ib_comment);
			// 空间/艺术家
			holder.s_a_rl = (RelativeLayout) convertView
					.findViewById(R.id.s_a_rl);
			holder.roomIcon = (CustomShapeImageView) convertView
					.findViewById(R.id.s_a_csiv_image);
			holder.roomName = (TextView) convertView
					.findViewById(R.id.s_a_tv_name);
			holder.roomNum = (TextView) convertView
					.findViewById(R.id.s_a_tv_content);
			// 作品
			holder.w_rl = (RelativeLayout) convertView.findViewById(R.id.w_rl);
			holder.workIcon = (ImageView) convertView
					.findViewById(R.id.w_iv_image);
			holder.workName = (TextView) convertView
					.findViewById(R.id.w_tv_name);
			holder.workMessage = (TextView) convertView
					.findViewById(R.id.w_tv_message);
			// 展览
			holder.e_rl = (RelativeLayout) convertView.findViewById(R.id.e_rl);
			holder.exhibitIcon = (ImageView) convertView
					.findViewById(R.id.e_iv_image);
			holder.exhibitName = (TextView) convertView
					.findViewById(R.id.e_tv_name);
			holder.exhibitMessage = (TextView) convertView
					.findViewById(R.id.e_tv_message);
			holder.exhibitTime = (TextView) convertView
					.findViewById(R.id.e_tv_time);
			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			holder.ll_state_image = (LinearLayout) convertView
					.findViewById(R.id.ll_state);
			holder.ll_replies = (LinearLayout) convertView
					.findViewById(R.id.ll_replies);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        final DynamicBean db = list.get(position);
        // The entry's user must be non-null, because its id, avatar and alias are read without a
        // check.
        User user = db.getUser();
            // Only the current user's own entries show the delete action, as judged by
            // Config.userIdIsEquals.
            if (Config.userIdIsEquals(context, user.getId())) {
                holder.tv_detele.setVisibility(View.VISIBLE);
            } else {
                holder.tv_detele.setVisibility(View.GONE);
            }
            // The listener reads the position from the tag when clicked, so the value belongs to
            // whatever entry the row shows at that moment.
            holder.tv_detele.setTag(position);
            holder.tv_detele.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    int p = (Integer) v.getTag();
                    dialog1(p);
                }
            });
		// 用户头像和名字

		imageLoader.displayImage(Config.cutFigure(user.getAvatarImage()),
				holder.user_csiv_head);

		holder.user_user_name.setText(user.getAlias());
		// For example an entry of type 3 shows mStrArrayType[2]; tapping the label opens the
		// detail screen with the entry id sent as a string extra.
		holder.user_dynameic_discuss
				.setText(mStrArrayType[list.get(position).getType() - 1]);
        holder.user_dynameic_discuss.setTag(position);
        holder.user_dynameic_discuss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer p = (Integer) v.getTag();
                Intent intent = new Intent(context,
                        DynamicDetailActivity.class);
                intent.putExtra("feedId", "" + list.get(p).getId());
                context.startActivity(intent);
            }
        });
		holder.user_csiv_head.setTag(position);
		holder.user_csiv_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = (Integer) v.getTag();
				String userId = list.get(p).getUser().getId();
				Config.intentDynamicActivity(context, userId);
			}
		});
		// Both the row position and the row's reply container travel in tags, so the callback can
		// place a new reply into the right row without searching for it.
		holder.ib_message.setTag(R.id.tag_first, position);
		holder.ib_message.setTag(R.id.tag_second, holder.ll_replies);
		holder.ib_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag(R.id.tag_first);
				LinearLayout linearLayout = (LinearLayout) v
						.getTag(R.id.tag_second);
				commentCallback.onReplyClick(position, linearLayout);
			}
		});
		// Time, like count and like icon are refreshed on every bind, since a recycled row still
		// holds the previous entry's values.
		setDateGoodDiscuss(holder, list.get(position).getLikeCount(), list
				.get(position).getIsLiked(), position);
		// The divider and the reply block appear together, and only when the entry has at least
		// one reply.
		if (db.getReplies() == null || db.getReplies().size() == 0) {
			holder.iv_line.setVisibility(View.GONE);
			holder.ll_replies.setVisibility(View.GONE);
		} else {
			holder.ll_replies.setVisibility(View.VISIBLE);
			loadReplies(holder.ll_replies, db.getReplies(), position);
			holder.iv_line.setVisibility(View.VISIBLE);
		}
        // The content text carries three tags for the popup: tag_first the position, tag_second
        // the like count view that a popup "like" updates, and tag_thread the reply container for
        // a popup "reply".
        holder.dynameic_tv_content.setTag(R.id.tag_first, position);
        holder.dynameic_tv_content.setTag(R.id.tag_second, holder.goodNum);
        holder.dynameic_tv_content.setTag(R.id.tag_thread, holder.ll_replies);
        holder.dynameic_tv_content
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int p = (Integer) v.getTag(R.id.tag_first);
						View vv = (View) v.getTag(R.id.tag_second);
                        LinearLayout llP = (LinearLayout) v.getTag(R.id.tag_thread);
						// The popup is anchored on showView, so it opens only when one was supplied.
						if (showView != null) {
							initPop1(p, vv, llP);
						}
					}
				});
		// Types 1 and 2 show an exhibition or work card plus the quoted comment text, 3 and 4 show
		// the same cards without text, 5 and 6 share the artist/space card, 7 shows the image grid
		// and the entry's own text, and any other type hides every section.
		switch (db.getType()) {
		case 1:
			// 展览，带评论内容
			holder.s_a_rl.setVisibility(View.GONE);
			holder.w_rl.setVisibility(View.GONE);
			holder.e_rl.setVisibility(View.VISIBLE);
			holder.ll_state_image.setVisibility(View.GONE);
			// Types 1 and 2 require a non-null comment object; only its text may be empty, which
			// hides the content line.
			if (!TextUtils.isEmpty(db.getComment().getText())) {
				holder.dynameic_tv_content.setVisibility(View.VISIBLE);
				setDiscussContent(holder.dynameic_tv_content, db.getComment()
						.getText());
			} else {
				holder.dynameic_tv_content.setVisibility(View.GONE);
			}
			discussExhibit(holder, list.get(position).getActivity(), position);
			break;
		case 2:
			// 作品，带评论内容
			holder.s_a_rl.setVisibility(View.GONE);
			holder.w_rl.setVisibility(View.VISIBLE);
			holder.e_rl.setVisibility(View.GONE);
			holder.ll_state_image.setVisibility(View.GONE);
			holder.dynameic_tv_content.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(db.getComment().getText())) {
				holder.dynameic_tv_content.setVisibility(View.VISIBLE);
				setDiscussContent(holder.dynameic_tv_content, db.getComment()
						.getText());
			} else {
				holder.dynameic_tv_content.setVisibility(View.GONE);
			}
			production(holder, list.get(position).getWork(), position);
			break;
		case 3:// 展览
			holder.s_a_rl.setVisibility(View.GONE);
			holder.w_rl.setVisibility(View.GONE);
			holder.e_rl.setVisibility(View.VISIBLE);
			holder.ll_state_image.setVisibility(View.GONE);
			holder.dynameic_tv_content.setVisibility(View.GONE);
			discussExhibit(holder, list.get(position).getActivity(), position);
			break;
		case 4:// 作品
			holder.s_a_rl.setVisibility(View.GONE);
			holder.w_rl.setVisibility(View.VISIBLE);
			holder.e_rl.setVisibility(View.GONE);
			holder.ll_state_image.setVisibility(View.GONE);
			holder.dynameic_tv_content.setVisibility(View.GONE);
			production(holder, list.get(position).getWork(), position);
			break;
		case 5:// 艺术家
			holder.s_a_rl.setVisibility(View.VISIBLE);
			holder.w_rl.setVisibility(View.GONE);
			holder.e_rl.setVisibility(View.GONE);
			holder.ll_state_image.setVisibility(View.GONE);
			holder.dynameic_tv_content.setVisibility(View.GONE);
			artist(holder, list.get(position).getArtist(), position);
			break;
		case 6:
			// 空间
			holder.s_a_rl.setVisibility(View.VISIBLE);
			holder.w_rl.setVisibility(View.GONE);
			holder.e_rl.setVisibility(View.GONE);
			holder.ll_state_image.setVisibility(View.GONE);
			holder.dynameic_tv_content.setVisibility(View.GONE);
			room(holder, list.get(position).getPavilion(), position);
			break;
		case 7: // 图文动态
			holder.s_a_rl.setVisibility(View.GONE);
			holder.w_rl.setVisibility(View.GONE);
			holder.e_rl.setVisibility(View.GONE);
			// Without images the grid is hidden, otherwise setImageLayout rebuilds it for this
			// row.
			if (list.get(position).getImages() != null && list.get(position).getImages().size() > 0) {
				holder.ll_state_image.setVisibility(View.VISIBLE);
				setImageLayout(holder, list.get(position).getImages(), position);
			} else {
				holder.ll_state_image.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(db.getText())) {
				holder.dynameic_tv_content.setVisibility(View.VISIBLE);
				setDiscussContent(holder.dynameic_tv_content, db.getText());
			}else{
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
		return convertView;
	}

	/**
	 * Caches a row's child views; s_a_rl and its roomIcon, roomName and roomNum views serve both
	 * the artist card and the space card, so whichever binder runs last writes them.
	 */
	class ViewHolder {
		CustomShapeImageView user_csiv_head;
		LinearLayout ll_state_image;
		LinearLayout ll_replies;
		TextView user_user_name;
		TextView tv_detele;
		TextView user_dynameic_discuss;
		TextView dynameic_tv_content;
		public ImageButton good;
		public RelativeLayout s_a_rl;// 空间艺术家
		public RelativeLayout w_rl;// 作品
		public RelativeLayout e_rl;// 展览
		public CustomShapeImageView roomIcon;
		public TextView roomName;
		public TextView roomNum;
		public ImageView workIcon;
		public TextView workMessage;
		public TextView workName;

		public ImageView exhibitIcon;
		public TextView exhibitMessage;
		public TextView exhibitName;
		public TextView exhibitTime;

		TextView datetime;
		TextView goodNum;
		ImageButton ib_message;
		ImageButton discussEdit;
		public ImageView iv_line;
		int tag = 0;
	}

	/**
	 * 展览
	 * 
	 * @param holder
	 * @param bean
	 * @param p
	 */
	private void discussExhibit(ViewHolder holder, ExhibitionDetailBean bean,
			int p) {
		// Binds the exhibition card; its click reads the position tag and opens
		// ExhibitionDetailActivity with the id of that entry's exhibition as "Id", and the cover
		// is requested at 240 by 240 through Config.cutFigure.
		holder.e_rl.setVisibility(View.VISIBLE);
		holder.e_rl.setTag(p);
		holder.e_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = (Integer) v.getTag();
				Intent intent = new Intent(context,
						ExhibitionDetailActivity.class);
				intent.putExtra("Id", list.get(p).getActivity().getId());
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
	 * @param p
	 */
	private void production(ViewHolder holder, Works bean, int p) {
		// Binds the work card; its click passes the work both as the "works" extra and as a
		// one-element "workList" list in a bundle.
		holder.w_rl.setVisibility(View.VISIBLE);
		holder.w_rl.setTag(p);
		holder.w_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer p = (Integer) v.getTag();
				Works bean = list.get(p).getWork();
				Intent intent = new Intent(context,
						WorkDetailFragmentActivity.class);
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
		// The subtitle is the first artist's name, or empty when the list is empty; the artist
		// list itself must be non-null.
		if (bean.getArtists().size() > 0) {
			holder.workMessage.setText(bean.getArtists().get(0).getName());
		} else {
			holder.workMessage.setText("");
		}
		holder.workName.setText(bean.getName());
	}

	/**
	 * Binds the artist card into the shared s_a_rl views; the subtitle joins birth date and birth
	 * place with "|", and its click opens ArtistActivity with the artist id.
	 */
	private void artist(ViewHolder holder, Artists bean, int p) {
		holder.s_a_rl.setVisibility(View.VISIBLE);
		holder.s_a_rl.setTag(p);
		holder.s_a_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = (Integer) v.getTag();
				Intent intent = new Intent(context, ArtistActivity.class);
				intent.putExtra("Id", list.get(p).getArtist().getId());
				context.startActivity(intent);
			}
		});
		imageLoader.displayImage(Config.cutFigure(bean.getAvatarImage(), 240, 240), holder.roomIcon);
		holder.roomName.setText(bean.getName());
		holder.roomNum.setText(bean.getBirthDate() + "|"
				+ bean.getBirthPlace());
	}

	/**
	 * Binds the space card into the shared s_a_rl views; the subtitle is the follow count followed
	 * by a localised suffix, for example 12 plus that string, and the click opens
	 * SpaceDetailActivity.
	 */
	private void room(ViewHolder holder, SpaceHallBean bean, int p) {
		holder.s_a_rl.setVisibility(View.VISIBLE);
		holder.s_a_rl.setTag(p);
		holder.s_a_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = (Integer) v.getTag();
				Intent intent = new Intent(context, SpaceDetailActivity.class);
				intent.putExtra("Id", list.get(p).getPavilion().getId());
				context.startActivity(intent);
			}
		});
		imageLoader.displayImage(Config.cutFigure(bean.getLogoImage(), 240, 240), holder.roomIcon);
		holder.roomName.setText(bean.getName());
		holder.roomNum.setText(bean.getFollowCount()
				+ Config.resStr(context, R.string.person_follow));
	}

	/**
	 * Writes the elapsed time and like count, picks the icon from isLike, and tags the count view
	 * with the position that onClick and doLike read back to find the entry.
	 */
	private void setDateGoodDiscuss(ViewHolder holder, int likes,
			boolean isLike, final int position) {
		holder.datetime.setText(list.get(position).getElapseTimeText());
		holder.goodNum.setText(likes + "");
        holder.goodNum.setTag(position);
		if (isLike) {
			holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.good, 0, 0, 0);
		} else {
			holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.gooded, 0, 0, 0);
		}
		// The adapter itself is the listener, and onClick tells this view apart by its id.
		holder.goodNum.setOnClickListener(DynamicAdapter2.this);
	}

	/**
	 * 设置内容部分
	 * 
	 * @param tv
	 * @param text
	 */
	private void setDiscussContent(TextView tv, String text) {
		// Wraps the text in curly quotes and colours only the two quote marks light gray; for
		// example "hi" becomes a four-character string with gray spans over [0,1) and [3,4), and
		// the middle keeps the view's colour.
		if (!isEmpty(text)) {
			tv.setVisibility(View.VISIBLE);
			SpannableString ss = new SpannableString("“" + text + "”");
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.lightgray)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.lightgray)), ss.length() - 1,
					ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ss);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置图片
	 * 
	 * @param holder
	 */
	public void setImageLayout(ViewHolder holder, final List<String> images,
			final int postion) {
		// Lays out at most nine images in three rows of three, and any image past the ninth is not
		// shown.
		if (images == null || images.size() == 0)
			return;
		// For example with a 1080 pixel screen at density 3, imageSize is 1080 / 3 / 2 = 180, the
		// size asked of the image service, while each cell is (1080 - 35) / 3 = 348 pixels square;
		// the cast requires the adapter's context to be an Activity.
		int imageSize = (int) (screenWidth / DeviceUtil.getDensity((Activity) context) / 2.0F);
		int imageWidth = (screenWidth - 35) / 3;
		holder.ll_state_image.setVisibility(View.VISIBLE);
		// A recycled row still holds the previous entry's grid, so its rows are removed before new
		// ones are built.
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
		// Indexes 0 to 2 go to the first row, 3 to 5 to the second and 6 to 8 to the third.
		for (int i = 0; i < images.size(); i++) {
			if (i < 3) {
				ImageView image = new ImageView(context);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						imageWidth, imageWidth);
				params1.topMargin = 5;
				params1.rightMargin = 5;
				image.setLayoutParams(params1);
				image.setScaleType(ScaleType.CENTER_CROP);
				imageLoader.displayImage(
						Config.cutFigure(images.get(i), imageSize, imageSize),
						image);
				// The entry position and the image index are kept on the image so ImageOnClick can
				// open the viewer at the tapped picture.
				image.setTag(R.id.tag_first, postion);
				image.setTag(R.id.tag_second, i);
				image.setOnClickListener(new ImageOnClick());
				layout1.addView(image);
			} else if (i < 6) {
				ImageView image = new ImageView(context);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						imageWidth, imageWidth);
				params2.topMargin = 5;
				params2.rightMargin = 5;
				image.setLayoutParams(params2);
				image.setScaleType(ScaleType.CENTER_CROP);
				imageLoader.displayImage(
						Config.cutFigure(images.get(i), imageSize, imageSize),
						image);
				image.setTag(R.id.tag_first, postion);
				image.setTag(R.id.tag_second, i);
				image.setOnClickListener(new ImageOnClick());
				layout2.addView(image);
			} else if (i < 9) {
				ImageView image = new ImageView(context);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						imageWidth, imageWidth);
				params3.topMargin = 5;
				params3.rightMargin = 5;
				image.setLayoutParams(params3);
				image.setScaleType(ScaleType.CENTER_CROP);
				imageLoader.displayImage(
						Config.cutFigure(images.get(i), imageSize, imageSize),
						image);
				image.setTag(R.id.tag_first, postion);
				image.setTag(R.id.tag_second, i);
				image.setOnClickListener(new ImageOnClick());
				layout3.addView(image);
			}

		}
	}

	/**
	 * 加载评论
	 * 
	 * @param repliesLayout
	 * @param list
	 * @param position
	 */
	public void loadReplies(final LinearLayout repliesLayout,
			List<Replies> list, int position) {
		// Rebuilds the reply block with one TextView per reply. Without a target the line is
		// "sender：text"; with a target it is "sender " + replied word + "target：" + text. For
		// example with sender "Ann", target "Bob", a replied word of length r and text "hi": [0,4)
		// is green and clickable as type 1, [4,4+r) is gray, [4+r,8+r) is green and clickable as
		// type 2, and the last two characters are black and clickable as type 3.
		repliesLayout.removeAllViews();
		repliesLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++) {
			TextView textview = new TextView(context);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textview.setTextColor(context.getResources()
					.getColor(R.color.color_1e1e1e));
			String name = "";
			String name2 = "";
			String content = list.get(i).getText();
			String content2 = "";
			if (list.get(i).getReplytoUser() == null) {
				name = list.get(i).getUser().getAlias() + "：";
				content2 = name + content;
			} else {
				name = list.get(i).getUser().getAlias() + " ";
				name2 = list.get(i).getReplytoUser().getAlias() + "：";
				content2 = name + replise + name2 + content;
			}
			textview.setTag(R.id.tag_first, position);// 动态在列表中的位置
			textview.setTag(R.id.tag_second, repliesLayout);// 评论所在的父View
			textview.setTag(R.id.tag_thread, i);// 评论在评论列表中的位置
			SpannableString ss2 = new SpannableString(content2);
			int idx = name.length();
			ss2.setSpan(new MyClickableSpan(1), 0, idx,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss2.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.green)), 0, idx,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The gray word and the target span are added only when the target alias is non-null.
			if (list.get(i).getReplytoUser() != null
					&& list.get(i).getReplytoUser().getAlias() != null) {
				int idx1 = name.length() + replise.length();
				int idx2 = name.length() + replise.length() + name2.length();
				ss2.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.color_666666)), idx, idx1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss2.setSpan(new MyClickableSpan(2), idx1, idx2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss2.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.green)), idx1,
						idx2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The text span is found by counting back from the end, so it covers exactly the reply
			// body whatever precedes it.
			ss2.setSpan(new MyClickableSpan(3), content2.length()
					- content.length(), content2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss2.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.black)),
					content2.length() - content.length(), content2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textview.setMovementMethod(LinkMovementMethod.getInstance());
			textview.setText(ss2);
			repliesLayout.addView(textview);
		}
	}

	/**
	 * Only null and the empty string count as empty; a string of spaces does not.
	 */
	public boolean isEmpty(String str) {
		return (str == null || str.equals(""));
	}

	/**
	 * Reads the entry position and image index from the tags, copies that entry's images into an
	 * ArrayList for the "Url" extra, and passes the tapped index as "position".
	 */
	class ImageOnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			Integer positonList = (Integer) v.getTag(R.id.tag_first);
			Integer positonImageList = (Integer) v.getTag(R.id.tag_second);
			Intent intent = new Intent(context, PictureViewActivity.class);
			ArrayList<String> urlList = new ArrayList<String>();
			urlList.addAll(list.get(positonList).getImages());
			intent.putStringArrayListExtra("Url", urlList);
			intent.putExtra("position", positonImageList);
			context.startActivity(intent);
		}
	}

	/**
	 * 要设置ClickableSpan必须先将SpannableString 设置给TextView setMovementMethod
	 */
	class MyClickableSpan extends ClickableSpan {
		/**
		 * 1 opens the sender's page, 2 opens the target's page, and 3 acts on the reply body.
		 */
		int type;

		public MyClickableSpan(int type) {
			this.type = type;
		}

		// 去掉超链接下划线
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

		/**
		 * The widget is the reply TextView, whose tags from loadReplies give the entry position,
		 * the reply index and the reply container.
		 */
		public void onClick(View widget) {
			int position = (Integer) widget.getTag(R.id.tag_first);
			int position2 = (Integer) widget.getTag(R.id.tag_thread);
			LinearLayout ll = (LinearLayout) widget.getTag(R.id.tag_second);
			switch (type) {
			case 1:
				Config.intentDynamicActivity(context, list.get(position).getReplies().get(position2).getUser().getId());
				break;
			case 2:
				Config.intentDynamicActivity(context, list.get(position).getReplies().get(position2).getReplytoUser().getId());
				break;
			case 3:
				String uId = list.get(position).getReplies().get(position2).getUser().getId();
				// On one's own reply the popup opens in reply mode (position -2) offering copy and
				// delete; on anyone else's reply the callback starts an answer to that reply.
				if (Config.userIdIsEquals(context, uId)) {
                    if (showView != null) {
                        initPop1(-2, widget, null);
                    }
				} else {
					commentCallback.onReplyClick(position, ll, position2);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the like count view is handled; its tag holds the position set in setDateGoodDiscuss.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.c_t_tv_like_good:
			int position1 = (Integer) v.getTag();
			doLike(list.get(position1).getIsLiked(), list.get(position1).getId(), (TextView)v);
			break;
		}
	}

	/**
	 * 提交点赞
	 * 
	 * @param
	 */
	private void doLike(boolean isliked, int id, final TextView view) {
		// Reads the entry from the view's position tag before the request starts. When isliked is
		// false a PUT adds a like, otherwise a DELETE removes it, both at the like URL; for id 42
		// that is PUT_TIME_LINE_LIKE + "42/like".
		final DynamicBean bean = list.get((Integer) view.getTag());
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		RequestParams params = new RequestParams();
		String url = FusionCode.PUT_TIME_LINE_LIKE + id + "/like";
		if (!isliked) {
			client.put(url, context, params, new ResponseHandler() {
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content, context);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					Toast.makeText(context,
							Config.resStr(context, R.string.point_like_success),
							Toast.LENGTH_SHORT).show();
					// On success the model captured at request time is moved by one, so a later
					// rebind shows the same value. The icon and shown count change only if the
					// view still shows it.
					bean.setLikeCount(bean.getLikeCount() + 1);
					bean.setIsLiked(true);
					if (Integer.valueOf(list.indexOf(bean)).equals(view.getTag())) {
						view.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.good, 0, 0, 0);
						view.setText(bean.getLikeCount() + "");
					}
				}
			});
		} else {
			client.delete(url, context, new ResponseHandler() {
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					Toast.makeText(context,
							Config.resStr(context, R.string.cancel_like),
							Toast.LENGTH_SHORT).show();
					// Same as the like branch in reverse: the captured entry's count drops by one
					// and it is marked unliked, and the view changes only if it still shows that
					// entry.
					bean.setLikeCount(bean.getLikeCount() - 1);
					bean.setIsLiked(false);
					if (Integer.valueOf(list.indexOf(bean)).equals(view.getTag())) {
						view.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.gooded, 0, 0, 0);
						view.setText(bean.getLikeCount() + "");
					}
				}

			});
		}
	}

	/**
	 * Action popup for either a feed entry (p is its position) or a reply (p is -2). vv is the
	 * view that opened it and supplies positions through its tags: the like count view for an
	 * entry, the reply TextView for a reply. llp is the entry's reply container, or null in reply
	 * mode.
	 */
	class MyPopupWindow extends BasePopupWindow {
		boolean isDelete;
		int p;
		@ViewInject(R.id.v_1)
		View v_1;
		@ViewInject(R.id.v_2)
		View v_2;
		View vv;
        LinearLayout llp;
		@ViewInject(R.id.tv_copy)
		TextView tv_copy;
		@ViewInject(R.id.tv_like)
		TextView tv_like;
		@ViewInject(R.id.tv_replied)
		TextView tv_replied;
		@ViewInject(R.id.tv_report)
		TextView tv_report;

		public MyPopupWindow(View contentView, int width, int height,
				int postion, View vv, LinearLayout llp) {
			super(contentView, width, height);
			// The constructor reads the ViewInject fields only after init(contentView) has run.
			init(contentView);
            this.llp = llp;
			this.p = postion;
			this.vv = vv;
			// In reply mode, and for the current user's own entry, the popup becomes a delete
			// menu: dividers, like and reply are hidden and the report button reads "delete".
			if (p == -2) {
				isDelete = true;
				v_1.setVisibility(View.GONE);
				v_2.setVisibility(View.GONE);
				tv_like.setVisibility(View.GONE);
				tv_replied.setVisibility(View.GONE);
				tv_report.setText(R.string.delete);
			} else {
				String userId = list.get(p).getUser().getId();
				if (Config.userIdIsEquals(context, userId)) {
					isDelete = true;
					v_1.setVisibility(View.GONE);
					v_2.setVisibility(View.GONE);
					tv_like.setVisibility(View.GONE);
					tv_replied.setVisibility(View.GONE);
					tv_report.setText(R.string.delete);
				}
			}
			// In reply mode the entry position comes from the reply view's tag_first; either way
			// it selects the like or unlike label.
			int pp;
			if (p > -1) {
				pp = p;
			} else {
				pp = (Integer) vv.getTag(R.id.tag_first);
			}
			LogUtil.i("postion>>" + pp + ",getIsLiked>"
					+ list.get(pp).getIsLiked());
			if (list.get(pp).getIsLiked()) {
				tv_like.setText(R.string.cancel_like);
			} else {
				tv_like.setText(R.string.like);
			}
		}

		@Override
		@OnClick({ R.id.tv_copy, R.id.tv_replied, R.id.tv_like, R.id.tv_report,
				R.id.tv_report_section })
		protected void clickEvent(View v) {
			switch (v.getId()) {
			// Copy takes the reply text in a reply popup, the comment text for types 1 and 2, and
			// the feed text otherwise.
			case R.id.tv_copy:
				// Copy takes the reply text in a reply popup, the comment text for types 1 and 2,
				// and the feed text otherwise.
				if (p == -2) {
					int p2 = (Integer) vv.getTag(R.id.tag_thread);
					// In reply mode the entry and reply indexes come from the reply view's tags,
					// because p holds -2.
					int p = (Integer) vv.getTag(R.id.tag_first);
					Config.copyFromEditText(context, list.get(p).getReplies()
							.get(p2).getText());
				} else {
					DynamicBean item = list.get(p);
					boolean isComment = (item.getType() == 1 || item.getType() == 2) && item.getComment() != null;
					Config.copyFromEditText(context, isComment ? item.getComment().getText() : item.getText());
				}
				break;
			case R.id.tv_like:
				// vv is the like count view handed over from the content text's tag_second, so
				// doLike reads its position tag and refreshes its icon and count.
				doLike(list.get(p).getIsLiked(), list.get(p).getId(), (TextView) vv);
				break;
			case R.id.tv_replied:
                // With a reply container present the entry itself is answered; otherwise the
                // reply's indexes are read from vv's tags and that reply is answered.
                if (llp != null) {
				commentCallback.onReplyClick(p, llp);
                } else {
                    int position = (Integer) vv.getTag(R.id.tag_first);
				int position2 = (Integer) vv.getTag(R.id.tag_thread);
				LinearLayout ll = (LinearLayout) vv.getTag(R.id.tag_second);
				commentCallback.onReplyClick(position, ll, position2);
                }
				break;
			case R.id.tv_report:
				// A reply is deleted through deleteRe, and isDelete is cleared first so the entry
				// deletion below does not run with p = -2; for the current user's own entry the
				// entry is deleted; in other cases the button only dismisses the popup.
				if (p == -2) {
					isDelete = false;
					deleteRe(vv);
				}
				if (isDelete) {
					deleteComment(p, list.get(p).getId());
				}
				break;
			default:
				break;
			}
			// Every handled click closes the popup after its action.
			dismiss();
		}
	}

	/**
	 * Builds a full-screen popup from pop_comment and shows it centred over showView, so callers
	 * must check that showView is non-null first.
	 */
	private void initPop1(final int postion, final View v, final LinearLayout llP) {
		View viewPop = LayoutInflater.from(context).inflate(
				R.layout.pop_comment, null);
		MyPopupWindow popupWindow = new MyPopupWindow(viewPop,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, postion, v, llP);
		popupWindow.showAtLocation(showView, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	/**
	 * Deletes one reply at send_dynamic + entry id + "/replies/" + reply id, with both indexes
	 * taken from the reply view's tags.
	 */
	private void deleteRe(final View vv2) {
		int p2 = (Integer) vv2.getTag(R.id.tag_thread);
		int p = (Integer) vv2.getTag(R.id.tag_first);
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		String url = FusionCode.send_dynamic + list.get(p).getId() + "/replies/" + list.get(p).getReplies().get(p2).getId();
		client.delete(url, context, new ResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The indexes are read again from the view's tags when the response arrives, then
				// the reply is removed from the entry's list by index and the rows are rebound.
				int p2 = (Integer) vv2.getTag(R.id.tag_thread);
				int p = (Integer) vv2.getTag(R.id.tag_first);
				DynamicBean comment = list.get(p);
				List<Replies> repliesList = comment.getReplies();
				if (repliesList == null)
					repliesList = new ArrayList<Replies>();
				repliesList.remove(p2);
				comment.setReplies(repliesList);
				list.set(p, comment);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Deletes the entry at send_dynamic + id; on success the entry at position p, captured when
	 * the request was sent, is removed and the rows are rebound.
	 */
	private void deleteComment(final int p, int id) {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		String url = FusionCode.send_dynamic + id;
		client.delete(url, context, new ResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				list.remove(p);
				notifyDataSetChanged();
			}
		});
	}
}
