/*
 * Lets the user pick a date, a session on that date and a quantity for a ticket passed in the
 * launching intent, then hands the choice back to the caller. init turns the ticket's models into
 * a grid of dates and fills a second grid with the sessions of the preselected date. Both grids
 * work on shared lists of beans whose type is 1 when selected and 0 otherwise. Selecting a date
 * rebuilds the session list in place and refreshes the session grid. getModels reads those flags
 * back into the matching model, which the plus button uses for its stock limit and the submit
 * button attaches to the ticket before returning it with the quantity under result code 200.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.ModelsBean;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.GridViewVart;
import cc.vart.utils.DateUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4bean.V4BuySelectBean;
import cc.vart.v4.v4bean.V4Category;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.v4_act_buy_select)
public class BuySelectActivity extends V4AppCompatBaseAcivity {
    /**
     * ticket is the item being bought and the source of every date and session; tt, when present,
     * is an earlier result whose chosen model's date gets preselected.
     */
    private Ticket ticket,tt;
    private String price;
    private double maxPrice = 0, minPrice = 0;
    /**
     * Number of tickets, held at 1 or more by the minus button and kept below the selected model's
     * stock by the plus button.
     */
    private int quantity = 1;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.ivClose)
    ImageView ivClose;
    @ViewInject(R.id.ivImageView)
    ImageView ivImageView;
    @ViewInject(R.id.gvv_data)
    GridViewVart gvv_data;
    @ViewInject(R.id.gvv_esession)
    GridViewVart gvv_esession;
    private CommonAdapter<V4Category> categoryCommonAdapter;
    @ViewInject(R.id.tvActivityPrice)
    TextView tvActivityPrice;
    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;

    @Override
    public void init() {
        isSetStatusBarColor=false;
        isImmersive=true;
        ticket = (Ticket) getIntent().getSerializableExtra("TICKET");
        tt = (Ticket) getIntent().getSerializableExtra("ticketResult");
        // getIntExtra gives 1 when the extra is absent, and an explicit 0 is also turned into 1; a
        // negative value is kept as it is.
        if((quantity=getIntent().getIntExtra("ticketNumber",1))==0){
            quantity=1;
        }
        tv_ticket_number.setText(String.valueOf(quantity));
        // Each model is one date plus one session, so this loop reduces the models to date beans,
        // marking the preselected date with type 1 and showing its discount price as the current
        // price.
        if (ticket != null && listIsNotEmpyt(ticket.getModels())) {
            maxPrice = ticket.getModels().get(0).getDiscountPrice();
            minPrice = maxPrice;
            for (int i = 0; i < ticket.getModels().size(); i++) {
                ModelsBean modelsBean = ticket.getModels().get(i);
                if(tt!=null){
                    // tt's model must be non-null here, since its date is read for every model of
                    // the ticket.
                    if (tt.getModelsBean().getDate().equals(modelsBean.getDate())) {
                        // A discount price of 0 shows the free label; any other price gets the ￥
                        // sign, so 12.5 shows as ￥12.5.
                        if (modelsBean.getDiscountPrice() == 0) {
                            tvActivityPrice.setText(R.string.free);
                        } else {
                            tvActivityPrice.setText("￥" + modelsBean.getDiscountPrice());
                        }
                        v4BuySelectBean=new V4BuySelectBean(modelsBean.getDate(), 1,modelsBean.getDiscountPrice());
                        listV4BuySelectDate.add(v4BuySelectBean);
                    } else {
                        // Other dates are added only once, unselected, carrying the price of the
                        // first model seen on that date.
                        if (!isExist(listV4BuySelectDate, modelsBean)) {
                            v4BuySelectBean=new V4BuySelectBean(modelsBean.getDate(), 0,modelsBean.getDiscountPrice());
                            listV4BuySelectDate.add(v4BuySelectBean);
                        }
                    }
                }else{
                    // Without an earlier result the first model's date is the one preselected.
                    if (i == 0) {
                        if (modelsBean.getDiscountPrice() == 0) {
                            tvActivityPrice.setText(R.string.free);
                        } else {
                            tvActivityPrice.setText("￥" + modelsBean.getDiscountPrice());
                        }
                        v4BuySelectBean=new V4BuySelectBean(modelsBean.getDate(), 1,modelsBean.getDiscountPrice());
                        listV4BuySelectDate.add(v4BuySelectBean);
                    } else {
                        if (!isExist(listV4BuySelectDate, modelsBean)) {
                            v4BuySelectBean=new V4BuySelectBean(modelsBean.getDate(), 0,modelsBean.getDiscountPrice());
                            listV4BuySelectDate.add(v4BuySelectBean);
                        }
                    }
                }

            }
        }
        // Date grid: each cell is styled from its bean's type, white on blue-grey when selected
        // and grey on light grey otherwise.
        gvv_data.setAdapter(new CommonAdapter<V4BuySelectBean>(context, listV4BuySelectDate, R.layout.item_ticket_rates_2) {
            @Override
            public void convert(final ViewHolder holder, final V4BuySelectBean v4BuySelectBean, final int position) {
                TextView tvName = (TextView) holder.getView(R.id.tvName);
                tvName.setText(DateUtil.formatDate(v4BuySelectBean.getName()));
                if (v4BuySelectBean.getType() == 0) {
                    tvName.setTextColor(getColor_(R.color.c_646464));
                    tvName.setBackgroundColor(getColor_(R.color.c_e6e6e6));
                } else {
                    tvName.setTextColor(getColor_(R.color.white));
                    tvName.setBackgroundColor(getColor_(R.color.c_405e79));
                }

                // The type is stored in the tag at bind time; every click ends with a refresh that
                // rebinds, which keeps the tag in step with the bean.
                tvName.setTag(v4BuySelectBean.getType());
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = (int) v.getTag();
                        // Tapping the selected date only clears it and leaves the current sessions
                        // in place, so a later submit stops in getModels with the select-date
                        // message.
                        if (type == 1) {
                            listV4BuySelectDate.get(position).setType(0);
                        } else {
                            // Otherwise the choice is exclusive: every date is cleared before this
                            // one is marked, its price shown and its sessions rebuilt.
                            for (int i = 0; i < listV4BuySelectDate.size(); i++) {
                                listV4BuySelectDate.get(i).setType(0);
                            }
                            listV4BuySelectDate.get(position).setType(1);
                            if (listV4BuySelectDate.get(position).getPrice() == 0) {
                                tvActivityPrice.setText(R.string.free);
                            } else {
                                tvActivityPrice.setText("￥" + listV4BuySelectDate.get(position).getPrice());
                            }
                            getSession(listV4BuySelectDate.get(position).getName());
                            // adapter is the session grid's adapter; it is assigned later in init,
                            // which finishes before a tap can be handled.
                            adapter.notifyDataSetChanged();
                        }
                        // Refreshes the date grid itself so the new types and tags are drawn.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        // Uses the preselected date bean, falling back to the last bean the loop above built; if
        // ticket was null or had no models this is still null and the call throws, and getSession
        // itself also dereferences ticket without a check.
        for (V4BuySelectBean b : listV4BuySelectDate) {
            if (b.getType() == 1) {
                v4BuySelectBean = b;
                break;
            }
        }
        getSession(v4BuySelectBean.getName());
        // Session grid over the shared session list; selection is exclusive here too, and tapping
        // the selected session clears it.
        adapter=new CommonAdapter<V4BuySelectBean>(context,listV4BuySelectSeeion,R.layout.item_ticket_rates_2) {
            @Override
            public void convert(final ViewHolder holder, final V4BuySelectBean item, final int position) {
                TextView tvName = (TextView) holder.getView(R.id.tvName);
                tvName.setText(DateUtil.formatDate(item.getName()));
                if (item.getType() == 0) {
                    tvName.setTextColor(getColor_(R.color.c_646464));
                    tvName.setBackgroundColor(getColor_(R.color.c_e6e6e6));
                } else {
                    tvName.setTextColor(getColor_(R.color.white));
                    tvName.setBackgroundColor(getColor_(R.color.c_405e79));
                }
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the bean captured at bind time, which matches position because the
                        // grid is refreshed after each change.
                        if (1 == item.getType()) {
                            listV4BuySelectSeeion.get(position).setType(0);
                        } else {
                            for (int i = 0; i < listV4BuySelectSeeion.size(); i++) {
                                listV4BuySelectSeeion.get(i).setType(0);
                            }
                            listV4BuySelectSeeion.get(position).setType(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        gvv_esession.setAdapter(adapter);
    }
    CommonAdapter adapter;

    /**
     * Reports whether any date bean already has this model's date as its name; the scan runs to
     * the end of the list even after a match.
     */
    private boolean isExist(List<V4BuySelectBean> data, ModelsBean d) {
        boolean boo = false;
        List<V4BuySelectBean> list = data;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(d.getDate())) {
                boo = true;
            }
        }
        return boo;
    }
    /**
     * Date beans: the name holds the date string that getSession and getModels compare with model
     * dates, and the price is that date's discount price.
     */
    List<V4BuySelectBean> listV4BuySelectDate=new ArrayList<>();
    List<V4BuySelectBean> listV4BuySelectSeeion=new ArrayList<>();
    /**
     * Also serves as a scratch variable while init builds the date beans.
     */
    V4BuySelectBean v4BuySelectBean=null;


    /**
     * Collects each model on the given date as a session bean holding its start and end times,
     * marks the first one selected and replaces the shared session list's contents. Clearing and
     * refilling, rather than assigning a new list, keeps the session adapter on the same object. A
     * date with no models leaves the list empty, and getModels then reports that no session is
     * selected.
     */
    private void getSession(String date){
        List<V4BuySelectBean> data=new ArrayList<>();
        for(int i=0;i<ticket.getModels().size();i++){
            if(ticket.getModels().get(i).getDate().equals(date)){
              data.add(new V4BuySelectBean(ticket.getModels().get(i).getStartTime()+"~"+ticket.getModels().get(i).getStartTime(),ticket.getModels().get(i).getStartTime(),ticket.getModels().get(i).getEndTime()));
            }
        }
        if(data.size()>0){
            data.get(0).setType(1);
        }
        listV4BuySelectSeeion.clear();
        listV4BuySelectSeeion.addAll(data);
    }

    /**
     * Builds the same session beans as getSession but wraps them in a category titled with the
     * session string and returns it, changing no field.
     */
    private V4Category getSession2(String date) {
        V4Category category = new V4Category();
        category.setCategoryName(getString(R.string.session));
        List<V4BuySelectBean> list2 = new ArrayList<>();
        for (int i = 0; i < ticket.getModels().size(); i++) {
            if (ticket.getModels().get(i).getDate().equals(date)) {
                list2.add(new V4BuySelectBean(ticket.getModels().get(i).getStartTime()+"~"+ticket.getModels().get(i).getStartTime(),ticket.getModels().get(i).getStartTime(),ticket.getModels().get(i).getEndTime()));
            }
        }
        category.setList(list2);
        return category;
    }

    @Override
    public void bindViews() {
        // Without a ticket, the name and cover image keep their layout defaults.
        if (ticket != null) {
             tvName.setText(ticket.getName());
            x.image().bind(ivImageView, ticket.getCoverImage());
        }
    }

    @Event(value = {R.id.ivClose, R.id.btn_submit_order, R.id.iv_subtract, R.id.iv_add, R.id.v})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_subtract:
                // At 1 the minus button does nothing.
                if (quantity > 1) {
                    quantity -= 1;
                    tv_ticket_number.setText(String.valueOf(quantity));
                }
                break;
            case R.id.iv_add:
                // The plus button needs a complete date and session selection, since getModels
                // shows its own message and returns null otherwise. With stock 3, taps raise 1 to
                // 2 and then to 3, and the next tap shows the error_number message.
                models = getModels();
                if (models != null) {
                    if (quantity < models.getStock()) {
                        quantity += 1;
                        tv_ticket_number.setText(String.valueOf(quantity));
                    } else {
                        ToastUtil.showLongText(context, R.string.error_number);
                    }
                }
                break;
            case R.id.btn_submit_order:
                models = getModels();
                if (models != null) {
                    // The selected model is written into the ticket so the caller receives it
                    // inside TICKET along with QUANTITY.
                    ticket.setModelsBean(models);
                    Intent intent = new Intent();
                    intent.putExtra("QUANTITY", quantity);
                    intent.putExtra("TICKET", ticket);
                    setResult(200, intent);
                    finish();
                }
                break;
            case R.id.v:
                finish();
                break;
            case R.id.ivClose:
                finish();
                break;
        }
    }
/**
 * Last result of getModels from the plus or submit button; it is null after a failed lookup.
 */
ModelsBean models;
    /**
     * Turns the selection flags back into a model. Each loop keeps the last selected bean it
     * meets, as neither loop breaks. A missing date is reported before a missing session, each
     * with a toast and a null result. With both present it returns the first model whose date,
     * start and end all match, or, if either time is null, the first model on that date; no match
     * also gives null.
     */
    public ModelsBean getModels(){
        String startTime = "";
        String endTime = "";
        String selectDate = "";
        boolean mSelectDate = false;
        boolean mSelectSession = false;
        for (int i = 0; i < listV4BuySelectDate.size(); i++) {
            if (listV4BuySelectDate.get(i).getType() == 1) {
                selectDate=listV4BuySelectDate.get(i).getName();
                mSelectDate = true;
            }
        }
        for (int i = 0; i < listV4BuySelectSeeion.size(); i++) {
            if (listV4BuySelectSeeion.get(i).getType() == 1) {
                startTime=listV4BuySelectSeeion.get(i).getStartTime();
                endTime=listV4BuySelectSeeion.get(i).getEndTime();
                mSelectSession = true;
            }
        }
        if (!mSelectDate) {
            ToastUtil.showLongText(context, R.string.select_date);
            return null;
        } else if (!mSelectSession) {
            ToastUtil.showLongText(context, R.string.please_select_session);
            return null;
        } else {
            for (int i = 0; i < ticket.getModels().size(); i++) {
                ModelsBean m = ticket.getModels().get(i);
                if(startTime == null || endTime == null){
                    if (m.getDate().equals(selectDate)){
                        return m;
                    }
                }else{
                    if (m.getDate().equals(selectDate) && startTime.equals(m.getStartTime()) && endTime.equals(m.getEndTime())) {
                        return m;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Sends the user on to order confirmation according to their merged-membership flag. A cached
     * user whose flag is "true" goes straight to ConfirmOrderActivity. Otherwise the profile is
     * fetched from users/self behind a loading animation; a response longer than 10 characters is
     * parsed, merged users go to ConfirmOrderActivity and others to BindMobilePhoneNumberActivity.
     * Shorter responses and errors lead nowhere.
     */
    private void getUsersSelf() {
        User user = UserUtils.getUserInfo(context);
        if (user == null || !"true".equals(user.getHasMergedMember())) {
            ShowDialog.getInstance().showActivityAnimation(context);
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("users/self", HttpMethod.GET);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String strResult) {
                    if (!TextUtils.isEmpty(strResult) && strResult.length() > 10) {

                        User user = JsonUtil.convertJsonToObject(strResult, User.class);
                        if ("true".equals(user.getHasMergedMember())) {
                            Intent intent = new Intent(context, ConfirmOrderActivity.class);
                            intent.putExtra("LABEL", "活动详情入口");
                            intent.putExtra("QUANTITY", quantity);
                            intent.putExtra("TICKET", ticket);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BindMobilePhoneNumberActivity.class);
                            intent.putExtra("LABEL", "活动详情入口");
                            intent.putExtra("TICKET", ticket);
                            startActivity(intent);
                        }
                        // The fetched profile replaces the stored login JSON whichever screen was
                        // opened.
                        SharedPreferencesUtils.putValue(context, "login", strResult);
                    }
                }

                @Override
                public void onError(String message, int code) {

                }
            });
        } else {
            //进入付款界面
            Intent intent = new Intent(context, ConfirmOrderActivity.class);
            // This direct path sends no LABEL extra, unlike both screens opened after the fetch.
            intent.putExtra("QUANTITY", quantity);
            intent.putExtra("TICKET", ticket);
            context.startActivity(intent);
        }
    }

    /**
     * Every exit, submit included, runs this override, so the screen always leaves with the
     * slide-out-to-bottom animation and no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_out_to_bottom);
    }
}
