/*
 * Lets the user pick one value in each property group of a ticket product, matches those picks to
 * a spec with its own price, stock and sessions, then passes the order to the confirm-order
 * screen. init reads the product from the intent, removes property values that no spec uses, and
 * builds a list with one tag row per group plus a footer for the date and time. Each tag selection
 * is stored in selectedMap. The whole map is then turned into a sorted, comma-joined id string and
 * compared with each spec's spec text, which sets mTicketProductSpec, quantity and the footer. The
 * date and time pickers narrow the spec to one session, and submit checks that a full spec and,
 * where sessions exist, a session are chosen.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.buy.VNewTicketInfo;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.buy.VNewTicketConfirmOrderActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DateTimeUtil;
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

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择数量和名称的Activity
 */

@ContentView(R.layout.v4_act_buy_select_physical_commodity)
public class BuySelectNewTwoActivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.ivImageView)
    ImageView ivImageView;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvActivityPrice)
    TextView tvActivityPrice;
    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;
    @ViewInject(R.id.tvTotal)
    TextView tvTotal;
    @ViewInject(R.id.btn_submit_order)
    Button btn_submit_order;
    @ViewInject(R.id.lvTicket)
    ListView mListView;
    private View footerView;
    private TextView tvDate;
    private TextView tvTime;
    @ViewInject(R.id.tvTips)
    TextView tvTips;
    private List<String> dateList; //购票日期
    private List<String> timeList; //购票时间
    @ViewInject(R.id.tvCount)
    TextView tvCount;

    /**
     * Names of the picked property values joined by two spaces; submit splits on that separator
     * and expects one part per property group.
     */
    private String specifications;//规格
    /**
     * The spec whose sorted id string equals the current selection, or null when the selection
     * matches none; every selection change resets it.
     */
    private TicketProductSpecBean mTicketProductSpec;//需要购买的门票
    /**
     * The filtered property groups shown as list rows; a row's position is the key used in
     * selectedMap.
     */
    private List<TicketProductPropertysBean> listTicketProductProperty = new ArrayList<>();//规格
    /**
     * The plus and minus buttons keep this between 1 and the chosen spec's stock, and it is reset
     * to 1 whenever a new spec is matched.
     */
    private int quantity = 1; //门票数量
    private int shopProductId; //门票id
    private NewActivityBean physicalCommodityBean; //门票活动对象

    /**
     * Maps a row position to the tag positions picked in that row. It may be pre-filled from the
     * intent so rows reopen with their earlier picks. A row whose picks are all cleared keeps an
     * empty set rather than losing its entry.
     */
    private Map<Integer, Set<Integer>> selectedMap = new HashMap<>();

    @Override
    public void init() {
        // Sizes the window to full width but only as tall as its content, so the screen shows as a
        // panel instead of filling the display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        isSetStatusBarColor = false;
        isImmersive = true;

        shopProductId = getIntent().getIntExtra("shopProductId", 0);
        physicalCommodityBean = (NewActivityBean) getIntent().getSerializableExtra("PhysicalCommodityBean");

        // putAll runs after clear, so the restored picks replace anything already in the map; the
        // cast is unchecked, so the extra must hold Integer keys and Set<Integer> values.
        if (getIntent().hasExtra("selectedMap")) {
            selectedMap.clear();
            selectedMap.putAll((Map) getIntent().getSerializableExtra("selectedMap"));
        }

        // An intent without the shopProductId extra, or with 0, falls back to the product's own
        // id.
        if (shopProductId == 0 && physicalCommodityBean != null) {
            shopProductId = physicalCommodityBean.getId();
        }
        // Filtering must happen before the groups are copied into listTicketProductProperty,
        // because the adapter reads the pruned child lists through those same group objects.
        initTicketProductPropertys();
        listTicketProductProperty.addAll(physicalCommodityBean.getTicketProductPropertys());
        init2();
    }

    /**
     * 只保留在规格中出现过的属性
     */
    private void initTicketProductPropertys() {
        // Rebuilds the group list. Each group keeps only the child values that some spec
        // references. A group that had no children to begin with is left out. A group whose
        // children are all filtered away is kept, with an empty list.
        List<TicketProductPropertysBean> listAllTicketProductPropertysBean = new ArrayList<>();
        List<TicketProductPropertysBean> listTicketProductPropertysBean = new ArrayList<>();
        if (listIsNotEmpyt(physicalCommodityBean.getTicketProductPropertys())) {
            for (int i = 0; i < physicalCommodityBean.getTicketProductPropertys().size(); i++) {
                TicketProductPropertysBean allTicketProductPropertysBean = physicalCommodityBean.getTicketProductPropertys().get(i);
                if (listIsNotEmpyt(allTicketProductPropertysBean.getTicketProductPropertys())) {
                    listTicketProductPropertysBean = new ArrayList<>();
                    for (int j = 0; j < allTicketProductPropertysBean.getTicketProductPropertys().size(); j++) {
                        TicketProductPropertysBean ticketProductPropertysBean = allTicketProductPropertysBean.getTicketProductPropertys().get(j);
                        boolean isPropertys = false;
                        if (listIsNotEmpyt(physicalCommodityBean.getTicketProductSpec())) {
                            for (int b = 0; b < physicalCommodityBean.getTicketProductSpec().size(); b++) {
                                // A value counts as used when its id, as text, occurs anywhere
                                // inside a spec's spec string; the loop keeps scanning the
                                // remaining specs after a hit.
                                if (physicalCommodityBean.getTicketProductSpec().get(b).getSpec().contains(String.valueOf(ticketProductPropertysBean.getId()))) {
                                    isPropertys = true;
                                }
                            }
                        }
                        if (isPropertys) {
                            listTicketProductPropertysBean.add(ticketProductPropertysBean);
                        }
                    }

                    // Replaces the group's children in place, so the same group objects later
                    // shown in the list carry the pruned values.
                    allTicketProductPropertysBean.setTicketProductPropertys(listTicketProductPropertysBean);
                    listAllTicketProductPropertysBean.add(allTicketProductPropertysBean);
                }
            }
        }
        // Runs even when the product has no groups, so later reads get an empty list instead of
        // the earlier value.
        physicalCommodityBean.setTicketProductPropertys(listAllTicketProductPropertysBean);
    }

    /**
     * Fills the header from the product. When a spec is already chosen, its image, quantity, names
     * and member price take the place of the product-level image and price range.
     */
    @Override
    public void bindViews() {
        if (physicalCommodityBean != null) {
            if (mTicketProductSpec != null && !TextUtils.isEmpty(mTicketProductSpec.getImage())) {
                ImageUtils.setImage(context, Config.cutFigure(mTicketProductSpec.getImage(), 200, 200), ivImageView);
            } else {
                ImageUtils.setImage(context, Config.cutFigure(physicalCommodityBean.getOrderImages(), 200, 200), ivImageView);
            }
            tvName.setText(physicalCommodityBean.getName()); //名称
            // Equal start and end prices show one figure, e.g. 80 and 80 give "￥80", while 80 and
            // 120 give "￥80~120".
            if (physicalCommodityBean.getStartPrice() == physicalCommodityBean.getEndPrice()) {
                tvActivityPrice.setText("￥" + physicalCommodityBean.getStartPrice());
            } else {
                tvActivityPrice.setText("￥" + physicalCommodityBean.getStartPrice() + "~" + physicalCommodityBean.getEndPrice());
            }

            if (mTicketProductSpec != null) {
                //规格下面的数量
                quantity = mTicketProductSpec.getQuantity();
                tv_ticket_number.setText(String.valueOf(quantity));
                //规格
                specifications = mTicketProductSpec.getPrintString();
                tvActivityPrice.setText("￥" + mTicketProductSpec.getMemberPrice());
            }
        }
    }

    /**
     * One handler serves the close icon, the backdrop view v, both quantity buttons and submit;
     * close and backdrop both end the screen through the overridden finish.
     */
    @Event(value = {R.id.ivClose, R.id.iv_subtract, R.id.iv_add, R.id.btn_submit_order, R.id.v})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.v:
            case R.id.ivClose:
                finish();
                break;
            case R.id.btn_submit_order: //提交订单
                // A complete choice needs one name per property group. With three groups, "Red
                // Large  Cotton" splits into three parts and passes, while two picked names fail
                // and show the prompt.
                if (mTicketProductSpec == null || specifications == null || specifications.split("  ").length != listTicketProductProperty.size()) {
                    ToastUtil.showShortText(context, R.string.please_select_shop_specification);
                    return;
                }
                // A spec that carries sessions also needs one session resolved; the session is
                // null after a date and time pair that matches no model.
                if (listIsNotEmpyt(mTicketProductSpec.getTicketProductModels()) && mTicketProductSpec.getTicketProductModelsBean() == null) {
                    ToastUtil.showShortText(context, R.string.please_select_session);
                    return;
                }
                // Writes quantity, spec names, product name and reminder back into the spec before
                // the user lookup, so the callback reads them from mTicketProductSpec.
                mTicketProductSpec.setQuantity(quantity);
                mTicketProductSpec.setPrintString(specifications);//规格
                mTicketProductSpec.setName(physicalCommodityBean.getName());
                mTicketProductSpec.setReminder(physicalCommodityBean.getReminder());

                // The order screen opens only when the lookup returns a non-null user and
                // UserUtils.isBindMoble returns true; otherwise this screen stays open and nothing
                // is sent.
                UserUtils.getUserInfo(context, new UserUtils.GetCallBack() {
                    @Override
                    public void getSuecss(User user) {
                        if (user == null) return;
                        if (!UserUtils.isBindMoble(context)) return;

                        Intent i = new Intent(context, VNewTicketConfirmOrderActivity.class);
                        VNewTicketInfo vt = new VNewTicketInfo();
                        vt.setCoverImage(mTicketProductSpec.getImage());//封面图
                        vt.setBriefIntroduction(physicalCommodityBean.getReminder());//简介
                        vt.setDiscountPrice(mTicketProductSpec.getOriginalPrice());//原价
                        vt.setId(mTicketProductSpec.getId());//门票id
                        vt.setName(mTicketProductSpec.getName());//名称
                        vt.setQuantity(quantity);//数量
                        vt.setTicketProductId(physicalCommodityBean.getId());//主表id
                        vt.setTicketProductSpecId(mTicketProductSpec.getId());//子表id
                        vt.setShopProductId(mTicketProductSpec.getShopProductId()); //新增id
                        // When a session is chosen, its formatted date and its start-end time,
                        // e.g. "10:00-12:00", are appended after the spec names with the same
                        // two-space separator.
                        String printString = mTicketProductSpec.getPrintString();//规格
                        if (listIsNotEmpyt(mTicketProductSpec.getTicketProductModels())) { //判断是否有购票日期
                            TicketProductModelsBean ticketProductModelsBean = mTicketProductSpec.getTicketProductModelsBean();
                            if (ticketProductModelsBean != null) {
                                printString += "  " + DateUtil.formatDate(ticketProductModelsBean.getDate()) +
                                        "  " + ticketProductModelsBean.getStartTime() + "-" + ticketProductModelsBean.getEndTime();
                            }
                        }
                        vt.setPrintString(printString);
                        vt.setStock(mTicketProductSpec.getStock());//库存
                        i.putExtra("newTicketInfo", vt);
                        // Closes this selector once the order screen has been started.
                        startActivity(i);
                        finish();
                    }
                });
                break;
            case R.id.iv_add:
                // Adding needs a matched spec and stops at its stock: with stock 3, presses go 1,
                // 2, 3, and the next press shows the error message.
                if (mTicketProductSpec != null) {
                    //数量  点击加
                    if ((quantity < mTicketProductSpec.getStock())) {
                        quantity = quantity + 1; //数量
                        tv_ticket_number.setText(String.valueOf(quantity));
                    } else {
                        ToastUtil.showLongText(context, R.string.error_number);
                    }
                } else {
                    ToastUtil.showShortText(context, R.string.please_select_price);
                }
                break;
            case R.id.iv_subtract: //点击减
                // Subtracting stops at 1, so the quantity never drops to zero; it works even when
                // no spec is chosen.
                if (quantity > 1) {
                    quantity = quantity - 1;
                    tv_ticket_number.setText(String.valueOf(quantity));
                }
                break;
        }
    }

    /**
     * Binds one row per property group, each with a tag flow of its values. It also appends a
     * footer holding the session date and time fields that getTicketProductSpec fills.
     */
    private void init2() {
        mListView.setAdapter(new CommonAdapter<TicketProductPropertysBean>(context, listTicketProductProperty, R.layout.item_tag_flowlayout) {
            @Override
            public void convert(ViewHolder viewHolder, TicketProductPropertysBean item, int position) {
                viewHolder.setText(R.id.tvName, item.getPropertyName());
                TagFlowLayout tagFlowLayout = viewHolder.getView(R.id.id_tagflowlayout);
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        return false;
                    }
                });
                TagAdapter tagAdapter = new TagAdapter<TicketProductPropertysBean>(item.getTicketProductPropertys()) {
                    @Override
                    public View getView(FlowLayout parent, int position, TicketProductPropertysBean ticketProductPropertysBean) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.item_ticket_rates_3, parent, false);
                        tv.setText(ticketProductPropertysBean.getPropertyName());
                        return tv;
                    }
                };
                tagFlowLayout.setAdapter(tagAdapter);
                // Restores the row's earlier picks; a row that was never touched has no entry, so
                // null is passed.
                tagAdapter.setSelectedList(selectedMap.get(viewHolder.getItemPosition()));
                tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Rows are keyed by item position, so the map holds the latest pick set of
                        // every row touched so far.
                        selectedMap.put(viewHolder.getItemPosition(), selectPosSet);
                        specifications = "";
                        List<Integer> listSpecId = new ArrayList<>();
                        // Names and ids are rebuilt from every row in the map, not only the
                        // changed one, so specifications and the id list always describe the whole
                        // current selection.
                        for (Map.Entry<Integer, Set<Integer>> entry : selectedMap.entrySet()) {
                            LogUtil.i("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                            Set<Integer> value = entry.getValue();

                            List<TicketProductPropertysBean> listTicketProductPropertysBean = listTicketProductProperty.get(entry.getKey()).getTicketProductPropertys();
                            for (Integer pos : value) {
                                // pos is a tag position within that row's pruned child list.
                                TicketProductPropertysBean obj = listTicketProductPropertysBean.get(pos);
                                if (obj != null) {
                                    listSpecId.add(obj.getId());
                                    if (TextUtils.isEmpty(specifications)) {
                                        specifications = obj.getPropertyName();
                                    } else {
                                        specifications += "  " + obj.getPropertyName();
                                    }
                                }
                            }
                        }
                        // Each change reruns spec matching, which clears the chosen spec while the
                        // selection is incomplete.
                        getTicketProductSpec(listSpecId);
                    }
                });
            }
        });

        // The footer is inflated once and added after the adapter is set. tvDate and tvTime
        // therefore remain the same views for the life of the screen, and later listeners and text
        // updates all target them.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer_buy_select_new_two_activity, null);
        tvDate = (TextView) footerView.findViewById(R.id.tvDate);
        tvTime = (TextView) footerView.findViewById(R.id.tvTime);
        mListView.addFooterView(footerView);
    }

    /**
     * 查找价格
     */
    private void getTicketProductSpec(List<Integer> allId) {
        // Sorts the ids numerically and joins them with commas, e.g. picks 12 and 5 give "5,12";
        // spec strings must use the same ascending order to match.
        Collections.sort(allId);

        String startSpec="";
        for (int i = 0;i < allId.size(); i++) {
            if (TextUtils.isEmpty(startSpec)){
                startSpec = String.valueOf(allId.get(i));
            }else{
                startSpec+=","+String.valueOf(allId.get(i));
            }
        }

        // Cleared first, so a selection with no match leaves no spec chosen, which blocks the plus
        // button and submit.
        mTicketProductSpec = null;
        if (listIsNotEmpyt(physicalCommodityBean.getTicketProductSpec())) {
            for (int i = 0;i < physicalCommodityBean.getTicketProductSpec().size(); i++) {
                TicketProductSpecBean ticketProductSpecBean = physicalCommodityBean.getTicketProductSpec().get(i);    //所有的价格
                // The match is exact string equality, so a partial selection (fewer groups picked
                // than the spec lists) finds no spec and mTicketProductSpec stays cleared.
                if (startSpec.equals(ticketProductSpecBean.getSpec())) {
                    mTicketProductSpec = ticketProductSpecBean;
                    //重新设置数量 和 价格
                    quantity = 1;
                    // A newly matched spec resets quantity to 1 and shows the spec's original
                    // price, replacing whatever the previous spec had set.
                    tv_ticket_number.setText(String.valueOf(1));
                    tvActivityPrice.setText("￥" + mTicketProductSpec.getOriginalPrice());
                    tvDate.setText(R.string.not_have);

                    if (listIsNotEmpyt(mTicketProductSpec.getTicketProductModels())) {
                        // TreeSets drop duplicate dates or time ranges and keep them in string
                        // order. Date and time are offered as separate lists, so the user can
                        // combine a date with a time that no model has.
                        TreeSet<String> dateSet = new TreeSet<>();
                        TreeSet<String> timeSet = new TreeSet<>();
                        for (int s = 0; s < mTicketProductSpec.getTicketProductModels().size(); s++) {
                            TicketProductModelsBean ticketProductModelsBean = mTicketProductSpec.getTicketProductModels().get(s);
                            // The first model becomes the default session: its id is stored as the
                            // shop product id, and its date and time fill the footer.
                            if (s == 0) {
                                mTicketProductSpec.setShopProductId(ticketProductModelsBean.getId());
                                mTicketProductSpec.setTicketProductModelsBean(ticketProductModelsBean);
                                tvDate.setText(DateUtil.formatDate(ticketProductModelsBean.getDate()));
                                tvTime.setText(ticketProductModelsBean.getStartTime() + "-" + ticketProductModelsBean.getEndTime());
                            }
                            dateSet.add(DateUtil.formatDate(ticketProductModelsBean.getDate()));
                            timeSet.add(ticketProductModelsBean.getStartTime() + "-" + ticketProductModelsBean.getEndTime());
                        }

                        dateList = new ArrayList<>(dateSet);
                        timeList = new ArrayList<>(timeSet);

                        // Each picker change reruns resultTicketProductModels, which maps the
                        // shown date and time back to a model.
                        tvDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DateTimeUtil(context, new DateTimeUtil.OnWheelViewClick() {
                                    @Override
                                    public void onClick(View view, String selectTime) {
                                        tvDate.setText(selectTime);
                                        resultTicketProductModels();
                                    }
                                }, dateList);
                            }
                        });
                        tvTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DateTimeUtil(context, new DateTimeUtil.OnWheelViewClick() {
                                    @Override
                                    public void onClick(View view, String selectTime) {
                                        tvTime.setText(selectTime);
                                        resultTicketProductModels();
                                    }
                                }, timeList);
                            }
                        });
                    } else {
                        tvDate.setText(R.string.not_have);
                        tvTime.setText(R.string.not_have);
                    }

                    // A spec with stock of 0 or less disables submit and shows the sold-out text;
                    // a positive stock enables it with the booking text.
                    if (mTicketProductSpec.getStock() > 0) { //判断是否有库存
                        btn_submit_order.setBackgroundColor(getColor(R.color.c_405e79));
                        btn_submit_order.setText(R.string.appointment_immediately);
                        btn_submit_order.setEnabled(true);
                    } else {
                        btn_submit_order.setBackgroundColor(getColor(R.color.c_518bbd));
                        btn_submit_order.setText(R.string.ticket_sold);
                        btn_submit_order.setEnabled(false);
                    }
                    // The header image switches to the matched spec's image.
                    ImageUtils.setImage(context, Config.cutFigure(mTicketProductSpec.getImage(), 200, 200), ivImageView);
                    // Stops at the first spec whose id string matches.
                    break;
                } else {
                    // Each non-matching spec before the match writes "not have" into the footer.
                    // The match then overwrites it, and with no match at all the footer ends up
                    // showing "not have".
                    tvDate.setText(R.string.not_have);
                    tvTime.setText(R.string.not_have);
                }
            }
        }
    }

    /**
     * 根据时间判断设置
     */
    private void resultTicketProductModels() {
        // Only an exact pair of date text and time text picks a model; a pair that no model has
        // clears the model, so submit asks for a session until the shown pair exists.
        if (mTicketProductSpec == null || !listIsNotEmpyt(mTicketProductSpec.getTicketProductModels())) {
            return;
        }
        TicketProductModelsBean chosen = null;
        // Scans every model; if several share the shown date and time, the last one wins.
        for (int i = 0; i < mTicketProductSpec.getTicketProductModels().size(); i++) {
            TicketProductModelsBean ticketProductModelsBean = mTicketProductSpec.getTicketProductModels().get(i);
            if (tvDate.getText().toString().equals(DateUtil.formatDate(ticketProductModelsBean.getDate())) &&
                    tvTime.getText().toString().equals(ticketProductModelsBean.getStartTime() + "-" + ticketProductModelsBean.getEndTime())) {
                // The shop product id is set on each match. When no model matches, the spec keeps
                // the shop product id from the earlier pick while its model is cleared.
                mTicketProductSpec.setShopProductId(ticketProductModelsBean.getId());
                chosen = ticketProductModelsBean;
            }
        }
        mTicketProductSpec.setTicketProductModelsBean(chosen);
    }

    /**
     * Every close path, including the one after submit, runs this override. The screen therefore
     * always leaves with the slide-to-bottom animation, and no enter animation is used.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_out_to_bottom);
    }
}
