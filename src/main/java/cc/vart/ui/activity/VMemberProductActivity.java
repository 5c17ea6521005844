/*
 * Shows one member product's details and lets the user buy it, renew it or claim the giveaway
 * variant. init reads the cached user and the "Id" extra, then getProductsDetail fetches the
 * product. On a non-empty response the product is parsed, addTicketProduct folds its ticket
 * products into the shop product list, and bindViews fills the banner, price, hot comments,
 * related exhibitions and an HTML description WebView. bindViews also switches the buy/renew label
 * and the giveaway and comment rows on whether the cached user holds a member card. The buy, share
 * and giveaway actions do nothing until the product has loaded.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.VShopProductBean;
import cc.vart.bean.user.MemberProduct;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.buy.VMemberConfirmOrderActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.photo.activity.CommentCameraActivity;
import cc.vart.v4.newbean.ShopProductProperty;
import cc.vart.v4.newbean.ShopProductSpec;
import cc.vart.v4.newbean.TicketProductPropertysBean;
import cc.vart.v4.v4adapter.CommentAdapter;
import cc.vart.v4.v4adapter.NearExhibitionAdapter;
import cc.vart.v4.v4bean.TicketProductSpec;
import cc.vart.v4.v4ui.v4citywide.CommentActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 会员商品详情
 */
@ContentView(R.layout.v_act_member_product)
public class VMemberProductActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.webview_layout)
    LinearLayout webViewLayout;
    @ViewInject(R.id.iv)
    ImageView ivMeberImg;
    @ViewInject(R.id.tv_activity_name)
    TextView tv_activity_name;
    @ViewInject(R.id.tvPrice)
    TextView tvPrice;
    @ViewInject(R.id.tvTips)
    TextView tvTips;
    @ViewInject(R.id.btn_buy_ticket)
    Button btn_buy_ticket;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.llComment)
    LinearLayout llComment;
    @ViewInject(R.id.llGiveaway)
    LinearLayout llGiveaway;
    @ViewInject(R.id.llGiveaway2)
    LinearLayout llGiveaway2;
    @ViewInject(R.id.vDivision)
    View vDivision;

    @ViewInject(R.id.vComment)
    ImageView vComment;
    @ViewInject(R.id.llHotComment)
    LinearLayout llHotComment;
    @ViewInject(R.id.llHotCommentsCount)
    LinearLayout llHotCommentsCount;
    @ViewInject(R.id.lvHotComments)
    ListViewVart lvHotComments;
    @ViewInject(R.id.tvHotCommentsCount)
    TextView tvHotCommentsCount;

    @ViewInject(R.id.vRelatedExhibits)
    ImageView vRelatedExhibits;
    @ViewInject(R.id.llRelatedExhibits)
    LinearLayout llRelatedExhibits;
    @ViewInject(R.id.hllRelatedExhibits)
    HorizontalListView hllRelatedExhibits;

    @ViewInject(R.id.sv_1)
    ScrollView sv_1;

    /**
     * Set only by a successful detail response and null until then, which the buy, share and
     * giveaway branches check before acting.
     */
    private MemberProduct memberProduct;

    /**
     * Product id taken as a string from the launching intent's "Id" extra. It goes into the
     * request path and is parsed with Integer.parseInt for the comment screens, so it must hold a
     * decimal integer.
     */
    private String id;
    /**
     * Read once in init and never refreshed in this screen, so the layout reflects the user's
     * membership as it stood at launch.
     */
    private User user;

    @Override
    public void init() {
        user = UserUtils.getCacheUserInfo(context);
        id = getIntent().getStringExtra("Id");
        iv_next.setVisibility(View.VISIBLE);
        tv_edit.setText(R.string.commodity_detail);
        getProductsDetail(id);
    }

    @Override
    public void bindViews() {
        // A null user is treated as a non-member: the comment entry, member giveaway row and
        // divider are hidden, the button says buy now and the second giveaway row is shown.
        // Members get the comment entry, the member giveaway row and the renewal label instead.
        if (user == null || !user.getHasMemberCard()) {
            llComment.setVisibility(View.GONE);
            llGiveaway.setVisibility(View.GONE);
            vDivision.setVisibility(View.GONE);
            btn_buy_ticket.setText(R.string.buy_now);
            llGiveaway2.setVisibility(View.VISIBLE);
        } else {
            llComment.setVisibility(View.VISIBLE);
            llGiveaway.setVisibility(View.VISIBLE);
            vDivision.setVisibility(View.VISIBLE);
            llGiveaway2.setVisibility(View.GONE);
            btn_buy_ticket.setText(R.string.immediately_renewal);
        }

        // The membership toggles above run even before data arrives; everything below needs the
        // parsed product.
        if (memberProduct != null) {
            ViewGroup.LayoutParams para = ivMeberImg.getLayoutParams();
            // Keeps the banner at 288/600 of the screen width. Multiplying before dividing keeps
            // integer precision; e.g. a 1080-pixel-wide screen gives 288 * 1080 / 600 = 518 pixels
            // after truncation.
            para.height = 288 * DeviceUtil.getScreenWidth(context) / 600;
            ivMeberImg.setLayoutParams(para);

            ImageUtils.setImage(context, memberProduct.getTitleImage(), ivMeberImg, 640, 390);

            tv_activity_name.setText(memberProduct.getName());
            tvPrice.setText("￥" + memberProduct.getActivityPrice() + getString(R.string.rmb));
            tvTips.setText(memberProduct.getPrompt());
            // Builds the view-all and comment strings followed by the count in parentheses, e.g.
            // "(12)" for twelve comments.
            tvHotCommentsCount.setText(getString(R.string.view_all) + getString(R.string.comment) + "(" + memberProduct.getCommentCount() + ")");

            // The hot comment list, its header and its count row are shown only when the list has
            // entries, so an empty list hides the whole section.
            if (listIsNotEmpyt(memberProduct.getHotComments())) {
                lvHotComments.setAdapter(new CommentAdapter(memberProduct.getHotComments(), context, id, null, lvHotComments, "products"));
                vComment.setVisibility(View.VISIBLE);
                llHotComment.setVisibility(View.VISIBLE);
                llHotCommentsCount.setVisibility(View.VISIBLE);
                lvHotComments.setVisibility(View.VISIBLE);
            } else {
                vComment.setVisibility(View.GONE);
                llHotComment.setVisibility(View.GONE);
                llHotCommentsCount.setVisibility(View.GONE);
                lvHotComments.setVisibility(View.GONE);
            }

            if (listIsNotEmpyt(memberProduct.getActivitiesMemberProduct())) {
                vRelatedExhibits.setVisibility(View.VISIBLE);
                llRelatedExhibits.setVisibility(View.VISIBLE);
                hllRelatedExhibits.setVisibility(View.VISIBLE);

                // Taps on a related exhibition go to onItemClick, which indexes the same
                // activities list by position.
                hllRelatedExhibits.setAdapter(new NearExhibitionAdapter(context, memberProduct.getActivitiesMemberProduct(), R.layout.v4_item_near_exhibition));
                hllRelatedExhibits.setOnItemClickListener(this);

            } else {
                vRelatedExhibits.setVisibility(View.GONE);
                llRelatedExhibits.setVisibility(View.GONE);
                hllRelatedExhibits.setVisibility(View.GONE);
            }

            // Called on every bind that has a product, so the description view is rebuilt each
            // time.
            initWebView();
        }
    }

    @Event({R.id.tv_activity_brief, R.id.llGiveaway2, R.id.llGiveaway, R.id.iv_back, R.id.btn_buy_ticket, R.id.iv_next, R.id.tvHotCommentsCount, R.id.llComment})
    private void onXClick(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_brief:
                startActivity(new Intent(context, VHtmlActivity.class)
                        .putExtra("url", FusionCode.MEMBER_AGREEMENT)
                        .putExtra("title", getString(R.string.membership_agreement)));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_buy_ticket:
                // Buying proceeds only when the login check returns true, the product has loaded
                // and a mobile number is bound. This screen then finishes, so going back from the
                // confirm screen skips it.
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    if (memberProduct != null) {
                        if (UserUtils.isBindMoble(context)) {
                            startActivity(new Intent(context, VMemberConfirmOrderActivity.class)
                                    .putExtra("MemberProduct", memberProduct));
                            finish();
                        }
                    }
                }
                break;
            case R.id.iv_next:
                // Sharing uses the product's cover image, share link and name, and is skipped
                // until the product loads.
                if (memberProduct != null) {
                    Config.share22(context, memberProduct.getCoverImage(), "", memberProduct.getShareUrl(), "", memberProduct.getName());
                }
                break;
            case R.id.tvHotCommentsCount:
                // The full comment list is keyed by the numeric product id with type "products",
                // the same type given to the hot comments adapter.
                startActivity(new Intent(context, CommentActivity.class)
                        .putExtra("Id", Integer.parseInt(id))
                        .putExtra("type", "products"));
                break;
            // Both giveaway rows open the same confirm-order screen as buying, with isExchange set
            // to true. They pass the same login, loaded-product and bound-mobile checks and finish
            // this screen the same way.
            case R.id.llGiveaway:
            case R.id.llGiveaway2:
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    if (memberProduct != null) {
                        if (UserUtils.isBindMoble(context)) {
                            startActivity(new Intent(context, VMemberConfirmOrderActivity.class)
                                    .putExtra("MemberProduct", memberProduct)
                                    .putExtra("isExchange", true));
                            finish();
                        }
                    }
                }
                break;
            case R.id.llComment:
                // Only member card holders can write a comment; the result returns to this
                // activity under request code 2002.
                if (user != null && user.getHasMemberCard()) {
                    startActivityForResult(new Intent(context, CommentCameraActivity.class)
                            .putExtra("Id", Integer.parseInt(id))
                            .putExtra("type", 384)
                            , 2002);
                }
                break;
        }
    }

    private void initWebView() {
        // A new WebView is created each time and the container is cleared before it is added, so
        // repeated binds replace the description instead of stacking views.
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        String data = memberProduct.getDescription();
        // The HTML string is loaded as-is with UTF-8 encoding, so characters like '#' and '%' are kept.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        webViewLayout.removeAllViews();
        webViewLayout.addView(webView);
    }

    private void getProductsDetail(final String oid) {
        // The loading animation is shown before the request and dismissed first thing in
        // onSuccess.
        ShowDialog.getInstance().showActivityAnimation(this);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("products/" + oid, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                // An empty body leaves the scroll view hidden and the product null; on errors
                // RequestDataHttpUtils dismisses the loading dialog and shows the message.
                if (!TextUtils.isEmpty(result)) {
                    sv_1.setVisibility(View.VISIBLE);
                    // Each response replaces the product entirely, so the ticket merge below works
                    // on fresh lists and a second load does not duplicate entries.
                    memberProduct = JsonUtil.convertJsonToObject(result, MemberProduct.class);
                    // The merge runs before bindViews, so the product later passed to the
                    // confirm-order screen already carries the ticket items in its shop product
                    // list.
                    addTicketProduct();
                    bindViews();
                }
            }

            @Override
            public void onError(String result, int code) {
            }
        });
    }

    private void addTicketProduct() {
        // Each ticket product becomes a shop product bean flagged as both a ticket product and a
        // ticket, and all are appended after any existing shop products. For example, 3 shop
        // products and 2 ticket products give 5 entries with the tickets last. With no ticket
        // products the shop list is left as it is, even if null.
        if (listIsNotEmpyt(memberProduct.getTicketProducts())) {
            List<VShopProductBean> list = new ArrayList<>();

            for (int i = 0; i < memberProduct.getTicketProducts().size(); i++) {
                VShopProductBean shopProductBean = new VShopProductBean();
                shopProductBean.setId(memberProduct.getTicketProducts().get(i).getId());
                shopProductBean.setName(memberProduct.getTicketProducts().get(i).getName());
                shopProductBean.setTicketProduct(true);
                shopProductBean.setIsTicket(true);
                if (listIsNotEmpyt(memberProduct.getTicketProducts().get(i).getTicketProductSpec())) {
                    addTicketProductSpec(memberProduct.getTicketProducts().get(i).getTicketProductSpec(), shopProductBean);
                }
                list.add(shopProductBean);
            }
            // A null shop list is replaced by an empty one so the converted tickets can be
            // appended.
            if (memberProduct.getShopProducts() == null) {
                memberProduct.setShopProducts(new ArrayList<VShopProductBean>());
            }
            memberProduct.getShopProducts().addAll(list);
        }
    }

    private void addTicketProductSpec(List<TicketProductSpec> ticketProductSpecs, VShopProductBean shopProductBean) {
        // Each ticket spec maps to a shop spec carrying only its id. Properties are copied only
        // when the spec has some, so a spec without them gets no property list.
        List<ShopProductSpec> shopProductSpecs = new ArrayList<>();

        for (int i = 0; i < ticketProductSpecs.size(); i++) {

            TicketProductSpec ticketProductSpec = ticketProductSpecs.get(i);
            ShopProductSpec shopProductSpec = new ShopProductSpec();
            shopProductSpec.setId(ticketProductSpec.getId());
            shopProductSpecs.add(shopProductSpec);
            if (listIsNotEmpyt(ticketProductSpec.getTicketProductPropertys())) {
                addTicketProdctPropertys(ticketProductSpec.getTicketProductPropertys(), shopProductSpec);
            }
        }
        shopProductBean.setShopProductSpec(shopProductSpecs);
    }

    private void addTicketProdctPropertys(List<TicketProductPropertysBean> ticketProductPropertysBeans, ShopProductSpec shopProductSpec) {
        // Copies the id, parent id and property name of each property, keeping the input order.
        List<ShopProductProperty> shopProductPropertys = new ArrayList<>();
        for (int i = 0; i < ticketProductPropertysBeans.size(); i++) {
            ShopProductProperty shopProductProperty = new ShopProductProperty();
            TicketProductPropertysBean ticketProductPropertysBean = ticketProductPropertysBeans.get(i);
            shopProductProperty.setId(ticketProductPropertysBean.getId());
            shopProductProperty.setParentId(ticketProductPropertysBean.getParentId());
            shopProductProperty.setPropertyName(ticketProductPropertysBean.getPropertyName());
            shopProductPropertys.add(shopProductProperty);
        }
        shopProductSpec.setShopProductPropertys(shopProductPropertys);
    }

    @Override
    public void onItemClick(AdapterView<?> parents, View view, int position, long id) {
        // position indexes the same activities list given to the horizontal adapter, and the
        // exhibition id is passed as a string under "Id". The id parameter shadows the field and
        // is not used here.
        startActivity(new Intent(context, ExhibitionDetailActivity.class).putExtra("Id", memberProduct.getActivitiesMemberProduct().get(position).getId() + ""));
    }
}
