/*
 * Builds the rows of an artist list: each row shows an image, the artist's name, a subtitle made
 * from birth date and birth place, and a divider line. getView inflates a row only when the list
 * gives no recycled view. It keeps the row's child views in a ViewHolder stored as the view's tag,
 * then rebinds every field for the current position. The curatorSize value passed at construction
 * decides which of the artist's two images is loaded.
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
import cc.vart.bean.artist.Artists;

import com.bumptech.glide.Glide;

import java.util.List;

public class ArtistListViewAdapter extends BaseAdapter{
    private List<Artists>  list;
    private Context context;
    /**
     * Only the value 1 makes rows load getImage(); any other value, including the default 0, loads
     * getAvatarImage().
     */
    private  int  curatorSize;
    public ArtistListViewAdapter(List<Artists> list ,Context context, int curatorSize){
           this.list=list;
           this.context=context;
         this.curatorSize=curatorSize;
    }
    /**
     * curatorSize keeps its default 0 here, so every row built by this adapter loads the avatar
     * image.
     */
    public ArtistListViewAdapter(Context context,List<Artists> list){
        this.list=list;
        this.context=context;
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

           View view;
          ViewHolder viewHolder;
          // A null convertView means nothing can be recycled; inflating with attachToRoot false
          // applies the parent's layout params but leaves adding the view to the list.
          if (convertView == null) {
              view = LayoutInflater.from(context).inflate(R.layout.list_art_listview_item, parent,false);
              viewHolder = new ViewHolder();
              viewHolder.artImg = (ImageView) view.findViewById(R.id.image_art);

              viewHolder.iv_line=(ImageView)view.findViewById(R.id.iv_line);

              viewHolder.artName = (TextView)view.findViewById(R.id.tvSpaceName);
              viewHolder.artType = (TextView)view.findViewById(R.id.tv_type);
              view.setTag(viewHolder);
          }
          else {
              view = convertView;
              viewHolder = (ViewHolder)view.getTag();
          }

             // The image URL goes through Config.cutFigure before Glide loads it into the same
             // ImageView, replacing whatever a recycled row showed.
             if(curatorSize==1){


                 Glide.with(context).load(Config.cutFigure(list.get(position).getImage())).into(viewHolder.artImg);
             }else {

                 Glide.with(context).load(Config.cutFigure(list.get(position).getAvatarImage())).into(viewHolder.artImg);

             }


               viewHolder.artName.setText(list.get(position).getName());


                // The subtitle uses whichever of birth date and birth place are non-null; when
                // both exist they are joined by two spaces, for example "1920  Paris". When
                // neither exists the text is set to empty so a recycled row does not keep the
                // previous artist's subtitle.
                if(list.get(position).getBirthDate()==null&&list.get(position).getBirthPlace()!=null){
                      viewHolder.artType.setText(list.get(position).getBirthPlace());
                }else if(list.get(position).getBirthDate()!=null&&list.get(position).getBirthPlace()==null){
                    viewHolder.artType.setText(list.get(position).getBirthDate());

                }else if(list.get(position).getBirthDate()!=null&&list.get(position).getBirthPlace()!=null){

                    viewHolder.artType.setText(list.get(position).getBirthDate()+"  "+list.get(position).getBirthPlace());

                }else{
                    viewHolder.artType.setText("");
                }

            // Only the last row hides its divider; the else branch shows it again because a
            // recycled view may come from a row where it was hidden.
            if (position==list.size()-1){


                viewHolder.iv_line.setVisibility(View.GONE);

            }else{

                viewHolder.iv_line.setVisibility(View.VISIBLE);
            }

          return view;

    }
    /**
     * Its fields are looked up once when a row is inflated and reused on every later bind of that
     * view.
     */
    class  ViewHolder{

      ImageView artImg;
      TextView artName;
      TextView  artType;
      ImageView  iv_line;
    }
}
