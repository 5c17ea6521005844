/*
 * Lists artists grouped by the first letter of firstPY, with a letter header on the first row of
 * each group. Each row shows the avatar, the name, and a line built from birth date and birth
 * place. The divider is hidden under the last row. The SectionIndexer methods use the first
 * character's code as the section number, and getView calls them to decide where headers go.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.utils.ImageUtils;

import java.util.List;

public class ArtistAllListAdapter extends BaseAdapter implements SectionIndexer{ 
    private Context context;
    private List<Artists> list;
    

    public ArtistAllListAdapter(List<Artists> list,Context context) {
        this.list = list;
        this.context=context;
    }
    
	public ArtistAllListAdapter(Context context,List<Artists> list) {
		this.list = list;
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
        final ViewHolder holder;
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.list_art_listview_item, parent, false);
            holder = new ViewHolder();
            holder.artImg = (ImageView) convertView.findViewById(R.id.image_art);
            holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.artName = (TextView) convertView.findViewById(R.id.tvSpaceName);
            holder.artType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.group_title=(TextView) convertView.findViewById(R.id.group_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.setImage(context, list.get(position).avatarImage, holder.artImg);
        holder.artName.setText(list.get(position).name);
        // Both values give "date  place", either one alone is shown by itself, and neither clears
        // the text. The clear matters because a recycled row would otherwise keep the previous
        // artist's details.
        if(list.get(position).birthDate==null&&list.get(position).birthPlace!=null){
        	 holder.artType.setText(list.get(position).birthPlace);
        }else if(list.get(position).birthDate!=null&&list.get(position).birthPlace==null){
       	 	holder.artType.setText(list.get(position).birthDate);
        	
        }else if(list.get(position).birthDate!=null&&list.get(position).birthPlace!=null){
       	 	holder.artType.setText(list.get(position).birthDate+"  "+list.get(position).birthPlace);
        	
        }else{
       	 holder.artType.setText("");
        }
        
        // Only the final row loses its divider, so the list ends without a trailing line.
        if(position==list.size()-1){
        	holder.iv_line.setVisibility(View.GONE);
        }else{
        	holder.iv_line.setVisibility(View.VISIBLE);
        }
        
        // With firstPY values "A", "A", "B", section 65 maps back to row 0 and section 66 to row
        // 2. So rows 0 and 2 show headers and row 1 does not. A lowercase first letter yields a
        // code no upper-cased letter equals, so that row gets -1 and no header.
        int section = getSectionForPosition(position); 
        if(position == getPositionForSection(section)){ 
        	holder.group_title.setVisibility(View.VISIBLE); 
            holder.group_title.setText(list.get(position).firstPY);
        }else{ 
           	holder.group_title.setVisibility(View.GONE); 
        }
  
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) { 
    	// The section is the char code of firstPY's first character. An empty firstPY throws here.
    	return list.get(position).firstPY.charAt(0); 
    } 
          
    @Override
    public int getPositionForSection(int section) { 
    	for (int i = 0; i < getCount(); i++) { 
            String sortStr = list.get(i).firstPY;
    		char firstChar = sortStr.toUpperCase().charAt(0); 
            if (firstChar == section) { 
            	return i; 
            } 
         } 
    	 // -1 means no row starts with that section's letter.
    	 return -1; 
    	
    } 
    
    @Override
    public Object[] getSections() {
    	return null;
    }
    
    class ViewHolder {
        public ImageView artImg;
        public ImageView iv_line;
        public TextView artName;
        public TextView artType;
        public TextView group_title;
    }
}
