/*
 * Shows one bookable product: it loads the product from the "products/{id}" endpoint, fills the
 * header, venue, prompt, session list and HTML description, and lets the user share it, collect
 * it, or start an order. Control flows from init through getTicke, whose success callback replaces
 * ticket and then calls bindView, initWebView and refreshCollection. Booking opens
 * BuySelectActivity with request code 300. Its result fills ticketResult and ticketNumber, and
 * getUsersSelf then sends the user to ConfirmOrderActivity or BindMobilePhoneNumberActivity,
 * depending on the user's hasMergedMember flag. The fields ticket, ticketResult and ticketNumber
 * are shared by these steps.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.ModelsBean;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 活动详情
 */
@ContentView(R.layout.v4_act_activity_detail)
public class ActivityDetailActivity extends V4AppCompatBaseAcivity {
    /**
     * In bindView, the label and enabled state come from stock, the enabled and deleted flags, and
     * canBook, which decides whether the button is shown at all.
     */
    @ViewInject(R.id.btn_buy_ticket)
    Button btn_buy_ticket;                      //立即订购 或者 售罄

    @ViewInject(R.id.iv_title)
    ImageView iv_ticket;                        //门票图片

    @ViewInject(R.id.tv_activity_name)
    TextView tv_activity_name;                  //门票名字

    /**
     * Lists the product's sessions (models). Each row has a CheckBox that allows only one
     * selection at a time.
     */
    @ViewInject(R.id.lvv_activity)
    ListViewVart lvv_activity;                  //有无 ListView 由 展览信息 控制

    @ViewInject(R.id.webview_layout)
    LinearLayout webViewLayout;                 //门票详情

    @ViewInject(R.id.tv_warm_prompt)
    TextView tv_warm_prompt;                    //温馨提示

    @ViewInject(R.id.v_warm_prompt)
    View v_warm_prompt;

    @ViewInject(R.id.tv_tips)
    TextView tv_tips;

    @ViewInject(R.id.tv_exhibition_information)
    TextView tv_exhibition_information;         //展览信息

    @ViewInject(R.id.iv_collection)
    ImageView iv_collection;

    @ViewInject(R.id.tvAddress)
    TextView tv_location;                       //展馆位置

    @ViewInject(R.id.tvSpaceTitle)
    TextView tv_space_title;                    //展馆名称

    @ViewInject(R.id.ivSpace)
    ImageView image_space;

    @ViewInject((R.id.tv_activity_brief))
    TextView tv_activity_brief;                 //活动简介

    @ViewInject(R.id.tv_activity_original_price)
    TextView tv_activity_original_price;        //门票原价


    /**
     * Set first from the "TIKET" intent extra, then replaced by the server copy once getTicke
     * succeeds.
     */
    private Ticket ticket;

    /**
     * Comes from the "Id" extra. When it is empty, getTicke falls back to the id of the ticket
     * extra, so at least one of the two extras must be present.
     */
    private String id;

    /**
     * The ticket that BuySelectActivity returns. It stays null until that activity delivers a
     * result, and it is what the order screens receive.
     */
    private Ticket ticketResult;

    /**
     * Quantity returned by BuySelectActivity. It stays 0 until the first result arrives.
     */
    private int ticketNumber;

    /**
     * Backing list for the session adapter, also read and changed by every row's click listener.
     * bindView appends to it with addAll and never clears it.
     */
    private List<ModelsBean> modelsBeanList = new ArrayList<>();


    @Override
    public void init() {
        ShowDialog.getInstance().showActivityAnimation(context);
        ticket = (Ticket) getIntent().getSerializableExtra("TIKET");
        id = getIntent().getStringExtra("Id");
        // No view is filled from ticket until this request succeeds. If the request fails, the
        // screen stays unbound.
        getTicke();
    }

    @Override
    public void bindViews() {

    }

    public void bindView() {

        tv_activity_name.setText(ticket.getName());
        // titleImage may hold several URLs joined by '#', and only the first is shown. For
        // example, "a.jpg#b.jpg" shows "a.jpg".
        x.image().bind(iv_ticket, ticket.getTitleImage().split("#")[0]);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_ticket.getLayoutParams();
        // Keeps a 600:288 aspect ratio. Multiplying before the integer division keeps precision: a
        // 1080 px screen gives 1080*288/600 = 518.
        layoutParams.height = (DeviceUtil.getScreenWidth(context) * 288) / 600;
        iv_ticket.setLayoutParams(layoutParams);

        if (TextUtils.isEmpty(ticket.getBriefIntroduction())) {
            tv_activity_brief.setVisibility(View.GONE);
        }
        // The text is set even when the view was just hidden, so an empty introduction only hides
        // the view.
        tv_activity_brief.setText(ticket.getBriefIntroduction());
        // The pavilion is optional. Without it, the venue views keep their layout defaults.
        if (ticket.getPavilion() != null) {
            tv_location.setText(ticket.getPavilion().getAddress());
            tv_space_title.setText(ticket.getPavilion().getName());
            x.image().bind(image_space, Config.cutFigure(ticket.getPavilion().getLogoImage()));
        }

        // These three checks run in order, and each may overwrite the label set by the one before.
        // A setEnabled(false) from either of the first two is never undone here.
        if (ticket.getStock() > 0) {
            btn_buy_ticket.setText(R.string.immediately_subscribe);
            btn_buy_ticket.setBackgroundColor(getResColor(R.color.c_405e79));
        } else {
            btn_buy_ticket.setText(R.string.quota_full);
            btn_buy_ticket.setEnabled(false);
            btn_buy_ticket.setBackgroundColor(Color.parseColor("#B3C3CA"));
        }

        // A product that is disabled or deleted shows the finished label, whatever its stock.
        if (ticket.getIsEnabled() && !ticket.getIsDeleted()) {
            btn_buy_ticket.setText(R.string.immediately_subscribe);
        } else {
            btn_buy_ticket.setText(R.string.finished);
            btn_buy_ticket.setEnabled(false);
        }

        // canBook also decides, in convert, whether each session row's CheckBox is visible.
        if (ticket.getCanBook()) {
            btn_buy_ticket.setVisibility(View.VISIBLE);
        } else {
            btn_buy_ticket.setVisibility(View.GONE);
        }

        // The tips text, its divider and its heading are shown or hidden together.
        if (TextUtils.isEmpty(ticket.getPrompt())) {
            tv_tips.setVisibility(View.GONE);
            v_warm_prompt.setVisibility(View.GONE);
            tv_warm_prompt.setVisibility(View.GONE);
        } else {
            tv_tips.setText(ticket.getPrompt());
            tv_tips.setVisibility(View.VISIBLE);
            v_warm_prompt.setVisibility(View.VISIBLE);
            tv_warm_prompt.setVisibility(View.VISIBLE);
        }

        if (listIsNotEmpyt(ticket.getModels())) {
            modelsBeanList.addAll(ticket.getModels());
            lvv_activity.setAdapter(new CommonAdapter<ModelsBean>(context, modelsBeanList, R.layout.item_ticket_mode) {
                @Override
                public void convert(ViewHolder holder, final ModelsBean modelsBean, final int position) {
                    // The row text is the formatted date, two spaces, then "start-end".
                    holder.setText(R.id.tv_data, DateUtil.formatDate(modelsBean.getDate()) + "  " + modelsBean.getStartTime() + "-" + modelsBean.getEndTime());
                    final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_1);
                    final ModelsBean mb = modelsBean;

                    // Takes the state from the model rather than the recycled view, so reused rows
                    // show the right selection.
                    checkBox.setChecked(mb.isCheck());              //显示勾选

                    if (modelsBean.getDiscountPrice() > 0) {
                        holder.setText(R.id.tv_price, "￥" + modelsBean.getDiscountPrice());
                    } else {
                        holder.setText(R.id.tv_price, R.string.free);
                    }

                    if (ticket.getCanBook()) {
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Gives single selection: the tapped row flips and every other row is
                            // cleared. For example, if row 0 is checked and row 2 is tapped, row 0
                            // becomes false and row 2 becomes true.
                            for (int i = 0; i < modelsBeanList.size(); i++) {
                                ModelsBean modelsBean = modelsBeanList.get(i);
                                if (position == i) {
                                    modelsBean.setCheck(!modelsBean.isCheck());
                                } else {
                                    modelsBean.setCheck(false);
                                }
                                modelsBeanList.set(i, modelsBean);
                            }

                            // The refresh only runs when a row ends up checked. Unchecking the
                            // selected row needs no refresh, because that CheckBox already shows
                            // its own toggle and the other rows were already unchecked.
                            if (modelsBeanList.get(position).isCheck()) {
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        } else {
            // With no sessions, both the selection entry and the list are hidden.
            tv_exhibition_information.setVisibility(View.GONE);
            lvv_activity.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils sends clicks on each listed view id to this method.
     */
    @Event({R.id.tv_exhibition_information, R.id.btn_buy_ticket, R.id.rl_space, R.id.iv_share, R.id.iv_collection, R.id.iv_back, 2131297610})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Shares the cover image, with the prompt as the text, the share URL, and the
                // product name as the title.
                Config.share(context, ticket.getCoverImage(), ticket.getPrompt(), ticket.getShareUrl(), "", ticket.getName());
                break;
            case R.id.iv_collection:
                collection();                        //收藏
                break;
            case R.id.rl_space:
                if (ticket.getPavilion() != null) {
                    startActivity(new Intent(context, SpaceDetailActivity.class).putExtra("Id", ticket.getPavilion().getId()));
                }
                break;
            // Opens the same screen as the booking path below. Request code 300 is what
            // onActivityResult matches.
            case R.id.tv_exhibition_information:
                Intent intent = new Intent(context, BuySelectActivity.class);
                intent.putExtra("TICKET", ticket);
                intent.putExtra("ticketResult", ticketResult);
                intent.putExtra("ticketNumber", ticketNumber);
                startActivityForResult(intent, 300);
                break;
            case R.id.btn_buy_ticket:
                // canAttend is a string, and only the exact value "false" shows the popup. A null
                // or any other value goes on to session selection.
                if ("false".equals(ticket.getCanAttend())) {

                    View v = LayoutInflater.from(context).inflate(R.layout.pop_activity, null);
                    MyPopupWindow popupWindow = new MyPopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Full-size popup anchored below the collection icon.
                    popupWindow.showAsDropDown(iv_collection);
                    popupWindow.update();
                } else {
                    intent = new Intent(context, BuySelectActivity.class);
                    intent.putExtra("TICKET", ticket);
                    intent.putExtra("ticketResult", ticketResult);
                    intent.putExtra("ticketNumber", ticketNumber);
                    startActivityForResult(intent, 300);
                }
                break;
        }
    }

    class MyPopupWindow extends V4BasePopupWindow {

        @Event(R.id.iv_close)
        private void click(View view) {
            if (view.getId() == R.id.iv_close) {
                dismiss();
            }
            dismiss();
        }

        public MyPopupWindow(View v, int width, int height) {
            super(v, width, height);
            // Hands the inflated view to the base class's init.
            init(v);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no data Intent is ignored, so ticketResult and ticketNumber keep
        // their earlier values.
        if (data != null) {
            switch (requestCode) {
                case 300:
                    ticketResult = (Ticket) data.getSerializableExtra("TICKET");
                    ticketNumber = 1;
                    // Reads getModelsBean() from the returned ticket to build the "already
                    // selected" label.
                    tv_exhibition_information.setText(getString(R.string.already_select) + ticketResult.getModelsBean().getName());
                    // Falls back to a quantity of 1 when the extra is missing.
                    ticketNumber = data.getIntExtra("QUANTITY", 1);
                    getUsersSelf();
                    break;
            }
        }
    }

    private void getUsersSelf() {
        User user = UserUtils.getUserInfo(context);
        // A cached user already marked "true" goes straight to order confirmation. In every other
        // case, including no cached user, the server profile is fetched first.
        if (user == null || !"true".equals(user.getHasMergedMember())) {
            ShowDialog.getInstance().showActivityAnimation(context);
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("users/self", HttpMethod.GET);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    // Responses of 10 characters or fewer are ignored, with no navigation and
                    // nothing stored.
                    if (!TextUtils.isEmpty(result) && result.length() > 10) {
                        // The bind-phone branch passes the full product ticket, not ticketResult,
                        // and no quantity.
                        if ("true".equals(JsonUtil.convertJsonToObject(result, User.class).getHasMergedMember())) {
                            Intent intent = new Intent(context, ConfirmOrderActivity.class);
                            intent.putExtra("LABEL", "活动详情入口");
                            intent.putExtra("QUANTITY", ticketNumber);
                            intent.putExtra("TICKET", ticketResult);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BindMobilePhoneNumberActivity.class);
                            intent.putExtra("LABEL", "活动详情入口");
                            intent.putExtra("TICKET", ticket);
                            startActivity(intent);
                        }
                        // Stores the raw profile JSON under "login" after either branch has
                        // started, so the next call can take the cached path.
                        SharedPreferencesUtils.putValue(context, "login", result);
                    }
                }

                @Override
                public void onError(String ex, int errCode) {

                }
            });
        } else {
            // Sends the selected ticket and quantity chosen in BuySelectActivity.
            Intent intent = new Intent(context, ConfirmOrderActivity.class);
            intent.putExtra("TICKET", ticketResult);
            intent.putExtra("QUANTITY", ticketNumber);
            context.startActivity(intent);
        }
    }

    /**
     * 门票详情
     */
    private void getTicke() {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Used when the "Id" extra is absent. Here ticket must be non-null.
        if (TextUtils.isEmpty(id)) {
            id = String.valueOf(ticket.getId());
        }
        requestDataHttpUtils.setUrlHttpMethod("products/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // If the parse gives null, the intent copy of ticket is kept and no view is bound.
                Ticket result1 = JsonUtil.convertJsonToObject(result, Ticket.class);
                if (result1 != null) {
                    ticket = result1;
                    // Runs after ticket is replaced, so the button state, sessions, description
                    // and collection icon all come from the server copy.
                    bindView();                  //绑定门票数据
                    initWebView();
                    refreshCollection();
                }
            }

            @Override
            public void onError(String ex, int errCode) {

            }
        });
    }

    /**
     * 收藏
     */
    private void collection() {
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        // isCollected is a string flag. "true" selects DELETE and any other value selects PUT.
        if ("true".equals(ticket.getIsCollected())) {   //收藏了 就取消收藏
            requestDataHttpUtils.setUrlHttpMethod("collection/products/" + ticket.getId(), HttpMethod.DELETE);
        } else {                                        //未收藏，就去收藏
            requestDataHttpUtils.setUrlHttpMethod("collection/products/" + ticket.getId(), HttpMethod.PUT);
        }
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // The local flag is flipped only after the server call succeeds, and it is read
                // again at that moment to pick the new value.
                if ("true".equals(ticket.getIsCollected())) {
                    ticket.setIsCollected("false");
                } else {
                    ticket.setIsCollected("true");
                }
                refreshCollection();
            }

            @Override
            public void onError(String ex, int errCode) {

            }
        });
    }

    /**
     * 刷新收藏
     */
    private void refreshCollection() {
        // Only the exact value "false" shows the not-collected icon. A null or any other value
        // shows the collected icon.
        if ("false".equals(ticket.getIsCollected())) {
            iv_collection.setImageResource(R.drawable.v4_ic_want_see);
        } else {
            iv_collection.setImageResource(R.drawable.btn_collectioned);
        }
    }

    private void initWebView() {
        // A new WebView is built on each call, and removeAllViews below drops any earlier one, so
        // the layout holds a single description view.
        WebView webView = new WebView(context);
        webView.getSettings().setSupportZoom(false);
        // loadDataWithBaseURL treats the description as plain UTF-8 markup, passed through unencoded.
        webView.loadDataWithBaseURL(null, ticket.getDescription(), "text/html", "UTF-8", null);
        webViewLayout.removeAllViews();
        webViewLayout.addView(webView);
    }
}
