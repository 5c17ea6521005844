/*
 * Shows a grid of picked images, drawing the add-picture icon for a placeholder item and each
 * other item's bitmap.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cc.vart.R;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.photo.util.ImageItem;

import java.util.ArrayList;

public class ImageSelectAdapter extends CommonAdapter<ImageItem> {

	public ImageSelectAdapter(Context context, ArrayList<ImageItem> mDatas, int itemLayoutId) {
		// The itemLayoutId argument is not used; every cell inflates item_published_grida.
		super(context, mDatas, R.layout.item_published_grida);
	}

	@Override
	public void convert(ViewHolder holder, final ImageItem item,final int position) {
		ImageView imageView = (ImageView) holder.getView(R.id.item_grida_image);
		// "-1" 表示添加图片的占位项
		if ("-1".equals(item.getContent())) {
			// The icon is decoded from resources on each bind of the placeholder.
			imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_addpic_unfocused));
		} else {
			imageView.setImageBitmap(item.getBitmap());
		}
	}
}
