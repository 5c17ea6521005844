/*
 * Binds a list of exhibition beans to list rows, filling six text views and loading the cover
 * image in the background for each row. getView reuses recycled rows through a ViewHolder kept in
 * the view tag. Each bind tags the ImageView with its cover URL, so the BitmapAsyncTask callback
 * only draws a bitmap that still matches the row.
 */
package cc.vart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.Ex_contentBean;
import cc.vart.utils.BitmapAsyncTask;

import java.util.List;

public class ExhibitionListviewAdapter extends BaseAdapter {
	private List<Ex_contentBean> list;
	private Context context;

	public ExhibitionListviewAdapter(Context context, List<Ex_contentBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is used without a null check, so it must be set before the ListView asks for
		// rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the layout's root parameters;
			// the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_exhibition, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.image_title = (ImageView) convertView
					.findViewById(R.id.listview_exhibition_imageview);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.listview_exhibition_tv_title);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.time);
			viewHolder.tv_hall = (TextView) convertView
					.findViewById(R.id.listview_exhibition_tv_ex);
			viewHolder.tv_visitCount = (TextView) convertView
					.findViewById(R.id.listview_exhibition_tv1);
			viewHolder.tv_collectCount = (TextView) convertView
					.findViewById(R.id.listview_exhibition_tv2);
			viewHolder.tv_commentCount = (TextView) convertView
					.findViewById(R.id.listview_exhibition_tv3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_title.setText(list.get(position).getName());
		viewHolder.tv_hall.setText(list.get(position).getSponsor());
		viewHolder.tv_visitCount.setText(list.get(position).getVisitCount());
		viewHolder.tv_time.setText(list.get(position).getStatusText());
		viewHolder.tv_collectCount.setText(list.get(position).getCollectCount());
		viewHolder.tv_commentCount
				.setText(list.get(position).getCommentCount());
		final String image = list.get(position).getCoverImage();
		// A new image task is started on every bind, including recycled rows, so a slower earlier
		// task for the same ImageView may finish after a newer one; its result is ignored.
		viewHolder.image_title.setTag(image);
		// Clearing the drawable first stops a recycled row from showing the previous item's cover
		// until the new bitmap arrives.
		viewHolder.image_title.setImageDrawable(null);
		new BitmapAsyncTask(viewHolder.image_title,new BitmapAsyncTask.CallBack() {
			
			@Override
			public void getData(ImageView iv, Bitmap bitmap) {
				// A null bitmap leaves the row without an image.
				if(bitmap!=null && iv.getTag() == image){
					iv.setImageBitmap(bitmap);
				}	
			}
		}).execute(image);
		return convertView;
	}

	/**
	 * Holds the row's views, looked up once at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		TextView tv_title, tv_hall, tv_time, tv_visitCount, tv_collectCount,
				tv_commentCount, tv_inroduce;
		ImageView image_title;
	}

}
