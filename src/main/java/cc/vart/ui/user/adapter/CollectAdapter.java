/*
 * Shows one row per collected JSON object, with its cover image, its name and a count of its
 * pavilions. Rows are recycled through a ViewHolder, and the cover URL is trimmed before it is
 * handed to the shared ImageLoader.
 */
package cc.vart.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.JsonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<JSONObject> mArrayList;
	
	public CollectAdapter(Context context, ArrayList<JSONObject> arrayList) {
		mContext = context;
		mArrayList = arrayList;
	}
	
	@Override
	public int getCount() {
		return mArrayList != null ? mArrayList.size() : 0;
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
		JSONObject jsonObject = mArrayList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_user_collect_item, null);
			
			holder.image = (ImageView) convertView.findViewById(R.id.activity_user_coolect_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.activity_user_collect_item_tilte);
			holder.num = (TextView) convertView.findViewById(R.id.activity_user_collect_item_num);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The count shown is the length of the "pavilions" array: with 2 entries the text reads
		// "(2", then the field string, then two spaces and ")".
		JSONArray jsonarray = JsonUtil.getJSONArray(jsonObject, "pavilions");
		
		// Title and count are set only when there is at least one pavilion; otherwise both are
		// cleared, so a recycled row does not keep the previous item's text.
		if(jsonarray.length() > 0){
			
			holder.title.setText(JsonUtil.getString(jsonObject, "name"));
			String c = Config.resStr(mContext, R.string.field);
			holder.num.setText("(" +jsonarray.length() + c +"  )" );
		}else {
			holder.title.setText("");
			holder.num.setText("");
			if(JsonUtil.getJSONArray(jsonObject, "pavilions").length() > 0){
			}
		}
		
		//图片
		loadImage(JsonUtil.getString(jsonObject, "coverImage"), holder.image);
		
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView title, num;
	}
	
	private void loadImage(String uri, ImageView imageView) {
		// The URL is cut at its last '#', then at the last '_' of what remains: "img/a_b.jpg#x"
		// becomes "img/a_b.jpg", then "img/a". Because the tests use > 0, a marker at index 0 is
		// kept.
		if (uri.lastIndexOf("#") > 0) {
			uri = uri.substring(0, uri.lastIndexOf("#"));
		}
		if (uri.lastIndexOf("_") > 0) {
			uri = uri.substring(0, uri.lastIndexOf("_"));
		}
		// The singleton must be initialised before this call; in this document, CheckinAdapter's
		// constructor is where that happens.
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
	
}
