/*
 * Shows an activity detail screen. init reads a NewActivityBean and an id from the launching
 * Intent, and getTicke fetches the full record from "ticketProducts/{id}"; on success bindView,
 * initWebView and refreshCollection fill the header, venue block, booking button, reminder and
 * HTML description. Scrolling past a header height computed in bindViews switches the title bar
 * between a transparent and an opaque style. The booking button opens BuySelectNewTwoActivity with
 * request code 300, and onActivityResult stores the returned spec and selection, shows a summary
 * and, when a user is returned and has a bound phone, builds a VNewTicketInfo for the order
 * confirmation screen. The collect icon toggles the favourite state on the server with PUT or
 * DELETE.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.buy.VNewTicketInfo;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.buy.VNewTicketConfirmOrderActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.View.MyScrollView;
import cc.vart.v4.newbean.NewActivityBean;
import cc.vart.v4.newbean.TicketProductModelsBean;
import cc.vart.v4.newbean.TicketProductSpecBean;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 活动信息页面
 */
@ContentView(R.layout.v4_act_activity_detail)
public class NewActivityDetailActivity extends V4AppCompatBaseAcivity {
    /**
     * Starts as the Intent extra and is replaced by the server copy when getTicke succeeds; while
     * it is null, onClick ignores every action except back.
     */
    private NewActivityBean ticket;
    @ViewInject(R.id.ivSpace)
    ImageView image_space;
    @ViewInject(R.id.tvSpaceTitle)
    TextView tv_space_title;
    @ViewInject(R.id.tvAddress)
    TextView tv_location;
    @ViewInject(R.id.tv_activity_name)
    TextView tv_activity_name;
    @ViewInject(R.id.iv_title)
    ImageView iv_ticket;
    @ViewInject(R.id.tv_activity_brief)
    TextView tv_activity_brief;
    @ViewInject(R.id.lvv_activity)
    ListViewVart lvv_activity;
    @ViewInject(R.id.sv_1)
    MyScrollView sv_1;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.rlayout)
    RelativeLayout rlayout;
    /**
     * Scroll offset in pixels past which the title bar turns opaque; it is set in bindViews.
     */
    private int headHight;
    /**
     * Ticket product id to fetch, also sent as the ticket product id of the order; 0 from the
     * Intent means getTicke falls back to ticket.getId().
     */
    private int id;
    @ViewInject(R.id.iv_collection)
    ImageView iv_collection;
    /**
     * Injected from the same view id as iv_collection, so both fields reference one icon.
     */
    @ViewInject(R.id.iv_collection)
    ImageView iv_collect;
    @ViewInject(R.id.v_warm_prompt)
    View v_warm_prompt;
    @ViewInject(R.id.tv_warm_prompt)
    TextView tv_warm_prompt;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.tv_exhibition_information)
    TextView tv_exhibition_information;
    @ViewInject(R.id.iv_share)
    ImageView iv_share;
    @ViewInject(R.id.btn_buy_ticket)
    Button btn_buy_ticket;
    @ViewInject(R.id.webview_layout)
    LinearLayout webViewLayout;
    /**
     * Selection state sent with every launch of BuySelectNewTwoActivity and replaced wholesale
     * when a result carries a "selectedMap" extra.
     */
    private Map<Integer, Set<Integer>> selectedMap = new HashMap<>();
    /**
     * Spec from the latest selection result; null until the first result arrives, and passed back
     * into the next launch.
     */
    private TicketProductSpecBean shopProductSpec;

    /**
     * Views are not filled here; they are filled only after the request started by getTicke
     * succeeds.
     */
    @Override
    public void init() {
        immersive();
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // If "TIKET" is absent, a nonzero "Id" extra is required, because getTicke reads
        // ticket.getId() when id is 0.
        ticket = (NewActivityBean) getIntent().getSerializableExtra("TIKET");
        id = getIntent().getIntExtra("Id", 0);
        getTicke();
    }

    @Override
    public void bindViews() {
        // Header height uses a 780/1280 ratio of screen width with integer math, e.g. 1080 px wide
        // gives 1080*780/1280 = 658 px.
        headHight = DeviceUtil.getScreenWidth(context) * 780 / 1280;
        sv_1.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int y) {
                // Above the threshold the title, dark icons and header background appear; at or
                // below it the bar is transparent with light icons.
                if (y > headHight) {
                    tvTitle.setVisibility(View.VISIBLE);
                    iv_back.setImageResource(R.mipmap.v_btn_back_color_black);
                    iv_share.setImageResource(R.mipmap.v_btn_share_color_black);
                    rlayout.setBackgroundResource(R.drawable.v_bg_head_bommon);
                } else {
                    tvTitle.setVisibility(View.GONE);
                    iv_back.setImageResource(R.mipmap.v_btn_back_color_while);
                    iv_share.setImageResource(R.mipmap.v_btn_share_color_while);
                    rlayout.setBackgroundColor(getResColor(R.color.transparent));
                }
            }
        });

    }

    /**
     * Called only from the getTicke success path, after ticket holds the server data.
     */
    public void bindView() {
        tv_activity_name.setText(ticket.getName());
        tvTitle.setText(ticket.getName());
        ImageUtils.setImage(context, ticket.getCoverImages(), iv_ticket);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_ticket
                .getLayoutParams();
        // The cover keeps a 288/600 aspect, e.g. 1080 px wide gives 1080*288/600 = 518 px high.
        params.height = DeviceUtil.getScreenWidth(context) * 288 / 600;
        iv_ticket.setLayoutParams(params);
        // The summary is still set even when the view is hidden.
        if (TextUtils.isEmpty(ticket.getSummary())) {
            tv_activity_brief.setVisibility(View.GONE);
        }
        tv_activity_brief.setText(ticket.getSummary());
        // Without a pavilion the venue views keep their layout defaults.
        if (ticket.getPavilion() != null) {
            tv_location.setText(ticket.getPavilion().getAddress());
            tv_space_title.setText(ticket.getPavilion().getName());
            x.image().bind(image_space, Config.cutFigure(ticket.getPavilion().getLogoImage()));
        }
        // Stock decides the label, colour, enabled state and whether the selection row and list
        // show; zero or negative stock gives a disabled "quota full" button.
        if (ticket.getStock() > 0) {
            btn_buy_ticket.setText(R.string.immediately_subscribe);
            btn_buy_ticket.setBackgroundColor(getResColor(R.color.c_405e79));
            tv_exhibition_information.setVisibility(View.VISIBLE);
            lvv_activity.setVisibility(View.VISIBLE);
            btn_buy_ticket.setEnabled(true);
        } else {
            btn_buy_ticket.setText(R.string.quota_full);
            btn_buy_ticket.setEnabled(false);
            btn_buy_ticket.setBackgroundColor(Color.parseColor("#B3C3CA"));
            tv_exhibition_information.setVisibility(View.GONE);
            lvv_activity.setVisibility(View.GONE);
        }

        // canBook is applied separately, so the button can be hidden even when stock is available.
        if (ticket.getCanBook()) {
            btn_buy_ticket.setVisibility(View.VISIBLE);
        } else {
            btn_buy_ticket.setVisibility(View.GONE);
        }
        // The reminder text drives three views together: the tips text and both prompt views.
        if (TextUtils.isEmpty(ticket.getReminder())) {
            tv_tips.setVisibility(View.GONE);
            v_warm_prompt.setVisibility(View.GONE);
            tv_warm_prompt.setVisibility(View.GONE);
        } else {
            tv_tips.setText(ticket.getReminder());
            tv_tips.setVisibility(View.VISIBLE);
            v_warm_prompt.setVisibility(View.VISIBLE);
            tv_warm_prompt.setVisibility(View.VISIBLE);
        }


    }

    /**
     * One handler for all six ids, registered through the xUtils event annotation.
     */
    @Event(value = {R.id.iv_back, R.id.rl_space, R.id.tv_exhibition_information, R.id.btn_buy_ticket, R.id.iv_collection, R.id.iv_share})
    private void onClick(View v) {
        // Until data loads only back responds, because every other branch dereferences ticket.
        if (ticket == null && v.getId() != R.id.iv_back) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_space:
                if (ticket.getPavilion() != null) {
                    startActivity(new Intent(context, SpaceDetailActivity.class).putExtra("Id", ticket.getPavilion().getId()));
                }
                break;
            case R.id.tv_exhibition_information:
            // The selection row and the buy button both open the same selection screen.
            case R.id.btn_buy_ticket:
                goBuySelectNewTwoActivity();
                break;
            case R.id.iv_collection:
                collection();
                break;
            case R.id.iv_share:
                Config.share(context, ticket.getCoverImages(), ticket.getReminder(), ticket.getShareUrl(), "", ticket.getName());
                break;
        }

    }

    /**
     * Proceeds only when UserUtils.isShowLoginView returns true; request code 300 is what
     * onActivityResult matches.
     */
    private void goBuySelectNewTwoActivity() {
        if (UserUtils.isShowLoginView(context, "iv_back")) {
            Intent intent = new Intent(context, BuySelectNewTwoActivity.class);
            intent.putExtra("PhysicalCommodityBean", ticket);
            intent.putExtra("ShopProductSpec", shopProductSpec);
            intent.putExtra("selectedMap", (Serializable) selectedMap);
            startActivityForResult(intent, 300);
        }
    }

    /**
     * Null data or another request code leaves all selection state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 300) {
            // The returned Intent must carry "ticketProductSpec", because the spec is dereferenced
            // below without a null check.
            shopProductSpec = (TicketProductSpecBean) data.getSerializableExtra("ticketProductSpec");
            // Without this extra, the previous selection is kept.
            if (data.hasExtra("selectedMap")) {
                selectedMap.clear();
                selectedMap.putAll((Map) data.getSerializableExtra("selectedMap"));
            }

            // Name and reminder are copied from the activity so the order shows its data, not the
            // spec's.
            shopProductSpec.setName(ticket.getName());
            shopProductSpec.setReminder(ticket.getReminder());
            // The summary is the spec's print string, plus two spaces, the formatted date, two
            // spaces and "start-end" when the model list is not empty and a model bean is
            // returned.
            String printString = shopProductSpec.getPrintString();
            if (listIsNotEmpyt(shopProductSpec.getTicketProductModels())) {
                TicketProductModelsBean bean = shopProductSpec.getTicketProductModelsBean();
                if (bean != null) {
                    printString += "  " + DateUtil.formatDate(bean.getDate()) + "  " + bean.getStartTime() + "-" + bean.getEndTime();
                }
            }
            tv_exhibition_information.setText(Utils.toString(printString));

            // Nothing happens when no user is returned or the phone is not bound; only then is the
            // confirmation screen opened.
            UserUtils.getUserInfo(context, new UserUtils.UserInfoBack() {
                @Override
                public void onBack(User user) {
                    if (user == null) {
                        return;
                    }
                    if (UserUtils.isBindMoble(context)) {
                        Intent intent = new Intent(context, VNewTicketConfirmOrderActivity.class);
                        VNewTicketInfo vTicketInfo = new VNewTicketInfo();
                        vTicketInfo.setCoverImage(shopProductSpec.getImage());
                        vTicketInfo.setBriefIntroduction(shopProductSpec.getReminder());
                        vTicketInfo.setDiscountPrice(shopProductSpec.getOriginalPrice());
                        vTicketInfo.setId(shopProductSpec.getId());
                        vTicketInfo.setName(shopProductSpec.getName());
                        vTicketInfo.setQuantity(shopProductSpec.getQuantity());
                        // The activity id fills the ticket product id, while the spec id fills
                        // both the id and the spec id.
                        vTicketInfo.setTicketProductId(id);
                        vTicketInfo.setTicketProductSpecId(shopProductSpec.getId());
                        vTicketInfo.setShopProductId(shopProductSpec.getShopProductId());
                        // Rebuilds the same summary as above for the order screen.
                        String printString = shopProductSpec.getPrintString();
                        if (listIsNotEmpyt(shopProductSpec.getTicketProductModels())) {
                            TicketProductModelsBean bean = shopProductSpec.getTicketProductModelsBean();
                            if (bean != null) {
                                printString += "  " + DateUtil.formatDate(bean.getDate()) + "  " + bean.getStartTime() + "-" + bean.getEndTime();
                            }
                        }
                        vTicketInfo.setPrintString(printString);
                        vTicketInfo.setStock(shopProductSpec.getStock());
                        intent.putExtra("newTicketInfo", vTicketInfo);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * GET on ticketProducts/{id}; onError does nothing, so a failed request leaves the views
     * unfilled.
     */
    private void getTicke() {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        if (id == 0) {
            id = ticket.getId();
        }
        requestDataHttpUtils.setUrlHttpMethod("ticketProducts/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // A result that does not convert leaves ticket and the views unchanged.
                NewActivityBean ticketInfo = JsonUtil.convertJsonToObject(result, NewActivityBean.class);
                if (ticketInfo != null) {
                    ticket = ticketInfo;
                    bindView();
                    initWebView();
                    refreshCollection();
                }
            }

            @Override
            public void onError(String message, int errorCode) {

            }
        });

    }

    /**
     * Sends DELETE when the item is already collected and PUT otherwise, on
     * collection/products/{id}.
     */
    private void collection() {
        if (ticket == null) {
            return;
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        if (ticket.getIsCollected()) {
            requestDataHttpUtils.setUrlHttpMethod("collection/products/" + ticket.getId(), HttpMethod.DELETE);
        } else {
            requestDataHttpUtils.setUrlHttpMethod("collection/products/" + ticket.getId(), HttpMethod.PUT);
        }
        requestDataHttpUtils
                .publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                    @Override
                    public void onSuccess(String result) {
                        // The local flag flips only after the server succeeds; on error both the
                        // flag and the icon stay as they were.
                        if (ticket.getIsCollected()) {
                            ticket.setIsCollected(false);
                        } else {
                            ticket.setIsCollected(true);
                        }
                        refreshCollection();
                    }

                    @Override
                    public void onError(String message, int errorCode) {

                    }
                });
    }

    private void refreshCollection() {
        // Needs ticket to be non-null; runs after loading and after each successful toggle.
        if (ticket.getIsCollected()) {
            iv_collection.setImageResource(R.mipmap.btn_uncollect);
        } else {
            iv_collection.setImageResource(R.mipmap.btn_collect);
        }
    }

    /**
     * 设置详情数据
     */
    private void initWebView() {
        // A fresh WebView replaces any previous one in the container, so repeated loads do not
        // stack views; the description is loaded as HTML with no base URL and zoom off.
        WebView wv = new WebView(context);
        wv.getSettings().setSupportZoom(false);
        // 调用loadData进行加载
        wv.loadDataWithBaseURL(null, ticket.getDescription(), "text/html", "UTF-8", null);
        webViewLayout.removeAllViews();
        webViewLayout.addView(wv);
    }

    /**
     * Popup whose content view events are bound through init; any click routed to click dismisses
     * it.
     */
    class MyPopupWindow extends V4BasePopupWindow {

        public MyPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
            init(contentView);
        }

        @Event(R.id.iv_close)
        private void click(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    dismiss();
                    break;
            }
            dismiss();
        }
    }
}
