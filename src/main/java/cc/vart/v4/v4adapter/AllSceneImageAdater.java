/*
 * Backs a two-column image grid whose items are plain strings, each a picture reference that may
 * carry a "#width|height" suffix. The constructor fixes the cell width at half the screen width.
 * getView uses the suffix to give the ScaleImageView its aspect ratio, and loads the picture
 * through x.image() at a size from Config.cutFigure. A tap opens PictureViewActivity on the tapped
 * entry. A long press hands the position to a WorkDelete callback when one is set.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.view.image.dodowaterfall.widget.ScaleImageView;
import cc.vart.ui.view.image.example.android.bitmapfun.util.ImageFetcher;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.sandy.LogUtil;

import com.jcodecraeer.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class AllSceneImageAdater extends BaseAdapter {
	private final static String TAG = "ImageGridAdapter";
	private final static boolean DEBUG =true;
	private List<String> mList = new ArrayList<String>();
	private ImageFetcher mImageFetcher;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mLoader;
	int  width2;
	Context context;
	/**
	 * The half-screen width is both the loader's required size and width2, the cell width that
	 * getView scales every image to.
	 */
	public AllSceneImageAdater(Context context2, List<String> list) {
		this.context = context2;
		mLoader=new ImageLoader(context2);
		mLoader.setIsUseMediaStoreThumbnails(false);
		this.mList = list;
		@SuppressWarnings("deprecation")
		int width = ((WindowManager) context2.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth()/2;
		mLoader.setRequiredSize(width);
		  width2=width;
		mLayoutInflater =LayoutInflater.from(context2) ;
		mImageFetcher = new ImageFetcher(context2, 240);
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	private WorkDelete workDelete;

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		ScaleImageView imageView;
		TextView news_title;
		TextView news_time;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (DEBUG) {
			LogUtil.i(TAG, "position = " + position);
		}
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.infos_list,
					 null);
			ViewHolder holder=new ViewHolder();
			holder.imageView=(ScaleImageView) convertView.findViewById(R.id.news_pic);
			holder.news_title=(TextView) convertView.findViewById(R.id.news_title);
			holder.news_time=(TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(holder);
		}
		ViewHolder holder=(ViewHolder) convertView.getTag();
		int w=width2;
		int h=width2;
		// An entry like "url#400|300" yields "400|300". That is split on the regex "[|]" so the
		// pipe is matched literally, giving w=400 and h=300. A missing or non-numeric part falls
		// back to a square of width2.
		if (mList.get(position).split("#").length > 1) {
			String size = mList.get(position).split("#")[1];
			try {
				String s[] = size.split("[|]");
				w = Integer.parseInt(s[0]);
				h = Integer.parseInt(s[1]);
			} catch (Exception e) {
				w = width2;
				h = width2;
			}
		}
		// A zero width would make the height division below fail, so it is reset to the square
		// default.
		if (w == 0) {
			w = width2;
			h = width2;
		}
		holder.news_time.setVisibility(View.GONE);
		holder.imageView.setImageWidth(w);
		holder.imageView.setImageHeight(h);
		int ww=width2;
		// Scales the height to the cell width, e.g. an entry sized 400|300 in a 540 px cell gives
		// 540*300/400 = 405. A parsed width of 0 falls back to the same square as above.
		int hh=(ww*h)/w;
		System.out.println("h:"+hh+",w"+width2);
		x.image()
		.bind(holder.imageView,
				Config.cutFigure(mList.get(position), ww, hh));

		
		// The position is stored on the view so both listeners read the row this recycled view was
		// last bound to, not the one it was created for.
		holder.imageView.setTag(position);
		holder.imageView
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				Intent intent = new Intent(context,
						PictureViewActivity.class);
				ArrayList<String> list = new ArrayList<String>();
				list.add(mList.get(pos));
				// The viewer gets the whole list plus the tapped index. The cast requires the list
				// passed to the constructor to be an ArrayList.
				intent.putStringArrayListExtra("Url", (ArrayList<String>) mList);
				intent.putExtra("position", pos.intValue());
				context.startActivity(intent);
			}
		});
		holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (workDelete != null) {
					Integer pos = (Integer) v.getTag();
					workDelete.deletet(pos);
				}
				// Returning false leaves the long press unconsumed, so releasing it also runs the
				// click listener.
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Callback through which the adapter reports the position of a long-pressed image.
	 */
	public interface WorkDelete {
		void deletet(int position);
	}

}
