/*
 * Lets the user pick a ticket product's specification by tapping one tag per property, choose a
 * quantity, and pass the result on to the order confirmation screen. init reads the product, an
 * optional preselected spec and an optional selection map from the intent, then builds the
 * property list. bindViews shows the image and prices, using the passed spec when there is one.
 * Each tag selection rebuilds the joined spec text and the sorted list of property ids. That list
 * is matched against the product's specs, which sets ticketProductSpec and refreshes price, stock
 * and button state. The submit click only proceeds once a spec is matched and every property has a
 * selection.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.buy.VNewTicketInfo;
import cc.vart.ui.activity.buy.VNewTicketConfirmOrderActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.newbean.NewActivityBean;
import cc.vart.v4.newbean.TicketProductModelsBean;
import cc.vart.v4.newbean.TicketProductPropertysBean;
import cc.vart.v4.newbean.TicketProductSpecBean;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PublicUtils;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout and views are bound through xUtils annotations, so the injected fields below are filled
 * before init and bindViews run.
 */
@ContentView(R.layout.v4_act_buy_select_physical_commodity)
public class BuySelectNewActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.ivImageView)
    ImageView ivImageView;
    @ViewInject(R.id.tvTips)
    TextView tvTips;
    @ViewInject(R.id.lvTicket)
    ListView mListView;
    @ViewInject(R.id.tvCount)
    TextView tvCount;
    @ViewInject(R.id.tvTotal)
    TextView tvTotal;
    @ViewInject(R.id.btn_submit_order)
    Button btn_submit_order;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvPrice)
    TextView tvPrice;
    @ViewInject(R.id.tvActivityPrice)
    TextView tvActivityPrice;
    @ViewInject(R.id.tvVipPrice)
    TextView tvVipPrice;
    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;

    /**
     * Product passed in through the intent; it supplies the properties and the full list of specs
     * that selections are matched against.
     */
    private NewActivityBean physicalCommodityBean;

    /**
     * One entry per property row in the list view; each entry's own child list holds the tag
     * options for that row.
     */
    private List<TicketProductPropertysBean> listTicketProductProperty = new ArrayList<>();

    /**
     * Chosen quantity, kept between 1 and the matched spec's stock by the add and subtract
     * buttons, and reset to 1 whenever a new spec is matched.
     */
    private int quantity = 1;

    /**
     * Spec matching the current selection, or null when the selection matches none; submit and the
     * add button both require it.
     */
    private TicketProductSpecBean ticketProductSpec;
    /**
     * Names of the selected options joined by two spaces, such as "Red  L"; submit splits it on
     * the same separator to check that every property has a choice.
     */
    private String specifications;

    /**
     * Maps a property row position to the tag positions selected in that row; it can be seeded
     * from the intent so that earlier choices come back.
     */
    private Map<Integer, Set<Integer>> selectedMap = new HashMap<>();
    /**
     * Taken from the intent, falling back to the product id when the extra is missing or 0.
     */
    private int shopProductId;

    @Override
    public void init() {
        // Stretches the window to the full screen so the panel layout fills it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        isSetStatusBarColor = false;
        isImmersive = true;
        shopProductId = getIntent().getIntExtra("shopProductId", 0);
        physicalCommodityBean = (NewActivityBean) getIntent().getSerializableExtra("PhysicalCommodityBean");
        ticketProductSpec = (TicketProductSpecBean) getIntent().getSerializableExtra("ShopProductSpec");
        // A passed map replaces whatever is held, so the restored tag positions line up with the
        // rows rebuilt below.
        if (getIntent().hasExtra("selectedMap")) {
            selectedMap.clear();
            selectedMap.putAll((Map<Integer, Set<Integer>>) getIntent().getSerializableExtra("selectedMap"));
        }
        if (shopProductId == 0 && physicalCommodityBean != null) {
            shopProductId = physicalCommodityBean.getId();
        }
        // The property list must be filled before init2 sets the adapter, because the adapter is
        // handed this same list.
        listTicketProductProperty.addAll(physicalCommodityBean.getTicketProductPropertys());
        init2();
    }

    @Override
    public void bindViews() {
        if (physicalCommodityBean != null) {
            // The spec's own image is preferred; the product's order image is the fallback when no
            // spec is passed or it has no image.
            if (ticketProductSpec != null && !TextUtils.isEmpty(ticketProductSpec.getImage())) {
                ImageUtils.setImage(context, Config.cutFigure(ticketProductSpec.getImage(), 200, 200), ivImageView);
            } else {
                ImageUtils.setImage(context, Config.cutFigure(physicalCommodityBean.getOrderImages(), 200, 200), ivImageView);
            }
            tvName.setText(physicalCommodityBean.getName());
            // Equal start and end prices show one price; otherwise a range is shown, for example
            // start 50 and end 80 give "¥50~80".
            if (physicalCommodityBean.getStartPrice() == physicalCommodityBean.getEndPrice()) {
                tvActivityPrice.setText("\uffe5" + physicalCommodityBean.getStartPrice());
            } else {
                tvActivityPrice.setText("\uffe5" + physicalCommodityBean.getStartPrice() + "~" + physicalCommodityBean.getEndPrice());
            }
            // A passed spec restores the earlier quantity and spec text, and its discount price
            // overrides the range shown above.
            if (ticketProductSpec != null) {
                quantity = ticketProductSpec.getQuantity();
                tv_ticket_number.setText(String.valueOf(quantity));
                specifications = ticketProductSpec.getPrintString();
                tvActivityPrice.setText("\uffe5" + ticketProductSpec.getDisCountPrice());
                // When member pricing is shown, users holding a member card see the member price
                // as the main price, with the original price struck through.
                if (ticketProductSpec.getIsDisplayMemberPrice()) {
                    tvVipPrice.setVisibility(View.VISIBLE);
                    tvVipPrice.setText(getString(R.string.vip_price) + "\uffe5" + PublicUtils.doubleToString(ticketProductSpec.getMemberPrice()));
                    if (UserUtils.getUserInfo(context).getHasMemberCard()) {
                        tvActivityPrice.setText("\uffe5" + PublicUtils.doubleToString(ticketProductSpec.getMemberPrice()));
                        tvPrice.setText("\uffe5" + PublicUtils.doubleToString(ticketProductSpec.getOriginalPrice()));
                        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    tvVipPrice.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A single handler serves submit, both close controls and the quantity buttons.
     */
    @Event({R.id.btn_submit_order, R.id.ivClose, R.id.v, R.id.iv_add, R.id.iv_subtract})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_order://确认选择
                // Submit needs a matched spec and as many selected names as properties; for
                // example, with three properties, "Red  L" splits into two parts and shows the
                // toast instead.
                if (ticketProductSpec != null && !TextUtils.isEmpty(specifications) && specifications.split("  ").length == listTicketProductProperty.size()) {
                    // Quantity and spec text are written back to the spec first, because the order
                    // info below reads the quantity from the spec.
                    ticketProductSpec.setQuantity(quantity);
                    ticketProductSpec.setPrintString(specifications);
                    Intent intent = new Intent(context, VNewTicketConfirmOrderActivity.class);
                    VNewTicketInfo info = new VNewTicketInfo();
                    info.setCoverImage(ticketProductSpec.getImage());
                    info.setBriefIntroduction(physicalCommodityBean.getReminder());
                    info.setDiscountPrice(ticketProductSpec.getDisCountPrice());
                    info.setId(ticketProductSpec.getId());
                    info.setIsDisplayMemberPrice(ticketProductSpec.getIsDisplayMemberPrice());
                    info.setMemberPrice(ticketProductSpec.getMemberPrice());
                    info.setName(physicalCommodityBean.getName());
                    info.setQuantity(ticketProductSpec.getQuantity());
                    info.setTicketProductId(physicalCommodityBean.getId());
                    info.setTicketProductSpecId(ticketProductSpec.getId());
                    info.setShopProductId(ticketProductSpec.getShopProductId());
                    String printString = ticketProductSpec.getPrintString();
                    // When the spec has time-slot models, the model chosen during matching adds
                    // its date and start-end time to the text shown on the order screen.
                    if (listIsNotEmpyt(ticketProductSpec.getTicketProductModels())) {
                        TicketProductModelsBean ticketProductModelsBean = ticketProductSpec.getTicketProductModelsBean();
                        if (ticketProductModelsBean != null)
                            printString += "  " + DateUtil.formatDate(ticketProductModelsBean.getDate()) + "  " + ticketProductModelsBean.getStartTime() + "-" + ticketProductModelsBean.getEndTime();
                    }
                    info.setPrintString(printString);
                    info.setStock(ticketProductSpec.getStock());
                    intent.putExtra("newTicketInfo", info);
                    // The selector closes after handing off, so going back from the confirmation
                    // screen skips it.
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showShortText(context, R.string.please_select_shop_specification);
                }
                break;
            case R.id.ivClose:
            // Both close controls simply dismiss the screen, keeping nothing.
            case R.id.v:
                finish();
                break;
            case R.id.iv_add:
                if (ticketProductSpec != null) {
                    // Quantity can rise only while below stock; for example, with stock 3, the
                    // steps go 1, 2, 3 and the next tap shows the error toast.
                    if (quantity < ticketProductSpec.getStock()) {
                        quantity++;
                        tv_ticket_number.setText(String.valueOf(quantity));
                    } else {
                        ToastUtil.showLongText(context, R.string.error_number);
                    }
                } else {
                    ToastUtil.showShortText(context, R.string.please_select_price);
                }
                break;
            case R.id.iv_subtract:
                // Quantity never drops below 1; taps at 1 are ignored without a message.
                if (quantity > 1) {
                    quantity--;
                    tv_ticket_number.setText(String.valueOf(quantity));
                }
                break;
        }
    }

    /**
     * 初始化规格列表
     */
    private void init2() {
        // Each list row is one property, showing its name above a flow layout of that property's
        // options as selectable tags.
        mListView.setAdapter(new CommonAdapter<TicketProductPropertysBean>(context, listTicketProductProperty, R.layout.item_tag_flowlayout) {
            @Override
            public void convert(final ViewHolder viewHolder, TicketProductPropertysBean bean, int position) {
                viewHolder.setText(R.id.tvName, bean.getPropertyName());
                TagFlowLayout tagFlowLayout = (TagFlowLayout) viewHolder.getView(R.id.id_tagflowlayout);
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        return false;
                    }
                });
                // 创建Adapter
                TagAdapter<TicketProductPropertysBean> tagAdapter = new TagAdapter<TicketProductPropertysBean>(bean.getTicketProductPropertys()) {
                    @Override
                    public View getView(FlowLayout parent, int position, TicketProductPropertysBean propertysBean) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.item_ticket_rates_3,
                                parent, false);
                        tv.setText(propertysBean.getPropertyName());
                        return tv;
                    }
                };
                tagFlowLayout.setAdapter(tagAdapter);
                // Re-applies any tag positions stored for this row, so selections survive row
                // rebinding and restoration from the intent.
                tagAdapter.setSelectedList(selectedMap.get(viewHolder.getItemPosition()));
                tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // The new set replaces the row's earlier set, so this map always holds the
                        // current choice for every row touched so far.
                        selectedMap.put(viewHolder.getItemPosition(), selectPosSet);
                        specifications = "";
                        List<Integer> list = new ArrayList<>();
                        // Spec text and ids are rebuilt from all rows rather than just the changed
                        // one, so both always reflect the whole selection.
                        for (Map.Entry<Integer, Set<Integer>> entry : selectedMap.entrySet()) {
                            LogUtil.i("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                            Set<Integer> ts = entry.getValue();
                            List<TicketProductPropertysBean> ticketProductPropertys = listTicketProductProperty.get(entry.getKey()).getTicketProductPropertys();
                            for (int i : ts) {
                                // Stored positions index this row's option list, giving the option
                                // whose id joins the match key and whose name joins the spec text.
                                TicketProductPropertysBean propertysBean = ticketProductPropertys.get(i);
                                if (propertysBean != null) {
                                    list.add(propertysBean.getId());
                                    if (TextUtils.isEmpty(specifications)) {
                                        specifications = propertysBean.getPropertyName();
                                    } else {
                                        specifications += "  " + propertysBean.getPropertyName();
                                    }
                                }
                            }

                        }
                        // The collected ids are matched against the product's specs, which updates
                        // ticketProductSpec and the screen.
                        getTicketProductSpec(list);
                    }
                });
            }
        });
    }

    /**
     * 根据选中的规格查找对应的规格项并刷新界面
     */
    private void getTicketProductSpec(List<Integer> spec) {
        // Sorting makes the key independent of tap order; for example, ids 7, 3 and 12 become
        // "3,7,12" before being compared with each spec's key.
        Collections.sort(spec); //从小到大排序，形如1,2,3,4
        String str = "";
        for (int j = 0; j < spec.size(); j++) {
            if (TextUtils.isEmpty(str)) {
                str = String.valueOf(spec.get(j));
            } else {
                str += "," + String.valueOf(spec.get(j));
            }
        }
        // Cleared first so that a selection with no matching spec leaves no spec chosen, which
        // blocks submit and the add button.
        ticketProductSpec = null;
        if (listIsNotEmpyt(physicalCommodityBean.getTicketProductSpec())) {
            for (int i = 0; i < physicalCommodityBean.getTicketProductSpec().size(); i++) {
                TicketProductSpecBean bean = physicalCommodityBean.getTicketProductSpec().get(i);
                // A match needs the exact comma-joined text, so key order and separators must
                // match the spec data.
                if (str.equals(bean.getSpec())) {
                    ticketProductSpec = bean;   //根据规格找到当前的ticketProductSpecBean
                    // Quantity restarts at 1 for each newly matched spec, since the old count may
                    // exceed the new stock.
                    quantity = 1;
                    tv_ticket_number.setText(String.valueOf(quantity));
                    tvActivityPrice.setText("\uffe5" + ticketProductSpec.getDisCountPrice());
                    if (ticketProductSpec.getIsDisplayMemberPrice()) {
                        tvVipPrice.setVisibility(View.VISIBLE);
                        tvVipPrice.setText(getString(R.string.vip_price) + "\uffe5" + PublicUtils.doubleToString(ticketProductSpec.getMemberPrice()));
                        if (UserUtils.getUserInfo(context).getHasMemberCard()) {
                            tvActivityPrice.setText("\uffe5" + PublicUtils.doubleToString(ticketProductSpec.getMemberPrice()));
                            tvPrice.setText("\uffe5" + PublicUtils.doubleToString(ticketProductSpec.getOriginalPrice()));
                            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } else {
                        tvVipPrice.setVisibility(View.GONE);
                    }
                    // The first time-slot model is attached to the spec, and its id overwrites the
                    // spec's shop product id that submit later passes on.
                    if (listIsNotEmpyt(ticketProductSpec.getTicketProductModels())) {
                        TicketProductModelsBean ticketProductModelsBean = ticketProductSpec.getTicketProductModels().get(0);
                        ticketProductSpec.setShopProductId(ticketProductModelsBean.getId());
                        ticketProductSpec.setTicketProductModelsBean(ticketProductModelsBean);
                    }
                    // Stock decides the submit button: any stock enables it with the confirm
                    // label, while zero disables it and shows it as sold out.
                    if (ticketProductSpec.getStock() > 0) {
                        btn_submit_order.setBackgroundColor(getColor(R.color.c_405e79));
                        btn_submit_order.setText(R.string.confirm);
                        btn_submit_order.setEnabled(true);
                    } else {
                        btn_submit_order.setBackgroundColor(getColor(R.color.c_518bbd));
                        btn_submit_order.setText(R.string.ticket_sold);
                        btn_submit_order.setEnabled(false);
                    }
                    ImageUtils.setImage(context, Config.cutFigure(ticketProductSpec.getImage(), 200, 200), ivImageView);
                    // Only the first spec whose key matches is used. If nothing matches, no spec
                    // stays selected, though the previous prices stay on screen.
                    break;
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A zero enter animation together with the slide-down exit animates only this screen
        // leaving, on every finish path including after submit.
        overridePendingTransition(0, R.anim.activity_close_out_to_bottom);
    }
}
