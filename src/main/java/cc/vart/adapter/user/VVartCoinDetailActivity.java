/*
 * Shows one coin transaction, received as the serializable extra "CoinOrder": a signed amount, an
 * income or expenditure label, the date, the order number and the description. init must run
 * before bindViews, because bindViews reads the order that init loads.
 */
package cc.vart.adapter.user;

import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.CoinOrder;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.HeadViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_act_vart_coin_detail)
public class VVartCoinDetailActivity extends V4AppCompatBaseAcivity{

    @ViewInject(R.id.tvVartCoin)
    TextView tvVartCoin;
    @ViewInject(R.id.tvOrderType)
    TextView tvOrderType;
    @ViewInject(R.id.tvDate)
    TextView tvDate;
    @ViewInject(R.id.tvOrderNo)
    TextView tvOrderNo;
    @ViewInject(R.id.tvDes)
    TextView tvDes;

    private CoinOrder coinOrder;


    @Override
    public void init() {
        // The extra key "CoinOrder" must match the key the launching screen uses when it puts the
        // order into the Intent.
        coinOrder= (CoinOrder) getIntent().getSerializableExtra("CoinOrder");
    }

    @Override
    public void bindViews() {
        new HeadViewUtils(context).setTitle(R.string.bill_details);
        // Score type 0 is income: a "+" sign, colour c_f5a623 and the income label. Type 1 is
        // expenditure: a "-" sign, colour c_405e79 and the expenditure label, so a type-1 order
        // with score 50 shows "-50". Other types leave the amount and type views as the layout
        // defines them.
        if(coinOrder.getScoreType()==0){
            tvVartCoin.setText("+"+coinOrder.getScore());
            tvVartCoin.setTextColor(getResources().getColor(R.color.c_f5a623));
            tvOrderType.setText(R.string.income);
        }else if(coinOrder.getScoreType()==1){
            tvVartCoin.setText("-"+coinOrder.getScore());
            tvVartCoin.setTextColor(getResources().getColor(R.color.c_405e79));
            tvOrderType.setText(R.string.expenditure);
        }
        tvDate.setText(DateUtil.formatDate(coinOrder.getCreatedtime()));
        tvOrderNo.setText(coinOrder.getOrderNo());
        tvDes.setText(coinOrder.getDescription());
    }


}
