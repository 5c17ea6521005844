/*
 * Shows exhibition search results (MainDtailBean) in v4_item_exhibition_list rows. Each row has a
 * title, the first pavilion's name, a date range, a score with a rating bar, and a cover image.
 * Child views are found once per inflated row and kept in a ViewHolder stored as its tag. Each
 * later bind reads everything from the list at the given position.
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
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;

import com.willy.ratingbar.BaseRatingBar;

import java.util.List;

/**
 * 展览搜索列表适配器
 */
public class ExhibitionSearchAdapter extends BaseAdapter{

    private Context context;
    private List<MainDtailBean> list;

    public ExhibitionSearchAdapter(Context context, List<MainDtailBean> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    /**
     * Narrows the return type to MainDtailBean so callers need no cast.
     */
    @Override
    public MainDtailBean getItem(int position) {


        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder viewHolder ;
    	
    	// Only a null convertView is inflated; a recycled one reuses the holder stored in its tag.
    	if(convertView == null){
    		
    		convertView = LayoutInflater.from(context).inflate(R.layout.v4_item_exhibition_list, parent, false);
    		
    		viewHolder = new ViewHolder();
    		
    		viewHolder.spaceIcon = (ImageView) convertView.findViewById(R.id.ivSpace);
            viewHolder.spaceTitleTv = (TextView) convertView.findViewById(R.id.tvSpaceTitle);
            viewHolder.spaceLocationTv = (TextView) convertView.findViewById(R.id.tvAddress);
            viewHolder.tv_location = (TextView)convertView.findViewById(R.id.tvDistance);
            viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time_);
            viewHolder.tv_score = (TextView)convertView.findViewById(R.id.tv_score);
            viewHolder.rb_grade = (BaseRatingBar)convertView.findViewById(R.id.rb_grade);
            
            convertView.setTag(viewHolder);
    		
    	}else{
    		
    		viewHolder = (ViewHolder)convertView.getTag();
    	}

          // An entry with a null name returns before any binding, so the recycled view's fields
          // stay as they were.
          if(list.get(position).getName()==null){
              return convertView;
          }
        viewHolder.spaceTitleTv.setText(list.get(position).getName());

        //展览列表地区字段
        if (list.get(position)!=null && list.get(position).getPavilions() != null && list.get(position).getPavilions().size()>0 && list.get(position).getPavilions().get(0)!=null) {
        // The same first pavilion name fills both the address and the distance views.
        viewHolder.spaceLocationTv.setText(list.get(position).getPavilions().get(0).getName());
        viewHolder.tv_location.setText(list.get(position).getPavilions().get(0).getName());
        } else {
        viewHolder.spaceLocationTv.setText("");
        viewHolder.tv_location.setText("");
        }


        // Both dates go through DateUtil.formatDate and are joined with "~".
        String startDate = DateUtil.formatDate(list.get(position).getStartDate());
        String endDate = DateUtil.formatDate(list.get(position).getEndDate());
        viewHolder.tv_time.setText(startDate+"~"+endDate);
        // The score is turned into text by string concatenation. The text and the rating bar are
        // shown only when the score is above 0; zero or a negative score hides both.
        viewHolder.tv_score.setText(list.get(position).getScore() + "");
        viewHolder.rb_grade.setRating( list.get(position).getScore());
        if(list.get(position).getScore() > 0) {
            viewHolder.tv_score.setVisibility(View.VISIBLE);
            viewHolder.rb_grade.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_score.setVisibility(View.GONE);
            viewHolder.rb_grade.setVisibility(View.GONE);
        }
        // Config.cutFigure is asked for a 300 by 300 version of the cover image.
        ImageUtils.setImage(context, Config.cutFigure(list.get(position).getCoverImage(), 300, 300), viewHolder.spaceIcon);


        return convertView;
    }
    
    class ViewHolder{

          ImageView spaceIcon;
          TextView spaceTitleTv;
          TextView spaceLocationTv;
          TextView tv_location;
          TextView tv_time;
          TextView tv_score;
          BaseRatingBar rb_grade;
    }
}
