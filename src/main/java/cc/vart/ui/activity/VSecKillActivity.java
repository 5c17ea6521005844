/*
 * Shows one flash-sale item: init reads the "Id" extra and requests the sale record over HTTP, and
 * the success callback runs bindViews and then, only if the JSON parsed to a non-null object,
 * initViewaPage to build four tabbed fragments. bindViews sets the image, prices and stock bar,
 * and uses stock and the sale's start and end times to decide the isSeckill flag and the button
 * state. A TimeCount countdown calls bindViews again when it finishes, so the screen moves from
 * not started, to running, to finished. The buy button opens a ticket or shop order screen, and
 * result code 10 from the consult screen refreshes the consult tab.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.VFragmentTabViewPagerAdapter;
import cc.vart.bean.buy.VSecKill;
import cc.vart.ui.activity.buy.ShopConfirmOrderActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.buy.VCommentActivity;
import cc.vart.ui.fragment.buy.VSecKillClinchDealRecordFragment;
import cc.vart.ui.fragment.buy.VSecKillCommentsFragment;
import cc.vart.ui.fragment.buy.VSecKillCommodityDescriptionFragment;
import cc.vart.ui.fragment.buy.VSecKillConsultFragment;
import cc.vart.ui.view.SaleProgressView;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.newbean.ShopProductSpec;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4ui.mall.ConfirmOrderActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品秒杀界面
 */
@ContentView(R.layout.v_activity_sec_kill)
public class VSecKillActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.ivTitle)
    private ImageView ivTitle;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvSecKillPrice)
    private TextView tvSecKillPrice;
    @ViewInject(R.id.tvOriginalPrice)
    private TextView tvOriginalPrice;
    @ViewInject(R.id.spv)
    private SaleProgressView spv;
    @ViewInject(R.id.tvFormStartEnd)
    private TextView tvFormStartEnd;
    @ViewInject(R.id.tvSnappedImmediately)
    private TextView tvSnappedImmediately;
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager vp;

    /**
     * Filled once in initViewaPage in this order: description, deal records, comments, consult;
     * this is the page order handed to the adapter together with tabName.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private VSecKillCommentsFragment vSecKillCommentsFragment;
    private VSecKillClinchDealRecordFragment vSecKillClinchDealRecordFragment;
    private VSecKillCommodityDescriptionFragment vSecKillCommodityDescriptionFragment;
    private VSecKillConsultFragment vSecKillConsultFragment;

    /**
     * Stays null until a request succeeds and parses; bindViews and the click handler both check
     * for null before using it.
     */
    private VSecKill secKills;

    /**
     * Defaults to 0 when the extra is absent; it forms the request path and is passed on to the
     * fragments and the ticket order.
     */
    private int id;
    private String[] tabName;

    /**
     * Both times are milliseconds left, measured from the moment bindViews last ran, not absolute
     * times; onTick reads them only to choose its label, and they change only when bindViews runs
     * again.
     */
    private long endTime;
    private long startTime;
    /**
     * Gates the buy button; bindViews sets it true only when stock remains and the current time is
     * inside the sale window.
     */
    private boolean isSeckill=false;//是否可以秒杀


    @Override
    public void init() {
        immersive();
        id = getIntent().getIntExtra("Id", 0);
        getSecKill();
        // initViewaPage passes tabName to the adapter, so the titles must be loaded before the
        // request callback runs.
        tabName=getResources().getStringArray(R.array.sec_kill_classification);

    }

    /**
     * Must run once, after secKills is set; a second call would add four more fragments to the
     * same list.
     */
    private void initViewaPage() {

        Bundle bundle = new Bundle();
        vSecKillCommodityDescriptionFragment = new VSecKillCommodityDescriptionFragment();
        // A ticket product's description wins over a shop product's; if neither is present, the
        // fragment gets an empty bundle.
        if (secKills.getTicketProduct() != null) {
            bundle.putString("description", secKills.getTicketProduct().getDescription());
        } else if (secKills.getShopProduct() != null) {
            bundle.putString("description", secKills.getShopProduct().getDescription());
        }

        vSecKillCommodityDescriptionFragment.setArguments(bundle);
        fragmentList.add(vSecKillCommodityDescriptionFragment);

        vSecKillClinchDealRecordFragment = new VSecKillClinchDealRecordFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("id", id);
        bundle3.putSerializable("orderInfo", (Serializable) secKills.getOrderInfo());
        vSecKillClinchDealRecordFragment.setArguments(bundle3);
        fragmentList.add(vSecKillClinchDealRecordFragment);

        vCommentActivity=new VCommentActivity();
        Bundle bundle4 = new Bundle();
        // Argument keys differ between fragments: this one reads "Id" with type "products", while
        // the others read "id".
        bundle4.putInt("Id", id);
        bundle4.putString("type", "products");
        vCommentActivity.setArguments(bundle4);
        fragmentList.add(vCommentActivity);

        vSecKillConsultFragment = new VSecKillConsultFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putInt("id", id);
        vSecKillConsultFragment.setArguments(bundle5);
        fragmentList.add(vSecKillConsultFragment);


        vp.setAdapter(new VFragmentTabViewPagerAdapter(fragmentList, getSupportFragmentManager(), tabName));
        // The tabs take their titles from the adapter's pages, so this call comes after
        // setAdapter.
        tabLayout.setupWithViewPager(vp);


    }

    private VCommentActivity vCommentActivity;

    /**
     * Safe to call with a null secKills, which then leaves the views untouched; it is re-run by
     * TimeCount.onFinish, so each pass recomputes every state from the current clock.
     */
    @Override
    public void bindViews() {
        if (secKills != null) {
            if (secKills.getTicketProduct() != null) {
                // Ticket products show the first image in their list; shop products use the key of
                // their cover image.
                if (listIsNotEmpyt(secKills.getTicketProduct().getImageLists())) {
                    ImageUtils.setImage(context, secKills.getTicketProduct().getImageLists().get(0), ivTitle);
                }
            } else if (secKills.getShopProduct() != null && secKills.getShopProduct().getCoverImages() != null) {
                ImageUtils.setImage(context, secKills.getShopProduct().getCoverImages().getKey(), ivTitle);
            }
            tvName.setText(secKills.getName());
            tvSecKillPrice.setText(String.valueOf(secKills.getCounterpartyPrice()));
            tvOriginalPrice.setText("￥" + String.valueOf(secKills.getOriginalPrice()));
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            spv.setTotalAndCurrentCount(secKills.getTotalStock(), secKills.getSoldCount());

            String start = DateUtil.formatDate3(secKills.getSecKillStartDate());
            String end = DateUtil.formatDate3(secKills.getSecKillEndDate());

            // The first state comes from stock alone: with total 10 and sold 10 the item counts as
            // sold out, and with total 10 and sold 3 it counts as available. The time checks below
            // can override this.
            if (secKills.getTotalStock() > 0 && secKills.getTotalStock() > secKills.getSoldCount() ) {
                isSeckill = true;
                tvSnappedImmediately.setBackgroundColor(getResColor(R.color.c_f5a623));
            } else {
                tvSnappedImmediately.setBackgroundColor(Color.parseColor("#FFCFD0"));
                isSeckill = false;
                tvSnappedImmediately.setText(R.string.has_been_sold_out);
            }



            try {
                // The dates are formatted and then parsed back with this pattern, so formatDate3
                // must produce "yyyy-MM-dd HH:mm:ss". Otherwise a ParseException skips the time
                // logic, and the state from stock stays with no countdown.
                long millionSeconds = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", start).getTime();
                long millionSeconds2 = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", end).getTime();


                // Example: a start of 10:00:00 read at 09:59:00 gives startTime 60000, so a
                // 60-second countdown runs with one tick per second.
                startTime = millionSeconds - System.currentTimeMillis();
                endTime = millionSeconds2 - System.currentTimeMillis();


                // Not started takes priority and turns off buying even when stock remains. While
                // running, stock is checked again. When both values are zero or negative, the sale
                // has ended.
                if (startTime > 0) {

                    time = new TimeCount(startTime, 1000);// 构造CountDownTimer对象
                    time.start(); // 开始计时

                    tvSnappedImmediately.setBackgroundColor(getResColor(R.color.c_b3c3ca));
                    spv.setStauts(1);
                    tvFormStartEnd.setText(R.string.from_start);
                    isSeckill = false;

                } else if (endTime > 0) {
                    time = new TimeCount(endTime, 1000);// 构造CountDownTimer对象
                    time.start(); // 开始计时

                    spv.setStauts(2);
                    // A running sale with no stock left still runs its countdown, but its label
                    // and button show sold out.
                    if (secKills.getTotalStock() > 0 && secKills.getTotalStock() > secKills.getSoldCount() ) {
                        isSeckill = true;
                        tvSnappedImmediately.setBackgroundColor(getResColor(R.color.c_f5a623));
                        tvFormStartEnd.setText(R.string.from_end);
                    } else {
                        tvSnappedImmediately.setBackgroundColor(getResColor(R.color.c_b3c3ca));
                        isSeckill = false;
                        tvSnappedImmediately.setText(R.string.has_been_sold_out);
                        tvFormStartEnd.setText(R.string.has_been_sold_out);
                    }

                } else {
                    tvSnappedImmediately.setBackgroundColor(getResColor(R.color.c_b3c3ca));
                    spv.setStauts(3);
                    tvFormStartEnd.setText(R.string.finished);
                    tvSnappedImmediately.setText(R.string.finished);
                    isSeckill = false;
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private TimeCount time;

    /**
     * The inner class reads the outer startTime and endTime fields and calls bindViews, so each
     * countdown is tied to this activity's views.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            LogUtil.i("onTick113 =  " + "startTime =  " + startTime + "endTime =  " + endTime);
            // When a start countdown finishes, bindViews finds startTime no longer positive and
            // endTime still positive, so it starts a second countdown to the end. When that one
            // finishes, the ended branch runs.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindViews();
                }
            });

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The branch follows the values captured at the last bind. For example, startTime
            // 60000 with 30000 ms left shows the from_start text followed by the formatted 30000
            // ms.
            if (startTime > 0) {
                tvFormStartEnd.setText(getString(R.string.from_start) + DateUtil.converLongTimeToStr1(millisUntilFinished));
            } else if (endTime > 0) {
                tvFormStartEnd.setText(getString(R.string.from_end) + DateUtil.converLongTimeToStr1(millisUntilFinished));
            }
            LogUtil.i("onTick112 =  " + millisUntilFinished + "startTime =  " + startTime + "endTime =  " + endTime);
        }


    }

    /**
     * Creates the request helper on first use and shows the loading animation, then GETs
     * "secKill/" plus id; for example, id 42 requests "secKill/42".
     */
    private void getSecKill() {
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils.setUrlHttpMethod("secKill/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                secKills = JsonUtil.convertJsonToObject(result, VSecKill.class);
                bindViews();
                // bindViews copes with a null secKills, but building the tabs needs the parsed
                // object, so it runs only on a successful parse.
                if (secKills != null) {
                    initViewaPage();
                }

            }

            @Override
            public void onError(String error, int requestCodeType) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 matches the startActivityForResult call for the consult screen. The result code
        // is not checked, and the refresh happens only when the consult fragment exists and is
        // attached.
        if (requestCode==10) {
            if (vSecKillConsultFragment!=null&&vSecKillConsultFragment.isAdded()){
                vSecKillConsultFragment.refresh();
            }
        }
    }

    @Event(value = {R.id.ivBack, R.id.ibShare, R.id.tvSnappedImmediately,R.id.tvSnappedImmediately, R.id.tvConsulting})
    private void onXClik(View view) {

        switch (view.getId()) {

            case R.id.ivBack:
                finish();
                break;
            case R.id.ibShare:
                // Sharing works only for ticket products; taps are ignored for shop products or
                // before data loads.
                if (secKills!=null && secKills.getTicketProduct()!=null)
                Config.share22(context,secKills.getTicketProduct().getOrderImages(),secKills.getTicketProduct().getName(),secKills.getTicketProduct().getShareUrl(),"",secKills.getTicketProduct().getName());
                break;

            case R.id.tvSnappedImmediately:
                // Taps do nothing unless bindViews found stock and an open sale window.
                if (!isSeckill) {
                    return;
                }

                // Continues only when UserUtils.isBindMoble returns true for this context.
                if (secKills != null && UserUtils.isBindMoble(context)) {
                    if (secKills.getTicketProduct() != null) {
                        // A ticket order is for quantity 1 with freight 0. The sale price goes in
                        // as the discount price, the original price as the member price, and type
                        // 2 is used.
                        Intent intent = new Intent(context, ConfirmOrderActivity.class);
                    intent.putExtra("QUANTITY", 1);
                    intent.putExtra("FREIGHT", 0);
                    Ticket ticket = new Ticket();
                    ticket.setId(id);
                    ticket.setName(secKills.getName());
                        ticket.setDiscountPrice(secKills.getCounterpartyPrice());
                        ticket.setMemberPrice(secKills.getOriginalPrice());
                        ticket.setIsDisplayMemberPrice(false);
                    ticket.setBriefIntroduction(secKills.getTicketProduct().getReminder());
                    ticket.setCoverImage(secKills.getTicketProduct().getCoverImages());
                    intent.putExtra("TICKET", ticket);
                        intent.putExtra("type", 2);
                    startActivity(intent);
                    } else if (secKills.getShopProduct() != null) {
                        // A shop order carries one unit with stock 1 and the sale price as member
                        // price. The spec holds the shop product's id, while the "shopProductId"
                        // extra holds the sale's own id, and type 3 is used.
                        ShopProductSpec shopProductSpec = new ShopProductSpec();
                        shopProductSpec.setId(secKills.getShopProduct().getId());
                        shopProductSpec.setMemberPrice(secKills.getCounterpartyPrice());//秒杀价
                        shopProductSpec.setImage(secKills.getShopProduct().getOrderImages());
                        shopProductSpec.setQuantity(1);
                        shopProductSpec.setStock(1);//库存
                        shopProductSpec.setName(secKills.getName());

                        startActivity(new Intent(context, ShopConfirmOrderActivity.class).putExtra("shopProductId", "" + secKills.getId()).putExtra("ShopProductSpec", shopProductSpec).putExtra("type", 3));
                    }

                }

                break;
            case R.id.tvConsulting:
                // Opens the consult screen only when isShowLoginView returns true; request code 10
                // brings control back to onActivityResult, which refreshes the consult tab.
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    startActivityForResult(new Intent(context,VConsultingActiivity.class).putExtra("commentType",6).putExtra("id",id),10);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown held in time so that onFinish does not re-run bindViews on a
        // destroyed activity.
        if (time != null)
            time.cancel();
    }
}
