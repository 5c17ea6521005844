/*
 * Binds each exhibition bean to a list row. The cover image is sized to a fixed aspect of the
 * usable width and loaded cropped, and the title and sponsor texts are filled in.
 */
package cc.vart.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VListenExhibitionAdpter extends BaseQuickAdapter<MainDtailBean, BaseViewHolder> {

  public VListenExhibitionAdpter() {
    super(R.layout.v_item_fragment_listen_exhibition);
  }

  @Override protected void convert(BaseViewHolder helper, MainDtailBean item) {
    ImageView iv = helper.getView(R.id.ivImage);
    ViewGroup.LayoutParams lp = iv.getLayoutParams();
    // The usable width is the screen width minus 30dp, scaled by 780/1280. For example, a 1080px
    // screen at 3x density gives (1080-90)*780/1280 = 603 after integer division. Multiplying
    // before dividing keeps precision.
    lp.height = (DeviceUtil.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 30)) * 780 / 1280;
    iv.setLayoutParams(lp);
    ImageUtils.setImage(mContext, Config.cutFigure(item.getTitleImage(), 640, 390), iv);
    helper.setText(R.id.tvTitle, item.getName());
    helper.setText(R.id.tv_exhibition, item.getSponsor());
  }
}
