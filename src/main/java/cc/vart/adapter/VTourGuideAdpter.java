/*
 * Binds each ExhibitionDetailBean into a download list row, showing a locally saved original cover
 * when one exists, else a remote thumbnail, plus the name, sponsor or pavilion, and a size label.
 */
package cc.vart.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.text.DecimalFormat;

public class VTourGuideAdpter extends BaseQuickAdapter<ExhibitionDetailBean, BaseViewHolder> {
public VTourGuideAdpter() {
super(R.layout.activity_user_download_listitem);
}

@Override
protected void convert(BaseViewHolder helper, ExhibitionDetailBean item) {
final String thumb = item.getCoverImage();
//原图本地地址
String picPathOriginal = Config.pathIamge + Config.getPath(thumb);
File file = new File(picPathOriginal);
ImageView imageView = helper.getView(R.id.activity_user_download_listitems_head_icon);
if (file.exists()) {//如果存在原图就显示原图
ImageUtils.setImage(mContext, "file:///" + picPathOriginal, imageView);
} else {//如果不存在就显示缩略图
ImageUtils.setImage(mContext, Config.cutFigure(thumb, 100, 100), imageView);
}
helper.setText(R.id.activity_user_download_listitems_title, item.getName());

// An empty or null sponsor falls back to the pavilion name.
if (TextUtils.isEmpty(item.getSponsor())) {
helper.setText(R.id.activity_user_download_listitems_message, item.getPavilionsNmae());
} else {
helper.setText(R.id.activity_user_download_listitems_message, item.getSponsor());
}
TextView activity_user_download_listitems_location = helper.getView(R.id.activity_user_download_listitems_location);
int size = item.getSize();
// A size above 350 is divided by 1024 and shown with two decimals, so 2048 becomes "2.00M". From 0
// to 350 the raw number is shown, with 0 shown as "0.5M". A negative size hides the label.
if (size > 350) {
float data = item.getSize() / 1024.0f;
if (data == 0) {
data = 0.5f;
}
DecimalFormat df = new DecimalFormat("0.00");
String s = df.format(data);
activity_user_download_listitems_location.setText(s + "M");
} else {
  if (size >= 0) {
  String str = (item.getSize() == 0) ? "0.5" : item.getSize() + "";
  activity_user_download_listitems_location.setText(str + "M");
  } else {
  activity_user_download_listitems_location.setVisibility(View.GONE);
  }
}

}
}
