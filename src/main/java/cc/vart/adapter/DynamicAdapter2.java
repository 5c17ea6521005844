/*
 * Binds timeline entries from the shared list into list rows and handles every tap inside them.
 * getView reuses a ViewHolder per row and fills in the author, a type label, the elapsed time, the
 * like count and the replies. The entry type then picks which card is shown: artist or space,
 * work, or exhibition or recommendation set. Listeners get the row position from view tags set at
 * bind time, so they always look up the current list entry and not a captured object. Likes, entry
 * deletes and reply deletes go to the server, and the list changes only on success. Reply requests
 * go to the caller's CommentCallback, and long actions open MyPopupWindow over showView.
 */
package cc.vart.adapter;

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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.meg7.widget.CustomShapeImageView;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class DynamicAdapter2 extends BaseAdapter implements View.OnClickListener
{
	private int screenWidth;
	private Context context;
	private List<DynamicBean> list;

	/**
	 * Text placed between a reply's author and the user being replied to; loadReplies also adds
	 * its length into the span offsets.
	 */
	private String replise;
	/**
	 * Parent view that popups are shown centred on. Reply popups open only when it is non-null.
	 */
	private View showView;
	/**
	 * Receives reply requests: one overload to reply to an entry, the other to reply to a given
	 * reply.
	 */
	private CommentCallback commentCallback;

	/**
	 * Returns the same list reference the adapter reads, so changes made through it show after the
	 * next notifyDataSetChanged.
	 */
	public List<DynamicBean> getMlist()
	{
		return list;
	}

	/**
	 * Swaps the list reference without notifying; the caller must call notifyDataSetChanged for
	 * rows to refresh.
	 */
	public void setMlist(List<DynamicBean> list)
	{
		this.list = list;
	}

	/**
	 * Labels indexed by entry type minus one, so type 1 reads element 0.
	 */
	private String[] mStrArrayType;

	/**
	 * Screen width, the reply joiner text and the type labels are read from resources once, at
	 * construction.
	 */
	public DynamicAdapter2(Context context, List<DynamicBean> list,
			CommentCallback commentCallback, View showView)
	{
		this.screenWidth = DeviceUtil.getScreenWidth(context);
		this.replise = context.getResources().getString(R.string.replied);
		this.commentCallback = commentCallback;
		this.context = context;
		this.list = list;
		this.showView = showView;

		mStrArrayType = context.getResources().getStringArray(R.array.replies_type);
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows instead of throwing.
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions, so an id changes when entries before it are removed.
		return position;
	}

	/**
	 * Confirms deleting the whole entry at position. OK sends the delete with that entry's id, and
	 * cancel only closes the dialog.
	 */
	private void dialog1(final int position)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.sure_delete);

		builder.setPositiveButton(R.string.tpl_ok,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						deleteComment(position, list.get(position).getId());
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

					}
				});

		builder.create().show();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// On first inflation each child view is looked up once and cached in the holder tag;
		// recycled rows take the holder back from the tag.
		ViewHolder holder;
		if (null == convertView)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic, null);

			holder.user_user_name = (TextView) convertView
					.findViewById(R.id.user_user_name);
			holder.user_csiv_head = (CustomShapeImageView) convertView
					.findViewById(R.id.user_csiv_head);
			holder.user_dynameic_discuss = (TextView) convertView
					.findViewById(R.id.user_dynameic_discuss);
			holder.dynameic_tv_content = (TextView) convertView
					.findViewById(R.id.dynameic_tv_content);
			holder.datetime = (TextView) convertView.findViewById(R.id.c_t_tv_date);
			holder.tv_detele = (TextView) convertView.findViewById(R.id.tv_detele);
			holder.goodNum = (TextView) convertView
					.findViewById(R.id.c_t_tv_like_good);
			holder.ib_message = (ImageButton) convertView
					.findViewById(R.id.c_t_ib_comment);

			holder.s_a_rl = (RelativeLayout) convertView.findViewById(R.id.s_a_rl);
			holder.roomIcon = (ShapeImageView) convertView
					.findViewById(R.id.s_a_csiv_image);
			holder.roomName = (TextView) convertView.findViewById(R.id.s_a_tv_name);
			holder.roomNum = (TextView) convertView.findViewById(R.id.s_a_tv_content);

			holder.w_rl = (RelativeLayout) convertView.findViewById(R.id.w_rl);
			holder.workIcon = (ImageView) convertView.findViewById(R.id.w_iv_image);
			holder.workName = (TextView) convertView.findViewById(R.id.w_tv_name);
			holder.workMessage = (TextView) convertView
					.findViewById(R.id.w_tv_message);

			holder.e_rl = (RelativeLayout) convertView.findViewById(R.id.e_rl);
			holder.exhibitIcon = (ImageView) convertView.findViewById(R.id.e_iv_image);
			holder.exhibitName = (TextView) convertView.findViewById(R.id.e_tv_name);
			holder.exhibitMessage = (TextView) convertView
					.findViewById(R.id.e_tv_message);
			holder.exhibitTime = (TextView) convertView.findViewById(R.id.e_tv_time);

			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.rb_grade = (BaseRatingBar) convertView.findViewById(R.id.rb_grade);

			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			holder.ll_state_image = (LinearLayout) convertView
					.findViewById(R.id.ll_state);
			holder.ll_replies = (LinearLayout) convertView
					.findViewById(R.id.ll_replies);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Everything below must set every view's state, because a recycled row still shows the
		// previous entry's visibility and text.
		DynamicBean dynamicBean = list.get(position);

		Comment comment = dynamicBean.getComment();
		User user = dynamicBean.getUser();

		// The delete text is shown only when the entry's author is the signed-in user.
		if (Config.userIdIsEquals(context, user.getId()))
		{
			holder.tv_detele.setVisibility(View.VISIBLE);
		} else
		{
			holder.tv_detele.setVisibility(View.GONE);
		}
		// The position is kept in the tag so the shared listener reads the row's current position,
		// not one captured when the view was first made.
		holder.tv_detele.setTag(position);
		holder.tv_detele.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int position = (int) v.getTag();
				dialog1(position);
			}
		});

		ImageUtils.setImage(context, Config.cutFigure(user.getAvatarImage()),
				holder.user_csiv_head);
		holder.user_csiv_head.setUserType(user.getRole());
		holder.user_user_name.setText(user.getAlias());

		// Types from 1 to the label count show label type-1; for example type 3 shows element 2.
		// Larger types show empty text.
		if (list.get(position).getType() <= mStrArrayType.length)
		{
			holder.user_dynameic_discuss.setText(mStrArrayType[list.get(position)
					.getType() - 1]);
		} else
		{
			holder.user_dynameic_discuss.setText("");
		}

		// Tapping the avatar opens the author's timeline by user id.
		holder.user_csiv_head.setTag(R.id.tag_first, position);
		holder.user_csiv_head.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int postion = (int) v.getTag(R.id.tag_first);
				String userId = list.get(postion).getUser().getId();
				Config.intentDynamicActivity(context, userId);
			}
		});

		// The comment button hands both the position and this row's reply container to the
		// callback, so the caller can work on the container directly.
		holder.ib_message.setTag(R.id.tag_first, position);
		holder.ib_message.setTag(R.id.tag_second, holder.ll_replies);
		holder.ib_message.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index = (Integer) v.getTag(R.id.tag_first);
				LinearLayout ll_replies = (LinearLayout) v.getTag(R.id.tag_second);
				commentCallback.onReplyClick(index, ll_replies);
			}
		});
		// 赞的数量，是否赞过，以及点赞的操作
		setDateGoodDiscuss(holder, list.get(position).getLikeCount(),
				"true".equals(list.get(position).getIsLiked()), position);

		// With no replies, the divider and reply container are hidden. Otherwise the container is
		// rebuilt from the reply list.
		if (dynamicBean.getReplies() == null
				|| dynamicBean.getReplies().size() == 0)
		{
			holder.iv_line.setVisibility(View.GONE);
			holder.ll_replies.setVisibility(View.GONE);
		} else
		{
			holder.ll_replies.setVisibility(View.VISIBLE);

			loadReplies(holder.ll_replies, dynamicBean.getReplies(), position);
			holder.iv_line.setVisibility(View.VISIBLE);
		}

		// Position, like-count view and reply container travel in keyed tags so the popup can
		// later like through the count view or reply into the container. Type 8 rows replace this
		// listener in topic().
		holder.dynameic_tv_content.setTag(R.id.tag_first, position);
		holder.dynameic_tv_content.setTag(R.id.tag_second, holder.goodNum);
		holder.dynameic_tv_content.setTag(R.id.tag_thread, holder.ll_replies);
		holder.dynameic_tv_content.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int position = (int) v.getTag(R.id.tag_first);
				TextView goodNum = (TextView) v.getTag(R.id.tag_second);
				LinearLayout llReplies = (LinearLayout) v
						.getTag(R.id.tag_thread);
				initPop1(position, goodNum, llReplies);

			}
		});

		// Picks the attached card by entry type: s_a_rl for artists and spaces, w_rl for works,
		// e_rl for exhibitions and recommendation sets. Types 1, 2, 9 and 10 take text and images
		// from the nested comment, while types 7 and 8 use the entry's own.
		switch (dynamicBean.getType())
		{
			// Type 1: the comment's images and text, plus the exhibition card from getActivity.
			case 1:
				holder.s_a_rl.setVisibility(View.GONE);
				holder.w_rl.setVisibility(View.GONE);
				holder.e_rl.setVisibility(View.VISIBLE);

				if (comment != null && comment.getImages() != null
						&& comment.getImages().size() > 0)
				{
					holder.ll_state_image.setVisibility(View.VISIBLE);
					setImageLayout(holder, comment.getImages(), position);
				} else
				{
					holder.ll_state_image.setVisibility(View.GONE);
				}
				if (comment != null && !TextUtils.isEmpty(comment.getText()))
				{
					holder.dynameic_tv_content.setVisibility(View.VISIBLE);
					String discuss = comment.getText();
					setDiscussContent(holder.dynameic_tv_content, discuss);
				} else
				{
					holder.dynameic_tv_content.setVisibility(View.GONE);
				}
				discussExhibit(holder, list.get(position).getActivity(), position);
				break;
			// Type 2: the comment text over a work card; no image strip.
			case 2:
				holder.s_a_rl.setVisibility(View.GONE);
				holder.w_rl.setVisibility(View.VISIBLE);
				holder.e_rl.setVisibility(View.GONE);

				holder.ll_state_image.setVisibility(View.GONE);
				holder.dynameic_tv_content.setVisibility(View.GONE);

				if (comment != null && !TextUtils.isEmpty(comment.getText()))
				{
					holder.dynameic_tv_content.setVisibility(View.VISIBLE);
					String discuss = comment.getText();
					setDiscussContent(holder.dynameic_tv_content, discuss);
				} else
				{
					holder.dynameic_tv_content.setVisibility(View.GONE);
				}
				production(holder, dynamicBean.getWork(), position);
				break;
			// Type 3: only the exhibition card, with no text or images.
			case 3:
				holder.s_a_rl.setVisibility(View.GONE);
				holder.w_rl.setVisibility(View.GONE);
				holder.e_rl.setVisibility(View.VISIBLE);

				holder.ll_state_image.setVisibility(View.GONE);
				holder.dynameic_tv_content.setVisibility(View.GONE);
				discussExhibit(holder, dynamicBean.getActivity(), position);
				break;
			// Type 4: work card only. w_rl is not set here because production makes it visible, or
			// hides it when the work is null.
			case 4:
				holder.s_a_rl.setVisibility(View.GONE);
				holder.e_rl.setVisibility(View.GONE);

				holder.ll_state_image.setVisibility(View.GONE);
				holder.dynameic_tv_content.setVisibility(View.GONE);
				production(holder, dynamicBean.getWork(), position);
				break;
			// Type 5: the artist card, shown in the shared s_a_rl layout.
			case 5:
				holder.s_a_rl.setVisibility(View.VISIBLE);
				holder.w_rl.setVisibility(View.GONE);
				holder.e_rl.setVisibility(View.GONE);

				holder.ll_state_image.setVisibility(View.GONE);
				holder.dynameic_tv_content.setVisibility(View.GONE);
				artist(holder, dynamicBean.getArtist(), position);

				break;
			// Type 6: the space card, using the same s_a_rl layout as artists.
			case 6:
				holder.s_a_rl.setVisibility(View.VISIBLE);
				holder.w_rl.setVisibility(View.GONE);
				holder.e_rl.setVisibility(View.GONE);

				holder.ll_state_image.setVisibility(View.GONE);
				holder.dynameic_tv_content.setVisibility(View.GONE);
				room(holder, dynamicBean.getPavilion(), position);
				break;
			case 7:
				// 动态
				holder.s_a_rl.setVisibility(View.GONE);
				holder.w_rl.setVisibility(View.GONE);
				holder.e_rl.setVisibility(View.GONE);
				// The image strip is shown only when the entry has at least one image.
				if (list.get(position).getImages() != null
						&& list.get(position).getImages().size() > 0)
				{
					holder.ll_state_image.setVisibility(View.VISIBLE);
					setImageLayout(holder, list.get(position).getImages(), position);
				} else
				{
					holder.ll_state_image.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(dynamicBean.getText()))
				{

					holder.dynameic_tv_content.setVisibility(View.VISIBLE);
					setDiscussContent(holder.dynameic_tv_content,
							dynamicBean.getText());
				} else
				{

					holder.dynameic_tv_content.setVisibility(View.GONE);
				}

				break;

			case 8:
				//主帖
				holder.s_a_rl.setVisibility(View.GONE);
				holder.w_rl.setVisibility(View.GONE);
				holder.e_rl.setVisibility(View.GONE);
				if (list.get(position).getImages() != null
						&& list.get(position).getImages().size() > 0)
				{
					holder.ll_state_image.setVisibility(View.VISIBLE);
					setImageLayout(holder, list.get(position).getImages(), position);
				} else
				{
					holder.ll_state_image.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(dynamicBean.getText()))
				{
					holder.dynameic_tv_content.setVisibility(View.VISIBLE);
					setDiscussContent(holder.dynameic_tv_content,
							dynamicBean.getText());
				} else
				{
					holder.dynameic_tv_content.setVisibility(View.GONE);
				}
				// Makes taps on the text and images open the topic detail instead of the action
				// popup.
				topic(holder, dynamicBean, position);
				break;

			// Type 9: comment images and text, plus the space card.
			case 9:
				// 展览馆
				holder.s_a_rl.setVisibility(View.GONE);
				holder.w_rl.setVisibility(View.GONE);
				holder.e_rl.setVisibility(View.GONE);

				if (comment != null && comment.getImages() != null
						&& comment.getImages().size() > 0)
				{
					holder.ll_state_image.setVisibility(View.VISIBLE);
					setImageLayout(holder, comment.getImages(), position);
				} else
				{
					holder.ll_state_image.setVisibility(View.GONE);
				}

				if (comment != null && !TextUtils.isEmpty(comment.getText()))
				{
					holder.dynameic_tv_content.setVisibility(View.VISIBLE);
					String discuss = comment.getText();
					setDiscussContent(holder.dynameic_tv_content, discuss);
				} else
				{
					holder.dynameic_tv_content.setVisibility(View.GONE);
				}

				room(holder, dynamicBean.getPavilion(), position);
				break;
			// Type 10: comment images and text, plus the recommendation set drawn in the
			// exhibition card.
			case 10:
				// 品鉴会
				holder.s_a_rl.setVisibility(View.GONE);
				holder.w_rl.setVisibility(View.GONE);
				holder.e_rl.setVisibility(View.VISIBLE);

				if (comment != null && comment.getImages() != null
						&& comment.getImages().size() > 0)
				{
					holder.ll_state_image.setVisibility(View.VISIBLE);
					setImageLayout(holder, comment.getImages(), position);
				} else
				{
					holder.ll_state_image.setVisibility(View.GONE);
				}
				if (comment != null && !TextUtils.isEmpty(comment.getText()))
				{
					holder.dynameic_tv_content.setVisibility(View.VISIBLE);
					String discuss = comment.getText();
					setDiscussContent(holder.dynameic_tv_content, discuss);
				} else
				{
					holder.dynameic_tv_content.setVisibility(View.GONE);
				}
				discussComposition(holder, dynamicBean.getComposition(), position);
				break;
			// Unknown types hide every card, the text and the image strip so no recycled content
			// shows through.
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
	 * Returns without touching the card when there is no composition. Otherwise it reuses the
	 * exhibition card and clears the fields that only exhibitions fill.
	 */
	private void discussComposition(ViewHolder holder, RecommendSet composition, int position)
	{
		if (composition == null)
		{
			return;
		} else
		{
			holder.e_rl.setVisibility(View.VISIBLE);
		}
		holder.e_rl.setTag(position);
		holder.e_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int position = (int) v.getTag();
				// Opens the recommendation set screen only for type 10 rows, passing the
				// composition id as a string under "Id".
				if (list.get(position).getType() == 10) //品鉴会
				{
					//推荐集（品鉴会）
					Intent intent = new Intent(context, RecommendSetActivity.class);
					intent.putExtra("Id", list.get(position).getComposition().getId() + "");
					context.startActivity(intent);

				}
			}
		});

		ImageUtils.setImage(context,
				Config.cutFigure(composition.getTitleImage(), 240, 240),
				holder.exhibitIcon);
		holder.exhibitName.setText(composition.getName());
		// Sponsor, status and score are emptied and the rating bar hidden, since a recycled
		// exhibition row may have set them.
		holder.exhibitMessage.setText("");
		holder.exhibitTime.setText("");
		holder.tv_score.setText("");
		holder.rb_grade.setVisibility(View.GONE);

	}

	/**
	 * Fills the exhibition card. With a null exhibition it returns and leaves visibility as the
	 * caller set it.
	 */
	private void discussExhibit(ViewHolder holder, ExhibitionDetailBean exhibit,
			int position)
	{

		if (exhibit == null)
		{
			return;
		} else
		{
			holder.e_rl.setVisibility(View.VISIBLE);
		}
		holder.e_rl.setTag(position);
		holder.e_rl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int position = (int) v.getTag();
				// Only type 1 rows open the exhibition detail on tap; type 3 rows show the same
				// card, but a tap does nothing.
				if (list.get(position).getType() == 1)
				{
					Intent intent = new Intent(context,
							ExhibitionDetailActivity.class);
					intent.putExtra("Id", list.get(position).getActivity().getId()
							+ "");
					context.startActivity(intent);
				}
			}
		});

		ImageUtils.setImage(context,
				Config.cutFigure(exhibit.getCoverImage(), 240, 240),
				holder.exhibitIcon);
		holder.exhibitName.setText(exhibit.getName());
		holder.exhibitMessage.setText(exhibit.getSponsor());
		holder.exhibitTime.setText(exhibit.getStatusText());

		// 展览的评分
		if (exhibit.getScore() > 0)
		{
			holder.tv_score.setVisibility(View.VISIBLE);
			holder.rb_grade.setVisibility(View.VISIBLE);
			holder.tv_score.setText(""+ exhibit.getScore());
			holder.rb_grade.setRating(exhibit.getScore());
		} else
		{
			holder.tv_score.setVisibility(View.GONE);
			holder.rb_grade.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the click listener before the null check, then fills the work card or hides it when the
	 * work is null.
	 */
	private void production(ViewHolder holder, Works work, int position)
	{

		holder.w_rl.setVisibility(View.VISIBLE);
		holder.w_rl.setTag(position);
		holder.w_rl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int position = (int) v.getTag();
				// The work is read again at click time from the tagged position. It is sent both
				// alone under "works" and as a one-item "workList" bundle.
				Works work = list.get(position).getWork();
				Intent intent = new Intent(context,
						WorkDetailFragmentActivity.class);

				ArrayList<Works> totalList = new ArrayList<>();
				totalList.add(work);
				intent.putExtra("works", work);
				Bundle bundle = new Bundle();
				bundle.putSerializable("workList", totalList);
				intent.putExtras(bundle);

				context.startActivity(intent);
			}
		});
		if (work != null)
		{
			holder.w_rl.setVisibility(View.VISIBLE);

			ImageUtils.setImage(context,
					Config.cutFigure(work.getCoverImage(), 240, 240),
					holder.workIcon);
			// The artist label shows the first artist when at least one exists. Otherwise it is
			// cleared.
			if (work.getArtists().size() > 0)
			{
				holder.workMessage.setText(work.getArtists().get(0).getName());
			} else
			{
				holder.workMessage.setText("");
			}
			holder.workName.setText(work.getName());

		} else
		{
			holder.w_rl.setVisibility(View.GONE);

		}
	}

	/**
	 * Fills the shared s_a_rl card with the artist's avatar, name, and birth date and place joined
	 * by "|". A tap opens the artist detail by id.
	 */
	private void artist(ViewHolder holder, Artists artist, int position)
	{

		holder.s_a_rl.setVisibility(View.VISIBLE);
		holder.s_a_rl.setTag(position);
		holder.s_a_rl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int position = (int) v.getTag();
				Intent intent = new Intent(context, VArtistDetailActivity.class);
				intent.putExtra("Id", list.get(position).getArtist().getId());
				context.startActivity(intent);
			}
		});
		ImageUtils.setImage(context,
				Config.cutFigure(artist.getAvatarImage(), 240, 240),
				holder.roomIcon);
		holder.roomName.setText(artist.getName());
		holder.roomNum.setText(artist.getBirthDate() + "|"
				+ artist.getBirthPlace());
	}

	/**
	 * Fills the shared s_a_rl card with the space logo, name and follow count. A tap opens the
	 * space detail with the pavilion id.
	 */
	private void room(ViewHolder holder, SpaceHallBean pavilion, int position)
	{
		holder.s_a_rl.setVisibility(View.VISIBLE);
		holder.s_a_rl.setTag(position);
		holder.s_a_rl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int position = (int) v.getTag();
				Intent intent = new Intent(context, SpaceDetailActivity.class);
				intent.putExtra("Id", list.get(position).getPavilion().getId());
				context.startActivity(intent);
			}
		});
		// The text fields are written only for a non-null pavilion; the listener above is set in
		// either case.
		if (pavilion != null)
		{
			ImageUtils.setImage(context,
					Config.cutFigure(pavilion.getLogoImage(), 240, 240),
					holder.roomIcon);
			holder.roomName.setText(pavilion.getName());
			holder.roomNum.setText(pavilion.getFollowCount()
					+ Config.resStr(context, R.string.person_follow));
		}
	}

	// 话题
	private void topic(ViewHolder holder, DynamicBean dynamicBean, int position)
	{
		// Uses the untagged setTag and overwrites the content listener from getView, so on type 8
		// rows a text tap opens the topic instead of the popup.
		holder.dynameic_tv_content.setTag(position);
		holder.dynameic_tv_content.setOnClickListener(new TopicOnClick());
		holder.ll_state_image.setTag(position);
		holder.ll_state_image.setOnClickListener(new TopicOnClick());
	}

	/**
	 * Opens the topic detail, using the entry id found through the row position in the untagged
	 * view tag.
	 */
	class TopicOnClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			int pos = (int) v.getTag();

			Intent intent = new Intent(context, TopicDetailActivity.class);
			intent.putExtra("Id", list.get(pos).getId());
			context.startActivity(intent);

		}
	}

	// 设置创建日期、点赞数量，点赞或取消赞
	private void setDateGoodDiscuss(ViewHolder holder, int likeCount,
			boolean isLike, int position)
	{
		// The date text is the entry's ready-made elapsed-time string.
		holder.datetime.setText(list.get(position).getElapseTimeText());
		holder.goodNum.setText("" + likeCount);
		// onClick and doLike both read this tag to find which entry the count view belongs to.
		holder.goodNum.setTag(position);

		// The left icon follows the liked flag: R.drawable.good when liked, R.drawable.gooded when
		// not.
		if (isLike)
		{
			holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good,
					0, 0, 0);
		} else
		{
			holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.gooded, 0, 0, 0);
		}
		// The adapter itself is the listener, and it tells the like view apart by its id in
		// onClick.
		holder.goodNum.setOnClickListener(this);
	}

	// 用引号包住评论内容，引号显示为浅灰色
	private void setDiscussContent(TextView dynameic_tv_content, String descripte)
	{
		// Wraps the text in curly quotes and greys only the two quote characters. For example
		// "abc" becomes 5 characters, with grey spans on 0–1 and 4–5.
		if (!isEmpty(descripte))
		{
			dynameic_tv_content.setVisibility(View.VISIBLE);
			SpannableString spannableString2 = new SpannableString("“"
					+ descripte + "”");
			spannableString2.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.lightgray)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString2.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.lightgray)), spannableString2.length() - 1,
					spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dynameic_tv_content.setText(spannableString2);
			dynameic_tv_content.setVisibility(View.VISIBLE);
		} else
		{
			dynameic_tv_content.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		CustomShapeImageView user_csiv_head;
		TextView user_user_name;
		TextView user_dynameic_discuss;
		TextView dynameic_tv_content;// 动态内容

		TextView tv_detele;
		TextView datetime;
		TextView goodNum;
		ImageButton ib_message;

		RelativeLayout s_a_rl;
		ShapeImageView roomIcon;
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

		TextView tv_score;
		BaseRatingBar rb_grade;

		ImageView iv_line;
		LinearLayout ll_state_image;
		LinearLayout ll_replies; // 回复

		ImageButton good;// 点赞
		ImageButton discussEdit;
		int tag = 0;
	}

	/**
	 * True for null or the empty string only; whitespace counts as content.
	 */
	public boolean isEmpty(String content)
	{
		return (content == null || content.equals("")) ? true : false;
	}

	/**
	 * Returns early on no images. Otherwise a new helper fills ll_state_image with the image list
	 * on each bind.
	 */
	public void setImageLayout(ViewHolder holder, List<String> imageNames,
			int position)
	{

		if (imageNames == null || imageNames.size() == 0)
		{
			return;
		}

		MorePicturesAddViewHelper addPictureViewHelper = new MorePicturesAddViewHelper(
				context);
		addPictureViewHelper.setImageLayout(holder.ll_state_image, imageNames);

	}

	// 加载回复
	public void loadReplies(LinearLayout ll_replies, final List<Replies> replies,
			final int position)
	{

		// The container is recycled with its row, so old reply views are removed before
		// rebuilding.
		ll_replies.removeAllViews();
		ll_replies.setVisibility(View.VISIBLE);
		for (int i = 0; i < replies.size(); i++)
		{

			TextView textView = new TextView(context);
			textView.setTextSize(2, 16);
			textView.setTextColor(context.getResources().getColor(
					R.color.color_1e1e1e));
			int index = 0;
			String content = replies.get(i).getText();
			SpannableString spannableString = null;
			String source = "";
			String target = "";
			String contacts = "";
			// Without a reply target the line reads alias + "：" + text. With one it reads alias +
			// " " + replise + target + "：" + text.
			if (replies.get(i).getReplytoUser() == null)
			{
				source = replies.get(i).getUser().getAlias() + "：";
				contacts = source + content;
			} else
			{
				source = replies.get(i).getUser().getAlias() + " ";
				target = replies.get(i).getReplytoUser().getAlias() + "：";
				contacts = source + replise + target + content;
			}

			// These tags are what MyClickableSpan and the popup read to find the entry, the
			// container and the reply index.
			textView.setTag(R.id.tag_first, position);
			textView.setTag(R.id.tag_second, ll_replies);
			textView.setTag(R.id.tag_thread, i);
			spannableString = new SpannableString(contacts);
			// Span offsets, with author "A", target "B", text "hi" and a joiner of length r: the
			// author span is 0–2, the target span is 2+r to 4+r, and the text span is 4+r to 6+r.
			index = source.length();
			// Span type 1 covers the author name and its separator and opens the author's
			// timeline.
			spannableString.setSpan(new MyClickableSpan(1), 0, index,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(context
					.getResources().getColor(R.color.green)), 0, index,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Joiner and target spans are added only when the target user and its alias are
			// present.
			if (replies.get(i).getReplytoUser() != null
					&& replies.get(i).getReplytoUser().getAlias() != null)
			{

				int index1 = source.length() + replise.length();

				int index2 = source.length() + replise.length() + target.length();

				spannableString.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.c_666666)), index,
						index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spannableString.setSpan(new MyClickableSpan(2), index1, index2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spannableString.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.green)), index1, index2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// Span type 3 covers the reply text, and its start is counted back from the end by the
			// text length.
			spannableString.setSpan(
					new MyClickableSpan(3),
					contacts.length() - content.length(),
					contacts.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannableString.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.black)), contacts.length()
							- content.length(), contacts.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
			textView.setMovementMethod(LinkMovementMethod.getInstance());

			textView.setText(spannableString);
			ll_replies.addView(textView);

		}

	}

	/**
	 * Tap handler for one part of a reply line, chosen by type: 1 for the reply author, 2 for the
	 * user replied to, 3 for the reply text.
	 */
	class MyClickableSpan extends ClickableSpan
	{

		int type = 0;

		public MyClickableSpan(int type)
		{
			this.type = type;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			super.updateDrawState(ds);
			// Drops the default link underline and keeps the colour set by the
			// ForegroundColorSpans.
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v)
		{
			// v is the reply TextView, whose three tags were set in loadReplies.
			int position = (int) v.getTag(R.id.tag_first);
			int index = (int) v.getTag(R.id.tag_thread);
			LinearLayout ll_replise = (LinearLayout) v.getTag(R.id.tag_second);
			switch (type)
			{
				case 1: // 回复者
					Config.intentDynamicActivity(context,
							list.get(position).getReplies().get(index).getUser()
									.getId());
					break;
				case 2: // 回复的人
					Config.intentDynamicActivity(context,
							list.get(position).getReplies().get(index)
									.getReplytoUser().getId());
					break;
				case 3:
					String userId = list.get(position).getReplies().get(index)
							.getUser().getId();
					// Tapping your own reply opens the delete-only popup. Tapping anyone else's
					// asks the callback to reply to that reply.
					if (Config.userIdIsEquals(context, userId))
					{
						if (showView != null)
						{
							// Position -2 tells the popup it is for a reply, and the reply
							// TextView is passed as the anchor that carries its tags.
							initPop1(-2, v, null);
						}
					} else
					{
						commentCallback.onReplyClick(position, ll_replise, index);
					}
					break;
			}

		}
	}

	@Override
	public void onClick(View v)
	{
		// Only the like-count view uses the adapter as its listener. Its tag holds the row
		// position.
		switch (v.getId())
		{
			case R.id.c_t_tv_like_good:
				// tag为当前item的position
				int index = (int) v.getTag();
				doLike("true".equals(list.get(index).getIsLiked()), list.get(
						index).getId(), (TextView) v);
				break;
		}
	}


	/**
	 * 点赞和取消点赞
	 */
	private void doLike(boolean isLiked, final int id, final TextView view)
	{
		// The bean is taken at call time so the callback updates that same object even if rows
		// move before the response.
		final DynamicBean bean = list.get((Integer) view.getTag());
		if (!isLiked)
		{
			RequestDataHttpUtils pGetProvinces = new RequestDataHttpUtils(
					context);
			// Liking and unliking use the same path; PUT adds a like and DELETE removes it.
			pGetProvinces.setUrlHttpMethod("users/timeline/" + id + "/like",
					HttpMethod.PUT);
			pGetProvinces
					.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult()
					{

						@Override
						public void onSuccess(String result)
						{
							Toast.makeText(context, Config.resStr(context, R.string.point_like_success), Toast.LENGTH_SHORT)
									.show();
							// Success updates the stored bean, so a rebind shows the same state.
							// The icon and shown count change only if the view still shows it.
							bean.setLikeCount(bean.getLikeCount() + 1);
							bean.setIsLiked("true");
							// The bean may have moved or the view been recycled, so the view is
							// redrawn only when the bean's current index still matches the view's
							// tag.
							if (Integer.valueOf(list.indexOf(bean)).equals(view.getTag()))
							{
								view.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.good, 0, 0, 0);
								view.setText(bean.getLikeCount() + "");
							}
						}

						// On failure nothing changes: count, flag and icon stay as they were.
						@Override
						public void onError(String result, int type)
						{
						}
					});
		} else
		{
			RequestDataHttpUtils pGetProvinces = new RequestDataHttpUtils(
					context);
			pGetProvinces.setUrlHttpMethod("users/timeline/" + id + "/like",
					HttpMethod.DELETE);
			pGetProvinces
					.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult()
					{

						@Override
						public void onSuccess(String result)
						{
							Toast.makeText(context, Config.resStr(context, R.string.cancel_like),
									Toast.LENGTH_SHORT).show();
							// Mirrors the like branch: the count goes down by one and the flag is
							// set to "false".
							bean.setLikeCount(bean.getLikeCount() - 1);
							bean.setIsLiked("false");
							if (Integer.valueOf(list.indexOf(bean)).equals(view.getTag()))
							{
								view.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.gooded, 0, 0, 0);
								view.setText(bean.getLikeCount() + "");
							}
						}

						@Override
						public void onError(String result, int type)
						{
						}
					});
		}
	}

	/**
	 * 引用图片
	 */
	class ImageOnClick implements View.OnClickListener
	{

		/**
		 * The full list of image URLs given to the viewer, whichever image was tapped.
		 */
		ArrayList<String> urlList = null;

		private ImageOnClick(ArrayList<String> urlList)
		{
			this.urlList = urlList;
		}

		@Override
		public void onClick(View v)
		{
			// The index sent to the viewer as "position" comes from the tapped view's tag_second.
			Integer position = (Integer) v.getTag(R.id.tag_first);
			Integer isFrom = (Integer) v.getTag(R.id.tag_second);

			Intent intent = new Intent(context, PictureViewActivity.class);
			intent.putStringArrayListExtra("Url", urlList);
			intent.putExtra("position", isFrom);
			context.startActivity(intent);

		}

	}

	/**
	 * Opens the action popup full screen, centred on showView. Position -2 marks a reply popup
	 * whose anchor is the reply TextView.
	 */
	private void initPop1(final int position, final View pV,
			final LinearLayout llReplise)
	{

		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_comment, null);
		MyPopupWindow window = new MyPopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, position, pV,
				llReplise);
		window.showAtLocation(showView, Gravity.CENTER, 0, 0);
		window.update();

	}

	class MyPopupWindow extends V4BasePopupWindow
	{
		@ViewInject(R.id.tv_copy)
		TextView tv_copy;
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

		/**
		 * Either the entry index or -2 for a reply popup. isDelete turns the report action into a
		 * delete.
		 */
		int position = -1;
		LinearLayout llp;
		View anchor;
		boolean isDelete = false;

		public MyPopupWindow(View contentView, int width, int height,
				int position, View pV, LinearLayout llReplies)
		{
			super(contentView, width, height);
			init(contentView);
			llp = llReplies;
			this.position = position;
			anchor = pV;
			// Reply popups and popups for your own entries hide like, reply and both dividers, and
			// relabel report as delete.
			if (position == -2)
			{
				isDelete = true;
				v_1.setVisibility(View.GONE);
				v_2.setVisibility(View.GONE);
				tv_like.setVisibility(View.GONE);
				tv_replied.setVisibility(View.GONE);

				tv_report.setText(R.string.delete);
			} else
			{
				String userId = list.get(this.position).getUser().getId();
				if (Config.userIdIsEquals(context, userId))
				{
					isDelete = true;
					v_1.setVisibility(View.GONE);
					v_2.setVisibility(View.GONE);
					tv_like.setVisibility(View.GONE);
					tv_replied.setVisibility(View.GONE);

					tv_report.setText(R.string.delete);
				}

			}

			//我的回复也要显示点赞按钮
			{
				// For a reply popup, the entry index comes from the anchor's tag_first; for
				// example position -2 with tag_first 3 reads the like state of entry 3.
				int realPostion = position > -1 ? position : (int)pV.getTag(R.id.tag_first);

				LogUtil.i("postion>>"+realPostion+",getIsLiked>"+list.get(realPostion).getIsLiked());
				if ("true".equals(list.get(realPostion).getIsLiked()))
				{
					tv_like.setText(R.string.cancel_like);
				}
				else
				{
					tv_like.setText(R.string.like);
				}
			}
		}

		/**
		 * Every handled click, including the v_2 no-op, ends by closing the popup.
		 */
		@Event(value =
				{ R.id.tv_copy, R.id.tv_like, R.id.tv_replied, R.id.tv_report,
						R.id.v_2 })
		private void clickEvent(View v)
		{
			switch (v.getId())
			{
				case R.id.tv_report:

					// A reply popup deletes the reply through the anchor's tags. An own entry is
					// deleted at once, without the confirmation dialog the row's delete text
					// shows. Anyone else's entry opens the report dialog.
					if (position == -2)
					{
						isDelete = false;
						deleteRe(anchor);
					} else if (isDelete)
					{
						deleteComment(position, list.get(position).getId());
					} else
					{
						ReportDialog dialog = new ReportDialog(context);
						dialog.show();
					}

					break;

				case R.id.tv_copy:
					// A reply popup copies the reply text, found through the anchor's tag_first
					// (item) and tag_thread (reply index). Otherwise it copies the text the row
					// shows: the comment text for types 1, 2, 9 and 10, else the post's own text.
					if (position == -2)
					{
						int index = (int) anchor.getTag(R.id.tag_thread);
						int p = (int) anchor.getTag(R.id.tag_first);
						Config.copyFromEditText(
								context,
								list.get(p).getReplies().get(index).getText());
					} else
					{
						DynamicBean item = list.get(position);
						int type = item.getType();
						boolean isComment = (type == 1 || type == 2 || type == 9 || type == 10) && item.getComment() != null;
						Config.copyFromEditText(context, isComment ? item.getComment().getText() : item.getText());
					}

					break;
				// The anchor here is the like-count view passed from the content tap; doLike reads
				// its tag to find the entry.
				case R.id.tv_like:
					doLike("true".equals(list.get(position).getIsLiked()), list.get(
							position).getId(), (TextView)anchor);
					break;
				case R.id.v_2:
					break;
				case R.id.tv_replied:
					// llp is set when the popup came from the entry text. Otherwise the reply
					// target is rebuilt from the reply anchor's tags.
					if (llp != null)
					{
						commentCallback.onReplyClick(position, llp);
					} else
					{
						int p = (int) anchor.getTag(R.id.tag_first);
						int index = (int) anchor.getTag(R.id.tag_thread);
						LinearLayout ll = (LinearLayout) anchor
								.getTag(R.id.tag_second);
						commentCallback.onReplyClick(p, ll, index);
					}
					break;
				default:
					break;
			}

			dismiss();
		}

	}

	private void deleteRe(final View v)
	{

		// Entry and reply indexes are read from the reply view's tags to build the path: the entry
		// id, then the reply id.
		final int index = (int) v.getTag(R.id.tag_thread);
		final int p = (int) v.getTag(R.id.tag_first);

		RequestDataHttpUtils pUtils = new RequestDataHttpUtils(context);
		pUtils.setUrlHttpMethod(
				"/users/timeline/" + list.get(p).getId() + "/replies/"
						+ list.get(p).getReplies().get(index).getId(),
				HttpMethod.DELETE);

		pUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String result)
			{
				// Tags are read again on success. The reply is removed from the entry's list, and
				// the rebind rebuilds the reply views.
				int index = (int) v.getTag(R.id.tag_thread);
				int p = (int) v.getTag(R.id.tag_first);
				DynamicBean dynamicBean = list.get(p);
				List<Replies> replies = dynamicBean.getReplies();
				if (replies == null)
				{
					replies = new ArrayList<Replies>();
				}
				replies.remove(index);
				dynamicBean.setReplies(replies);
				list.set(p, dynamicBean);
				DynamicAdapter2.this.notifyDataSetChanged();
			}

			@Override
			public void onError(String result, int type)
			{
			}
		});

	}

	/**
	 * Deletes the whole entry by id. On success it removes the index captured when the call was
	 * made, then refreshes the list.
	 */
	private void deleteComment(final int position, int id)
	{
		RequestDataHttpUtils pUtils = new RequestDataHttpUtils(context);
		pUtils.setUrlHttpMethod("/users/timeline/" + id, HttpMethod.DELETE);
		pUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult()
		{

			@Override
			public void onSuccess(String result)
			{
				list.remove(position);
				DynamicAdapter2.this.notifyDataSetChanged();
			}

			@Override
			public void onError(String result, int type)
			{

			}
		});

	}

	// 评论回调接口
	public interface CommentCallback
	{
		// 回复动态
		void onReplyClick(int position, LinearLayout ll_replise);

		// 回复某条回复
		void onReplyClick(int position, LinearLayout ll_replise, int index);
	}
}
