/*
 * Lists artists grouped by initial and implements SectionIndexer, using the first character of
 * each artist's firstPY as the section number. To decide whether a row opens a group, convert maps
 * the row's position to its section, then back to the first position with that section; only that
 * first row shows the header. getSections returns an empty array, so no section labels are offered
 * to a fast scroller.
 */
package cc.vart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VAllAristAdpter extends BaseQuickAdapter<Artists, BaseViewHolder> implements SectionIndexer {

    public VAllAristAdpter() {
        super(R.layout.v_item_fragment_all_arist);
    }


    @Override
    protected void convert(BaseViewHolder helper, Artists item) {
        int position = helper.getAdapterPosition();
        final ImageView imageIcon = helper.getView(R.id.image_art);
        ImageView ivIn = helper.getView(R.id.iv_in);
        View llGroupTitle=helper.getView(R.id.llGroupTitle);
        ivIn.setVisibility(View.GONE);
        ImageView ivLine = helper.getView(R.id.iv_line);
        final TextView tvSpaceName=helper.getView(R.id.tvSpaceName);
        final TextView tv_type=helper.getView(R.id.tv_type);
        TextView group_title=helper.getView(R.id.group_title);
        ImageUtils.setImage(mContext, item.avatarImage, imageIcon);
        tvSpaceName.setText(item.name);
        // The subtitle joins birthDate and birthPlace with two spaces when both exist, shows
        // whichever one exists, and is set to empty text when neither does.
        if (item.birthDate==null&&item.birthPlace!=null){
            tv_type.setText(item.birthPlace);
        }else if (item.birthDate!=null&&item.birthPlace==null){
            tv_type.setText(item.birthDate);
        }else if (item.birthDate!=null&&item.birthPlace!=null){
            tv_type.setText(item.birthDate+"  "+item.birthPlace);
        }else {
            tv_type.setText("");
        }
        // The divider is hidden only on the last row of the data.
        if (position==getData().size()-1){
            ivLine.setVisibility(View.GONE);
        }else {
            ivLine.setVisibility(View.VISIBLE);
        }
        // the first item of each initial-letter group shows the group header
        if (position==getPositionForSection(getSectionForPosition(position))){
            llGroupTitle.setVisibility(View.VISIBLE);
            group_title.setText(item.firstPY);
        } else{
            llGroupTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }


    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first index whose upper-cased initial has the same
        // char code as section. For example, 'B' (66) over initials A, A, B gives 2, and no match
        // gives -1.
        char c;
        for (int i = 0; i < getData().size(); i++) {
            c = getData().get(i).firstPY.toUpperCase().charAt(0);
            if (c == section)
                return i;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the raw first character, for example "H" gives 72. firstPY must
        // be non-null and non-empty, or charAt(0) throws.
        char c=getData().get(position).firstPY.charAt(0);
        return c;
    }
}
