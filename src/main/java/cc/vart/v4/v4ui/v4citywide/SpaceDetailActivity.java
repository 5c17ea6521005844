/*
 * Shows one venue's detail page. It reads the integer "Id" extra and fetches the venue from the
 * pavilions endpoint. Once the response is parsed into the shared bean field, it fills a header
 * gallery, a map marker, the follow state, three exhibition lists, related activities, works,
 * comments, scene photos and service links. Many click and list-item handlers read that bean, so
 * they expect the detail request to have succeeded first. Follow, unfollow and comment-count
 * refreshes patch the bean and the labels in place after their own requests. The embedded map view
 * is driven from the activity's lifecycle callbacks, and the camera and phone actions first pass
 * through a runtime permission request.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.newadapter.ExhibitionRelatedActivitiesNewAdapter;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.user.User;
import cc.vart.bean.work.ServiceItem;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.map.MarkerActivity;
import cc.vart.ui.map.OverlayDemo;
import cc.vart.ui.pavilion.ExhibitionListActivity;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.view.ListViewVart;
import cc.vart.ui.view.ShapeImageView;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.sandy.Utils;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.View.MyScrollView;
import cc.vart.v4.newbean.NewActivityBean;
import cc.vart.v4.v4adapter.CommentAdapter;
import cc.vart.v4.v4adapter.CurrentImageAdapter;
import cc.vart.v4.v4adapter.ExhibitionRelatedActivitiesAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4ui.BrowserActivity;
import cc.vart.v4.v4ui.mall.ActivityDetailActivity;
import cc.vart.v4.v4utils.PermissionUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.view.CustomGradientDrawable;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.meg7.widget.CustomShapeImageView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
 * 场馆详情
 */
@ContentView(R.layout.activity_space_detail)
public class SpaceDetailActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener {
    /**
     * Title in the top bar. The scroll listener in init keeps it hidden while the header image is
     * in view and shows it once the page scrolls past the header.
     */
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    /**
     * Top bar container. Its background switches between transparent and a solid header drawable
     * as the page scrolls. Tapping it opens the description page, the same as ll_description.
     */
    @ViewInject(R.id.rlayout)
    RelativeLayout rlayout;
    /**
     * Tapping this icon runs initPermission, which opens the scanner activity once camera
     * permission is granted. The scroll listener swaps it between two scan images.
     */
    @ViewInject(R.id.iv_collect)
    ImageView iv_collect;
    @ViewInject(R.id.iv_share)
    ImageView iv_share;
    /**
     * Horizontal strip of the venue's hot works. setData fills it and hides it when the list is
     * empty.
     */
    @ViewInject(R.id.htv_works)
    HorizontalListView htv_works;
    @ViewInject(R.id.ll_work_more)
    LinearLayout ll_work_more;
    @ViewInject(R.id.v_works)
    View v_works;

    /**
     * Header carousel of the venue's title images. bindViews sizes it to headHight, and tapping
     * any slide opens the VR tour when the venue has a tour URL.
     */
    @ViewInject(R.id.adgallery)
    MyPagerGalleryView adgallery;

    /**
     * VR tour button. At the end of setData it is shown only when bean.getVrTourUrl() is
     * non-empty.
     */
    @ViewInject(R.id.ivVr)
    ImageView iv_vr;

    /**
     * Header container behind the carousel. bindViews gives it the same headHight, so the header
     * and the scroll threshold match.
     */
    @ViewInject(R.id.rl_1)
    RelativeLayout rl_1;

    /**
     * Map controller taken from mv_ex_map in onCreate. addMarkersToMap uses it to centre and zoom
     * on the venue.
     */
    private AMap aMap;
    /**
     * Small embedded map. Its own lifecycle methods are forwarded from the activity's onCreate,
     * onResume, onPause, onSaveInstanceState and onDestroy.
     */
    @ViewInject(R.id.mv_ex_map)
    MapView mv_ex_map;
    /**
     * Shows the venue's opening hours. addMarkersToMap sets it once the detail response arrives.
     */
    @ViewInject(R.id.tv_open_time)
    TextView tv_open_time;

    @ViewInject(R.id.tv_work_all_count)
    TextView tv_work_all_count;

    /**
     * Tells a count tile apart from an image URL in tempScene, because setData stores the total
     * count as a plain number string. The whole string must consist of digits, so "12" returns
     * true and any URL with letters or slashes returns false.
     */
    public boolean isNumeric(String str) {
        Matcher isNum = PATTERN.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Compiled once and shared, so isNumeric does not recompile the regex on every tap.
     */
    static final Pattern PATTERN = Pattern.compile("[0-9]*");

    /**
     * Pixel height of the header, set in init from the screen width at a 780:1280 ratio. It is
     * used both as the header height and as the scroll offset at which the top bar turns opaque.
     */
    private int headHight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView's onCreate has to be forwarded before getMap is called. It receives the same
        // saved state that onSaveInstanceState stored into outState.
        mv_ex_map.onCreate(savedInstanceState);
        // The controller is fetched only once, so a second onCreate on the same instance reuses
        // it.
        if (aMap == null) {
            aMap = mv_ex_map.getMap();
        }
        // The map only shows the venue marker, so the user-location layer and its button are both
        // switched off.
        aMap.setMyLocationEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setLogoPosition(1);
    }

    @Override
    public void init() {
        // Registers this activity so EventBus delivers posted SpaceHallBean and EventBusType
        // objects to the onEvent methods. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        immersive();
        // Without the extra the id is 0. It is still used in every pavilions/… request path and in
        // the list-page extras.
        id = getIntent().getIntExtra("Id", 0);
        // Integer arithmetic truncates the result. For example, a 1080-pixel-wide screen gives
        // 1080*780/1280 = 842400/1280 = 658 pixels.
        headHight = DeviceUtil.getScreenWidth(context) * 780 / 1280;
        // This loading animation stays up until setData's posted runnable dismisses it after the
        // page is filled.
        ShowDialog.getInstance().showActivityAnimation(context);
        getSpaceDetail();
        // Switches the top bar between two looks. Over the header it is transparent with light
        // icons and no title. Past the header it is opaque with dark icons and the venue name.
        sv_1.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The comparison is strict, so at exactly headHight the bar is still in its
                // transparent state.
                if (scrollY > headHight) {
                    tvTitle.setVisibility(View.VISIBLE);
                    iv_back.setImageResource(R.mipmap.v_btn_back_color_black);
                    iv_share.setImageResource(R.mipmap.v_btn_share_color_black);
                    iv_collect.setImageResource(R.mipmap.v_btn_scan);
                    rlayout.setBackgroundResource(R.drawable.v_bg_head_bommon);
                } else {
                    tvTitle.setVisibility(View.GONE);
                    iv_back.setImageResource(R.mipmap.v_btn_back_color_while);
                    iv_share.setImageResource(R.mipmap.v_btn_share_color_while);
                    iv_collect.setImageResource(R.mipmap.v_btn_scan_sd);
                    rlayout.setBackgroundColor(getResColor(R.color.transparent));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking for analytics. The page name given here must match the one ended in
        // onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SpaceDetailActivity");
        // Keeps the embedded map's rendering in step with the activity being visible.
        mv_ex_map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SpaceDetailActivity");
        mv_ex_map.onPause();
    }

    @Override
    public void bindViews() {
        // Every list routes to the activity's own onItemClick, which tells them apart by the
        // parent view's id.
        htv_works.setOnItemClickListener(this);
        lvv_exhibition.setOnItemClickListener(this);
        lvv_activity_line.setOnItemClickListener(this);
        lvv_activity_befor_sleep.setOnItemClickListener(this);
        lvv_current_iamge.setOnItemClickListener(this);
        lvSpaceIntroduce.setOnItemClickListener(this);
        lvvRelatedActivity.setOnItemClickListener(this);
        // Does the same as the ivVr branch of clickEvent. It reads bean, so it relies on
        // getSpaceDetail having already succeeded.
        adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With an empty VR URL a tap on the carousel does nothing.
                if (!TextUtils.isEmpty(bean.getVrTourUrl())) {
                    TCAgent.onEvent(context.getApplicationContext(), "查看全景模式", bean.getName() + "|头图入口");
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("url", bean.getVrTourUrl());
                    intent.putExtra("iamgeUrl", bean.getTitleImage());
                    intent.putExtra("description", bean.getAddress() + "\n" + bean.getOpenTime());
                    intent.putExtra("title", bean.getName());
                    startActivity(intent);
                }
            }
        });
        // headHight is computed in init. This code only gets the computed height if init has
        // already run; otherwise it sets both heights to 0.
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) rl_1.getLayoutParams();
        headParams.height = headHight;
        rl_1.setLayoutParams(headParams);
        RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) adgallery.getLayoutParams();
        galleryParams.height = headHight;
        adgallery.setLayoutParams(galleryParams);
    }

    /**
     * Set to true in lineExhibition when the signed-in user has a member card. No shown code sets
     * it back to false.
     */
    private boolean isHasMemberCard;


    @ViewInject(R.id.ll_bottom)
    LinearLayout ll_bottom;


    /**
     * Opens the comment editor for this venue. It goes ahead only when UserUtils.isShowLoginView
     * returns true, and it starts for a result with request code 965.
     */
    private void intentWriteCommentActivity() {

        if (UserUtils.isShowLoginView(context, "iv_back")) {

            Intent intent = new Intent(context, VWriteCommentActivity.class);
            intent.putExtra("type", 401);
            intent.putExtra("PavilionId", bean.getId());
            intent.putExtra("TITLE_IMAGE", bean.getTitleImage());
            intent.putExtra("NAME", bean.getName());
            intent.putExtra("SCORE", bean.getScore());
            // Intent extras are keyed by name, so this "pavilions" string replaces the integer 401
            // stored under "type" a few lines up. The editor receives only the string.
            intent.putExtra("type", "pavilions");
            intent.putExtra("ADDRESS", bean.getAddress());
            startActivityForResult(intent, 965);
        }

    }

    /**
     * Opens the full comment list with the same venue fields as the editor. Unlike the editor, it
     * does not check login.
     */
    private void intentCommentActivity() {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("Id", bean.getId());
        intent.putExtra("TITLE_IMAGE", bean.getTitleImage());
        intent.putExtra("NAME", bean.getName());
        intent.putExtra("SCORE", bean.getScore());
        intent.putExtra("type", "pavilions");
        intent.putExtra("ADDRESS", bean.getAddress());
        startActivity(intent);
    }

    @ViewInject(R.id.vSpaceIntroduce)
    View vSpaceIntroduce;

    /**
     * When the description is non-empty, shows the description section in its collapsed form:
     * introductionView(false) builds a 200 dp WebView. Otherwise it hides the section, its
     * divider, the WebView holder and the unfold button.
     */
    private void spaceIntroduce() {
        if (!TextUtils.isEmpty(bean.getDescription())) {
            introductionView(false);
            llNnfold.setVisibility(View.VISIBLE);
            llDes.setVisibility(View.VISIBLE);
            llSpaceIntroduce.setVisibility(View.VISIBLE);
            vSpaceIntroduce.setVisibility(View.VISIBLE);
            llDes.setVisibility(View.VISIBLE);
        } else {
            llSpaceIntroduce.setVisibility(View.GONE);
            vSpaceIntroduce.setVisibility(View.GONE);
            llDes.setVisibility(View.GONE);
            llNnfold.setVisibility(View.GONE);
            llDes.setVisibility(View.GONE);
        }
    }

    @ViewInject(R.id.tv_show_play_all_count)
    TextView tv_show_play_all_count;
    @ViewInject(R.id.v_exhibition)
    View v_exhibition;
    @ViewInject(R.id.ll_more_exhibition)
    LinearLayout ll_more_exhibition;
    @ViewInject(R.id.lvv_exhibition)
    ListViewVart lvv_exhibition;


    @ViewInject(R.id.lvv_activity_line)
    ListViewVart lvv_activity_line;

    @ViewInject(R.id.lvv_activity_befor_sleep)
    ListViewVart lvv_activity_befor_sleep;

    @ViewInject(R.id.tv_activity_befor_sleep_show_play_all_count)
    TextView tv_activity_befor_sleep_show_play_all_count;

    @ViewInject(R.id.v_activity_befor_sleep)
    View v_activity_befor_sleep;

    @ViewInject(R.id.v_activity_line)
    View v_activity_line;

    @ViewInject(R.id.ll_activity_befor_sleep)
    LinearLayout ll_activity_befor_sleep;

    @ViewInject(R.id.ll_activity_line)
    LinearLayout ll_activity_line;

    @ViewInject(R.id.tv_activity_line_show_play_all_count)
    TextView tv_activity_line_show_play_all_count;


    /**
     * Fills the latest-activities list. The first activity is shown large in a header view, and
     * the rest appear as compact rows below it.
     */
    private void exhibition() {
        if (listIsNotEmpyt(bean.getLatestActivities())) {
            ll_more_exhibition.setVisibility(View.VISIBLE);
            lvv_exhibition.setVisibility(View.VISIBLE);
            v_exhibition.setVisibility(View.VISIBLE);
            tv_show_play_all_count.setText(getString(R.string.all) + "(" + bean.getActivityCount() + ")");
            // The header takes list position 0, and the adapter holds the activities from index 1
            // onward. A tapped position p therefore equals the index p in
            // bean.getLatestActivities(), which onItemClick relies on.
            View rlt = LayoutInflater.from(context).inflate(R.layout.v_space_head_item_exhibition, null);
            lvv_exhibition.addHeaderView(rlt);
            ImageView ivHeadSpaceIntroduce = (ImageView) rlt.findViewById(R.id.ivHeadSpaceIntroduce);
            TextView tvNameSpaceIntroduce = (TextView) rlt.findViewById(R.id.tvName);
            TextView tvTitleSpaceIntroduce = (TextView) rlt.findViewById(R.id.tvTitle);
            TextView tvElapseTimeTextSpaceIntroduce = (TextView) rlt.findViewById(R.id.tvElapseTimeText);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivHeadSpaceIntroduce.getLayoutParams();
            // Uses the same 780:1280 width ratio as headHight, so the header image matches the
            // page header's proportions.
            layoutParams.height = DeviceUtil.getScreenWidth(context) * 780 / 1280;
            ivHeadSpaceIntroduce.setLayoutParams(layoutParams);
            ImageUtils.setImage(context, Config.cutFigure(bean.getLatestActivities().get(0).getTitleImage(), 640, 390), ivHeadSpaceIntroduce);
            tvTitleSpaceIntroduce.setText(bean.getLatestActivities().get(0).getSponsor());
            tvNameSpaceIntroduce.setText(bean.getLatestActivities().get(0).getName());
            tvElapseTimeTextSpaceIntroduce.setText(DateUtil.formatDate(bean.getLatestActivities().get(0).getStartDate()) + "~" + DateUtil.formatDate(bean.getLatestActivities().get(0).getEndDate()));
            // Removes the first entry from a fresh copy, which leaves the bean's own list whole
            // for onItemClick's index lookups.
            List<MainDtailBean> mainDetailBeans = new ArrayList<>();
            mainDetailBeans.addAll(bean.getLatestActivities());
            mainDetailBeans.remove(0);
            lvv_exhibition.setAdapter(new CommonAdapter<MainDtailBean>(context, mainDetailBeans, R.layout.v_item_space_exhibition) {
                @Override
                public void convert(ViewHolder helper, MainDtailBean spaceHallBean, int position) {
                    ImageView ivImage = (ImageView) helper.getView(R.id.iv);
                    // Each row's cover is loaded at 200×200.
                    ImageUtils.setImage(mContext, spaceHallBean.getCoverImage(), ivImage, 200, 200);
                    helper.setText(R.id.tvName, spaceHallBean.getName());
                    helper.setText(R.id.tvSubTitle, spaceHallBean.getSponsor());
                    helper.setText(R.id.tvElapseTimeText, DateUtil.formatDate(spaceHallBean.getStartDate()) + "~" + DateUtil.formatDate(spaceHallBean.getEndDate()));
                }
            });
        } else {
            lvv_exhibition.setVisibility(View.GONE);
            ll_more_exhibition.setVisibility(View.GONE);
            v_exhibition.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout as exhibition(), except that the date line shows the free-text opening time and
     * the rows are capped at four.
     */
    private void sleepExhibition() {
        if (listIsNotEmpyt(bean.getActivitiesBeforeSleep())) {
            ll_activity_befor_sleep.setVisibility(View.VISIBLE);
            lvv_activity_befor_sleep.setVisibility(View.VISIBLE);
            v_activity_befor_sleep.setVisibility(View.VISIBLE);
            // The "All (n)" label shows the count reported by the server, which can be larger than
            // the number of items shown here.
            tv_activity_befor_sleep_show_play_all_count.setText(getString(R.string.all) + "(" + bean.getActivityCountOfBeforSleep() + ")");
            View rlt = LayoutInflater.from(context).inflate(R.layout.v_space_head_item_exhibition, null);
            lvv_activity_befor_sleep.addHeaderView(rlt);
            ImageView ivHeadSpaceIntroduce = (ImageView) rlt.findViewById(R.id.ivHeadSpaceIntroduce);
            TextView tvNameSpaceIntroduce = (TextView) rlt.findViewById(R.id.tvName);
            TextView tvTitleSpaceIntroduce = (TextView) rlt.findViewById(R.id.tvTitle);
            TextView tvElapseTimeTextSpaceIntroduce = (TextView) rlt.findViewById(R.id.tvElapseTimeText);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivHeadSpaceIntroduce.getLayoutParams();
            layoutParams.height = DeviceUtil.getScreenWidth(context) * 780 / 1280;
            ivHeadSpaceIntroduce.setLayoutParams(layoutParams);
            ImageUtils.setImage(context, Config.cutFigure(bean.getActivitiesBeforeSleep().get(0).getTitleImage(), 640, 390), ivHeadSpaceIntroduce);
            tvTitleSpaceIntroduce.setText(bean.getActivitiesBeforeSleep().get(0).getSponsor());
            tvNameSpaceIntroduce.setText(bean.getActivitiesBeforeSleep().get(0).getName());
            tvElapseTimeTextSpaceIntroduce.setText(bean.getActivitiesBeforeSleep().get(0).getOpenTime());
            List<MainDtailBean> mainDetailBeans = new ArrayList<>();

            // Copies indices 1 to 4 only. With 7 activities, item 0 goes in the header and items
            // 1–4 become rows, while items 5 and 6 are reached through the "All" link. The header
            // at position 0 keeps tapped positions equal to indices in the bean's list.
            if (bean.getActivitiesBeforeSleep().size() > 1) {
                for(int i=1;i<bean.getActivitiesBeforeSleep().size() && i<5 ;i++){
                    mainDetailBeans.add(bean.getActivitiesBeforeSleep().get(i));
                }
            }

            lvv_activity_befor_sleep.setAdapter(new CommonAdapter<MainDtailBean>(context, mainDetailBeans, R.layout.v_item_space_exhibition) {
                @Override
                public void convert(ViewHolder helper, MainDtailBean spaceHallBean, int position) {

                    ImageView ivImage = (ImageView) helper.getView(R.id.iv);
                    TextView tvName = (TextView) helper.getView(R.id.tvName);
                    // Adds an end-side icon to every row's name to mark these as before-sleep
                    // entries.
                    tvName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.v4_ic_before_sleep_exhibition,0);

                    ImageUtils.setImage(mContext, spaceHallBean.getCoverImage(), ivImage, 200, 200);

                    helper.setText(R.id.tvName, spaceHallBean.getName());
                    helper.setText(R.id.tvSubTitle, spaceHallBean.getSponsor());
                    helper.setText(R.id.tvElapseTimeText, spaceHallBean.getOpenTime());
                }
            });
        } else {
            lvv_activity_befor_sleep.setVisibility(View.GONE);
            ll_activity_befor_sleep.setVisibility(View.GONE);
            v_activity_befor_sleep.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the online-activities list, shaped like sleepExhibition. It also records whether the
     * signed-in user has a member card.
     */
    private void lineExhibition() {
        User userInfo = UserUtils.getUserInfo(context);
        // With no signed-in user, getUserInfo returns null here and the flag is left unchanged.
        if (userInfo != null && userInfo.getHasMemberCard()) {
            isHasMemberCard = true;
        }

        if (listIsNotEmpyt(bean.getActivitiesOnline())) {
            ll_activity_line.setVisibility(View.VISIBLE);
            lvv_activity_line.setVisibility(View.VISIBLE);
            v_activity_line.setVisibility(View.VISIBLE);
            tv_activity_line_show_play_all_count.setText(getString(R.string.all) + "(" + bean.getActivityCountOfOnline() + ")");
            View rlt = LayoutInflater.from(context).inflate(R.layout.v_space_head_item_exhibition, null);
            lvv_activity_line.addHeaderView(rlt);
            ImageView ivHeadSpaceIntroduce = (ImageView) rlt.findViewById(R.id.ivHeadSpaceIntroduce);
            TextView tvNameSpaceIntroduce = (TextView) rlt.findViewById(R.id.tvName);
            TextView tvTitleSpaceIntroduce = (TextView) rlt.findViewById(R.id.tvTitle);
            TextView tvElapseTimeTextSpaceIntroduce = (TextView) rlt.findViewById(R.id.tvElapseTimeText);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivHeadSpaceIntroduce.getLayoutParams();
            layoutParams.height = DeviceUtil.getScreenWidth(context) * 780 / 1280;
            ivHeadSpaceIntroduce.setLayoutParams(layoutParams);
            ImageUtils.setImage(context, Config.cutFigure(bean.getActivitiesOnline().get(0).getTitleImage(), 640, 390), ivHeadSpaceIntroduce);
            tvTitleSpaceIntroduce.setText(bean.getActivitiesOnline().get(0).getSponsor());
            tvNameSpaceIntroduce.setText(bean.getActivitiesOnline().get(0).getName());
            tvElapseTimeTextSpaceIntroduce.setText(bean.getActivitiesOnline().get(0).getOpenTime());
            TextView tvVipTag = (TextView) rlt.findViewById(R.id.tvVip);
            // When an on-top tag exists, it is copied into canViewTag, so it takes precedence over
            // any view tag. The bean's item is changed in place.
            if (bean.getActivitiesOnline().get(0).getIsOnTopTag() != null) {
                bean.getActivitiesOnline().get(0).setCanViewTag(bean.getActivitiesOnline().get(0).getIsOnTopTag());
            }
            if (bean.getActivitiesOnline().get(0).getCanViewTag() != null) {
                tvVipTag.setVisibility(View.VISIBLE);
                tvVipTag.setText(bean.getActivitiesOnline().get(0).getCanViewTag().getName());
                // The tag's background is built from the colour the tag carries.
                tvVipTag.setBackground(CustomGradientDrawable.getVipTextBackgroundColor1(context, bean.getActivitiesOnline().get(0).getCanViewTag().getColor()));
            } else {
                tvVipTag.setVisibility(View.GONE);
            }

            List<MainDtailBean> mainDetailBeans = new ArrayList<>();
            // Takes at most four rows, indices 1 to 4, after the header item. For example, 3
            // activities give a header plus two rows.
            for(int i=1;i<bean.getActivitiesOnline().size() && i < 5;i++){
                mainDetailBeans.add(bean.getActivitiesOnline().get(i));
            }


            lvv_activity_line.setAdapter(new CommonAdapter<MainDtailBean>(context, mainDetailBeans, R.layout.v_item_space_exhibition) {
                @Override
                public void convert(ViewHolder helper, MainDtailBean spaceHallBean, int position) {

                    TextView vipTag = (TextView) helper.getView(R.id.tvVip);
                    TextView readCount = (TextView) helper.getView(R.id.tvReadCommentCount);
                    // Activity types 1 and 3 reuse the read-count slot to show the exclusive-VIP
                    // label. Any other type hides that slot.
                    if(spaceHallBean.getActivityType() == 3 || spaceHallBean.getActivityType() == 1){
                        readCount.setVisibility(View.VISIBLE);
                        readCount.setText(R.string.exclusive_vip_members);
                    }else {
                        readCount.setVisibility(View.GONE);
                    }
                    // Gives each row the same on-top-over-view-tag precedence as the header item,
                    // and it runs on every bind.
                    if (spaceHallBean.getIsOnTopTag() != null) {
                        spaceHallBean.setCanViewTag(spaceHallBean.getIsOnTopTag());
                    }
                    if (spaceHallBean.getCanViewTag() != null) {
                        vipTag.setVisibility(View.VISIBLE);
                        vipTag.setText(spaceHallBean.getCanViewTag().getName());
                        vipTag.setBackground(CustomGradientDrawable.getVipTextBackgroundColor2(mContext,spaceHallBean.getCanViewTag().getColor(),10));
                    } else {
                        vipTag.setVisibility(View.GONE);
                    }
                    ShapeImageView ivImage = (ShapeImageView) helper.getView(R.id.iv);
                    // Online rows use a rounded image with a corner radius of 10, unlike the other
                    // two lists.
                    ivImage.setCornerRadius(10);
                    ImageUtils.setImage(mContext, spaceHallBean.getCoverImage(), ivImage, 200, 200);
                    helper.setText(R.id.tvName, spaceHallBean.getName());
                    helper.setText(R.id.tvSubTitle, spaceHallBean.getSponsor());
                    helper.setText(R.id.tvElapseTimeText, spaceHallBean.getOpenTime());
                }
            });
        } else {
            lvv_activity_line.setVisibility(View.GONE);
            ll_activity_line.setVisibility(View.GONE);
            v_activity_line.setVisibility(View.GONE);
        }
    }


    /**
     * Each service row's TextView carries its index as a tag. A click looks that index up in
     * serviceItemList, so the list must still be the one the rows were built from.
     */
    class MyOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Integer tag = (Integer) v.getTag();
            Intent intent = new Intent(context, VHtmlActivity.class);
            intent.putExtra("url", serviceItemList.get(tag).getUrl());
            intent.putExtra("title", serviceItemList.get(tag).getName());
            startActivity(intent);
        }
    }

    /**
     * Shared between setData and MyPopupWindow's constructor; both assign bean.getServiceItems()
     * to it.
     */
    private List<ServiceItem> serviceItemList;

    /**
     * Popup with opening hours, phone and one row per service item. Its constructor reads bean, so
     * it can only be built after the detail response has arrived.
     */
    class MyPopupWindow extends V4BasePopupWindow {
        @ViewInject(R.id.tv_clock)
        TextView tv_clock;
        @ViewInject(R.id.tv_ex)
        TextView tv_ex;
        @ViewInject(R.id.tv_phone)
        TextView tv_phone;
        @ViewInject(R.id.ll_more_service)
        LinearLayout ll_more_service;

        /**
         * Cancel and the empty area close the popup. Phone starts the call flow, and the
         * exhibition entry opens the list of latest activities.
         */
        @Event(value = {R.id.btn_cancel_2, R.id.tv_null, R.id.tv_phone, R.id.tv_ex})
        public void click(View view) {
            switch (view.getId()) {
                case R.id.btn_cancel_2:
                case R.id.tv_null:
                    dismiss();
                    break;
                case R.id.tv_phone:

                    // With no phone number, the tap does nothing and the popup stays open.
                    if (TextUtils.isEmpty(bean.getTel())) {
                        return;
                    }
                    initPermissionCall();
                    break;
                case R.id.tv_ex:
                    Intent intent = new Intent(context, ExhibitionListActivity.class);
                    // The venue id is sent as a string under "id". activityType 0 selects the same
                    // list as ll_more_exhibition.
                    intent.putExtra("id", id + "");
                    intent.putExtra("activityType",0);
                    startActivity(intent);
                    break;
            }
        }

        public MyPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
            // tv_clock, tv_phone and ll_more_service are read right after this call.
            init(contentView);

            tv_clock.setText(bean.getOpenTime());
            tv_phone.setText(bean.getTel());

            // Clears old rows before rebuilding, so rows are never added twice. Each inflated row
            // is given its index as a tag for MyOnClick.
            ll_more_service.removeAllViews();
            serviceItemList = bean.getServiceItems();
            // A null service list would fail at size(), because this loop has no empty check,
            // unlike setData.
            for (int i = 0; i < serviceItemList.size(); i++) {
                ServiceItem serviceItem = serviceItemList.get(i);
                View inflate = LayoutInflater.from(context).inflate(R.layout.itme_pop_more_service, null);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_more_service);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.iv);
                ImageUtils.setImage(context, serviceItem.getIcon(), imageView);
                textView.setText(serviceItemList.get(i).getName());

                textView.setTag(i);
                textView.setOnClickListener(new MyOnClick());
                ll_more_service.addView(inflate);

            }
        }
    }

    /**
     * Opens the QR scanner when camera permission is already granted. Otherwise it asks for it
     * with request code 22, and onRequestPermissionsResult opens the scanner if the user grants
     * it.
     */
    private void initPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    22);
        } else {
            Intent intent = new Intent(this, MipcaActivityCapture.class);
            startActivity(intent);
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state into the same bundle that onCreate later passes back to
        // mv_ex_map.
        mv_ex_map.onSaveInstanceState(outState);
    }

    private void addMarkersToMap() {
        // Needs bean.getCoordinate() to be non-null; getSpaceDetail calls this first after
        // parsing.
        LatLng latLng = new LatLng(bean.getCoordinate().getLatitude(), bean.getCoordinate().getLongitude());
        // Two separate camera moves are used: the first centres on the venue, and the second sets
        // zoom level 15 without changing the centre.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));// 移动地图
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));// 地图缩放
        // The marker uses a destination icon and is placed at the venue's position.
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_destination)).position(latLng).draggable(true);
        aMap.addMarker(markerOption);
        // Filled here because it sits in the map card next to the marker.
        tv_open_time.setText(bean.getOpenTime());
    }

    /**
     * Holds the options of the single marker added in addMarkersToMap.
     */
    private MarkerOptions markerOption;


    /**
     * The parameter shadows the field, so the posted object is read as bean and this.bean is
     * updated. Only the comment count is taken from the post. A count above 0 shows the comment
     * block with "view all (n)". Otherwise the label becomes a write prompt, and ll_comment's
     * visibility is left as it was.
     */
    public void onEvent(SpaceHallBean bean) {
        if (bean != null) {
            if (bean.getCommentCount() > 0) {
                ll_comment.setVisibility(View.VISIBLE);
                this.bean.setCommentCount(bean.getCommentCount());
                tv_number.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tv_number.setText(getString(R.string.view_all) + getString(R.string.comment) + "(" + bean.getCommentCount() + ")");
            } else {
                tv_number.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.v4_ic_write, 0, 0, 0);
                tv_number.setText(R.string.write_comment);
            }
        }
    }

    /**
     * Reacts only to the pavilion-comment event type and ignores null or other types. It refreshes
     * the count from the server instead of trusting the post.
     */
    public void onEvent(EventBusType eventBusType) {
        if (eventBusType != null && eventBusType.getType() == EventBusType.COMMENT_ACTIVITY_PAVILION) {
            refreshCommentCount();
        }
    }

    /**
     * GETs pavilions/{id}/Score and applies the same count-to-label rule as
     * onEvent(SpaceHallBean). For example, a response with 3 comments shows "view all comment (3)"
     * with the icon removed. On error the labels stay as they were.
     */
    private void refreshCommentCount() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("pavilions/" + id + "/Score", HttpMethod.GET);
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String string) {
                // The Score response is parsed as a SpaceHallBean, and only its comment count is
                // used.
                SpaceHallBean newBean = JsonUtil.convertJsonToObject(string, SpaceHallBean.class);
                if (newBean.getCommentCount() > 0) {
                    ll_comment.setVisibility(View.VISIBLE);
                    bean.setCommentCount(newBean.getCommentCount());
                    tv_number.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    tv_number.setText(getString(R.string.view_all) + getString(R.string.comment) + "(" + newBean.getCommentCount() + ")");
                } else {
                    tv_number.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.v4_ic_write, 0, 0, 0);
                    tv_number.setText(R.string.write_comment);
                }
            }

            @Override
            public void onError(String errorMessage, int statusCode) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in init, so EventBus stops calling this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        mv_ex_map.onDestroy();
    }

    /**
     * Divider between the two service links. setData shows it when at least two matching service
     * items are found.
     */
    @ViewInject(R.id.iv_split)
    ImageView iv_split;

    /**
     * xUtils binds clicks on every listed id to this method, and the switch tells them apart by
     * view id. The share, description and follow branches check bean for null directly. The VR,
     * comment, works and map branches read it without a check.
     */
    @Event(value = {R.id.ivVr, R.id.iv_back, R.id.iv_collect, R.id.iv_share, R.id.ll_additional_information,
            R.id.ll_description, R.id.rlayout, R.id.ll_facilities, R.id.ll_more_exhibition, R.id.tvFollow,
            R.id.tvRelatedActivityCount, R.id.tvUpDown, R.id.tv_activity_befor_sleep_show_play_all_count,
            R.id.tv_activity_line_show_play_all_count, R.id.tv_number, R.id.tv_show_play_all_count, R.id.tv_unfold,
            R.id.tv_work_all_count, R.id.tv_write_comment, R.id.v_ex_map})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.ivVr:
                // Same behaviour as a tap on the header carousel.
                if (!TextUtils.isEmpty(bean.getVrTourUrl())) {
                    TCAgent.onEvent(context.getApplicationContext(), "查看全景模式", bean.getName() + "|头图入口");
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("url", bean.getVrTourUrl());
                    intent.putExtra("iamgeUrl", bean.getTitleImage());
                    intent.putExtra("description", bean.getAddress() + "\n" + bean.getOpenTime());
                    intent.putExtra("title", bean.getName());
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                // The camera permission check comes first, and the scanner opens either here or
                // from the permission result.
                initPermission();
                break;
            case R.id.iv_share:
                if (bean == null) {
                    return;
                }
                Config.showShare(2, this, bean.getLogoImage(), bean.getAddress() + "\n" + bean.getOpenTime(), bean.getShareUrl(), bean.getName());
                break;
            case R.id.ll_additional_information:
                // setData fills this URL when a service item carries the matching label. Until
                // then, a tap does nothing.
                if (!TextUtils.isEmpty(additionalInformationUrl)) {
                    Intent intent = new Intent(context, VHtmlActivity.class);
                    intent.putExtra("url", additionalInformationUrl);
                    intent.putExtra("title", tv_additional_information.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.rlayout:
            case R.id.ll_description:
                // The description is passed as raw HTML under "introduce" rather than as a URL.
                if (bean != null && bean.getDescription() != null) {
                    Intent intent = new Intent(SpaceDetailActivity.this, VHtmlActivity.class);
                    intent.putExtra("introduce", bean.getDescription());
                    intent.putExtra("title", bean.getName());
                    startActivity(intent);
                }
                break;
            case R.id.ll_facilities:
                if (!TextUtils.isEmpty(facilitiesUrl)) {
                    Intent intent = new Intent(context, VHtmlActivity.class);
                    intent.putExtra("url", facilitiesUrl);
                    intent.putExtra("title", tv_facilities.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.ll_more_exhibition: {
                Intent intent = new Intent(this, ExhibitionListActivity.class);
                intent.putExtra("id", id + "");
                intent.putExtra("activityType",0);
                startActivity(intent);
                break;
            }
            case R.id.tvFollow:
                // The follow request is sent only when bean is loaded and isShowLoginView returns
                // true.
                if (bean != null && UserUtils.isShowLoginView(context, "iv_collect")) {
                    putCollectActivity(bean.getIsFollowed());
                }
                break;
            case R.id.tvRelatedActivityCount: {
                Intent intent = new Intent(this, SpaceAllActivityActivity.class);
                // The list is sorted before it is sent, and it goes as one Serializable extra
                // along with the three status counters from setData.
                Collections.sort(spaceSpaceAllActivityBean);
                intent.putExtra("SpaceAllActivityBeanList", (Serializable) spaceSpaceAllActivityBean);
                intent.putExtra("inShow", inShow);
                intent.putExtra("aboutBegin", aboutBegin);
                intent.putExtra("hasEnded", hasEnded);
                startActivity(intent);
                break;
            }
            case R.id.tv_activity_befor_sleep_show_play_all_count: {
                Intent intent = new Intent(context, ExhibitionListActivity.class);
                intent.putExtra("id", id + "");
                // The three list links differ only in activityType and title: 0 is the latest
                // list, 1 is online and 2 is before-sleep.
                intent.putExtra("TITLE", getString(R.string.sleep_exhibition_2));
                intent.putExtra("activityType",2);
                startActivity(intent);
                break;
            }
            case R.id.tv_activity_line_show_play_all_count: {
                Intent intent = new Intent(context, ExhibitionListActivity.class);
                intent.putExtra("id", id + "");
                intent.putExtra("TITLE", getString(R.string.activity_line));
                intent.putExtra("activityType",1);
                startActivity(intent);
                break;
            }
            case R.id.tv_number:
                intentCommentActivity();
                break;
            case R.id.tv_show_play_all_count: {
                Intent intent = new Intent(context, ExhibitionListActivity.class);
                intent.putExtra("id", id + "");
                intent.putExtra("activityType",0);
                startActivity(intent);
                break;
            }
            case R.id.tv_unfold:
                // The current state is read from the label itself. If the label reads "unfold",
                // the section expands; any other text collapses it.
                if (getString(R.string.unfold).equals(tv_unfold.getText().toString())) {
                    tv_unfold.setText(R.string.pack_up);
                    tvArtistMessageReminder.setVisibility(View.VISIBLE);
                    tv_unfold.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_ic_close_unfold, 0, 0, 0);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llDes.getLayoutParams();
                    // Density scales dp to pixels. At density 3, the expanded description gets 30
                    // px side margins and a 180 px bottom margin, and collapsing sets the bottom
                    // margin back to 0.
                    layoutParams.leftMargin = (int) (DeviceUtil.getDensity(context) * 10);
                    layoutParams.rightMargin = (int) (DeviceUtil.getDensity(context) * 10);
                    layoutParams.bottomMargin = (int) (DeviceUtil.getDensity(context) * 60);
                    // true makes the new WebView wrap its content instead of the fixed 200 dp used
                    // when collapsed.
                    introductionView(true);
                } else {  //收起
                    tv_unfold.setText(R.string.unfold);
                    tvArtistMessageReminder.setVisibility(View.GONE);
                    tv_unfold.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_ic_unfold, 0, 0, 0);
                    introductionView(false);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llDes.getLayoutParams();
                    layoutParams.leftMargin = (int) (DeviceUtil.getDensity(context) * 10);
                    layoutParams.rightMargin = (int) (DeviceUtil.getDensity(context) * 10);
                    layoutParams.bottomMargin = 0;
                }
                break;
            case R.id.tv_work_all_count: {
                Intent intent = new Intent(context, AllWroksActivity.class);
                intent.putExtra("Id", bean.getId());
                startActivity(intent);
                break;
            }
            case R.id.tv_write_comment:
                intentWriteCommentActivity();
                break;
            case R.id.v_ex_map: {
                Intent intent = new Intent(context, MarkerActivity.class);
                // The coordinate object goes under OverlayDemo.COORDINATE, together with the name
                // and address for the marker screen.
                intent.putExtra(OverlayDemo.COORDINATE, bean.getCoordinate());
                intent.putExtra("name", bean.getName());
                intent.putExtra("address", bean.getAddress());
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 用 WebView 显示图文详情
     */
    private void introductionView(boolean flag) {
        // Returns before touching any view, so a tap before the detail has loaded leaves the
        // description area as it is.
        if (bean == null) {
            return;
        }
        // A new WebView is built on every call. At density 3, the collapsed height is 600 px.
        WebView webView = new WebView(this);
        if (flag) {
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int) (DeviceUtil.getDensity(this) * 200))));
        }
        // Focus and zoom are turned off, so the embedded description neither takes focus nor zooms
        // inside the scrolling page.
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);//是否可以在触碰模式下获取焦点
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // The description is loaded as inline HTML with a null base URL.
        webView.loadDataWithBaseURL(null, Utils.toString(bean.getDescription()), "text/html", "UTF-8", null);
        // Clears the previous WebView so that only the one just built remains.
        llDes.removeAllViews();
        llDes.addView(webView);
    }


    /**
     * The scene-image list shared by setData, the scene adapter and onItemClick. It holds up to
     * four image URLs, plus the total count as a digit string in fifth place when there are more
     * than four.
     */
    List<String> tempScene = new ArrayList<>();

    @ViewInject(R.id.tv_facilities)
    TextView tv_facilities;
    @ViewInject(R.id.ll_facilities)
    LinearLayout ll_facilities;
    /**
     * The "facilities" link target. setData fills it when a matching service item exists.
     */
    private String facilitiesUrl;
    @ViewInject(R.id.tv_additional_information)
    TextView tv_additional_information;
    @ViewInject(R.id.ll_additional_information)
    LinearLayout ll_additional_information;
    /**
     * The visitor-information link target, also filled by setData's label matching.
     */
    private String additionalInformationUrl;

    @ViewInject(R.id.sv_1)
    MyScrollView sv_1;
    /**
     * The venue id from the intent, used in request paths and list extras.
     */
    private int id;
    /**
     * Stays null until the first detail response is parsed, and is then patched in place by the
     * follow and comment handlers.
     */
    private SpaceHallBean bean;

    @ViewInject(R.id.tvSpaceName)
    TextView tvSpaceName;
    // 详情
    private void getSpaceDetail() {
        RequestDataHttpUtils requestDataDetailHttp = new RequestDataHttpUtils(context);
        // A GET of pavilions/{id}.
        requestDataDetailHttp.setUrlHttpMethod("pavilions/" + id, HttpMethod.GET, false);
        requestDataDetailHttp.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String string) {
                // Every later step in this callback reads bean without a null check, so this
                // relies on the response parsing into an object.
                bean = JsonUtil.convertJsonToObject(string, SpaceHallBean.class);
                addMarkersToMap();
                //关注按钮
                if("true".equals(bean.getIsFollowed())){
                    tvFollow.setText(R.string.already_follow);
                }else {
                    tvFollow.setText(R.string.follow);
                }
                ImageUtils.setImage(context,bean.getLogoImage(),image_art);
                //标题
                tvTitle.setText(bean.getName());
                tvSpaceName.setText(bean.getName());
                String person_follow = Config.resStr(context, R.string.person_follow);
                tvFollowCount.setText(bean.getFollowCount() + person_follow);
                //轮播图
                if (bean.getTitleImages() != null && bean.getTitleImages().length > 0) {
                    // The carousel starts only when at least one title image exists; otherwise it
                    // is left empty.
                    adgallery.start(context, bean.getTitleImages(), null, 2000, null,
                            R.drawable.dot_focused, R.drawable.dot_normal);
                }

                // The latest-activities list is filled at once, and the remaining sections are
                // posted 100 ms later through a Handler.
                exhibition();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spaceIntroduce();
                        sleepExhibition();
                        lineExhibition();
                        setData();
                    }
                }, 100);
            }

            @Override
            public void onError(String errorMessage, int statusCode) {
            }
        });
    }

    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.tvFollowCount)
    TextView tvFollowCount;

    @ViewInject(R.id.lvv_current_iamge)
    HorizontalListView lvv_current_iamge;

    @ViewInject(R.id.tv_current_iamge)
    TextView tv_current_iamge;

    @ViewInject(R.id.v_current_iamge)
    View v_current_iamge;

    @ViewInject(R.id.ll_comment)
    LinearLayout ll_comment;

    @ViewInject(R.id.lvv_comment)
    ListViewVart lvv_comment;

    @ViewInject(R.id.llDes)
    LinearLayout llDes;

    @ViewInject(R.id.llNnfold)
    LinearLayout llNnfold;          //展开、收起按钮

    @ViewInject(R.id.tv_unfold)
    TextView tv_unfold;

    @ViewInject(R.id.lvSpaceIntroduce)
    ListViewVart lvSpaceIntroduce;
    @ViewInject(R.id.llSpaceIntroduce)
    View llSpaceIntroduce;
    @ViewInject(R.id.tvSpaceIntroduceCount)
    TextView tvSpaceIntroduceCount;

    @ViewInject(R.id.lvvRelatedActivity)
    HorizontalListView lvvRelatedActivity;

    @ViewInject(R.id.llRelatedActivity)
    LinearLayout llRelatedActivity;
    @ViewInject(R.id.tvRelatedActivityCount)
    TextView tvRelatedActivityCount;
    @ViewInject(R.id.image_art)
    CustomShapeImageView image_art;

    @ViewInject(R.id.tvSpaceNameEn)
    TextView tvSpaceNameEn;

    @ViewInject(R.id.tvArtistMessageReminder)
    TextView tvArtistMessageReminder;           //展开，收起下面 的文字

    @ViewInject(R.id.vRelatedActivity)
    View vRelatedActivity;


    @ViewInject(R.id.tvFollow)
    TextView tvFollow;


    private List<SpaceAllActivityBean> spaceSpaceAllActivityBean = new ArrayList<>();

    private int inShow;//展览中

    private int aboutBegin;//即将开始

    private int hasEnded;//已结束


    /**
     * The id parameter shadows the field, so inside this method `id` is the row id passed in by
     * the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.htv_works: {
                Intent intent = new Intent(context, WorkDetailFragmentActivity.class);
                intent.putExtra("position", position);
                // Hands over the whole hot-works list and the tapped position, so the detail
                // screen can page through all the works.
                intent.putExtra("works", bean.getHotWorks().get(position));
                Bundle bundle = new Bundle();
                bundle.putSerializable("workList", (Serializable) bean.getHotWorks());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.lvSpaceIntroduce:
                // When compositions exist, position 0 opens the first of those, and any later
                // position p opens getCompositionsNew() at index p−1. For example, position 3
                // opens index 2. The else branch also subtracts 1.
                if (listIsNotEmpyt(bean.getCompositions())) {
                    if (position == 0) {
                        Intent intent = new Intent(context, RecommendSetActivity.class);
                        intent.putExtra("Id", bean.getCompositions().get(position).getId() + "");
                        intent.putExtra("isShow", false);
                        startActivity(intent);
                        return;
                    } else {
                        Intent intent = new Intent(context, RecommendSetActivity.class);
                        intent.putExtra("Id", bean.getCompositionsNew().get(position - 1).getId() + "");
                        intent.putExtra("isShow", false);
                        startActivity(intent);
                        return;
                    }

                } else {
                    Intent intent = new Intent(context, RecommendSetActivity.class);
                    intent.putExtra("isShow", false);
                    intent.putExtra("Id", bean.getCompositionsNew().get(position - 1).getId() + "");
                    startActivity(intent);
                }
                break;
            case R.id.lvvRelatedActivity:
                // The strip holds only the on-show items of the list setData filled it from last,
                // so the tapped item is read from the strip itself.
                if (parent.getItemAtPosition(position) instanceof Ticket) {
                    Intent intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("TIKET", (Ticket) parent.getItemAtPosition(position));
                    context.startActivity(intent);
                    return;
                } else {
                    if (parent.getItemAtPosition(position) instanceof NewActivityBean) {
                        Intent intent = new Intent(context, ActivityDetailActivity.class);
                        intent.putExtra("Id", ((NewActivityBean) parent.getItemAtPosition(position)).getId() + "");
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.lvv_activity_befor_sleep: {
                // The header holds item 0 and row p holds item p, so position indexes the bean's
                // before-sleep list directly.
                Intent intent = new Intent(this, ExhibitionDetailActivity.class);
                intent.putExtra("Id", bean.getActivitiesBeforeSleep().get(position).getId());
                startActivity(intent);
                break;
            }
            case R.id.lvv_activity_line: {
                Intent intent = new Intent(this, ExhibitionDetailActivity.class);
                // The online list's positions are read the same way as the before-sleep list's.
                intent.putExtra("Id", bean.getActivitiesOnline().get(position).getId());
                startActivity(intent);
                break;
            }
            case R.id.lvv_current_iamge: {
                // The size check comes first so that get() cannot run past the list. A digit-only
                // entry is the count tile, so it opens the full scene gallery instead of the
                // viewer.
                if (tempScene.size() > position && isNumeric(tempScene.get(position))) {
                    //点击数字
                    Intent intent = new Intent(context, AllSceneActivity.class);
                    intent.putExtra("Id", bean.getId());
                    intent.putExtra("type", "pavilions");
                    intent.putExtra("iamgeSize", bean.getSceneImagesCount());
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(context, PictureViewActivity.class);
                List<String> tempScenes = tempScene;
                // copy so the adapter's list keeps its count tile
                ArrayList<String> stringArrayList = new ArrayList<>(tempScenes);
                // A size of 5 means setData appended the count as the fifth entry. It is dropped
                // so the viewer gets only URLs, and tapped positions 0–3 still line up.
                if (tempScenes.size() == 5) {
                    stringArrayList.remove(4);
                }
                intent.putStringArrayListExtra("Url", stringArrayList);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            }
            case R.id.lvv_exhibition: {
                Intent intent = new Intent(this, ExhibitionDetailActivity.class);
                // The latest-activities list is indexed the same way, since its header holds item
                // 0.
                intent.putExtra("Id", bean.getLatestActivities().get(position).getId());
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills the sections posted after the detail response. It ends by scrolling to the top and
     * dismissing the loading animation.
     */
    private void setData() {
        //相关活动
        if (bean.getActivityProducts() != null && bean.getActivityProducts().size() > 0) {
            llRelatedActivity.setVisibility(View.VISIBLE);
            lvvRelatedActivity.setVisibility(View.VISIBLE);
            vRelatedActivity.setVisibility(View.VISIBLE);
            List<Ticket> tickets = new ArrayList<>();
            // The all-activities list is cleared before it is rebuilt, while the three counters
            // only ever grow. For example, statuses 0,0,1,2 add 2 to inShow, 1 to aboutBegin and 1
            // to hasEnded, and only the two status-0 tickets go on the strip.
            spaceSpaceAllActivityBean.clear();
            for (int i = 0; i < bean.getActivityProducts().size(); i++) {
                Ticket ticket = bean.getActivityProducts().get(i);
                if (ticket.getStatus() == 0) {
                    tickets.add(ticket);
                    inShow++;
                } else if (ticket.getStatus() == 1) {
                    aboutBegin++;
                } else if (ticket.getStatus() == 2) {
                    hasEnded++;
                }
                // Every product, whatever its status, is added to the list that
                // SpaceAllActivityActivity receives.
                SpaceAllActivityBean spaceAllActivityBean = new SpaceAllActivityBean();
                spaceAllActivityBean.setId(ticket.getId());
                spaceAllActivityBean.setName(ticket.getName());
                spaceAllActivityBean.setImageUrl(ticket.getTitleImage());
                spaceAllActivityBean.setState(ticket.getStatus());
                spaceAllActivityBean.setOpenTime(DateUtil.formatDate(ticket.getStartDate()) + "~" + DateUtil.formatDate(ticket.getStartDate()));
                spaceSpaceAllActivityBean.add(spaceAllActivityBean);
            }
            // The strip's adapter receives only the status-0 tickets.
            lvvRelatedActivity.setAdapter(new ExhibitionRelatedActivitiesAdapter(context, tickets, 0));
            // The "more (n)" label shows the server's product count, not the size of this list.
            String people = getString(R.string.more) + "(" + bean.getActivityProductCount() + ")";
            tvRelatedActivityCount.setText(people);
        }

        // When new-format products exist, this block replaces both the strip's adapter and the
        // all-activities list built above. The counters keep the first block's totals and add this
        // block's.
        if (bean.getActivityProductsNew() != null && bean.getActivityProductsNew().size() > 0) {
            llRelatedActivity.setVisibility(View.VISIBLE);
            lvvRelatedActivity.setVisibility(View.VISIBLE);
            vRelatedActivity.setVisibility(View.VISIBLE);
            List<NewActivityBean> tickets = new ArrayList<>();
            spaceSpaceAllActivityBean.clear();
            for (int i = 0; i < bean.getActivityProductsNew().size(); i++) {
                NewActivityBean ticket = bean.getActivityProductsNew().get(i);
                if (ticket.getStatus() == 0) {
                    tickets.add(ticket);
                    inShow++;
                } else if (ticket.getStatus() == 1) {
                    aboutBegin++;
                } else if (ticket.getStatus() == 2) {
                    hasEnded++;
                }
                SpaceAllActivityBean spaceAllActivityBean = new SpaceAllActivityBean();
                spaceAllActivityBean.setId(ticket.getId());
                spaceAllActivityBean.setName(ticket.getName());
                // New-format products supply their cover images as the image URL.
                spaceAllActivityBean.setImageUrl(ticket.getCoverImages());
                spaceAllActivityBean.setState(ticket.getStatus());
                spaceAllActivityBean.setOpenTime(DateUtil.formatDate(ticket.getStartDate()) + "~" + DateUtil.formatDate(ticket.getStartDate()));
                spaceSpaceAllActivityBean.add(spaceAllActivityBean);
            }
            lvvRelatedActivity.setAdapter(new ExhibitionRelatedActivitiesNewAdapter(context, tickets, 0));
            String people = getString(R.string.more) + "(" + bean.getActivityProductCount() + ")";
            tvRelatedActivityCount.setText(people);
        }

        //作品
        if (bean.getHotWorks().size() > 0) {
            htv_works.setVisibility(View.VISIBLE);
            ll_work_more.setVisibility(View.VISIBLE);
            v_works.setVisibility(View.VISIBLE);
            tv_work_all_count.setText(getString(R.string.more) + "(" + bean.getWorkCount() + ")");
            htv_works.setAdapter(new CommonAdapter<Works>(context, bean.getHotWorks(), R.layout.activity_main_work_item) {
                @Override
                public void convert(ViewHolder helper, Works item, int position) {
                    ImageView image = (ImageView) helper.getView(R.id.image1);
                    String logo = item.getCoverImage();
                    // 封面地址 "#" 后带 "宽|高"; without '#' no size is read.
                    String info = logo.indexOf('#') >= 0 ? logo.split("#", -1)[1] : null;

                    int workWidth = 0;
                    int workHeight = 0;

                    try {
                        // A null info throws NullPointerException, and the catch leaves both sizes
                        // at 0. Height is parsed before width, so "abc|600" keeps a height of 600
                        // with a width of 0, which gives a zero-width tile.
                        String[] str = info.split("[|]");
                        workHeight = Integer.parseInt(str[1]);
                        workWidth = Integer.parseInt(str[0]);
                    } catch (Exception e) {
                    }
                    // Every work tile is 160dp high, and its width keeps the cover's aspect ratio.
                    // For example, at density 3 the height is 480, and an 800|600 cover gets a
                    // width of 800*480/600 = 640 px. Without a height the tile is square.
                    int height = (int) (DeviceUtil.getDensity(context) * 160);
                    int width = workHeight > 0 ? workWidth * height / workHeight : height;

                    android.view.ViewGroup.LayoutParams params = image.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    image.setLayoutParams(params);
                    // The cover URL is cut to the tile's exact pixel size before loading.
                    logo = Config.cutFigure(logo, width, height);

                    ImageUtils.setImage(context, logo, image);
                    htv_works.setOnItemClickListener(SpaceDetailActivity.this);
                }
            });

        } else {
            v_works.setVisibility(View.GONE);
            ll_work_more.setVisibility(View.GONE);
            htv_works.setVisibility(View.GONE);
        }
        //评论
        if (bean.getCommentCount() > 0) {
            ll_comment.setVisibility(View.VISIBLE);
            bean.setCommentCount(bean.getCommentCount());
            // Hot comments get an adapter only when the list is non-empty. The "view all (n)"
            // label is set either way when the count is above 0.
            if (listIsNotEmpyt(bean.getHotComments())) {
                lvv_comment.setAdapter(new CommentAdapter(bean.getHotComments(), context,
                        bean.getId() + "", null, lvv_comment, "pavilions"));
            }
            tv_number.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tv_number.setText(getString(R.string.view_all) + getString(R.string.comment) + "(" + bean.getCommentCount() + ")");
        } else {
            tv_number.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.v4_ic_write, 0, 0, 0);
            tv_number.setText(R.string.write_comment);
        }

        //现场图片

        if (bean.getSceneImages() != null && bean.getSceneImages().size() > 0) {
            tempScene.clear();
            lvv_current_iamge.setVisibility(View.VISIBLE);
            tv_current_iamge.setVisibility(View.VISIBLE);
            v_current_iamge.setVisibility(View.VISIBLE);
            // Above four images, only the first four URLs are kept and the total goes in fifth
            // place. For example, a count of 12 gives [u0,u1,u2,u3,"12"], and getSceneImages()
            // must then hold at least four entries.
            if (bean.getSceneImagesCount() > 4) {
                tempScene.add(bean.getSceneImages().get(0));
                tempScene.add(bean.getSceneImages().get(1));
                tempScene.add(bean.getSceneImages().get(2));
                tempScene.add(bean.getSceneImages().get(3));
                tempScene.add(bean.getSceneImagesCount() + "");
            } else {
                tempScene.addAll(bean.getSceneImages());
            }
            // The adapter shares the same tempScene list that onItemClick reads, and it gets the
            // real total for the count tile.
            CurrentImageAdapter currentImageAdapter = new CurrentImageAdapter(context, tempScene, R.layout.v4_item_current_iamge);
            currentImageAdapter.setActivityId(bean.getId() + "");
            currentImageAdapter.setSceneImagesCount(bean.getSceneImagesCount());
            lvv_current_iamge.setAdapter(currentImageAdapter);
        } else {
            lvv_current_iamge.setVisibility(View.GONE);
            tv_current_iamge.setVisibility(View.GONE);
            v_current_iamge.setVisibility(View.GONE);
        }

        //参观信息
        if (listIsNotEmpyt(bean.getServiceItems())) {
            // Matches each service item's name against a Chinese and an English label for visitor
            // information and for facilities. b counts the matches.
            serviceItemList = bean.getServiceItems();
            int b = 0;
            for (int i = 0; i < serviceItemList.size(); i++) {
                ServiceItem serviceItem = serviceItemList.get(i);
                if ("参观须知".equals(serviceItem.getName()) || "Additional Information".equals(serviceItem.getName())) {
                    ll_additional_information.setVisibility(View.VISIBLE);
                    tv_additional_information.setText(serviceItem.getName());
                    additionalInformationUrl = serviceItem.getUrl();
                    b++;
                } else if ("馆内服务".equals(serviceItem.getName()) || "Facilities".equals(serviceItem.getName())) {
                    ll_facilities.setVisibility(View.VISIBLE);
                    tv_facilities.setText(serviceItem.getName());
                    facilitiesUrl = serviceItem.getUrl();
                    b++;
                }
            }
            // The divider appears once at least two matches are found. Two items with the same
            // label also count twice.
            if (b >= 2) {
                iv_split.setVisibility(View.VISIBLE);
            }
        }

        // Posted so that it runs after the views filled above have been laid out. It returns the
        // page to the top and removes the loading animation started in init.
        sv_1.post(new Runnable() {
            @Override
            public void run() {
                sv_1.scrollTo(0, 0);
                ShowDialog.getInstance().dismiss();

            }
        });

        // The VR button is shown only when the venue has a non-empty VR tour URL.
        if (!TextUtils.isEmpty(bean.getVrTourUrl())) {
            iv_vr.setVisibility(View.VISIBLE);
        } else {
            iv_vr.setVisibility(View.GONE);
        }
    }

    @ViewInject(R.id.tv_activity_line)
    TextView tv_activity_line;
    @ViewInject(R.id.tv_activity_befor_sleep)
    TextView tv_activity_befor_sleep;

    // 关注/取消关注
    private void putCollectActivity(String isFollow) {
        // Only the exact string "false" sends a PUT to follow. Any other value, including null,
        // sends a DELETE to unfollow.
        ShowDialog.getInstance().showActivityAnimation(this, "");
        if ("false".equals(isFollow)) {
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("follow/pavilions/" + bean.getId(), HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String string) {
                    // The view is updated locally without refetching: the state flips and the
                    // count goes from, say, 10 to 11.
                    bean.setIsFollowed("true");

                    tvFollow.setText(R.string.already_follow);
                    bean.setFollowCount(bean.getFollowCount() + 1);
                    String person_follow = Config.resStr(context, R.string.person_follow);
                    tvFollowCount.setText(bean.getFollowCount() + person_follow);
                }

                @Override
                public void onError(String errorMessage, int statusCode) {

                }
            });
        } else {
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("follow/pavilions/" + bean.getId(), HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String string) {
                    bean.setIsFollowed("false");
                    // An unfollow lowers the local count by one, for example from 11 to 10.
                    bean.setFollowCount(bean.getFollowCount() - 1);
                    String person_follow = Config.resStr(context, R.string.person_follow);
                    tvFollowCount.setText(bean.getFollowCount() + person_follow);
                    tvFollow.setText(R.string.follow);
                }

                @Override
                public void onError(String errorMessage, int statusCode) {

                }
            });
        }
    }

    /**
     * Calls right away when CALL_PHONE is already granted. Otherwise it asks with request code 33,
     * and the result handler calls on grant.
     */
    private void initPermissionCall() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    33);
        } else {
            callPhone();
        }
    }

    /**
     * ACTION_CALL dials without user confirmation, so it needs CALL_PHONE. The check is repeated
     * here, and without permission the method returns without doing anything.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                .parse("tel:" + bean.getTel()));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);

    }

    /**
     * Request codes 22 and 33 match the camera and phone requests. Other codes are ignored after
     * the superclass call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 22:
                // An empty result array, which can happen when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(context, MipcaActivityCapture.class);
                    startActivity(intent);
                } else {
                    // On denial, the missing-permission dialog is shown with an empty callback, so
                    // nothing else happens afterwards.
                    new PermissionUtil().showMissingPermissionDialog(this, new PermissionUtil.OnPerission() {
                        @Override
                        public void callback() {

                        }
                    });
                }
                break;
            case 33:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // callPhone rechecks the permission itself before dialling.
                    callPhone();
                } else {
                    new PermissionUtil().showMissingPermissionDialog(this, new PermissionUtil.OnPerission() {
                        @Override
                        public void callback() {

                        }
                    });
                }
                break;
        }
    }
}
