/*
 * Presents a ticket purchase sheet for one ticket product: it reads the product id, name, cover
 * and reminder from the launching intent and fetches the product's price properties from
 * "ticketProductPropertys/{id}". The response is a list of groups, each holding sub-properties;
 * disabled ones are filtered out, and the first sub-property of the first group is preselected.
 * That group's sub-properties fill a toggle grid, and every group gets a row of tags in a list.
 * Both the grid and the tags set the shared ticketProductProperty, the +/- buttons change
 * quantity, and arithTicket redraws prices from those two fields. Submitting checks the user's
 * membership and either opens order confirmation or shows a membership tip dialog.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.buy.VNewTicketInfo;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.activity.buy.VNewTicketConfirmOrderActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.exhibition.VBuyTicketTipDialogFragment;
import cc.vart.utils.ArithUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.TicketProductProperty;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PublicUtils;

import com.bumptech.glide.Glide;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商城购票此界面
 */
@ContentView(R.layout.v4_act_buy_select_ticket)
public class BuySelectTicketActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.ivImageView)
    ImageView ivImageView;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvPrice)
    TextView tvPrice;
    @ViewInject(R.id.tvCount)
    TextView tvCount;
    @ViewInject(R.id.tvTotal)
    TextView tvTotal;
    /**
     * Shows the member price, and is hidden when the chosen spec does not display one.
     */
    @ViewInject(R.id.tvCommonMemberPrice)
    TextView tvVipPrice;
    @ViewInject(R.id.gvv)
    GridView gvv;
    @ViewInject(R.id.tvActivityPrice)
    TextView tvActivityPrice;
    @ViewInject(R.id.tvTips)
    TextView tvTips;
    @ViewInject(R.id.lvTicket)
    ListView mListView;
    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;

    /**
     * Sub-properties of the first group only; backs the grid, and each item's check flag drives
     * its highlight.
     */
    private List<TicketProductProperty> ticketList = new ArrayList<>();
    /**
     * Top-level groups after filtering disabled sub-properties; backs the ListView built in init2.
     */
    private List<TicketProductProperty> listTicketProductProperty = new ArrayList<>();
    private CommonAdapter<TicketProductProperty> ticketProductPropertyCommonAdapter;
    /**
     * Currently chosen ticket, or null when nothing is selected; arithTicket, buyTicket and
     * tipUser dereference it and so need it non-null.
     */
    private TicketProductProperty ticketProductProperty;
    /**
     * Ticket count, kept at 1 or more by the minus button and below stock by the plus button, and
     * reset to 1 whenever a different ticket is chosen.
     */
    private int quantity = 1;
    private int ticketProductId;
    private String reminder;
    private String activityName;
    private String titleImage;
    private String startEntTime;
    /**
     * Maps a ListView row position to the tag indexes selected in that row, so a row rebuilt by
     * convert gets its previous selection back.
     */
    private Map<Integer, Set<Integer>> selectedMap = new HashMap<>();
    /**
     * User info cached at submit time; read again by the membership tip dialog.
     */
    private User mUser;

    @Override
    public void init() {
        // Stretches the window to the full screen so the sheet covers the whole display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        isSetStatusBarColor = false;
        isImmersive = true;
        // A missing extra yields id 0, which is still sent in the request.
        ticketProductId = getIntent().getIntExtra("ticketProductId", 0);
        reminder = getIntent().getStringExtra("reminder");
        activityName = getIntent().getStringExtra("EXHIBITION_NMME");
        titleImage = getIntent().getStringExtra("TITLE_IMAGE");

        // Loads the cover image cropped to 200x200 before the price data arrives.
        ImageUtils.setImage(context, Config.cutFigure(titleImage, 200, 200), ivImageView);
        if (!TextUtils.isEmpty(activityName))
            tvName.setText(activityName);
        getTicketProductPropertys(ticketProductId);
    }

    @Override
    public void bindViews() {
        // Shows the reminder text from the intent, if any.
        if (!TextUtils.isEmpty(reminder))
            tvTips.setText(reminder);
        // Each grid cell is a toggle: tapping a checked cell clears the selection, tapping another
        // cell makes it the only checked one.
        ticketProductPropertyCommonAdapter = new CommonAdapter<TicketProductProperty>(context, ticketList, R.layout.item_ticket_rates) {
            @Override
            public void convert(ViewHolder holder, final TicketProductProperty pp, final int position) {
                TextView tvName = (TextView) holder.getView(R.id.tvName);
                holder.setText(R.id.tvName, pp.getPropertyName());
                if (pp.isCheck()) {
                    tvName.setTextColor(getColor_(R.color.white));
                    tvName.setBackgroundColor(getResColor(R.color.c_405e79));
                } else {
                    tvName.setTextColor(getColor_(R.color.c_646464));
                    tvName.setBackgroundColor(getColor_(R.color.c_e6e6e6));
                }

                // The check state at bind time is stored on the view and read back on click, so a
                // click acts on the state that was drawn.
                tvName.setTag(pp.isCheck());
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isCheck = (boolean) view.getTag();
                        // Deselecting leaves no ticket chosen, so the count and total are blanked
                        // rather than recomputed.
                        if (isCheck) {
                            ticketList.get(position).setCheck(false);
                            ticketProductProperty = null;
                            quantity = 1;
                            tvCount.setText("");
                            tvTotal.setText("");
                        } else {
                            // Clears every flag first so at most one cell is checked.
                            for (int i = 0; i < ticketList.size(); i++)
                                ticketList.get(i).setCheck(false);
                            ticketList.get(position).setCheck(true);
                            ticketProductProperty = ticketList.get(position);
                            quantity = 1;
                            arithTicket();
                        }
                        // Rebinds all cells so their colors and stored tags match the new flags.
                        ticketProductPropertyCommonAdapter.notifyDataSetChanged();
                    }
                });


            }
        };
        gvv.setAdapter(ticketProductPropertyCommonAdapter);
    }

    /**
     * R.id.v and ivClose both dismiss the sheet; the other ids change quantity or submit.
     */
    @Event({R.id.v, R.id.ivClose, R.id.iv_add, R.id.iv_subtract, R.id.btn_submit_order})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.v:
            case R.id.ivClose:
                finish();
                break;
            case R.id.iv_add:
                if (ticketProductProperty != null) {
                    // Allows an increment only while quantity is below stock; with stock 3 the
                    // count goes 1, 2, 3 and the next tap shows the error toast.
                    if (quantity < ticketProductProperty.getTicketProductSpec().getStock()) {
                        quantity++;
                        tv_ticket_number.setText(String.valueOf(quantity));
                        arithTicket();
                    } else {
                        ToastUtil.showLongText(context, R.string.error_number);
                    }
                } else {
                    ToastUtil.showShortText(context, R.string.please_select_price);
                }
                break;
            case R.id.iv_subtract:
                // The count never drops below 1; a tap at 1 does nothing.
                if (quantity > 1) {
                    quantity--;
                    tv_ticket_number.setText(String.valueOf(quantity));
                    arithTicket();
                }
                break;
            case R.id.btn_submit_order:
                // Submitting needs a chosen ticket; otherwise the user is asked to pick a price.
                if (ticketProductProperty == null) {
                    ToastUtil.showShortText(context, R.string.please_select_price);
                    break;
                }
                getUsersSelf();
                break;
        }
    }

    /**
     * Redraws count, list price, member price and total from quantity and the chosen spec; callers
     * must ensure ticketProductProperty is non-null.
     */
    private void arithTicket() {
        tvCount.setText(quantity + getString(R.string.a));
        tvActivityPrice.setText("￥" + PublicUtils.doubleToString(ticketProductProperty.getTicketProductSpec().getOriginalPrice()));
        if (ticketProductProperty.getTicketProductSpec().getIsDisplayMemberPrice()) {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText(getString(R.string.vip_price) + "￥" + PublicUtils.doubleToString(ticketProductProperty.getTicketProductSpec().getMemberPrice()));
        } else tvVipPrice.setVisibility(View.GONE);

        // The member price applies only when a stored user has a member card and the spec displays
        // a member price; otherwise the discount price is used, e.g. quantity 3 at member price
        // 12.5 gives 37.5, rounded to 2 decimals.
        User user = UserUtils.getUserInfo(context);
        String str = getString(R.string.total_ticked);
        double price;
        if (null != user
                && user.getHasMemberCard()
                && ticketProductProperty.getTicketProductSpec().getIsDisplayMemberPrice()) {
            price = ArithUtils.round(ArithUtils.mul(quantity, ticketProductProperty.getTicketProductSpec().getMemberPrice()), 2);
        } else {
            price = ArithUtils.round(ArithUtils.mul(quantity, ticketProductProperty.getTicketProductSpec().getDisCountPrice()), 2);
        }
        // A negative total is shown as ￥0.00.
        if (price < 0) {
            tvTotal.setText(str + "￥0.00");
        } else {
            tvTotal.setText(str + "￥" + PublicUtils.doubleToString(price));
        }
    }

    /**
     * The decision reads mUser, taken from stored user info before the request; nothing happens
     * unless its merged-member value is the string "true", and then card holders buy directly
     * while others see the membership tip.
     */
    private void getUsersSelf() {
        mUser = UserUtils.getUserInfo(context);//个人信息
        UserUtils.getUserInfo(context, new UserUtils.UserInfoBack() {
            @Override
            public void onBack(User user) {
                if (null != mUser && "true".equals(mUser.getHasMergedMember())) {
                    if (mUser.getHasMemberCard())
                        buyTicket();
                    else tipUser();
                }
            }
        });
    }

    /**
     * Copies the chosen spec's prices, stock, print string and ids plus the intent's cover, name
     * and reminder into a VNewTicketInfo, opens order confirmation with it and closes this sheet.
     */
    private void buyTicket() {
        Intent intent = new Intent(context, VNewTicketConfirmOrderActivity.class);
        VNewTicketInfo newTicketInfo = new VNewTicketInfo();
        newTicketInfo.setCoverImage(titleImage);
        newTicketInfo.setBriefIntroduction(reminder);
        newTicketInfo.setDiscountPrice(ticketProductProperty.getTicketProductSpec().getDisCountPrice());
        // The id is the product id from the intent; the property's own product id is set
        // separately below.
        newTicketInfo.setId(ticketProductId);
        newTicketInfo.setIsDisplayMemberPrice(ticketProductProperty.getTicketProductSpec().getIsDisplayMemberPrice());
        newTicketInfo.setName(activityName);
        newTicketInfo.setQuantity(quantity);
        newTicketInfo.setTicketProductId(ticketProductProperty.getTicketProductId());
        newTicketInfo.setTicketProductSpecId(ticketProductProperty.getTicketProductSpec().getId());
        newTicketInfo.setPrintString(ticketProductProperty.getTicketProductSpec().getPrintString());
        newTicketInfo.setMemberPrice(ticketProductProperty.getTicketProductSpec().getMemberPrice());
        newTicketInfo.setStock(ticketProductProperty.getTicketProductSpec().getStock());
        intent.putExtra("newTicketInfo", newTicketInfo);
        context.startActivity(intent);
        finish();
    }

    /**
     * 获取门票价格属性，价格属性下可嵌套子属性数组。
     */
    private void getTicketProductPropertys(int id) {
        // Shows a loading animation while the request runs.
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(context);
        httpUtils.setUrlHttpMethod("ticketProductPropertys/" + id, HttpMethod.GET);
        httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // A response of 10 characters or fewer is treated as having no data.
                if (!TextUtils.isEmpty(result) && result.length() > 10) {
                    List<TicketProductProperty> ticketProductPropertyList = JsonUtil.convertJsonToList(result, TicketProductProperty.class);

                    if (!listIsNotEmpyt(ticketProductPropertyList)) return;
                    //过滤掉禁用票产品
                    listTicketProductProperty.clear();
                    // For each group that has sub-properties, replaces them with only those whose
                    // spec exists and is enabled; groups with an empty or missing sub-list are
                    // kept as they are.
                    for (int i = 0; i < ticketProductPropertyList.size(); i++) {
                        if (listIsNotEmpyt(ticketProductPropertyList.get(i).getTicketProductPropertys())) {
                            List<TicketProductProperty> ticketProductProperties = new ArrayList<>();
                            for (int j = 0; j < ticketProductPropertyList.get(i).getTicketProductPropertys().size(); j++) {
                                if (ticketProductPropertyList.get(i).getTicketProductPropertys().get(j).getTicketProductSpec() != null && ticketProductPropertyList.get(i).getTicketProductPropertys().get(j).getTicketProductSpec().getIsEnable()) {
                                    ticketProductProperties.add(ticketProductPropertyList.get(i).getTicketProductPropertys().get(j));
                                }
                            }
                            ticketProductPropertyList.get(i).setTicketProductPropertys(ticketProductProperties);
                        }
                    }
                    listTicketProductProperty.addAll(ticketProductPropertyList);

                    if (!listIsNotEmpyt(listTicketProductProperty)) return;
                    // Only the first group's sub-properties go into the grid, and its first one is
                    // preselected.
                    List<TicketProductProperty> ticketProductPropertys = listTicketProductProperty.get(0).getTicketProductPropertys();
                    if (listIsNotEmpyt(ticketProductPropertys)) {
                        Set<Integer> integerSet = new HashSet<>();
                        integerSet.add(0);
                        // Records row 0, tag index 0 as selected so the tag list shows the same
                        // preselection as the grid.
                        selectedMap.put(0, integerSet);
                        ticketList.addAll(ticketProductPropertys);
                        ticketList.get(0).setCheck(true);
                        ticketProductProperty = ticketList.get(0);
                        arithTicket();
                        ticketProductPropertyCommonAdapter.notifyDataSetChanged();
                    }
                    // Builds the group list even when the first group has no sub-properties.
                    init2();
                }
            }

            // Failures are ignored; the sheet keeps whatever it already shows.
            @Override
            public void onError(String exception, int errorCode) {
            }
        });
    }

    private void init2() {
        // One row per group, each with a TagFlowLayout of that group's sub-properties.
        mListView.setAdapter(new CommonAdapter<TicketProductProperty>(context, listTicketProductProperty,
                R.layout.item_tag_flowlayout) {
            @Override
            public void convert(final ViewHolder holder, TicketProductProperty item, int position) {
                holder.setText(R.id.tvName, item.getPropertyName());
                final TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.getView(R.id.id_tagflowlayout);
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Returning false lets the tag layout handle the click itself; selection
                        // is handled in the select listener below.
                        return false;
                    }
                });
                TagAdapter<TicketProductProperty> tagAdapter = new TagAdapter<TicketProductProperty>(item.getTicketProductPropertys()) {
                    @Override
                    public View getView(FlowLayout parent, int position, TicketProductProperty property) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.item_ticket_rates_3, parent, false);
                        tv.setText(property.getPropertyName());
                        return tv;
                    }
                };
                tagFlowLayout.setAdapter(tagAdapter);
                // Restores this row's earlier tag selection from selectedMap.
                tagAdapter.setSelectedList(selectedMap.get(holder.getItemPosition()));
                tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        TicketProductProperty ticketProductProperties = null;
                        // If several positions are selected, the last one in iteration order wins.
                        // The index is looked up in the sub-properties of the top-level property
                        // of the row that fired the event.
                        for (Integer integer : selectPosSet)
                            ticketProductProperties = listTicketProductProperty.get(holder.getItemPosition()).getTicketProductPropertys().get(integer);
                        // Only a sub-property with a different id replaces the chosen ticket, so
                        // reselecting the current one keeps the quantity.
                        if (ticketProductProperties != null && (ticketProductProperty == null ||
                                (ticketProductProperty != null && ticketProductProperty.getId() != ticketProductProperties.getId()))) {
                            ticketProductProperty = ticketProductProperties;
                            // Swaps the header image for the chosen spec's image, cropped to
                            // 200x200.
                            Glide.with(context).load(Config.cutFigure(ticketProductProperty.getTicketProductSpec().getImage(), 200, 200)).into(ivImageView);
                            quantity = 1;
                            arithTicket();
                        }
                        // Saves the row's selection under its position so a rebuilt row shows it
                        // again.
                        selectedMap.put(holder.getItemPosition(), selectPosSet);
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        // Closes with a slide-down exit animation and no enter animation for the screen below.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_out_to_bottom);
    }
    //================================Tip User for Member Program======================================================================
    private void tipUser() {
        // Shows the saving a membership would give, original price minus member price, formatted
        // to two decimals; e.g. 80 minus 60 is passed as "20.00".
        VBuyTicketTipDialogFragment vBuyTicketTipDialogFragment = new VBuyTicketTipDialogFragment();
        Bundle bundle = new Bundle();
        Double price = ticketProductProperty.getTicketProductSpec().getOriginalPrice() - ticketProductProperty.getTicketProductSpec().getMemberPrice();
        DecimalFormat df = new DecimalFormat("0.00");
        bundle.putString("preferentialPrice", df.format(price));
        vBuyTicketTipDialogFragment.setArguments(bundle);
        vBuyTicketTipDialogFragment.show(getSupportFragmentManager(), "ex");
        vBuyTicketTipDialogFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tvOpenVipMembership:
                        // Opens the member product page only when the cached user carries a member
                        // product, passing its id as a string, then closes this sheet.
                        if (mUser != null && mUser.getMemberProgramProduct() != null && mUser.getMemberProgramProduct().getProduct() != null) {
                            BuySelectTicketActivity.this.startActivity(new Intent(BuySelectTicketActivity.this.context, VMemberProductActivity.class).putExtra("Id", "" + mUser.getMemberProgramProduct().getProduct().getId()));
                            finish();
                        }
                        break;
                    // Continues with the ticket purchase without a membership.
                    case R.id.tvSingleExhibitionPurchase:
                        buyTicket();
                        break;
                }
            }
        });
    }
}
