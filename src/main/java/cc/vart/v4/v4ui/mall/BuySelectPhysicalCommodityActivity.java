/*
 * Lets the user pick a physical shop product's property values and a quantity in a window that is
 * full width and only as tall as its content, then hands the chosen spec back to the caller. The
 * property groups are fetched by product id and shown as one tag row per group. Every tag change
 * records the row's selection in selectedMap, rebuilds the spec text and the list of property ids,
 * and asks the server for the matching ShopProductSpec. That reply sets the price, the stock
 * limit, the image and the submit button state. On submit, the spec, the quantity and selectedMap
 * go back as result 200, so reopening with those extras restores the earlier choice.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.newbean.PhysicalCommodityBean;
import cc.vart.v4.newbean.ShopProductProperty;
import cc.vart.v4.newbean.ShopProductSpec;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.bumptech.glide.Glide;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.v4_act_buy_select_physical_commodity)
public class BuySelectPhysicalCommodityActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.lvTicket)
    ListView mListView;

    @ViewInject(R.id.ivImageView)
    ImageView ivImageView;

    @ViewInject(R.id.tvTotal)
    TextView tvTotal;

    @ViewInject(R.id.tvCount)
    TextView tvCount;

    @ViewInject(R.id.btn_submit_order)
    Button btn_submit_order;

    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;

    @ViewInject(R.id.tvTips)
    TextView tvTips;

    @ViewInject(R.id.tvActivityPrice)
    TextView tvActivityPrice;

    @ViewInject(R.id.tvName)
    TextView tvName;


    /**
     * Property groups in list order; each element's sub-properties become one row of tags, and its
     * index is the key used in selectedMap.
     */
    private List<ShopProductProperty> listTicketProductProperty = new ArrayList<>();
    /**
     * Spec matching the current selection, or null while none is known; add and submit both refuse
     * to act while it is null.
     */
    private ShopProductSpec ticketProductSpec; //活动票，

    private int shopProductId;
    /**
     * Starts at 1; subtract never takes it below 1, and add never takes it past the spec's stock.
     */
    private int quantity = 1;
    private PhysicalCommodityBean physicalCommodityBean;
    /**
     * Names of the selected properties joined by two spaces, for example "Red  XL"; submit counts
     * its parts against the number of groups.
     */
    private String specifications; //系统第一次生成的默认 详情参数 规格

    //集合记录了选中的item为了刷新 数据录
    private Map<Integer,Set<Integer>> selectedMap = new HashMap<>();

    @Override
    public void init() {
        // Width fills the screen and height wraps the content, so the activity shows as a panel
        // rather than a full screen; finish() pairs this with a slide-out-to-bottom exit.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //用来设置此界面状态栏不变色
        isSetStatusBarColor = false;
        isImmersive = true;


        // Defaults to 0 when the extra is absent, which triggers the fallback to the bean's id
        // below.
        shopProductId = getIntent().getIntExtra("shopProductId",0);

        physicalCommodityBean = (PhysicalCommodityBean) getIntent().getSerializableExtra("PhysicalCommodityBean");

        ticketProductSpec = (ShopProductSpec) getIntent().getSerializableExtra("ShopProductSpec");

        // Present when the caller reopens this screen with a choice it got back earlier; the rows'
        // tags are preselected from it when they are bound.
        if(getIntent().hasExtra("selectedMap")){
            //再次选择的
            selectedMap.clear();
            Map<Integer,Set<Integer>> selectedMapTemp = (Map<Integer,Set<Integer>>)getIntent().getSerializableExtra("selectedMap");
            selectedMap.putAll(selectedMapTemp);
        }

        if(shopProductId == 0 && physicalCommodityBean != null){
            shopProductId = physicalCommodityBean.getId();
        }

        // The request is asynchronous, so the tag rows appear only after a usable reply arrives.
        getTicketProductPropertys(shopProductId);
    }

    @Override
    public void bindViews() {

        // Uses the extras read in init; without a bean, nothing here is filled in.
        if(physicalCommodityBean!=null){
            // Prefers the chosen spec's own image when its key is non-empty, otherwise falls back
            // to the product's order image; both are cut to 200 by 200.
            if(ticketProductSpec!=null && !TextUtils.isEmpty(ticketProductSpec.getImage().getKey())){
                Glide.with(context)
                        .load(Config.cutFigure(ticketProductSpec.getImage().getKey(), 200, 200))
                        .into(ivImageView);
            }else {
                Glide.with(context)
                        .load(Config.cutFigure(physicalCommodityBean.getOrderImages().getKey(), 200, 200))
                        .into(ivImageView);
            }

            tvName.setText(physicalCommodityBean.getName());
            // Equal bounds show a single price; otherwise both bounds are shown, joined by "~".
            if (physicalCommodityBean.getStartPrice() == physicalCommodityBean.getEndPrice()) {
                tvActivityPrice.setText("￥" + physicalCommodityBean.getStartPrice());
            } else {
                tvActivityPrice.setText("￥" + physicalCommodityBean.getStartPrice() + "~" + physicalCommodityBean.getEndPrice());
            }


            // A spec passed back in restores its quantity and text, and replaces the price range
            // with that spec's member price.
            if(ticketProductSpec != null){
                quantity = ticketProductSpec.getQuantity();
                tv_ticket_number.setText(String.valueOf(quantity)); //选择数量
                specifications = ticketProductSpec.getPrintString(); //当前规格

                tvActivityPrice.setText("￥" + ticketProductSpec.getMemberPrice());
            }
        }
    }

    @Event(value = {R.id.btn_submit_order, R.id.iv_add,R.id.iv_subtract,R.id.ivClose,R.id.v})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                if(ticketProductSpec!=null){
                    // With stock 3 the count goes 1, 2, 3, and a further tap only shows the error
                    // toast.
                    if(quantity<ticketProductSpec.getStock()) {
                        quantity++;
                        tv_ticket_number.setText(String.valueOf(quantity));
                    }else {
                        ToastUtil.showLongText(context, R.string.error_number);
                    }
                }else {
                    ToastUtil.showShortText(context, R.string.please_select_price);
                }
                break;
            case R.id.iv_subtract:
                if (quantity > 1) {
                    quantity--;
                    tv_ticket_number.setText(String.valueOf(quantity));

                }
                break;
            // Tapping the backdrop view or the close icon ends the screen without setting a
            // result.
            case R.id.v:
            case R.id.ivClose:
                //返回无数据
                finish();
                break;
            case R.id.btn_submit_order:
                // Requires one name per property group: with 2 groups, "Red  XL" splits into 2
                // parts and passes. If the groups never loaded, the size is 0 and a non-empty
                // string always splits into at least 1 part, so submit is refused.
                if(ticketProductSpec!=null && !TextUtils.isEmpty(specifications) && specifications.split("  ").length == listTicketProductProperty.size()){

                    //判断实体商品是不是一个手机号还在绑定手机号
                    User mUser = UserUtils.getUserInfo(context);
                    // The result is returned only for users whose hasMergedMember is the string
                    // "true"; everyone else is sent to bind a phone number and this screen stays
                    // open.
                    if(mUser != null && "true".equals(mUser.getHasMergedMember())){
                            Intent intent = new Intent();
                            // Writes the chosen quantity and text onto the spec so the caller gets
                            // them in a single object.
                            ticketProductSpec.setQuantity(quantity);
                            ticketProductSpec.setPrintString(specifications);
                            intent.putExtra("ticketProductSpec", ticketProductSpec);
                            intent.putExtra("selectedMap", (Serializable) selectedMap);
                        // The caller reads result code 200 with the extras "ticketProductSpec" and
                        // "selectedMap", and can pass these back to reopen with the same
                        // selection.
                        setResult(200, intent);
                            finish();
                    }else {
                        //跳转绑定手机号
                        startActivity(new Intent(context, BindMobilePhoneNumberActivity.class));
                    }

                }else {
                    ToastUtil.showShortText(context, R.string.please_select_shop_specification);
                }

                break;

        }
    }


    private void getTicketProductPropertys(int shopProductId) {
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(context);
        httpUtils.setUrlHttpMethod("shopProductPropertys/" + shopProductId, HttpMethod.GET);
        httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String entryData) {
                // Empty replies and replies of 10 characters or fewer are ignored, as are errors,
                // leaving the list unchanged.
                if (!TextUtils.isEmpty(entryData) && entryData.length() > 10) {
                    //开始初始化空间
                    List<ShopProductProperty> list = JsonUtil.convertJsonToList(entryData, ShopProductProperty.class);
                    if (listIsNotEmpyt(list)) {
                        // Replaces any earlier groups before rebinding, so row indexes used as
                        // selectedMap keys follow this list.
                        listTicketProductProperty.clear();
                        listTicketProductProperty.addAll(list);
                        init2();
                    }

                }
            }

            @Override
            public void onError(String onError, int type) {
            }
        });
    }


    private void init2() {
        mListView.setAdapter(new CommonAdapter<ShopProductProperty>(context, listTicketProductProperty, R.layout.item_tag_flowlayout) {
            @Override
            public void convert(final ViewHolder viewHolder, final ShopProductProperty item, int position) {

                viewHolder.setText(R.id.tvName, item.getPropertyName());
                final TagFlowLayout mFlowLayout = viewHolder.getView(R.id.id_tagflowlayout);
                mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The click listener does nothing itself; selection changes arrive through
                        // the OnSelectListener set below.
                        return false;
                    }
                });

                TagAdapter<ShopProductProperty> ticketRatesTagAdapter = new TagAdapter<ShopProductProperty>(item.getShopProductPropertys()) {
                    @Override
                    public View getView(FlowLayout parent, int position, ShopProductProperty property) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.item_ticket_rates_3, parent, false);
                        tv.setText(property.getPropertyName());
                        return tv;
                    }
                };
                mFlowLayout.setAdapter(ticketRatesTagAdapter);

                // Restores the tag positions stored for this row, so rebinding a recycled row or
                // reopening the screen keeps the earlier picks visible.
                ticketRatesTagAdapter.setSelectedList(selectedMap.get(viewHolder.getItemPosition())); //恢复之前的选中状态

                mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Replaces this row's previous set. The spec text and id list are then
                        // rebuilt from every row in the map, not only this one, in the map's
                        // iteration order.
                        selectedMap.put(viewHolder.getItemPosition(),selectPosSet);
                        specifications = "";
                        List<Integer> listMergingTicketId = new ArrayList();
                        for (Map.Entry<Integer, Set<Integer>> entry : selectedMap.entrySet()) {
                            LogUtil.i("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                            Set<Integer> ticketProductPropertyList = entry.getValue();
                            // The entry key indexes a property group, and each value in the set
                            // indexes a tag inside that group's sub-property list.
                            List<ShopProductProperty> listTemp =  listTicketProductProperty.get(entry.getKey()).getShopProductPropertys();
                            Iterator it = ticketProductPropertyList.iterator();
                            while(it.hasNext()){
                                ShopProductProperty property = listTemp.get((Integer) it.next());
                                if(property!=null){
                                    listMergingTicketId.add(property.getId());
                                    if(TextUtils.isEmpty(specifications)){
                                        specifications = property.getPropertyName();
                                    }else {
                                        specifications = specifications +"  "+ property.getPropertyName();
                                    }
                                }

                            }

                        }

                        //根据选中的属性获取规格
                        getTicketProductSpec(listMergingTicketId);

                    }
                });
            }
        });
    }


    /**
     * 获得 最终结果 哪个规格 哪个价格等
     *
     * @param listMergingTicketId
     */
    private void getTicketProductSpec(List<Integer> listMergingTicketId) {
        // Sorting makes the query independent of the order of picking: ids 12 and 5 both give
        // "5,12".
        Collections.sort(listMergingTicketId);
        String spec = "";
        for (int i = 0; i < listMergingTicketId.size(); i++) {
            if (TextUtils.isEmpty(spec)) {
                spec = String.valueOf(listMergingTicketId.get(i));
            } else {
                spec = spec + "," + String.valueOf(listMergingTicketId.get(i));
            }
        }

        // The spec for the new selection is unknown until the reply arrives.
        ticketProductSpec = null;
        RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(context);
        // The sorted, comma-joined ids form the spec query, which identifies the combination
        // chosen.
        httpUtils.setUrlHttpMethod("shopProductSpec?spec=" + spec, HttpMethod.GET);
        httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String entryData) {
                if (!TextUtils.isEmpty(entryData) && entryData.length() > 10) {
                    // Replaces the spec that was cleared before the request; an unparsable reply
                    // leaves it null, so add and submit stay blocked.
                    ticketProductSpec = JsonUtil.convertJsonToObject(entryData, ShopProductSpec.class);
                    if (ticketProductSpec != null) {

                        //记录规格文字
                        ticketProductSpec.setPrintString(specifications);

                        // Resets the count because the new spec carries its own stock limit.
                        quantity = 1;
                        tv_ticket_number.setText(String.valueOf(quantity));

                        tvActivityPrice.setText("￥" + ticketProductSpec.getMemberPrice());

                        // Stock above zero enables ordering; otherwise the button shows sold out
                        // and is disabled.
                        if(ticketProductSpec.getStock()>0){ //库存大于0 才显示 我要下单，否则显示售罄
                            btn_submit_order.setBackgroundColor(getColor(R.color.c_405e79));
                            btn_submit_order.setText(R.string.buy_now);
                            btn_submit_order.setEnabled(true);

                        }else {
                            btn_submit_order.setBackgroundColor(getColor(R.color.c_518bbd));
                            btn_submit_order.setText(R.string.ticket_sold);
                            btn_submit_order.setEnabled(false);
                        }

                        Glide.with(context)
                                .load(Config.cutFigure(ticketProductSpec.getImage().getKey(), 200, 200))
                                .into(ivImageView);

                    }
                }
            }

            @Override
            public void onError(String onError, int type) {
                // Clears the spec again so no stale price or stock is used after a failed lookup.
                ticketProductSpec = null;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish path here, including the result return and the close taps, so
        // the panel always slides out downward.
        overridePendingTransition(0, R.anim.activity_close_out_to_bottom);
    }
}
