/*
 * Binds works to a grid of cover images that show the work name and its first artist. A tap opens
 * the work detail screen and passes the work, its id, the caption text and the fragments list.
 * Covers load through Universal Image Loader. A local copy under Config.pathIamge is used when one
 * exists; otherwise a 500 by 500 crop is fetched from the server.
 */
package cc.vart.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.UtilSelectImg;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter2 extends BaseAdapter {
	private List<Works> mList = new ArrayList<>();
	private ImageLoader imageLoader;
	private LayoutInflater mLayoutInflater;
	Context context;
	int width2;
	private List<Fragments> fragmentsList;
	/**
	 * Passed to the detail screen as the text extra; it is read at tap time, so a setText call
	 * made after binding still applies.
	 */
	private String text;



	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Constructor
	 */
	public ImageGridAdapter2(Context context, List<Works> datas, List<Fragments> fragmentsList) {
		this.fragmentsList = fragmentsList;
		this.context = context;

		// 初始化图片加载器
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		this.mList = datas;        mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.item_work_list, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_news_pic);
			holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		String path = Config.pathIamge;
		// Only the part of the cover string before '#' is used; any dimensions after it are
		// ignored by this adapter.
		String url = mList.get(position).getCoverImage().split("#")[0];
		System.out.println(url);
		File fileExist = new File(path + Config.getPath(url));
		String url2;
		if (fileExist.exists()) {
			url2 = "file:///" + path + Config.getPath(url);
			imageLoader.displayImage(url2, holder.imageView);
		} else {
			url2 = Config.cutFigure(url,500,500);
			imageLoader.displayImage(url2, holder.imageView);
		}
		UtilSelectImg.setViewHeightWidth(context, holder.imageView, 2);

		holder.news_time.setText(mList.get(position).getName());
		List<Artists> artists = mList.get(position).getArtists();
		// Only the first artist's name is shown; with no artists, the title text is not set on
		// this bind.
		if (artists != null && artists.size() > 0) {
			holder.news_title.setText(artists.get(0).getName());
		}
		// The position travels in the view tag and is read back when the image is tapped.
		holder.imageView.setTag(position);
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				Intent intent = new Intent(context, WorkDetailFragmentActivity.class);
				intent.putExtra("Id", mList.get(pos).getId());
				intent.putExtra("text", text);
				intent.putExtra("works", mList.get(pos));
				Bundle mBundle = new Bundle();
				// The cast needs the fragments list to be Serializable at run time.
				mBundle.putSerializable("fragmentsList", (Serializable) fragmentsList);
				intent.putExtras(mBundle);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView news_title;
		TextView news_time;
	}
}
