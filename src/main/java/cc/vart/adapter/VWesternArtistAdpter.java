/*
 * Binds artist rows of three view types into a recycled list: a header row that also shows an
 * artist, a plain artist row, and an empty row that stays blank. Every non-empty row gets an
 * avatar, name, birth details, up to two matching property labels and two count lines. Header rows
 * also show an art movement and expand or collapse. Clicks on a header's sort area, its sort line
 * and, when collapsed, its divider line all go to the listener given at construction, which
 * receives the row's adapter position.
 */
package cc.vart.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.vart.R;
import cc.vart.bean.artist.VArtistBean;
import cc.vart.utils.ImageUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meg7.widget.RectangleImageView;

import java.util.List;

public class VWesternArtistAdpter extends BaseMultiItemQuickAdapter<VArtistBean, BaseViewHolder> {
    /**
     * Receives header row clicks; it is called with a null parent and id 0, so only the view and
     * the position carry information.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public VWesternArtistAdpter(List<VArtistBean> data, AdapterView.OnItemClickListener onItemClickListener) {
        super(data);
        addItemType(VArtistBean.ARTIS_SORT, R.layout.v_item_fragment_western_artist_sort);
        addItemType(VArtistBean.ARTIS_CONTENT, R.layout.v_item_fragment_western_artist);
        addItemType(VArtistBean.ARTIS_EMPTY, R.layout.v_item_fragment_western_artist_empty);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, VArtistBean item) {
        // Empty rows keep their inflated layout as it is, so binding stops before any view lookup.
        if (item.getItemType() == VArtistBean.ARTIS_EMPTY) {
            return;
        }
        RectangleImageView ivArtistAvatar = helper.getView(R.id.ivArtistAvatar);
        ImageView ivLine = helper.getView(R.id.ivLine);
        final LinearLayout llSort = helper.getView(R.id.llSort);
        ImageUtils.setImage(mContext, item.getAvatarImage(), ivArtistAvatar, 200, 200);
        helper.setText(R.id.tvArtistName, item.getName());
        helper.setText(R.id.tvArtistBirthDateDateEn, item.getBirthDate());
        helper.setText(R.id.tvBirthPlace, item.getBirthPlace());
        // Both property labels are hidden first because a recycled holder may still show labels
        // from a previous artist; the loop below reveals only the labels it fills.
        helper.setGone(R.id.tvPropertie1, false);
        helper.setGone(R.id.tvPropertie2, false);
        if (item.getProperties() != null && item.getProperties().size() > 0) {
            String text2 = null;
            for (int i = 0; i < item.getProperties().size(); i++) {
                // Only properties whose name equals this fixed string are shown. The first match
                // fills the first label and each later match fills the second label, so with three
                // matches the third value overwrites the second.
                if ("艺术流派子集".equals(item.getProperties().get(i).getName())) {
                    if (TextUtils.isEmpty(text2)) {
                        text2 = item.getProperties().get(i).getValue();
                        helper.setText(R.id.tvPropertie1, item.getProperties().get(i).getValue());
                        helper.setGone(R.id.tvPropertie1, true);

                    } else if (TextUtils.isEmpty(null)) {
                        helper.setText(R.id.tvPropertie2, item.getProperties().get(i).getValue());
                        text2 = item.getProperties().get(i).getValue();
                        helper.setGone(R.id.tvPropertie2, true);
                    }
                }
            }
        }

        // The counts are turned into strings before formatting, so both resource formats must
        // accept a string argument.
        String worksCount = String.format(mContext.getString(R.string.works_count), "" + item.getWorkCount());
        String description = String.format(mContext.getString(R.string.work_visit_follow_count), "" + item.getVisitCount());
        helper.setText(R.id.tvWorksCount, worksCount);
        helper.setText(R.id.tvCount, description);


        // From here on only header rows are bound; they carry the movement text, the expand icon
        // and the collapsible section rl.
        if (helper.getItemViewType() == VArtistBean.ARTIS_SORT) {
            if (item.getArtMovement() != null) {
                helper.setText(R.id.tvArtMovementName, item.getArtMovement().getName());
                helper.setText(R.id.tvArtMovementDescription, item.getArtMovement().getDescription());
            }
            ImageView ivArtistOpenOrClose = helper.getView(R.id.ivArtistOpenOrClose);
            RelativeLayout rl = helper.getView(R.id.rl);
            if (item.isOpen()) {
                ivArtistOpenOrClose.setImageResource(R.mipmap.v_ic_artist_open);
                rl.setVisibility(View.VISIBLE);
            } else {
                ivArtistOpenOrClose.setImageResource(R.mipmap.v_ic_artist_close);
                rl.setVisibility(View.GONE);
            }
            ImageView ivSortLine = helper.getView(R.id.ivSortLine);
            // The sort line shows on the first row and on any open header; collapsed headers
            // further down hide it.
            if (helper.getLayoutPosition() != 0 && !item.isOpen()) {
                ivSortLine.setVisibility(View.GONE);
            } else {
                ivSortLine.setVisibility(View.VISIBLE);
            }
            llSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time rather than at bind time, so it
                    // stays correct after rows are inserted or removed above.
                    onItemClickListener.onItemClick(null, llSort, helper.getAdapterPosition(), 0);
                }
            });
            ivSortLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(null, llSort, helper.getAdapterPosition(), 0);
                }
            });
            // Only a collapsed header attaches a click handler to the divider line.
            if (!item.isOpen()) {
                ivLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(null, llSort, helper.getAdapterPosition(), 0);
                    }
                });
            }


        }
    }
}
