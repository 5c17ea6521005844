/*
 * Binds Artists rows for the followed-artist list and maps between first letters and positions for
 * a SectionIndexer. convert fills in the avatar, the name and a birth line, and hides the arrow
 * and divider views. getPositionForSection and getSectionForPosition both read each artist's
 * firstPY string and treat a section as the character code of a first letter.
 */
package cc.vart.ui.fragment.user.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VPrivateGalleryAristsAdapter extends BaseQuickAdapter<Artists, BaseViewHolder> implements SectionIndexer {

	public VPrivateGalleryAristsAdapter() {
		// Every row inflates this one layout.
		super(R.layout.v_item_fragment_follow_arist);
	}

	@Override
	protected void convert(BaseViewHolder helper, Artists item) {
		int position = helper.getAdapterPosition();

		ImageView imageArt = helper.getView(R.id.image_art);
		ImageView ivIn = helper.getView(R.id.iv_in);
		ivIn.setVisibility(View.GONE);
		ImageView iv_line = helper.getView(R.id.iv_line);
		TextView tvSpaceName = helper.getView(R.id.tvSpaceName);
		TextView tv_type = helper.getView(R.id.tv_type);
		TextView group_title = helper.getView(R.id.group_title);

		ImageUtils.setImage(mContext,item.avatarImage, imageArt);
		tvSpaceName.setText(item.name);
		// The four branches cover each combination of birthDate and birthPlace; "1960" and
		// "Beijing" give "1960  Beijing", with two spaces between them. The final empty text
		// clears whatever a recycled view showed before.
		if(item.birthDate == null && item.birthPlace != null){
			tv_type.setText(item.birthPlace);
		}else if(item.birthDate != null && item.birthPlace == null){
			tv_type.setText(item.birthDate);
		}else if(item.birthDate != null && item.birthPlace != null){
			tv_type.setText(item.birthDate + "  " + item.birthPlace);
		}else{
			tv_type.setText("");
		}
		iv_line.setVisibility(View.GONE);
	}

	/**
	 * Scans from the top and returns the first index whose firstPY, upper-cased, starts with the
	 * character whose code equals section, or -1 when none does. Section 65 matches firstPY "abc"
	 * because 'a' becomes 'A'.
	 */
	@Override public int getPositionForSection(int section) {
		for (int i = 0; i < getData().size(); i++) {
			Artists mArtists = getData().get(i);

			String name = mArtists.firstPY;
			char firstChar = name.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first character of firstPY as an int without upper-casing, so "abc" gives 97
	 * while "Abc" gives 65.
	 */
	@Override public int getSectionForPosition(int position) {
		Artists mArtists = getData().get(position);
		String name = mArtists.firstPY;
		return name.charAt(0);
	}

	@Override public Object[] getSections() {
		return new Object[0];
	}
}
