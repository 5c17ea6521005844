/*
 * Fills list rows from a list of JSON objects, each row showing a cover image, the object's name
 * and the number of entries in its pavilions array. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag and writes the text fields on every bind. It then hands the
 * cover URL to loadImage, which trims the URL before passing it to the shared ImageLoader
 * instance.
 */
package cc.vart.adapter;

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

/**
 * Description : 用户的收藏
 */
public class CollectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held as passed in; getCount treats null as no rows, while getItem and getView index it
     * directly.
     */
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

            // Inflated without a parent view, so the list view adds the returned row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_user_collect_item, null);

            holder.image = (ImageView) convertView.findViewById(R.id.activity_user_coolect_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.activity_user_collect_item_tilte);
            holder.num = (TextView) convertView.findViewById(R.id.activity_user_collect_item_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONArray pavilions = JsonUtil.getJSONArray(jsonObject, "pavilions");

        // The title and count are only filled when there are pavilions; otherwise they are cleared,
        // so a recycled row does not keep the previous item's text.
        if (pavilions.length() > 0) {
            holder.title.setText(JsonUtil.getString(jsonObject, "name"));
            String c = Config.resStr(mContext, R.string.field);
            // With 3 pavilions the count reads "(3" followed by the field string, two spaces and
            // ")".
            holder.num.setText("(" + pavilions.length() + c + "  )");
        } else {
            holder.title.setText("");
            holder.num.setText("");
        }

        loadImage(JsonUtil.getString(jsonObject, "coverImage"), holder.image);
        return convertView;
    }

    /**
     * Cuts the URL at its last '#' and then at its last '_': "a/b_c.jpg#x" becomes "a/b_c.jpg" and
     * then "a/b".
     */
    private void loadImage(String uri, ImageView imageView) {
        if (uri.lastIndexOf("#") > 0) {
            uri = uri.substring(0, uri.lastIndexOf("#"));
        }

        String resultUri;
        // Both cuts require an index above zero, so a mark that is absent or at the very start
        // leaves the string as it is.
        if (uri.lastIndexOf("_") > 0) {
            resultUri = uri.substring(0, uri.lastIndexOf("_"));
        } else {
            resultUri = uri;
        }

        ImageLoader.getInstance().displayImage(resultUri, imageView);
    }

    class ViewHolder {
        ImageView image;

        TextView title;
        TextView num;
    }
}
