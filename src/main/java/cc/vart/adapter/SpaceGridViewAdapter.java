/*
 * Fills a grid with one cell per Work, showing its artist name, work name and cover image. getView
 * reuses cells through a ViewHolder kept on the view's tag and starts a BitmapAsyncTask on every
 * bind. The holder remembers the URL it was last bound to, so an image that arrives late for an
 * earlier item is dropped instead of appearing in a reused cell.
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
import cc.vart.bean.Work;
import cc.vart.utils.BitmapAsyncTask;

import java.util.List;

public class SpaceGridViewAdapter extends BaseAdapter{
	
	private Context context;
	private List<Work> list;
	
	public SpaceGridViewAdapter(List<Work>list,Context context){
		this.list = list;
		this.context = context;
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
		// Ids are the list positions themselves, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.space_gridview_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.image_space = (ImageView) convertView.findViewById(R.id.image_space);
			viewHolder.tv_artist = (TextView) convertView.findViewById(R.id.tv_artist);
			viewHolder.tv_work = (TextView) convertView.findViewById(R.id.tv_work);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//设置艺术家名字和作品名称
		viewHolder.tv_artist.setText(list.get(position).getArtists().getName());
		viewHolder.tv_work.setText(list.get(position).getName());
		
		final String url = list.get(position).getCoverImage();
		viewHolder.url = url;
		// Clears the previous picture so a reused cell stays blank until its own image arrives.
		viewHolder.image_space.setImageDrawable(null);
		//使用网络异步加载图片
		new BitmapAsyncTask(viewHolder.image_space, new BitmapAsyncTask.CallBack() {
			
			@Override
			public void getData(ImageView iv, Bitmap bitmap) {
				// The URLs are compared by reference, so the image is set only if the holder still
				// holds this exact string, meaning the cell was not rebound to another item in the
				// meantime.
				if(bitmap != null && viewHolder.url == url){
					iv.setImageBitmap(bitmap);
				}
				
			}
		}).execute(url);
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView image_space;
		TextView tv_artist;
		TextView tv_work;
		/**
		 * URL of the item currently bound to this cell, checked by the image callback.
		 */
		String url;
	}

}
