/*
 * Binds each activity record into an item_activity row, filling the cover, name, price, an
 * optional pavilion block, an optional summary and a booking label. Every optional view is set to
 * shown or hidden on each bind, so a recycled row never keeps the previous record's state. The
 * `setGone` calls from the adapter library treat true as visible and false as gone.
 */
package cc.vart.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.newbean.NewActivityBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VActivityAdpter extends BaseQuickAdapter<NewActivityBean,BaseViewHolder> {


    public VActivityAdpter() {
        super(R.layout.item_activity);
    }


    @Override
    protected void convert(BaseViewHolder helper, NewActivityBean item) {
        ImageView iv= (ImageView) helper.getView(R.id.iv);
        TextView tvOriginalPrice = helper.getView(R.id.tv_original_price);
        TextView tvActiveState = helper.getView(R.id.tv_active_state);
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) iv.getLayoutParams();
        // Cover height keeps a 600:288 ratio on the screen width less 15dp on each side. For
        // example, on a 1080px-wide screen at density 3: (1080 - 90) * 288 / 600 = 475px, using
        // integer division.
        params.height=(DeviceUtil.getScreenWidth(mContext)- DeviceUtil.dip2px(mContext,15*2))*288/600;
        iv.setLayoutParams(params);
        ImageUtils.setImage(mContext,item.getCoverImages(),iv);
        helper.setText(R.id.tv_name,item.getName());
        View llPrice = helper.getView(R.id.ll_price);
        // Equal start and end prices show one value, and a zero value shows the free text with
        // ll_price hidden. Different prices show a range, for example start 50 and end 120 give
        // "￥50 - 120".
        if (item.getStartPrice()==item.getEndPrice()){//起始价和终止价一样
            if (item.getStartPrice()==0){//免费的
                llPrice.setVisibility(View.GONE);
                helper.setText(R.id.tv_discount_price, R.string.free);
            }else {
                llPrice.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_discount_price, "￥" + item.getStartPrice());
            }
        }else {
            llPrice.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_discount_price,"￥"+item.getStartPrice() + " - " + item.getEndPrice());
        }
        // The original-price view is hidden for every row.
        tvOriginalPrice.setVisibility(View.GONE);

        // The pavilion block is shown only when a pavilion is attached. Its logo goes through
        // Config.cutFigure before loading.
        if(item.getPavilion()!=null){
            helper.setGone(R.id.ll_pavilion, true);
            ImageView ivImage = helper.getView(R.id.iv_pavilion_image);
            ImageUtils.setImage(mContext, Config.cutFigure(item.getPavilion().getLogoImage()), ivImage);
            helper.setText(R.id.tv_pavilion_name, item.getPavilion().getName());
        }else {
            helper.setGone(R.id.ll_pavilion, false);
        }

        // A null or empty summary hides the introduction view rather than leaving old text in a
        // recycled row.
        if (!TextUtils.isEmpty(item.getSummary())){
            helper.setText(R.id.tv_brief_introduction, item.getSummary());
            helper.setGone(R.id.tv_brief_introduction, true);
        }else {
            helper.setGone(R.id.tv_brief_introduction, false);
        }

        // A stock above zero selects the subscribe text and background. Zero or a negative stock
        // selects the quota-full text and the other background, and the text colour is white
        // either way.
        if (item.getStock()>0){//可预约
            tvActiveState.setTextColor(mContext.getResources().getColor(R.color.white));
            tvActiveState.setBackgroundResource(R.drawable.shape_c_bg_405e79);
            tvActiveState.setText(R.string.subscribe);
        }else {//名额已满
            tvActiveState.setBackgroundResource(R.drawable.shape_c_bg_b3c3ca);
            tvActiveState.setTextColor(mContext.getResources().getColor(R.color.white));
            tvActiveState.setText(R.string.quota_full);
        }
        // Whether the label appears depends only on getCanBook, so the stock-based styling above
        // is never seen when booking is off.
        if (item.getCanBook()){
            helper.setGone(R.id.tv_active_state, true);
        }else {
            helper.setGone(R.id.tv_active_state, false);
        }
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
