/*
 * Binds exhibition search rows. Each row shows a 300x300 cover, the name, the sponsor as subtitle,
 * and either a permanent label or a date range. It can also show a tag badge coloured from the tag
 * and a members-only label for activity types 1 and 3. Each optional view is set visible or gone
 * on every bind because rows are recycled. The list reference is shared with the caller, who must
 * notify after changing it.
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
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.view.CustomGradientDrawable;

import java.util.List;

/**
 * 展览列表（搜索结果）
 */
public class SeriesExhibitionAdapter extends BaseAdapter {
    private Context context;
    private List<ExhibitionDetailBean> list;

    public SeriesExhibitionAdapter(Context context, List<ExhibitionDetailBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.v_item_series_exhibition, parent, false);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvSubTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
            holder.tvElapseTimeText = (TextView) convertView.findViewById(R.id.tvElapseTimeText);
            holder.tvVip = (TextView) convertView.findViewById(R.id.tvVip);
            holder.tvReadCommentCount = (TextView) convertView.findViewById(R.id.tvReadCommentCount);
            holder.tvField = (TextView) convertView.findViewById(R.id.tvField);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExhibitionDetailBean item = list.get(position);
        ImageUtils.setImage(context, Config.cutFigure(item.getCoverImage(), 300, 300), holder.iv);
        holder.tvName.setText(item.getName());
        holder.tvSubTitle.setText(item.getSponsor());
        // 长期展览显示常设展，其他显示起止日期
        if ("true".equals(item.getIsLongTerm())) {
            holder.tvElapseTimeText.setText(R.string.permanent_exhibition);
        } else {
            holder.tvElapseTimeText.setText(DateUtil.formatDate(item.getStartDate()) + "~" + DateUtil.formatDate(item.getEndDate()));
        }
        // The badge text is the tag's name, and its background comes from CustomGradientDrawable
        // built with the tag's colour.
        if (item.getCanViewTag() != null) {
            holder.tvVip.setVisibility(View.VISIBLE);
            holder.tvVip.setText(item.getCanViewTag().getName());
            holder.tvVip.setBackground(CustomGradientDrawable.getVipTextBackgroundColor2(context, item.getCanViewTag().getColor()));
        } else {
            holder.tvVip.setVisibility(View.GONE);
        }
        // 活动类型 1、3 为会员专享
        if (item.getActivityType() == 1 || item.getActivityType() == 3) {
            holder.tvReadCommentCount.setVisibility(View.VISIBLE);
            holder.tvReadCommentCount.setText(R.string.exclusive_vip_members);
        } else {
            holder.tvReadCommentCount.setVisibility(View.GONE);
        }
        // This field is never shown by this adapter.
        holder.tvField.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tvName;
        TextView tvSubTitle;
        TextView tvElapseTimeText;
        TextView tvVip;
        TextView tvReadCommentCount;
        TextView tvField;
    }
}
