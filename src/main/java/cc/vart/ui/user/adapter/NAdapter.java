/*
 * Shows a list of JSON objects as rows, each with a cover image, a name and the number of entries
 * in its "pavilions" array. getView reads each object through JsonUtil and reuses row views
 * through the tag-held ViewHolder. loadImage trims the cover URL before handing it to the shared
 * Universal Image Loader instance.
 */
package cc.vart.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.utils.JsonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied; a null list makes getCount report zero.
	 */
	private ArrayList<JSONObject> mArrayList;
	private Context mContext;
	public NAdapter(Context mContext, ArrayList<JSONObject> array) {
		this.mContext = mContext;
		mArrayList=array;
	}

	@Override
	public int getCount() {
		return  mArrayList!=null?mArrayList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject object = mArrayList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_user_collect_item, null);
			holder.image =(ImageView) convertView.findViewById(R.id.activity_user_coolect_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.activity_user_collect_item_tilte);
			holder.num = (TextView) convertView.findViewById(R.id.activity_user_collect_item_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The title and count are set only when "pavilions" is non-empty; otherwise they are
		// cleared so a recycled row does not keep text from an earlier item.
		JSONArray jsonarray = JsonUtil.getJSONArray(object, "pavilions");
		
		
		if(jsonarray.length()>0){
			holder.title.setText(JsonUtil.getString(object, "name"));
			// Builds the count label, for example "(3场)" when the array has three elements.
			String string = "("+jsonarray.length()+"场)";
			holder.num.setText(string);
		}else if(JsonUtil.getJSONArray(object, "pavilions").length()>0){
		}else{
			holder.title.setText("");
			holder.num.setText("");
		}
		
		loadImage(JsonUtil.getString(object, "coverImage"), holder.image);
		
		return convertView;
	}
	class ViewHolder {
		ImageView  image;
		TextView  title;
		TextView  num;
	}
	/**
	 * 异步加载图片
	 * 
	 * @param url
	 * @param imageview
	 */
	private void loadImage(String url, ImageView imageview) {
		// Cuts the URL at its last "#" and then at its last "_": "a/b_200.jpg#x" becomes
		// "a/b_200.jpg" and then "a/b". A "#" or "_" at index 0 is left in place because the check
		// is > 0.
		String imgURL = null;
		if (url.lastIndexOf("#") > 0) {
			url = url.substring(0, url.lastIndexOf("#"));
		}
		if (url.lastIndexOf("_") > 0) {
			imgURL = url.substring(0, url.lastIndexOf("_"));
		} else {
			imgURL = url;
		}
		ImageLoader.getInstance().displayImage(imgURL, imageview);
	}

}
