/*
 * Binds Artists into v4_item_arist rows with a head image and the artist's name. The stored
 * itemLayoutId does not change the layout. It only selects which image field is shown.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;

import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;

public class ArtistAdapter extends CommonAdapter<Artists> {

	private int itemLayoutId;
	
	public ArtistAdapter(Context context,List list,int itemLayoutId) {
		super(context, list, R.layout.v4_item_arist);
		this.itemLayoutId = itemLayoutId;
	}
	public ArtistAdapter(Context context,List list) {
		super(context, list, R.layout.v4_item_arist);
	}

	@Override
	public void convert(ViewHolder helper, Artists item, int position) {
		// Only the value 1 uses getImage(). Any other value, including the default 0 left by the
		// two-argument constructor, uses the avatar image.
		if (itemLayoutId==1) {
			helper.setImageByUrl(R.id.csiv_head_iamge, item.getImage());
		}else{
			helper.setImageByUrl(R.id.csiv_head_iamge, item.getAvatarImage());
		}
		helper.setText(R.id.tv_artist_name, item.getName());
	}

}
