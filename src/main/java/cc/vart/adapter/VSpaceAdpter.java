/*
 * Binds space beans to list rows. The city's oversea flag decides which address lines appear. The
 * cover is sized to 780/1280 of the screen width, and a VR button appears only when the item has a
 * tour URL. Tapping that button opens the in-app browser with the URL, image, an
 * address-plus-opening-time description and the title as extras.
 */
package cc.vart.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4ui.BrowserActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VSpaceAdpter extends BaseQuickAdapter<SpaceHallBean, BaseViewHolder> {

  public VSpaceAdpter() {
    super(R.layout.v_item_sapce);
  }

  @Override
  protected void convert(BaseViewHolder helper, final SpaceHallBean item) {
    final ImageView ivSpace = helper.getView(R.id.ivSpace);
    ImageView ivVr = helper.getView(R.id.ivVr);
    TextView tvSpaceTitle = helper.getView(R.id.tvSpaceTitle);
    TextView tvAddress = helper.getView(R.id.tvAddress);
    TextView tvDistance = helper.getView(R.id.tvDistance);
    TextView tvAddressEn = helper.getView(R.id.tvAddressEn);

    // The domestic layout needs a non-null city whose isOversea string is not exactly "true". A
    // null city falls into the else branch, which shows the English name in tvAddress and the
    // address in the second line.
    if (item.getCity() != null && !"true".equals(item.getCity().getIsOversea())) {
      tvAddressEn.setVisibility(View.GONE);
      tvAddress.setText(item.getAddress());
    } else {
      tvAddressEn.setVisibility(View.VISIBLE);
      tvAddressEn.setText(item.getAddress());
      tvAddress.setText(item.getNameEn());
    }
    tvSpaceTitle.setText(item.getName());
    tvDistance.setText(item.getCoordinate().getDistanceText()+"");


    // The cast requires the image's parent to be a LinearLayout. For example, a 1080px-wide screen
    // gives a height of 1080*780/1280 = 658.
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivSpace.getLayoutParams();
    lp.height = DeviceUtil.getScreenWidth(mContext) * 780 / 1280;
    ivSpace.setLayoutParams(lp);
    ImageUtils.setImage(mContext, item.getTitleImage(), ivSpace);
    // Rows are recycled, so each bind must set the button's visibility either way. A new listener
    // captures the current item, so a reused row never opens the previous item's tour.
    if (!TextUtils.isEmpty(item.getVrTourUrl())) {
      ivVr.setVisibility(View.VISIBLE);
      ivVr.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Integer tag = (Integer) v.getTag();
          Intent intent = new Intent(mContext, BrowserActivity.class);
          intent.putExtra("url", item.getVrTourUrl());
          intent.putExtra("iamgeUrl", item.getTitleImage());
          intent.putExtra("description", item.getAddress() + "\n" + item.getOpenTime());
          intent.putExtra("title", item.getName());
          mContext.startActivity(intent);
        }
      });
    } else {
      ivVr.setVisibility(View.GONE);
    }
  }
}
