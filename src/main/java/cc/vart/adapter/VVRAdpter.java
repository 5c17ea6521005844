/*
 * Binds each VRBean into a row with a cover kept at a 780:1280 height ratio to the screen width
 * minus 30 dp, a title, and a pavilion | status line.
 */
package cc.vart.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4bean.VRBean;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VVRAdpter extends BaseQuickAdapter<VRBean, BaseViewHolder> {
public VVRAdpter() {
super(R.layout.v_item_vr);

}

@Override
protected void convert(BaseViewHolder helper, VRBean item) {
ImageView ivImage=helper.getView(R.id.ivImage);
ViewGroup.LayoutParams linearLayoutParamsLogo2 = ivImage.getLayoutParams();
linearLayoutParamsLogo2.height = (DeviceUtil.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 30)) * 780 / 1280;
ivImage.setLayoutParams(linearLayoutParamsLogo2);
ImageUtils.setImage(mContext, Config.cutFigure(item.getTitleImage(),640,390), ivImage);
helper.setText(R.id.tvTitle, item.getName());
// A missing pavilion name or status text becomes an empty string through getStrings, so the line
// never shows "null" on either side of the separator.
helper.setText(R.id.tv_exhibition, getStrings(item.getPavilionName()) + " | " + getStrings(item.getStatusText()));
}

private String getStrings(String imageUrls) {
  return TextUtils.isEmpty(imageUrls) ? "" : imageUrls;
}
}
