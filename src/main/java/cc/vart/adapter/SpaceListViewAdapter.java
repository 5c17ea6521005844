/*
 * Binds space rows. Each row shows a 640x390 title image, the name, the address, an optional
 * distance, and a VR icon when the space has a VR tour URL. The English address is always hidden.
 * Visibility is set on every bind so recycled rows do not keep stale state.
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
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.utils.ImageUtils;

import java.util.List;

/**
 * 空间列表adapter
 */
public class SpaceListViewAdapter extends BaseAdapter {
    private Context context;
    private List<SpaceHallBean> list;
    /**
     * 关注和搜索的列表不带定位请求，不显示距离
     */
    private boolean isHideDistance;

    /**
     * The distance flag is fixed at construction, so a list that needs distances needs a new
     * adapter.
     */
    public SpaceListViewAdapter(Context context, List<SpaceHallBean> list, boolean isHideDistance) {
        this.context = context;
        this.list = list;
        this.isHideDistance = isHideDistance;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.v_item_sapce, parent, false);
            holder = new ViewHolder();
            holder.ivSpace = (ImageView) convertView.findViewById(R.id.ivSpace);
            holder.ivVr = (ImageView) convertView.findViewById(R.id.ivVr);
            holder.tvSpaceTitle = (TextView) convertView.findViewById(R.id.tvSpaceTitle);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvAddressEn = (TextView) convertView.findViewById(R.id.tvAddressEn);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpaceHallBean bean = list.get(position);
        ImageUtils.setImage(context, Config.cutFigure(bean.getTitleImage(), 640, 390), holder.ivSpace);
        holder.tvSpaceTitle.setText(bean.getName());
        holder.tvAddress.setText(bean.getAddress());
        holder.tvAddressEn.setVisibility(View.GONE);
        // The distance is shown only when the flag is off and the space has a coordinate; its text
        // comes from the coordinate's getDistanceText.
        if (isHideDistance || bean.getCoordinate() == null) {
            holder.tvDistance.setVisibility(View.GONE);
        } else {
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(bean.getCoordinate().getDistanceText());
        }
        // A null or empty VR tour URL hides the VR icon.
        holder.ivVr.setVisibility(TextUtils.isEmpty(bean.getVrTourUrl()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        ImageView ivSpace;
        ImageView ivVr;
        TextView tvSpaceTitle;
        TextView tvAddress;
        TextView tvAddressEn;
        TextView tvDistance;
    }
}
