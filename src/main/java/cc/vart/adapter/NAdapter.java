/*
 * Lists collection entries held as raw JSONObjects, showing each entry's name, a count of its
 * pavilions and a cover image. The cover is loaded through the shared Universal Image Loader
 * instance. Rows are recycled through a ViewHolder kept in the view tag.
 */
package cc.vart.adapter;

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
private Context mContext;
private ArrayList<JSONObject> mArrayList;
	public NAdapter(Context context, ArrayList<JSONObject> arrayList){
		this.mContext = context;
		this.mArrayList = arrayList;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, though getItem and getView still read the list without a
		// check.
		return mArrayList != null ? mArrayList.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row returns id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		JSONObject jsonObject = mArrayList.get(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_user_collect_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.activity_user_coolect_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.activity_user_collect_item_tilte);
			holder.num = (TextView) convertView.findViewById(R.id.activity_user_collect_item_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
				
		// Title and count are set only when the "pavilions" array is non-empty; otherwise they are
		// cleared so a recycled row does not keep the previous row's text.
		JSONArray jsonarray=JsonUtil.getJSONArray(jsonObject, "pavilions");
		if(jsonarray.length()>0){
		holder.title.setText(JsonUtil.getString(jsonObject, "name"));
		// Example: an entry with three pavilions shows "(3场)".
		holder.num.setText("("+jsonarray.length()+"场)");
		}
		else{
		holder.title.setText("");
		holder.num.setText("");
		}
		String imgUrl = JsonUtil.getString(jsonObject, "coverImage");
		loadImage(imgUrl, holder.image);
		return convertView;
	}

	/**
	 * 加载图片
	 * @param uri
	 * @param imageView
	 */
	private void loadImage(String uri, ImageView imageView){
		if (uri.lastIndexOf("#") > 0)
			uri = uri.substring(0, uri.lastIndexOf("#"));
		if (uri.lastIndexOf("_") > 0)
			uri = uri.substring(0, uri.lastIndexOf("_"));
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
	
	class ViewHolder{
		ImageView image;
		TextView title;
		TextView num;
	}
}
