/*
 * Binds a list of DynamicBean timeline entries to item_dynamic rows. Each row shows the poster's
 * avatar and alias, a type label and a type-specific card (exhibition, work, artist, space or
 * image grid), followed by the date, the like count and the replies. getView recycles rows through
 * a ViewHolder kept in the view tag, hides every optional section, then lets the type switch show
 * only what the entry needs. The adapter is also the like counter's click listener: the row
 * position stored in the counter's tag leads onClick to doLike, which sends a PUT to like or a
 * DELETE to unlike and then updates the bean. One BitmapUtils instance loads all images as
 * RGB_565.
 */
package cc.vart.ui.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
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
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.common.Replies;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.work.Works;
import cc.vart.http.BaseRequestHttpClient;
import cc.vart.http.ResponseHandler;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils2;
import cc.vart.utils.JsonUtil;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	
	/**
	 * Held by reference; its size drives getCount, and its indexes are the positions stored in
	 * tags and compared in the like callbacks.
	 */
	private List<DynamicBean>  mlist;
	private BitmapUtils bitmapUtils;
	/**
	 * Type labels from R.array.replies_type, read at index type minus one, so type 1 reads element
	 * 0.
	 */
	private String[]  mStrArrayType;
	public DynamicAdapter(Context context,List<DynamicBean>  list) {
		this.mContext = context;
		this.mlist = list;
		//从xml资源文件中获取类型
		mStrArrayType=context.getResources().getStringArray(R.array.replies_type);
		bitmapUtils=new BitmapUtils(mContext);
		// RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, halving bitmap
		// memory but dropping alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return null!=mlist?mlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a newly inflated row runs the findViewById lookups; a recycled row gets its holder
		// back from the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_dynamic, null);

			holder.name = (TextView) convertView
					.findViewById(R.id.user_user_name);
			holder.datetime = (TextView) convertView
					.findViewById(R.id.c_t_tv_date);

			holder.goodNum = (TextView) convertView
					.findViewById(R.id.c_t_tv_like_good);
			holder.HeadIcon = (CustomShapeImageView) convertView
					.findViewById(R.id.user_csiv_head);
			holder.content = (TextView) convertView
					.findViewById(R.id.dynameic_tv_content);
			holder.discuss = (TextView) convertView
					.findViewById(R.id.user_dynameic_discuss);

			holder.room = (RelativeLayout) convertView
					.findViewById(R.id.s_a_rl);
			holder.roomIcon = (CustomShapeImageView) convertView
					.findViewById(R.id.s_a_csiv_image);
			holder.roomName = (TextView) convertView
					.findViewById(R.id.s_a_tv_name);
			holder.roomNum = (TextView) convertView
					.findViewById(R.id.s_a_tv_content);
			holder.work = (RelativeLayout) convertView.findViewById(R.id.w_rl);
			holder.workIcon = (ImageView) convertView
					.findViewById(R.id.w_iv_image);
			holder.workName = (TextView) convertView.findViewById(R.id.w_tv_name);
			holder.workMessage=(TextView)convertView.findViewById(R.id.w_tv_message);
			holder.exhibit = (RelativeLayout) convertView
					.findViewById(R.id.e_rl);
			holder.exhibitIcon = (ImageView) convertView
					.findViewById(R.id.e_iv_image);
			holder.exhibitName = (TextView) convertView
					.findViewById(R.id.e_tv_name);
			holder.exhibitMessage = (TextView) convertView
					.findViewById(R.id.e_tv_message);
			holder.exhibitTime = (TextView) convertView
					.findViewById(R.id.e_tv_time);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_state);
			holder.repliesLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_replies);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// 加载头像

		bitmapUtils.display(holder.HeadIcon, ImageUtils2.getCustomImage(mlist.get(position).getUser().getAvatarImage(),150,150));
		
		
		// 名字
		holder.name.setText(mlist.get(position).getUser().getAlias());

		// Type is 1-based: type 3 reads mStrArrayType[2]. A type below 1 or beyond the array's
		// length throws ArrayIndexOutOfBoundsException.
		holder.discuss.setText(mStrArrayType[mlist.get(position).getType()-1]);
	

		// A recycled row keeps the visibility left by the entry it showed last, so every optional
		// section is reset to GONE and the image container is emptied before the switch shows what
		// this entry needs.
		holder.content.setVisibility(View.GONE);
		holder.exhibit.setVisibility(View.GONE);
		holder.work.setVisibility(View.GONE);
		holder.room.setVisibility(View.GONE);
		
		holder.repliesLayout.setVisibility(View.GONE);
		holder.imageLayout.removeAllViews();
		holder.imageLayout.setVisibility(View.GONE);
		// Types 1 and 2 show the comment text plus the exhibition or work card; 3 and 4 show that
		// card alone; 5 and 6 fill the shared room card with an artist or a space; 7 shows the
		// image grid. Any other type adds no card.
		switch (mlist.get(position).getType()) {
		case 1:
			setDiscussContent(holder,mlist.get(position).getComment().getText());
			discussExhibit(holder,mlist.get(position).getActivity());
			break;
		case 2:
			setDiscussContent(holder,mlist.get(position).getComment().getText());
			production(holder,mlist.get(position).getWork());
			break;
		case 3:
			discussExhibit(holder,mlist.get(position).getActivity());
			break;
		case 4:
			production(holder,mlist.get(position).getWork());
			break;
		case 5:
			artist(holder,mlist.get(position).getArtist());
			break;
		case 6:
			room(holder,mlist.get(position).getPavilion());
			break;
		case 7:
			setImageLayout(holder, mlist.get(position).getImages());
			break;
		}
		// Runs for every type, so the date, the like state and the counter's tag are refreshed for
		// this position on each bind.
		setDateGoodDiscuss(holder,mlist.get(position).getLikeCount(),mlist.get(position).getIsLiked(),position);
		// With no replies, repliesLayout stays GONE from the reset above, and any old reply views
		// stay inside it hidden.
		if(null==mlist.get(position).getReplies()||mlist.get(position).getReplies().size()==0){
			
		}else{
			loadReplies(holder, mlist.get(position).getReplies());
		}
		
		return convertView;
	}

	/**
	 * Fills the row from a raw JSON object: its comment's text and commentTime go to the content
	 * and date views, and its work object fills the work card, with address and statusText on two
	 * lines.
	 */
	private void CollectionProduction(ViewHolder holder,
			JSONObject jsonObject) {
		JSONObject commentObject = JsonUtil.getJSONObject(jsonObject, "comment");
		if (commentObject != null) {
			String comment = JsonUtil.getString(commentObject, "text");
			setDiscussContent(holder,comment);
			String datetime = JsonUtil.getString(commentObject, "commentTime");
			setDateTime(holder,datetime);
		} else {
			// Without a comment object the date label is cleared.
			holder.datetime.setText("");
		}
		JSONObject object = JsonUtil.getJSONObject(jsonObject, "work");
		if (object == null) {
			holder.work.setVisibility(View.GONE);
		} else {
			holder.work.setVisibility(View.VISIBLE);
			String logoImage = JsonUtil.getString(object, "coverImage");
			loadImage(logoImage,holder.workIcon);
			String workMessage = JsonUtil.getString(object, "address") + "\n"
					+ JsonUtil.getString(object, "statusText");
			holder.workMessage.setText(workMessage);
			holder.workName.setText(JsonUtil.getString(object, "name"));
		}
	}

	private void CollectionExhibition(ViewHolder holder, ExhibitionDetailBean object) {
	}

	/**
	 * Shows the exhibition card with the cover image, name, sponsor and status text; object must
	 * be non-null.
	 */
	private void discussExhibit(final ViewHolder holder, final ExhibitionDetailBean object) {
		holder.exhibit.setVisibility(View.VISIBLE);
		bitmapUtils.display(holder.exhibitIcon,  object.getCoverImage());
		holder.exhibitName.setText(object.getName());
		holder.exhibitMessage.setText(object.getSponsor());
		holder.exhibitTime.setText(object.getStatusText());
	}

	private void production(ViewHolder holder,Works object){
		holder.work.setVisibility(View.VISIBLE);
		bitmapUtils.display(holder.workIcon,  object.getCoverImage());
		// Only the first artist's name is shown; with an empty list workMessage is not set here.
		if(object.getArtists().size()>0){
			holder.workMessage.setText(object.getArtists().get(0).getName());
		}
		holder.workName.setText(object.getName());
	}
	private void dynamic(ViewHolder holder,JSONObject object){

	}
	/**
	 * Reuses the room card for an artist, showing the avatar, the name and "birthDate|birthPlace".
	 */
	private void artist(ViewHolder holder,Artists object){
		holder.room.setVisibility(View.VISIBLE);
		bitmapUtils.display(holder.roomIcon, object.getAvatarImage());
		holder.roomName.setText(object.getName());
		holder.roomNum.setText(object.getBirthDate()+"|"+object.getBirthPlace());
	}
	/**
	 * Shows a space in the room card, for example a follow count of 12 followed by the
	 * R.string.person_follow text.
	 */
	private void room(ViewHolder holder,SpaceHallBean object){
		holder.room.setVisibility(View.VISIBLE);
		bitmapUtils.display(holder.roomIcon, object.getLogoImage());
		holder.roomName.setText(object.getName());
		holder.roomNum.setText(object.getFollowCount()+Config.resStr(mContext, R.string.person_follow));
	}	



	
	
	/**
	 * Cuts the URL at its last '#', then at its last '_', before loading it: "a_b_300#x" becomes
	 * "a_b_300" and then "a_b". A separator at index 0 is kept, because the checks need an index
	 * above 0.
	 */
	private void loadImage(String url,ImageView image) {
		String url2 = url;
		if (url2.lastIndexOf("#") > 0) {
			url2 = url2.substring(0, url2.lastIndexOf("#"));
		}
		if (url2.lastIndexOf("_") > 0) {
			url2 = url2.substring(0, url2.lastIndexOf("_"));
		}

		bitmapUtils.display(image, url2);

	}

	/**
	 * Sets the formatted creation date, the count and the icon: R.drawable.good when isLike is
	 * true, R.drawable.gooded when false.
	 */
	private void setDateGoodDiscuss(final ViewHolder holder,int likeCount,boolean  isLike,final int position){
		holder.datetime.setText(DateUtil.formatDate(mlist.get(position).getCreatedTime()));
		holder.goodNum.setText(likeCount + "");
		// The boxed position is what onClick and doLike cast back to find the entry.
		holder.goodNum.setTag(position);
		if(isLike){
			holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good,
					0, 0, 0);
		}else{
			holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded,
					0, 0, 0);
		}
		holder.goodNum.setOnClickListener(this);
	}

	/**
	 * Likes with a PUT or unlikes with a DELETE the entry whose id is in the JSON object. On
	 * success it flips isLiked, moves likeCount by one inside that object and invalidates the list
	 * so rows rebind.
	 */
	private void Good(final boolean isgood, final JSONObject json) {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		RequestParams params = new RequestParams();
		String url = "http://api.artapp.example/v413/users/timeline/"
				+ JsonUtil.getInt(json, "id") + "/like";
		if (!isgood) {
			client.put(url, mContext, params, new ResponseHandler() {
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content, mContext);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						json.put("isLiked", true);
						json.put("likeCount",
								JsonUtil.getInt(json, "likeCount") + 1);
						DynamicAdapter.this.notifyDataSetInvalidated();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			client.delete(url, mContext, new ResponseHandler() {
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						json.put("isLiked", false);
						json.put("likeCount",
								JsonUtil.getInt(json, "likeCount") - 1);
						DynamicAdapter.this.notifyDataSetInvalidated();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}
	}
	private void setDateTime(ViewHolder holder,String datetime) {
		// Strings of 11 characters or fewer leave the label unchanged. Longer ones show characters
		// 5 to 9, which for "yyyy-MM-dd HH:mm" is "MM-dd".
		if(datetime.length()<=11){
			
		}else{
			holder.datetime.setText(datetime.subSequence(5, 10));
		}
	}
	/**
	 * Wraps the text in curly quotes and colours only the two quote marks lightgray. For "hi" the
	 * string has 4 characters, with spans on [0,1) and [3,4). A null or empty text hides the view.
	 */
	private void setDiscussContent(ViewHolder holder,String discussContent) {
		// 内容部分
		if (!isEmpty(discussContent)) {
			holder.content.setVisibility(View.VISIBLE);
			String str = "“" + discussContent + "”";
			SpannableString spannableString = new SpannableString(str);
			spannableString
					.setSpan(new ForegroundColorSpan(mContext.getResources()
							.getColor(R.color.lightgray)), 0, 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannableString.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.lightgray)), spannableString
					.length() - 1, spannableString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(spannableString);
			holder.content.setVisibility(View.VISIBLE);
		} else {
			holder.content.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Builds two horizontal rows inside imageLayout: images 0–2 go to the first and 3–5 to the
	 * second, each 200×200 px with 5 px top and right margins. Images after the sixth are not
	 * shown. A null or empty list leaves the container GONE as getView set it.
	 */
	public void setImageLayout(ViewHolder holder,List<String> list) {
		if(null==list||list.size()==0){
			
		}else{

			holder.imageLayout.setVisibility(View.VISIBLE);
			LinearLayout layout1 = new LinearLayout(mContext);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout layout2 = new LinearLayout(mContext);
			layout2.setOrientation(LinearLayout.HORIZONTAL);
			// Both rows are added even when there are three images or fewer, in which case the
			// second stays empty.
			holder.imageLayout.addView(layout1);
			holder.imageLayout.addView(layout2);
			for (int i = 0; i < list.size(); i++) {
				if (i < 3) {
					final ImageView image = new ImageView(mContext);
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							200, 200);
					ll.topMargin = 5;
					ll.rightMargin = 5;
					image.setLayoutParams(ll);
					image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					bitmapUtils.display(image,list.get(i));
					layout1.addView(image);
				} else if (i < 6) {
					final ImageView[] image = new ImageView[1];
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							200, 200);
					ll.topMargin = 5;
					ll.rightMargin = 5;
					image[0] = new ImageView(mContext);
					image[0].setLayoutParams(ll);
					image[0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					bitmapUtils.display(image[0],list.get(i));
					layout2.addView(image[0]);
				}
			}

		}

		
	}

	/**
	 * Adds one 16sp TextView per reply. Without a reply target the text is "alias：content" with
	 * "alias：" in green. With a target, "alias " is green, then the R.string.replied text plus the
	 * target's alias and "：" are in color_666666, and the content follows. For example, with a
	 * name of length 4 and text of length 12, the spans are [0,4) and [4,16).
	 */
	private void loadReplies(ViewHolder holder,List<Replies> list) {
		// Cleared first because a recycled row still holds the previous entry's reply views.
		holder.repliesLayout.removeAllViews();
		holder.repliesLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++) {
			TextView textview=new TextView(mContext);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			textview.setTextColor(mContext.getResources().getColor(R.color.color_1e1e1e));
			String name=null,text=null;
			String content = list.get(i).getText();
			if(list.get(i).getReplytoUser()==null){
				name=list.get(i).getUser().getAlias()+"：";
				text="";
			}else{
				name=list.get(i).getUser().getAlias()+" ";
				text=Config.resStr(mContext, R.string.replied)+list.get(i).getReplytoUser().getAlias()+"：";
			}
			String str=name+text+content;
			SpannableString spannableString = new SpannableString(str);
			spannableString
			.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.green)), 0, name.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannableString.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.color_666666)), name.length(), name.length()+text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textview.setText(spannableString);
			holder.repliesLayout.addView(textview);
		}	
	}
	/**
	 * True only for null or ""; a string of spaces counts as content.
	 */
	public boolean isEmpty(String string) {
		if (string == null || string.equals("")) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Caches one inflated row's child views and is stored as that row's tag.
	 */
	class ViewHolder {
		TextView datetime, content, discuss;
		ImageButton good, discussEdit;
		TextView goodNum;
		CustomShapeImageView HeadIcon;
		TextView name;

		LinearLayout imageLayout;
		LinearLayout repliesLayout;
		int tag = 0;

		RelativeLayout room, work, exhibit;
		CustomShapeImageView roomIcon;
		ImageView workIcon, exhibitIcon;
		TextView roomName, roomNum, workName, workMessage, exhibitName,
				exhibitMessage, exhibitTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tag gives the position the counter was last bound to, which supplies the entry's
		// current like state and id.
		case R.id.c_t_tv_like_good:
			int position=(Integer) v.getTag();
			doLike(mlist.get(position).getIsLiked(),mlist.get(position).getId(),(TextView)v);
			break;

		default:
			break;
		}
	}
	/**
	 * isgood true means the entry is already liked, so a DELETE unlikes it; false sends a PUT with
	 * empty params to FusionCode.PUT_TIME_LINE_LIKE + id + "/like". The bean is looked up now from
	 * the tag, so the callback updates the tapped entry even if the row is rebound later.
	 */
	private void doLike(final boolean isgood,int id,final TextView view){
		final DynamicBean bean = mlist.get((Integer) view.getTag());
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		RequestParams params = new RequestParams();
		String url = FusionCode.PUT_TIME_LINE_LIKE
				  + id + "/like";
		if (!isgood) {
			client.put(url, mContext, params, new ResponseHandler() {
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content, mContext);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					Toast.makeText(mContext,
							Config.resStr(mContext, R.string.point_like_success),
							Toast.LENGTH_SHORT).show();
					// The bean captured at request time is updated. The icon and shown count
					// change only if the view still shows it.
					bean.setLikeCount(bean.getLikeCount() + 1);
					bean.setIsLiked(true);
					// indexOf returns -1 once the bean has left the list, and -1 never equals a
					// position tag, so the view is not touched then.
					if (Integer.valueOf(mlist.indexOf(bean)).equals(view.getTag())) {
						view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good,
								0, 0, 0);
						view.setText("" + bean.getLikeCount());
					}
				}
			});
		} else {
			client.delete(url, mContext, new ResponseHandler() {
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					Toast.makeText(mContext, Config.resStr(mContext, R.string.cancel_like),
							Toast.LENGTH_SHORT).show();
					bean.setLikeCount(bean.getLikeCount() - 1);
					bean.setIsLiked(false);
					if (Integer.valueOf(mlist.indexOf(bean)).equals(view.getTag())) {
						view.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.gooded, 0, 0, 0);
						view.setText("" + bean.getLikeCount());
					}
					
				}
							   
			});

		}

	}
}
