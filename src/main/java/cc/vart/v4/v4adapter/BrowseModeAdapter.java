/*
 * Shows a browse grid in which each list item is a map holding up to three ModelImage values under
 * the keys "db1", "db2" and "db3", one per square cell. The constructor computes the cell size
 * from the screen width and density. convert applies that size to all three cells, shows as many
 * cells as the map has entries, loads each image, and passes Config.isGif of its URL to the cell's
 * setVisibilityT. Tapping a cell looks up that key's image URL for the row and passes it to
 * intentFeedDetail3Activity.
 */
package cc.vart.v4.v4adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.image.ModelImage;
import cc.vart.ui.view.MyImageView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;
import java.util.Map;

public class BrowseModeAdapter extends CommonAdapter<Map<String, ModelImage>> {

	private int model2ImageWidthHeight;
	private int contentWidth;
	private Context context;
	private List<Map<String, ModelImage>> listMapDynamicBean;
	public boolean isMy;

	public BrowseModeAdapter(Context context, List<Map<String, ModelImage>> datas, int layoutId) {
		super(context, datas, layoutId);

		this.context = context;
		this.listMapDynamicBean = datas;
		int width = DeviceUtil.getScreenWidth(context);
		// The context is cast to Activity, so this adapter must be built with an Activity.
		float density = DeviceUtil.getDensity((Activity) context);
		contentWidth = (int) (width - 20 * density);// 减去左右各10的间距
		// The 12*density accounts for gaps between the three cells. For example, a 1080-pixel
		// screen at density 3 gives contentWidth 1080-60=1020 and a cell of (1020-36)/3=328.
		model2ImageWidthHeight = (contentWidth - (int) (12 * density)) / 3;

	}

	public void setIsMy(boolean isMy) {
		this.isMy = isMy;
	}

	@Override
	public void convert(ViewHolder holder, final Map<String, ModelImage> datas, int position) {
		final RelativeLayout rl1 = (RelativeLayout) holder.getView(R.id.rl_1);
		final RelativeLayout rl2 = (RelativeLayout) holder.getView(R.id.rl_2);
		final RelativeLayout rl3 = (RelativeLayout) holder.getView(R.id.rl_3);

		final MyImageView iv1 = (MyImageView) holder.getView(R.id.iv_1);
		final MyImageView iv2 = (MyImageView) holder.getView(R.id.iv_2);
		final MyImageView iv3 = (MyImageView) holder.getView(R.id.iv_3);

		// The row index is kept on each cell's tag so the click handler reads the row from the
		// last bind. The handler's own position variable hides the method parameter.
		rl1.setTag(position);
		rl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (int) v.getTag();
				ModelImage modelImage = listMapDynamicBean.get(position).get("db1");
				String imageUrl = modelImage.getImage();
				intentFeedDetail3Activity(imageUrl);
			}
		});

		rl2.setTag(position);
		rl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (int) v.getTag();
				ModelImage modelImage = listMapDynamicBean.get(position).get("db2");
				String imageUrl = modelImage.getImage();
				intentFeedDetail3Activity(imageUrl);
			}
		});
		
		rl3.setTag(position);
		rl3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (int) v.getTag();
				ModelImage modelImage = listMapDynamicBean.get(position).get("db3");
				String imageUrl = modelImage.getImage();
				intentFeedDetail3Activity(imageUrl);
			}
		});

		// The square size is reapplied on every bind so each recycled cell keeps the computed
		// dimensions.
		android.view.ViewGroup.LayoutParams ivLayoutParams = iv1.getLayoutParams();
		ivLayoutParams.height = model2ImageWidthHeight;
		ivLayoutParams.width = model2ImageWidthHeight;
		iv1.setLayoutParams(ivLayoutParams);

		android.view.ViewGroup.LayoutParams ivLayoutParams2 = iv2.getLayoutParams();
		ivLayoutParams2.height = model2ImageWidthHeight;
		ivLayoutParams2.width = model2ImageWidthHeight;
		iv2.setLayoutParams(ivLayoutParams2);

		android.view.ViewGroup.LayoutParams ivLayoutParams3 = iv3.getLayoutParams();
		ivLayoutParams3.height = model2ImageWidthHeight;
		ivLayoutParams3.width = model2ImageWidthHeight;
		iv3.setLayoutParams(ivLayoutParams3);
		ModelImage modelImage = datas.get("db1");
		// The branches assume keys are filled in order. Size 3 shows all cells, size 2 shows db1
		// and db2 and hides the third, and any other size shows only db1. If db1 is null, this
		// call changes nothing.
		if (datas.size() == 3) {
			ModelImage modelImage2 = datas.get("db2");
			ModelImage modelImage3 = datas.get("db3");
			
			rl1.setVisibility(View.VISIBLE);
			rl2.setVisibility(View.VISIBLE);
			rl3.setVisibility(View.VISIBLE);

			// Images are requested at 200x200 whatever the computed cell size.
			holder.setImageByUrl(R.id.iv_1, modelImage.getImage(), 200, 200);
			holder.setImageByUrl(R.id.iv_2, modelImage2.getImage(), 200, 200);
			holder.setImageByUrl(R.id.iv_3, modelImage3.getImage(), 200, 200);
			iv1.setVisibilityT(Config.isGif(modelImage.getImage()));
			iv2.setVisibilityT(Config.isGif(modelImage2.getImage()));
			iv3.setVisibilityT(Config.isGif(modelImage3.getImage()));
		} else if (datas.size() == 2) {
			ModelImage modelImage2 = datas.get("db2");
			rl1.setVisibility(View.VISIBLE);
			rl2.setVisibility(View.VISIBLE);
			rl3.setVisibility(View.GONE);
			
			holder.setImageByUrl(R.id.iv_1, modelImage.getImage(), 200, 200);
			holder.setImageByUrl(R.id.iv_2, modelImage2.getImage(), 200, 200);
			iv1.setVisibilityT(Config.isGif(modelImage.getImage()));
			iv2.setVisibilityT(Config.isGif(modelImage2.getImage()));
		} else {
			if (modelImage != null) {
				holder.setImageByUrl(R.id.iv_1, modelImage.getImage(), 200, 200);

				rl1.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.GONE);
				rl3.setVisibility(View.GONE);
				iv1.setVisibilityT(Config.isGif(modelImage.getImage()));
			}
		}

	}

	private void intentFeedDetail3Activity(String imageUrl) {
	}

}
