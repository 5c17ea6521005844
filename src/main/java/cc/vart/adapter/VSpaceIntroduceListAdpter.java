/*
 * Binds recommendation-set beans to list rows showing a title image, name, subtitle, elapsed-time
 * text and a read/comment line.
 */
package cc.vart.adapter;

import android.widget.ImageView;

import cc.vart.R;
import cc.vart.bean.timeline.RecommendSet;
import cc.vart.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VSpaceIntroduceListAdpter extends BaseQuickAdapter<RecommendSet, BaseViewHolder> {

  public VSpaceIntroduceListAdpter() {
    super(R.layout.v_item_activity_space_introduce_list);
  }

  @Override protected void convert(BaseViewHolder helper, RecommendSet item) {
    ImageView iv = helper.getView(R.id.iv);
    ImageUtils.setImage(mContext, item.getTitleImage(), iv);
    helper.setText(R.id.tvName, item.getName());
    helper.setText(R.id.tvSubTitle,item.getSubTitle());
    helper.setText(R.id.tvElapseTimeText,item.getElapseTimeText());
    // The read part is always the literal "0". Only the comment count comes from the item, and
    // each number is followed by its localized label.
    helper.setText(R.id.tvReadCommentCount,"0"+mContext.getString(R.string.read)+" | "+item.getCommentCount()+mContext.getString(R.string.discuss)+"");
  }
}
