/*
 * Binds check-in timeline entries to list rows. Each row shows the poster's avatar, a line made of
 * the name and the entry text, the exhibition name given to the constructor, and up to nine
 * thumbnails. getView reuses rows through a ViewHolder and passes each entry's images to
 * setImageLayout. setImageLayout rebuilds the thumbnail rows on every bind and tags each thumbnail
 * with its row and image index. ImageOnClick reads those tags back against whatever list the
 * adapter holds when the tap happens.
 */
package cc.vart.ui.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.iamge.PictureViewActivity;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class CheckinAdapter extends BaseAdapter {

	private Context context;
	private List<DynamicBean> list;
	private View showView;
	private ImageLoader imageLoader;
	private String replise; // 回复
	/**
	 * Cached in pixels by the constructor; both thumbnail sizes in setImageLayout are derived from
	 * it.
	 */
	private int screenWidth;
	private String exhibition_name;

	public CheckinAdapter(Context context, List<DynamicBean> list,String exhibition_name) {
		this.screenWidth = DeviceUtil.getScreenWidth(context);
		replise = context.getResources().getString(R.string.replied);
		this.context = context;
		this.list = list;
		this.exhibition_name = exhibition_name;
		// ImageLoader is a process-wide singleton; each adapter instance initialises it with the
		// default configuration before getView calls displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public List<DynamicBean> getMlist() {
		return list;
	}

	/**
	 * Only swaps the backing list reference; nothing in this method asks the list view to refresh.
	 */
	public void setMlist(List<DynamicBean> mlist) {
		this.list = mlist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem, getView and the click handlers index the
		// list directly and need it non-null.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and its views are looked up once per new row; recycled rows get
		// the cached holder from the view tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_checkin, null); 

			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_exhibition_name = (TextView) convertView.findViewById(R.id.tv_exhibition_name);
			holder.user_csiv_head = (CustomShapeImageView) convertView.findViewById(R.id.user_csiv_head);
			holder.ll_state_image = (LinearLayout) convertView.findViewById(R.id.ll_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
 
		DynamicBean db = list.get(position);
		User user = db.getUser();
		
		// The alias is joined to the entry text with no separator, so each entry needs a non-null
		// user with a non-null alias.
		String text=user.getAlias()+db.getText();
		
		SpannableString ss2 = new SpannableString(
				text);
		// Only the first namelength characters get the gray span: alias "Ann" with text " checked
		// in" colors characters 0 to 3 ("Ann") and leaves the rest in the default color.
		int namelength = user.getAlias().length();
		//文字颜色
		ss2.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.gray)), 0, namelength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		imageLoader.displayImage(Config.cutFigure(user.getAvatarImage()), holder.user_csiv_head);
		holder.tv_user_name.setText(ss2);
		holder.tv_exhibition_name.setText(exhibition_name);
		// Rows without images clear and hide ll_state_image in setImageLayout, so a recycled row
		// drops the thumbnails its previous item left there.
		setImageLayout(holder,list.get(position).getImages(),position);
		return convertView;
	}


	/**
	 * Clears and rebuilds the thumbnail area on every call: two horizontal rows are added, indexes
	 * 0 to 2 go to the first, 3 to 8 go to the second, and anything from index 9 on is ignored.
	 * The context must be an Activity because of the density cast.
	 */
	public void setImageLayout(ViewHolder holder, List<String> images,
			int postion) {
		if (images == null || images.size() == 0) {
			// 没图片
			holder.ll_state_image.removeAllViews();
			holder.ll_state_image.setVisibility(View.GONE);
		} else {
			// 有图
			int imageSize = (int) (screenWidth
					/ DeviceUtil.getDensity((Activity) context) / 3f);
			int imageWidth = (screenWidth / 5) + 20;
			holder.ll_state_image.setVisibility(View.VISIBLE);
			holder.ll_state_image.removeAllViews();
			LinearLayout layout1 = new LinearLayout(context);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout layout2 = new LinearLayout(context);
			layout2.setOrientation(LinearLayout.HORIZONTAL);
			holder.ll_state_image.addView(layout1);
			holder.ll_state_image.addView(layout2);
			for (int i = 0; i < images.size(); i++) {
				if (i < 3) {
					ImageView imageview = new ImageView(context);
					LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(
							imageWidth, imageWidth);
					mlayoutParams.topMargin = 5;
					mlayoutParams.rightMargin = 5;
					imageview.setLayoutParams(mlayoutParams);
					imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageLoader.displayImage(Config.cutFigure(images
							.get(i),imageSize,imageSize), imageview);
					// These two tags carry the adapter row and the image's index within that row's
					// list to ImageOnClick.
					imageview.setTag(R.id.tag_first, postion);
					imageview.setTag(R.id.tag_second, i);
					imageview.setOnClickListener(new ImageOnClick());
					layout1.addView(imageview);
				} else if (i < 6) {
					ImageView imageview = new ImageView(context);
					LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(
							imageWidth, imageWidth);
					mlayoutParams.topMargin = 5;
					mlayoutParams.rightMargin = 5;
					imageview.setLayoutParams(mlayoutParams);
					imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageLoader.displayImage(Config.cutFigure(images
							.get(i),imageSize,imageSize), imageview);
					imageview.setTag(R.id.tag_first, postion);
					imageview.setTag(R.id.tag_second, i);
					imageview.setOnClickListener(new ImageOnClick());
					layout2.addView(imageview);
				} else if (i < 9) {
					ImageView imageview = new ImageView(context);
					LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(
							imageWidth, imageWidth);
					mlayoutParams.topMargin = 5;
					mlayoutParams.rightMargin = 5;
					imageview.setLayoutParams(mlayoutParams);
					imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imageLoader.displayImage(Config.cutFigure(images
							.get(i),imageSize,imageSize), imageview);
					imageview.setTag(R.id.tag_first, postion);
					imageview.setTag(R.id.tag_second, i);
					imageview.setOnClickListener(new ImageOnClick());
					layout2.addView(imageview);
				} else {
					break;
				}
			}
		}

	}

	// 查看图片
	class ImageOnClick implements View.OnClickListener {

		/**
		 * Copies the tapped row's whole image list into an ArrayList for the intent extra and
		 * passes the tapped index, so the viewer opens on that image with the rest available.
		 */
		@Override
		public void onClick(View view) {
			Integer positonList = (Integer) view.getTag(R.id.tag_first);
			Integer positonImageList = (Integer) view.getTag(R.id.tag_second);
			Intent intent = new Intent(context, PictureViewActivity.class);
			ArrayList<String> urlList = new ArrayList<String>();
			urlList.addAll(list.get(positonList).getImages());
			intent.putStringArrayListExtra("Url", urlList);
			intent.putExtra("position", positonImageList);
			context.startActivity(intent);
		}

	}


	/**
	 * A link span whose action depends on type. It reads the row index (tag_first) and the reply
	 * index (tag_thread) from the widget's tags, so the widget must carry both as Integers.
	 */
	class MyClickableSpan extends ClickableSpan {
		int type;

		public MyClickableSpan(int type) {
			this.type = type;
		}

		@Override
		public void updateDrawState(TextPaint ds) {

			// The super call keeps the default link color; only the underline is removed.
			super.updateDrawState(ds);
			// 去掉下划线
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			int position = (Integer) widget.getTag(R.id.tag_first);
			int position2 = (Integer) widget.getTag(R.id.tag_thread);
			LinearLayout tag = (LinearLayout) widget.getTag(R.id.tag_second);

			switch (type) {
			// Type 1 opens the reply author's page; type 2 opens the page of the user being
			// replied to.
			case 1:
				Config.intentDynamicActivity(context, list.get(position).getReplies()
						.get(position2).getUser().getId());
				break;
			case 2:
				Config.intentDynamicActivity(context, list.get(position).getReplies().get(position2)
						.getReplytoUser().getId());
				break;
			case 3:
				String uId = list.get(position).getReplies().get(position2)
						.getUser().getId();
				if (Config.userIdIsEquals(context, uId)) {
					// 不能回复自己
				} else {
					if (showView != null) {
					}
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Holds the views looked up once per inflated row so getView can rebind them without searching
	 * again.
	 */
	class ViewHolder {
		TextView tv_exhibition_name,tv_user_name;
		LinearLayout ll_state_image; 
		CustomShapeImageView user_csiv_head; 
	}

}
