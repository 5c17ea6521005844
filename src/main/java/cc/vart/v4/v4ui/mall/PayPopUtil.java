package cc.vart.v4.v4ui.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.v4.V4BasePopupWindow;

import org.xutils.view.annotation.Event;

public class PayPopUtil extends V4BasePopupWindow {
    private TextView tv_price;
    private String activityPrice;
    /**
     * The channel key reported on confirm; it stays "alipay" unless the user taps the other row.
     */
    private String defaultPay = "alipay";
    private ImageView iv_alipay;
    private ImageView iv_weixin_wallet;
    private PayCallback payCallback;
    private Context context;

    /**
     * The fields are assigned after the chained constructor runs, so the price text comes from the
     * argument passed through, not from the field.
     */
    public PayPopUtil(Context context, String activityPrice, PayCallback payCallback) {
        this(context, activityPrice, LayoutInflater.from(context).inflate(R.layout.v4_pop_pay, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.activityPrice = activityPrice;
        this.payCallback = payCallback;
    }

    /**
     * Used directly, this leaves payCallback null, so confirming only dismisses.
     */
    public PayPopUtil(Context context, String activityPrice, View view, int width, int height) {
        super(view, width, height);
        init(view);

        tv_price = (TextView) view.findViewById(R.id.tv_price);
        iv_alipay = (ImageView) view.findViewById(R.id.iv_alipay);
        iv_weixin_wallet = (ImageView) view.findViewById(R.id.iv_weixin_wallet);

        // The price string is shown as given, with no formatting.
        tv_price.setText("\uffe5" + activityPrice);
    }

    @Event(value = {R.id.tv_cancel,R.id.ll_alipay,R.id.ll_weixin_wallet,R.id.ll_immediate_payment})
    private void click(View v) {
        switch (v.getId()) {
            // Cancel dismisses without invoking the callback.
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.ll_alipay:
                defaultPay = "alipay";
                iv_alipay.setImageResource(R.drawable.ic_select_pay);
                iv_weixin_wallet.setImageResource(R.drawable.ic_radio);
                break;
            case R.id.ll_weixin_wallet:
                defaultPay = "wx";
                iv_weixin_wallet.setImageResource(R.drawable.ic_select_pay);
                iv_alipay.setImageResource(R.drawable.ic_radio);
                break;
            // Passes the current choice, "alipay" by default, then closes the popup.
            case R.id.ll_immediate_payment:
                if (payCallback != null) {
                    payCallback.callback(defaultPay);
                }
                dismiss();
                break;
        }
    }

    public interface PayCallback{
        void callback(String payPattern);
    }
}
