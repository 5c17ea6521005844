/*
 * Lists downloaded exhibitions, showing the cover, name, sponsor or pavilion, and download size
 * for each. It prefers the locally saved original cover and falls back to a 100x100 remote
 * thumbnail. The list reference is kept, not copied, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package cc.vart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.utils.ImageUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 下载管理：已下载的展览
 */
public class DownloadAdapter extends BaseAdapter {
    private Context context;
    private List<ExhibitionDetailBean> list;

    public DownloadAdapter(Context context, List<ExhibitionDetailBean> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_user_download_listitem, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.activity_user_download_listitems_head_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.activity_user_download_listitems_title);
            holder.tv_message = (TextView) convertView.findViewById(R.id.activity_user_download_listitems_message);
            holder.tv_size = (TextView) convertView.findViewById(R.id.activity_user_download_listitems_location);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExhibitionDetailBean bean = list.get(position);
        String thumb = bean.getCoverImage();
        //已下载的原图在本地就显示本地图
        String picPathOriginal = Config.pathIamge + Config.getPath(thumb);
        if (new File(picPathOriginal).exists()) {
            ImageUtils.setImage(context, "file:///" + picPathOriginal, holder.iv_icon);
        } else {
            // No local copy, so a 100x100 cut of the remote cover is requested instead.
            ImageUtils.setImage(context, Config.cutFigure(thumb, 100, 100), holder.iv_icon);
        }
        holder.tv_title.setText(bean.getName());
        // An empty or null sponsor falls back to the pavilion name.
        if (TextUtils.isEmpty(bean.getSponsor())) {
            holder.tv_message.setText(bean.getPavilionsNmae());
        } else {
            holder.tv_message.setText(bean.getSponsor());
        }
        //下载大小，单位M
        int size = bean.getSize();
        // Values above 350 are divided by 1024 and shown with two decimals; for example 2048 gives
        // "2.00M" and 351 gives "0.34M".
        if (size > 350) {
            holder.tv_size.setVisibility(View.VISIBLE);
            holder.tv_size.setText(new DecimalFormat("0.00").format(size / 1024.0f) + "M");
        } else if (size >= 0) {
            holder.tv_size.setVisibility(View.VISIBLE);
            holder.tv_size.setText((size == 0 ? "0.5" : size + "") + "M");
        } else {
            // A negative size hides the size text.
            holder.tv_size.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_message;
        TextView tv_size;
    }
}
