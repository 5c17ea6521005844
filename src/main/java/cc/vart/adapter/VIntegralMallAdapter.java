/*
 * Binds shop goods into grid cells of a computed width, marking out-of-stock items and showing
 * each item's points price.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4bean.Goods;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @tip 积分商城adapter
 */
public class VIntegralMallAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    private int width;
    public VIntegralMallAdapter(Activity mContext){
        super(R.layout.v_item_activity_integral_mall);
        // Two-column cell width: screen width minus 45 dp, cast to int, then halved; 1080 px at
        // density 3.0 gives (1080-135)/2 = 472.
        width= (int) (DeviceUtil.getScreenWidth(mContext)-DeviceUtil.getDensity(mContext)*45)/2;
    }
    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        ImageView iv=helper.getView(R.id.iv);
        ImageView ivNotStock=helper.getView(R.id.ivNotStock);
        ImageView ivff=helper.getView(R.id.ivff);

        // Even layout positions show ivff and odd ones hide it; both branches set it because
        // holders are recycled.
        if(helper.getLayoutPosition() % 2==0)
        {
            ivff.setVisibility(View.VISIBLE);
        }else{
            ivff.setVisibility(View.GONE);
        }
        //是否有库存
        if(item.getStock()>0)
        {
            ivNotStock.setVisibility(View.GONE);
        }else{
            ivNotStock.setVisibility(View.VISIBLE);
        }
        // The cell container gets the precomputed width on every bind.
        LinearLayout ll1=helper.getView(R.id.ll1);
        ViewGroup.LayoutParams layoutParams =ll1.getLayoutParams();
        layoutParams.width = width;
        ll1.setLayoutParams(layoutParams);
        ImageUtils.setImage(mContext, item.getTitleImage(),iv);
        helper.setText(R.id.tvName,item.getName());
        helper.setText(R.id.tvIntegral, item.getCounterpartyScore()+mContext.getString(R.string.integral));
    }
}
