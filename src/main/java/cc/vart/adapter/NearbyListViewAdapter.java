/*
 * Supplies rows for a nearby-exhibitions list backed by a caller-supplied list of
 * ExhibitionDetailBean. getView recycles rows through the ViewHolder stored in the view tag, and
 * inflates listview_nearby_item only when no convertView is passed. It then rebinds every view
 * from the bean at that position. Recycled rows keep their earlier state, so each optional element
 * (divider, rating, reminder) is set visible or gone on every call.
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
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;

import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近adapter
 */
public class NearbyListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty ArrayList initializer is replaced by the constructor argument, so the adapter
     * shows whatever list the caller passed.
     */
    private List<ExhibitionDetailBean> list = new ArrayList<>();

    public NearbyListViewAdapter(List<ExhibitionDetailBean> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // findViewById runs once per inflated row; later calls with a convertView reuse the holder
        // cached in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_nearby_item, parent, false);
            holder = new ViewHolder();
            holder.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
            holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.itemSponsor = (TextView) convertView.findViewById(R.id.item_sponsor);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_remind_time = (TextView) convertView.findViewById(R.id.tv_remind_time);
            holder.rb_grade = (BaseRatingBar) convertView.findViewById(R.id.rb_grade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cover image is requested cropped to 300 by 300 through Config.cutFigure.
        ImageUtils.setImage(context, Config.cutFigure(list.get(position).getCoverImage(), 300, 300), holder.itemImg);
        holder.itemTitle.setText(list.get(position).getName());
        // Sponsor and status text share one line; for example, sponsor "X" and status "Y" display
        // as "X | Y".
        holder.itemSponsor.setText(list.get(position).getSponsor() + " | " + list.get(position).getStatusText());
        // The divider is hidden under the last row only; in a 5-item list, only position 4 has no
        // line.
        if (position == list.size() - 1) {
            holder.iv_line.setVisibility(View.GONE);
        } else {
            holder.iv_line.setVisibility(View.VISIBLE);
        }
        // A score of 0 or below hides both the stars and the number, while a positive score drives
        // both the rating bar and its text form.
        if (list.get(position).getScore() > 0) {
            //有评分再显示控件
            holder.rb_grade.setVisibility(View.VISIBLE);
            holder.tv_score.setVisibility(View.VISIBLE);
            holder.rb_grade.setRating(list.get(position).getScore());
            holder.tv_score.setText(list.get(position).getScore() + "");
        } else {
            holder.rb_grade.setVisibility(View.GONE);
            holder.tv_score.setVisibility(View.GONE);
        }

        // The reminder line appears only when the bean has a non-empty schedule time, and its text
        // is the reminder_date string followed by the formatted date.
        if (TextUtils.isEmpty(list.get(position).getScheduleTime())) {
            holder.tv_remind_time.setVisibility(View.GONE);
        } else {
            final String reminderText = Config.resStr(context, R.string.reminder_date);
            final String value = DateUtil.formatDate(list.get(position).getScheduleTime());
            holder.tv_remind_time.setVisibility(View.VISIBLE);
            holder.tv_remind_time.setText(reminderText + value);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView itemImg;
        ImageView iv_line;
        TextView itemTitle;
        TextView itemSponsor;
        TextView tv_score;
        TextView tv_remind_time;
        BaseRatingBar rb_grade;
    }
}
