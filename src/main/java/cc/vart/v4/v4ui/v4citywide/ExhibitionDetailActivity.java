/*
 * Shows one exhibition: it loads the detail by id, fills the header, dates, venue, description
 * HTML, collect state, comment count and ticket button, and then, if a guide package exists, loads
 * its works into a horizontal list. Buttons other than back wait until the detail bean has
 * arrived. EventBus collect and comment events trigger a full reload of the detail. zoneList and
 * worksList are shared between the works request, the item click and the all-works button, and the
 * position in worksList matches the adapter position.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.work.VExhibitionWorkAdapter;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.guide.GuideBean;
import cc.vart.bean.work.Works;
import cc.vart.bean.work.Zones;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.exhibition.VAddCollectionActivity;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.work.VAudioGuideActivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.WorkDataUtils;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4ui.mall.BuySelectTicketActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
 * 展览详情
 */
@ContentView(R.layout.v_activity_exhibition_detail)
public class ExhibitionDetailActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.iv_collect)
    ImageView iv_collect;
    @ViewInject(R.id.ivTitleImage)
    ImageView ivTitleImage;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.tvOpenTime)
    TextView tvOpenTime;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.tvSponsor)
    TextView tvSponsor;
    @ViewInject(R.id.tvTicketInfo)
    TextView tvTicketInfo;
    @ViewInject(R.id.wvDes)
    WebView wvDes;
    @ViewInject(R.id.llWorks)
    LinearLayout llWorks;
    @ViewInject(R.id.tvWorkAllCount)
    TextView tvWorkAllCount;
    @ViewInject(R.id.htvWorks)
    HorizontalListView htvWorks;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.tvBuyTicket)
    TextView tvBuyTicket;

    /**
     * 调用方传的 "Id" 有 String 也有 int, 统一按字符串拼进请求路径
     */
    private String id;
    /**
     * Null until the first detail response parses; click handlers check it before use.
     */
    private ExhibitionDetailBean bean;
    /**
     * 从列表的"购票"按钮进来时, 详情加载完直接去选票
     */
    private boolean isBuyTicket;

    /**
     * Filled once from the guide package; being non-empty also stops setData from refetching works
     * on later reloads.
     */
    private ArrayList<Zones> zoneList = new ArrayList<>();
    private List<Works> worksList = new ArrayList<>();

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        Object extraId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("Id");
        // An Integer 42 becomes "42"; a missing extra gives an empty id.
        id = extraId == null ? "" : String.valueOf(extraId).trim();
        isBuyTicket = getIntent().getBooleanExtra("isBuyTicket", false);
        // 从推送进来: 清掉未读数并通知红点刷新
        if (getIntent().getBooleanExtra("isHiddenTip", false)) {
            SharedPreferencesUtils.putInt(context, "read_conunt", 0);
            EventBus.getDefault().post(new ClickEventBean(1));
        }
        // The loading animation starts here, before the request is sent.
        ShowDialog.getInstance().showActivityAnimation(context);
        getExhibitionDetail();
    }

    @Override
    public void bindViews() {
        htvWorks.setOnItemClickListener(this);
        // 头图宽高比 1280:780
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivTitleImage.getLayoutParams();
        // Integer arithmetic: on a 1080-pixel-wide screen, 1080 * 780 / 1280 = 658 pixels high.
        params.height = DeviceUtil.getScreenWidth(context) * 780 / 1280;
        ivTitleImage.setLayoutParams(params);
        // Keeping the WebView unfocusable stops it from taking focus from the rest of the page.
        wvDes.setFocusable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ExhibitionDetailActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ExhibitionDetailActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in init, so a closed page gets no more reload
        // events.
        EventBus.getDefault().unregister(this);
    }

    // 详情
    private void getExhibitionDetail() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("activities/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // A response that cannot be parsed leaves the screen as it was, with the previous
                // bean if there was one.
                bean = JsonUtil.convertJsonToObject(result, ExhibitionDetailBean.class);
                if (bean == null) {
                    return;
                }
                setData();
                if (isBuyTicket) {
                    // The flag is cleared before jumping, so reloads caused by events later do not
                    // open ticket selection again.
                    isBuyTicket = false;
                    buyTicket();
                }
            }

            @Override
            public void onError(String errorMessage, int statusCode) {

            }
        });
    }

    private void setData() {
        tvTitle.setText(bean.getName());
        tvName.setText(bean.getName());
        ImageUtils.setImage(context, Config.cutFigure(bean.getTitleImage(), 640, 390), ivTitleImage);
        // For example, two formatted dates joined as start~end.
        tvTime.setText(DateUtil.formatDate(bean.getStartDate()) + "~" + DateUtil.formatDate(bean.getEndDate()));
        tvOpenTime.setText(bean.getOpenTime());
        // The venue name comes first, then a space, then the address.
        tvAddress.setText(getPavilionName() + " " + Utils.toString(bean.getAddress()));
        tvSponsor.setText(bean.getSponsor());
        tvTicketInfo.setText(bean.getTicketInfo());
        wvDes.loadDataWithBaseURL(null, Utils.toString(bean.getDescription()), "text/html", "UTF-8", null);
        // isCollected 是字符串, 只有 "true" 算已收藏
        if ("true".equals(bean.getIsCollected())) {
            iv_collect.setImageResource(R.mipmap.btn_uncollect);
        } else {
            iv_collect.setImageResource(R.mipmap.btn_collect);
        }
        //评论
        if (bean.getCommentCount() > 0) {
            // With 3 comments this reads as the view-all text plus the comment text plus "(3)";
            // with none it shows only the comment label.
            tv_number.setText(getString(R.string.view_all) + getString(R.string.comment) + "(" + bean.getCommentCount() + ")");
        } else {
            tv_number.setText(R.string.comment);
        }
        //门票: 有票务产品才显示购票
        tvBuyTicket.setVisibility(listIsNotEmpyt(bean.getTicketProducts()) ? View.VISIBLE : View.GONE);
        //作品: 来自展览的导览包
        if (!TextUtils.isEmpty(bean.getGuidePackageId()) && zoneList.isEmpty()) {
            // The zoneList.isEmpty() check means reloads after collect or comment events do not
            // fetch the works again.
            getWorks();
        }
    }

    /**
     * Uses the first pavilion's name when the list has entries, else the flat pavilion name field;
     * Utils.toString is applied in both cases.
     */
    private String getPavilionName() {
        if (listIsNotEmpyt(bean.getPavilions())) {
            return Utils.toString(bean.getPavilions().get(0).getName());
        }
        return Utils.toString(bean.getPavilionsNmae());
    }

    // 导览包里的作品
    private void getWorks() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("/guide/packages/" + bean.getGuidePackageId(), HttpMethod.GET, false);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                GuideBean guideBean = JsonUtil.convertJsonToObject(result, GuideBean.class);
                // An empty or unparsable package leaves the works section as it was.
                if (guideBean == null || !listIsNotEmpyt(guideBean.getZones())) {
                    return;
                }
                zoneList.clear();
                zoneList.addAll(guideBean.getZones());
                WorkDataUtils workDataUtils = new WorkDataUtils(zoneList);
                // The zones are handed to WorkDataUtils before their works are read, so the
                // flattening below sees the zones after dataHandler has run.
                workDataUtils.dataHandler();
                worksList.clear();
                for (Zones zones : zoneList) {
                    // Works are appended zone by zone in zone order, and this order is what the
                    // item click relies on.
                    worksList.addAll(zones.getListWorks());
                }
                if (listIsNotEmpyt(worksList)) {
                    llWorks.setVisibility(View.VISIBLE);
                    htvWorks.setVisibility(View.VISIBLE);
                    tvWorkAllCount.setText(getString(R.string.all) + "(" + worksList.size() + ")");
                    // The audio flag of the exhibition is passed to the adapter.
                    htvWorks.setAdapter(new VExhibitionWorkAdapter(context, worksList, bean.isHasAudio()));
                }
            }

            @Override
            public void onError(String errorMessage, int statusCode) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, VAudioGuideActivity.class);
        intent.putExtra("guidePackageId", bean.getGuidePackageId());
        intent.putExtra("zoneList", zoneList);
        // The position indexes worksList because the adapter was built from that same list.
        intent.putExtra("Works", worksList.get(position));
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void buyTicket() {
        // Only the first ticket product is used; with none, nothing happens.
        if (!listIsNotEmpyt(bean.getTicketProducts())) {
            return;
        }
        Intent intent = new Intent(context, BuySelectTicketActivity.class);
        intent.putExtra("ticketProductId", bean.getTicketProducts().get(0).getId());
        intent.putExtra("reminder", bean.getTicketProducts().get(0).getReminder());
        if (listIsNotEmpyt(bean.getPavilions())) {
            intent.putExtra("PavilionId", bean.getPavilions().get(0).getId());
            intent.putExtra("PAVILION_NAME", bean.getPavilions().get(0).getName());
        }
        intent.putExtra("TITLE_IMAGE", bean.getTitleImage());
        intent.putExtra("EXHIBITION_NMME", bean.getName());
        startActivity(intent);
    }

    private void intentCommentActivity() {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("Id", bean.getId());
        intent.putExtra("type", "activities");
        intent.putExtra("TITLE_IMAGE", bean.getTitleImage());
        intent.putExtra("NAME", bean.getName());
        intent.putExtra("SCORE", bean.getScore());
        intent.putExtra("PAVILION_NAME", getPavilionName());
        if (listIsNotEmpyt(bean.getPavilions())) {
            intent.putExtra("PAVILION_ID", bean.getPavilions().get(0).getId());
        }
        startActivity(intent);
    }

    private void intentWriteCommentActivity() {
        // The write screen opens only when the login check passes.
        if (UserUtils.isShowLoginView(context, "iv_back")) {
            Intent intent = new Intent(context, VWriteCommentActivity.class);
            intent.putExtra("ExhibitionId", bean.getId());
            intent.putExtra("from", getClass().getSimpleName());
            if (listIsNotEmpyt(bean.getPavilions())) {
                intent.putExtra("PavilionId", bean.getPavilions().get(0).getId());
            }
            intent.putExtra("TITLE_IMAGE", bean.getTitleImage());
            intent.putExtra("NAME", bean.getName());
            intent.putExtra("SCORE", bean.getScore());
            intent.putExtra("type", "activities");
            intent.putExtra("PAVILION_NAME", getPavilionName());
            startActivity(intent);
        }
    }

    @Event(value = {R.id.iv_back, R.id.iv_collect, R.id.iv_share, R.id.tvWorkAllCount, R.id.tv_number,
            R.id.tv_write_comment, R.id.tvBuyTicket})
    private void clickEvent(View view) {
        // Back is handled before the bean check so the page can be left while the detail is still
        // loading.
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // 详情还没回来时其余按钮不响应
        if (bean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_collect:
                if (UserUtils.isShowLoginView(context, "iv_collect")) {
                    Intent intent = new Intent(context, VAddCollectionActivity.class);
                    intent.putExtra("detailBean", bean);
                    startActivity(intent);
                }
                break;
            case R.id.iv_share:
                // The share text is the venue name and the displayed date range on two lines.
                Config.showShare(3, this, bean.getTitleImage(), getPavilionName() + "\n" + tvTime.getText(), bean.getShareUrl(), bean.getName());
                break;
            case R.id.tvWorkAllCount: {
                Intent intent = new Intent(context, VAudioGuideActivity.class);
                intent.putExtra("guidePackageId", bean.getGuidePackageId());
                intent.putExtra("zoneList", (Serializable) zoneList);
                startActivity(intent);
                break;
            }
            case R.id.tv_number:
                intentCommentActivity();
                break;
            case R.id.tv_write_comment:
                intentWriteCommentActivity();
                break;
            case R.id.tvBuyTicket:
                buyTicket();
                break;
            default:
                break;
        }
    }

    /**
     * 收藏页收藏或取消后发 101, 重新取详情刷新收藏状态
     */
    public void onEvent(ClickEventBean clickEventBean) {
        // Reloading resets the whole header, including the collect icon, from the fresh bean.
        if (clickEventBean != null && clickEventBean.getType() == 101) {
            getExhibitionDetail();
        }
    }

    /**
     * 发表评论后发 506, 重新取详情刷新评论数
     */
    public void onEvent(EventBusType eventBusType) {
        if (eventBusType != null && eventBusType.getType() == EventBusType.COMMENT_ACTIVITY_PAVILION) {
            getExhibitionDetail();
        }
    }
}
