/*
 * Shows one topic post with its header (author, group, text, images or video, likes) above a list
 * of its replies, in two modes: a reading list of follow-up posts and an image gallery grouped
 * three per row. The topic either arrives as a serialized bean in the intent or is downloaded by
 * id. Once it is known, the header is built and both reply endpoints are requested. The page
 * counter, the mode in model_ and the order suffix in browseModleState are shared by refresh,
 * load-more, the radio groups, the title-bar menu and the EventBus handlers, and every request
 * uses them as they stand when it is built. The mode survives restarts through the "MODEL"
 * preference.
 */
package cc.vart.ui.activity.topic;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.image.ModelImage;
import cc.vart.bean.image.ModelImageBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.feed.FeedDetail3Activity;
import cc.vart.ui.feed.PublishActivity;
import cc.vart.ui.view.MyImageView;
import cc.vart.ui.view.pop.JoinPopupWindow;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MorePicturesAddViewHelper;
import cc.vart.utils.ReportDialog;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4bean.GroupState;
import cc.vart.v4.v4ui.v4feed.EditPublishTopActivity;
import cc.vart.v4.v4ui.v4feed.GroupDetailActivity;
import cc.vart.v4.v4ui.v4feed.ShieldReasonAcitivity;
import cc.vart.v4.v4ui.v4feed.V4InviteFriendsActivity;
import cc.vart.v4.v4utils.PopupWindowUtils;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PLVideoTextureActivity;

import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils annotation inflates the layout. Implementing IXListViewListener routes the list's
 * pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
 */
@ContentView(R.layout.v4_act_topic_detail)
public class VTopicDetailActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    /**
     * Holds the topic header view and an empty footer once the topic is known. Its load-more
     * switch is turned on or off after each response and each mode change, depending on whether
     * the active mode has more than one page.
     */
    @ViewInject(R.id.xlv_topic)
    XListView xlv_new;
    @ViewInject(R.id.iv_topic_model2)
    ImageView iv_topic_model2;
    /**
     * Root of the topic header, built by headView and added to the list as a header view.
     */
    private View view_;
    /**
     * Reply posts for reading mode. Page 1 replaces the contents and later pages append. doLike
     * indexes into this list when the like view's tag is 0 or more.
     */
    private List<DynamicBean> listNewDynamicBean;
    /**
     * In init this is the screen width minus 20dp of side padding. headViewBindData later
     * overwrites it with the full screen width.
     */
    int screenWidth;
    /**
     * Despite the inline note, the code treats 1 as the reading list (follows endpoint) and 2 as
     * the image gallery (follows/image endpoint). The default is 2, and init restores the saved
     * value.
     */
    private int model_ = 2;//1表示双列,2表示单列
    /**
     * The topic being shown. A URL built from its id, and most click handlers, need it to be
     * non-null, so nothing but getTopicDetail may run before it is set.
     */
    private DynamicBean dynamicBean;
    /**
     * The "Id" intent extra, defaulting to 0. getTopicDetail uses it when no bean was passed, and
     * it is also sent on as the feedId.
     */
    private int dynamicBeanId;
    /**
     * Record the list sizes just before each append.
     */
    private int currentSize, currentSize2;
    /**
     * Query suffix appended after the page parameter: "&order=hot" for the hot order, or empty for
     * the endpoint's default order. rg_top_or_new and event 3002 change it.
     */
    private String browseModleState = "&order=hot";//查看图片状态
    /**
     * Gallery items in DynamicBean form. They are rebuilt from listModelImages and handed whole to
     * FeedDetail3Activity.
     */
    private List<DynamicBean> listModelImageBean;
    /**
     * Every gallery image loaded so far, across pages, before grouping into rows.
     */
    private List<ModelImage> listModelImage;
    /**
     * Gallery rows of up to three images, keyed "db1", "db2" and "db3". An empty list is the cue
     * that the gallery has not been loaded and must be fetched when the user switches to it.
     */
    private List<Map<String, ModelImage>> listMapDynamicBean;
    /**
     * Latest gallery page parsed as ModelImageBean. Its page list feeds listModelImage, and
     * totalPages > 1 enables load-more in gallery mode.
     */
    private ModelImageBean modelImageBean;
    /**
     * Latest reading-mode page. Mode switches read its page count.
     */
    private DynamicListBean dynamicListBean;
    /**
     * The same gallery response parsed a second time as DynamicListBean. It supplies the
     * DynamicBean items and the paging numbers used when opening the detail screen.
     */
    private DynamicListBean listModelImages;
    /**
     * True when the signed-in user wrote the topic. It changes which entries the menu offers and
     * how positions 3 to 5 behave.
     */
    private boolean isMy;
    /**
     * The sensor manager and the player's auto-fullscreen listener are created in init and
     * registered only between onResume and onPause.
     */
    private SensorManager sensorManager;
    private JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    /**
     * Header view holder. It stays null until headView runs, so handlers that touch header views
     * need the topic to be loaded first.
     */
    private MainHead findHead;
    /**
     * The current user's role in the topic's group, fetched by groupRoleOfMine. Roles 2 and 3 get
     * shield entries. A null state, or role 0, makes publishing show the join popup instead.
     */
    private GroupState groupState;
    /**
     * Tile side for three tiles per row: (screenWidth − 12dp) / 3. With a 1080px screen at density
     * 3, screenWidth = 1080 − 60 = 1020 and the tile is (1020 − 36) / 3 = 328px.
     */
    private int model2ImageWidthHeight;

    /**
     * Starts the analytics page timing and registers the accelerometer listener so the video
     * player can go fullscreen when the device is turned.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("VTopicDetailActivity");
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);//这里可以换成 SENSOR_DELAY_GAME 或者 SENSOR_DELAY_FASTEST 了解内容不同的刷新频率，试试效果
    }

    /**
     * Undoes onResume: it ends the analytics page, removes the sensor listener so rotation has no
     * effect in the background, and stops any playing video.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VTopicDetailActivity");
        sensorManager.unregisterListener(sensorEventListener);
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * When the video player consumes the back press (for example, to leave fullscreen), the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Views of the topic header. The listeners are attached in the constructor right after
     * super(view), so the injected radio groups must already be bound by then.
     */
    class MainHead extends BaseViewHolder {
        @ViewInject(R.id.user_csiv_head)
        CustomShapeImageView user_csiv_head;
        @ViewInject(R.id.tv_user_name)
        TextView tv_user_name;
        @ViewInject(R.id.tv_feed_name)
        TextView tv_feed_name;
        @ViewInject(R.id.tv_feed_post_time)
        TextView tv_feed_post_time;
        @ViewInject(R.id.tv_content)
        TextView tv_content;
        @ViewInject(R.id.play_btn)
        MyImageView play_btn;
        @ViewInject(R.id.tv_shield_)
        TextView tv_shield_;
        @ViewInject(R.id.rg_modle)
        RadioGroup rg_modle;
        @ViewInject(R.id.rbtn_browse_modle)
        RadioButton rbtn_browse_modle;
        @ViewInject(R.id.rbtn_reading_modle)
        RadioButton rbtn_reading_modle;
        @ViewInject(R.id.rg_top_or_new)
        RadioGroup rg_top_or_new;
        @ViewInject(R.id.rbtn_new)
        RadioButton rbtn_new;
        @ViewInject(R.id.iv_group_icon)
        ImageView iv_group_icon;
        @ViewInject(R.id.tv_group_name)
        TextView tv_group_name;
        @ViewInject(R.id.tv_group_de)
        TextView tv_group_de;
        @ViewInject(R.id.ll_group)
        LinearLayout ll_group;
        @ViewInject(R.id.ll_images)
        LinearLayout ll_images;
        @ViewInject(R.id.iv_1)
        ImageView iv_1;
        @ViewInject(R.id.fl_video)
        View fl_video;
        @ViewInject(R.id.video_player_item_1)
        JCVideoPlayerStandard video_player_item;
        @ViewInject(R.id.tv_comment_count)
        TextView tv_comment_count;
        @ViewInject(R.id.tv_like_count)
        TextView tv_like_count;
        boolean whetherThefull = false;

        public MainHead(View view) {
            super(view);
            // Mode radio group. Choosing browse sets mode 2 and, when no gallery rows exist yet,
            // loads gallery page 1 behind a loading dialog. Choosing reading only sets mode 1,
            // because reading data is requested at setup. Either way load-more follows the page
            // count, and the list then jumps to adapter position 2.
            rg_modle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rbtn_browse_modle:
                            model_ = 2;
                            if (listMapDynamicBean.size() < 1) {
                                ShowDialog.getInstance().showActivityAnimation(context);
                                // The page is reset before the gallery fetch so it starts from
                                // page 1 rather than from wherever reading mode had paged to.
                                page = 1;
                                getBrowseModleData(browseModleState);
                            }
                            if (modelImageBean != null && modelImageBean.getTotalPages() > 1) {
                                xlv_new.setPullLoadEnable(true);
                            } else {
                                xlv_new.setPullLoadEnable(false);
                            }
                            break;
                        case R.id.rbtn_reading_modle:
                            model_ = 1;
                            if (dynamicListBean != null && dynamicListBean.getPageSize() > 1) {
                                xlv_new.setPullLoadEnable(true);
                            } else {
                                xlv_new.setPullLoadEnable(false);
                            }
                            break;
                    }
                    xlv_new.setSelection(2);
                }
            });
            // Order radio group. "New" clears the suffix and "top" sets "&order=hot", then page 1
            // of the active mode only is reloaded. The other mode keeps its old order until it is
            // refreshed.
            rg_top_or_new.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rbtn_new:
                            browseModleState = "";
                            break;
                        case R.id.rbtn_top:
                            browseModleState = "&order=hot";
                            break;
                    }
                    page = 1;
                    if (model_ == 1) {
                        getReadingModleData(browseModleState);
                    } else {
                        getBrowseModleData(browseModleState);
                    }
                }
            });
        }

        /**
         * xUtils dispatches only the five ids in the annotation here. The avatar opens the
         * author's page, the like label toggles the topic's like, the play button opens the
         * player, the shield label opens the reason screen and the group row opens the group.
         */
        @Event(value = {R.id.user_csiv_head, R.id.tv_like_count, R.id.play_btn, R.id.tv_shield_, R.id.ll_group})
        private void clickEvent1(View view) {
            switch (view.getId()) {
                case R.id.user_csiv_head:
                    Config.intentDynamicActivity(context, dynamicBean.getUser().getId());
                    break;
                case R.id.tv_like_count:
                    // When the login check returns false, the like is not sent.
                    if (!UserUtils.isShowLoginView(context, "iv_back")) {
                        return;
                    }
                    // A tag of -1 tells doLike's callbacks to update the header topic rather than
                    // a row in listNewDynamicBean.
                    tv_like_count.setTag(-1);
                    doLike(dynamicBean.getIsLiked(), dynamicBean.getId(), tv_like_count);
                    break;
                case R.id.tv_coll:
                    feedCollection();
                    break;
                case R.id.iv_topic_model2:
                    if (model_ == 1) {
                        model_ = 2;
                        if (listMapDynamicBean.size() < 1) {
                            ShowDialog.getInstance().showActivityAnimation(context);
                            getBrowseModleData(browseModleState);
                        }
                        if (modelImageBean != null && modelImageBean.getTotalPages() > 1) {
                            xlv_new.setPullLoadEnable(true);
                        } else {
                            xlv_new.setPullLoadEnable(false);
                        }
                        if (dynamicListBean != null && dynamicListBean.getPageSize() > 1) {
                            xlv_new.setPullLoadEnable(true);
                        } else {
                            xlv_new.setPullLoadEnable(false);
                        }
                    } else if (model_ == 2) {
                        model_ = 1;
                    }
                    xlv_new.setSelection(2);
                    break;
                case R.id.rbtn_browse_modle:
                    model_ = 2;
                    if (dynamicListBean != null && dynamicListBean.getPageSize() > 1) {
                        xlv_new.setPullLoadEnable(true);
                    } else {
                        xlv_new.setPullLoadEnable(false);
                    }
                    break;
                case R.id.rbtn_reading_modle:
                    model_ = 1;
                    if (listMapDynamicBean.size() < 1) {
                        ShowDialog.getInstance().showActivityAnimation(context);
                        getBrowseModleData(browseModleState);
                    }
                    if (modelImageBean != null && modelImageBean.getTotalPages() > 1) {
                        xlv_new.setPullLoadEnable(true);
                    } else {
                        xlv_new.setPullLoadEnable(false);
                    }
                    break;
                case R.id.play_btn:
                    initVideo();
                    break;
                case R.id.tv_shield_:
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", dynamicBean.getId());
                    intentAcitivity(ShieldReasonAcitivity.class, bundle);
                    break;
                // A topic without a group leaves the group row inert.
                case R.id.ll_group:
                    if (dynamicBean.getGroup() == null) {
                        return;
                    }
                    bundle = new Bundle();
                    bundle.putParcelable("GroupBean", dynamicBean.getGroup());
                    intentAcitivity(GroupDetailActivity.class, bundle);
                    break;
            }
        }
    }

    private void setadapter() {
    }

    /**
     * Opens the full player on the topic's first video path. headViewBindData shows play_btn only
     * when the topic has at least one video.
     */
    public void initVideo() {
        Intent intent = new Intent(context, PLVideoTextureActivity.class);
        intent.putExtra("videoPath", dynamicBean.getVideos().get(0));
        startActivity(intent);
    }


    /**
     * Sets up sensors, restores the saved mode, reads the topic bean or id from the intent,
     * computes tile sizes, registers for EventBus messages and starts loading.
     */
    @Override
    public void init() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

        // Restores the mode written by onSaveInstanceState and onDestroy, falling back to gallery
        // mode (2).
        model_ = SharedPreferencesUtils.getInt(context, "MODEL", 2);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        dynamicBean = (DynamicBean) getIntent().getSerializableExtra("listNewDynamicBean");
        dynamicBeanId = getIntent().getIntExtra("Id", 0);

        listMapDynamicBean = new ArrayList<>();
        // Example: a 1080px screen at density 3 gives 1080 − 20 × 3 = 1020px.
        screenWidth = (int) (DeviceUtil.getScreenWidth(VTopicDetailActivity.this) - 20 * DeviceUtil.getDensity(VTopicDetailActivity.this));
        model2ImageWidthHeight = (screenWidth - (int) (3 * 4 * DeviceUtil.getDensity(VTopicDetailActivity.this))) / 3;
        // Both onEvent overloads receive posts from here on. onDestroy unregisters.
        EventBus.getDefault().register(this);//注册EventBus
        listNewDynamicBean = new ArrayList<>();
        listModelImage = new ArrayList<>();
        listModelImageBean = new ArrayList<>();
        setadapter();
        tv_edit.setText(R.string.topic_detail);
        // The loading dialog is dismissed by the request callbacks.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        // With a bean from the intent, setup runs at once: both reply modes are requested and the
        // header is built and attached. Without one, getTopicDetail downloads the topic by id and
        // then does the same steps in its success callback.
        if (dynamicBean != null) {
            isMy = Config.userIdIsEquals(context, dynamicBean.getUser().getId());
            getReadingModleData(browseModleState);
            getBrowseModleData(browseModleState);
            headView();
            xlv_new.addHeaderView(view_);
            View view = getView(R.layout.v4_item_footer_empty);
            xlv_new.addFooterView(view);
        } else {
            getTopicDetail();
        }
        // Load-more stays off until a response reports more than one page. Pull-to-refresh is
        // always available.
        xlv_new.setPullLoadEnable(false);
        xlv_new.setPullRefreshEnable(true);
        xlv_new.setXListViewListener(this);
    }

    /**
     * 跳转详情页面
     */
    private void intentFeedDetail3Activity(String string) {
        // Finds the gallery item whose image, up to the first '#', occurs in the given string. The
        // last match wins, and 0 is kept when none matches. It then works out the page holding
        // that index, for FeedDetail3Activity to continue paging.
        LogUtil.i("vart iamge > " + string);
        int index = 0;
        for (int k = 0; k < listModelImageBean.size(); k++) {
            String string1 = listModelImageBean.get(k).getImage();
            LogUtil.i("vart iamge > " + string1 + " p>" + k);
            // Only the part before '#' is compared, so any suffix after that mark in the stored
            // image value is ignored.
            if (string.contains(string1.split("#")[0])) {
                index = k;
            }
        }
        // j is the 1-based page whose range strictly contains the index. With a page size of 10
        // and index 15, k = 1 satisfies 10 < 15 < 20, so j = 2. An index that sits exactly on a
        // page boundary, such as 10, matches no k, and j stays 1.
        int j = 1;
        int totalRecords = listModelImages.getTotalRecords();
        for (int k = 0; k < totalRecords; k++) {
            if (index > listModelImages.getPageSize() * k && index < listModelImages.getPageSize() * (k + 1)) {
                j = k + 1;
            }
        }
        Intent intent = new Intent(context, FeedDetail3Activity.class);
        // The activity opened here receives the whole gallery list, the chosen position, the page,
        // the total count and the topic id.
        intent.putExtra("listNewDynamicBean", (Serializable) listModelImageBean);
        intent.putExtra("position", index);
        intent.putExtra("currentPage", j);
        intent.putExtra("totalRecords", listModelImages.getTotalRecords());
        intent.putExtra("feedId", dynamicBeanId);
        startActivity(intent);
    }

    //popupwindow
    private void popView(int feedID, int type) {//type=1为屏蔽
        // Shows the full-screen shield-reason popup below the title text. The id and type are
        // stored on the window before it is shown, because its submit handler reads them.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_upload, null);
        MyPopupWindow popupWindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setId(feedID);
        popupWindow.setType(type);
        popupWindow.showAsDropDown(tv_edit);
        popupWindow.update();
    }

    /**
     * Popup that collects a shield reason and submits it through postContent with the stored id
     * and type.
     */
    class MyPopupWindow extends V4BasePopupWindow {
        private int id;
        private int type;
        private EditText ed_blocking_reason;

        public void setId(int id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * The reason field is looked up on the content view passed in before handing that view to
         * init.
         */
        public MyPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
            ed_blocking_reason = (EditText) contentView.findViewById(R.id.ed_blocking_reason);
            init(contentView);
        }

        /**
         * Submit with an empty reason shows a toast and returns, leaving the popup open. A
         * non-empty submit, and the dismiss control, both close it.
         */
        @Event(value = {R.id.dismiss, R.id.tv_bulk_upload})
        private void click(View view) {
            if (view.getId() == R.id.tv_bulk_upload) {
                if (TextUtils.isEmpty(ed_blocking_reason.getText())) {
                    ToastUtil.showShortText(context, R.string.please_input_blocking_reason);
                    return;
                }
                postContent(type, id + "", ed_blocking_reason.getText().toString());
            }
            dismiss();
        }
    }
    /////////////////Popupwindow//////////////////////////

    private void headViewBindData() {
        // Fills the header from dynamicBean. It needs findHead and dynamicBean to be non-null, and
        // it is called again after an edit to refresh the header in place. The group row shows
        // only for topics that have a group, and iv_1 is hidden in both cases.
        if (dynamicBean.getGroup() == null) {
            findHead.ll_group.setVisibility(View.GONE);
            findHead.iv_1.setVisibility(View.GONE);
        } else {
            findHead.ll_group.setVisibility(View.VISIBLE);
            findHead.iv_1.setVisibility(View.GONE);
        }
        ImageUtils.setImage(context, Config.cutFigure(dynamicBean.getUser().getAvatarImage()), findHead.user_csiv_head);
        findHead.tv_user_name.setText(dynamicBean.getUser().getAlias());
        if (TextUtils.isEmpty(dynamicBean.getTitle())) {
            findHead.tv_feed_name.setVisibility(View.GONE);
        } else {
            findHead.tv_feed_name.setText(dynamicBean.getTitle());
        }
        if (!TextUtils.isEmpty(dynamicBean.getCreatedTime())) {
            // Keeps only the part of the created time before the first "T". A value in date-T-time
            // form therefore shows just its date after the "released in" label.
            String date = dynamicBean.getCreatedTime().split("T")[0];
            findHead.tv_feed_post_time.setText(getString(R.string.released_in) + date);
            findHead.tv_feed_post_time.setVisibility(View.VISIBLE);
        } else {
            findHead.tv_feed_post_time.setVisibility(View.GONE);
        }
        GroupBean groupBean = dynamicBean.getGroup();
        // Each bind also refreshes the user's group role, which the menu and publishing depend on.
        groupRoleOfMine(groupBean);
        if (groupBean != null) {
            if (groupBean.getTitleImage() != null && groupBean.getTitleImage().size() > 0) {
                ImageUtils.setImage(context, Config.cutFigure(groupBean.getTitleImage().get(0)), findHead.iv_group_icon);
            }
            if (!TextUtils.isEmpty(groupBean.getName())) {
                findHead.tv_group_name.setText(groupBean.getName());
            }
            // The topic count and the member count are formatted separately and joined into one
            // line.
            String string = String.format(getString(R.string.topic_group), groupBean.getTotalTopicCount()) + String.format(getString(R.string.member_group), groupBean.getMemberCount());
            findHead.tv_group_de.setText(string);
        }
        findHead.tv_content.setText(dynamicBean.getText());
        screenWidth = DeviceUtil.getScreenWidth(VTopicDetailActivity.this);
        // setChecked fires rg_modle's listener when the checked button changes, so binding in
        // gallery mode can start the gallery fetch and move the list selection.
        if (model_ == 1) {
            findHead.rbtn_reading_modle.setChecked(true);
        } else {
            findHead.rbtn_browse_modle.setChecked(true);
        }

        // Shield values 1 and 2 both show the shielded label. postContent sets 2 and a
        // CANCEL_SHEILD event sets 0.
        if (dynamicBean.getShield() == 2 || dynamicBean.getShield() == 1) {
            findHead.tv_shield_.setVisibility(View.VISIBLE);
        } else {
            findHead.tv_shield_.setVisibility(View.GONE);
        }
        //视频信息
        if (dynamicBean.getVideos() == null || dynamicBean.getVideos().size() <= 0) {
            // Without a video, the image strip is shown when images exist and hidden otherwise.
            findHead.play_btn.setVisibility(View.GONE);
            findHead.fl_video.setVisibility(View.GONE);

            if (listIsNotEmpyt(dynamicBean.getImages())) {
                findHead.ll_images.setVisibility(View.VISIBLE);
                new MorePicturesAddViewHelper(context).setImageLayout(findHead.ll_images, dynamicBean.getImages(), true);
            } else {
                findHead.ll_images.setVisibility(View.GONE);
            }
        } else {
            // With a video, the play button shows the first image as its cover. The method returns
            // here, so the like label is left as the layout or an earlier bind set it.
            findHead.play_btn.setVisibility(View.VISIBLE);
            findHead.fl_video.setVisibility(View.VISIBLE);
            findHead.play_btn.setVisibilityView(true);
            if (dynamicBean.getImages() != null && dynamicBean.getImages().size() > 0) {
                x.image().bind(findHead.play_btn, dynamicBean.getImages().get(0));
            }
            return;
        }

        // "true" uses the good drawable and anything else uses gooded, the same pairing doLike
        // applies after a successful like or unlike.
        if ("true".equals(dynamicBean.getIsLiked())) {
            findHead.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
            findHead.tv_like_count.setText(dynamicBean.getLikeCount() + "");
        } else {
            findHead.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
            findHead.tv_like_count.setText(dynamicBean.getLikeCount() + "");
        }
    }

    /**
     * 收到消息
     *
     * @param message
     */
    public void onEvent(ClickEventBean message) {
        // EventBus delivers ClickEventBean posts here. Type 3001 reloads the topic and rebinds
        // only the header. Type 3002 resets to the reading list in default order from page 1,
        // requests both modes, and regroups the gallery at once from the page already held, since
        // the new responses arrive later.
        if (message != null) {
            switch (message.getType()) {
                case 3001:
                    getTopicDetail(true);
                    break;
                case 3002:
                    page = 1;
                    model_ = 1;
                    browseModleState = "";
                    // These setChecked calls fire the radio listeners when the checked button
                    // changes. Checking "new" can therefore trigger one more reload of the reading
                    // list through rg_top_or_new.
                    findHead.rbtn_reading_modle.setChecked(true);
                    findHead.rbtn_new.setChecked(true);
                    getReadingModleData(browseModleState);
                    getBrowseModleData(browseModleState);
                    browseModleDataNeaten();
                    break;
            }
        } else {
            LogUtil.i("message is null");
        }

    }

    /**
     * Handles EventBusType posts. BACK_GROUP restarts paging and refetches the user's group role.
     * CANCEL_SHEILD either clears the header topic's shield, when the ids match, or reloads the
     * reading list so a reply's shield state updates.
     */
    public void onEvent(EventBusType message) {
        LogUtil.i("ClickEventBean>>>" + message.toString());
        if (message != null) {
            if (message.getType() == EventBusType.BACK_GROUP) {
                page = 1;
                ShowDialog.getInstance().showActivityAnimation(context);
                groupRoleOfMine(dynamicBean.getGroup());
            } else if (message.getType() == EventBusType.CANCEL_SHEILD) {
                //更新主题屏蔽状态
                if (message.getId() == dynamicBean.getId()) {
                    // Setting the shield to 0 makes later menus offer "shield" again instead of
                    // "already shielded".
                    findHead.tv_shield_.setVisibility(View.GONE);
                    dynamicBean.setShield(0);
                } else {
                    getReadingModleData(browseModleState);
                }
            }
        }
    }


    /**
     * Reloads page 1 of the active mode only, and refreshes the group role when the topic is
     * known.
     */
    @Override
    public void onRefresh() {
        page = 1;
        if (model_ == 1) {
            getReadingModleData(browseModleState);
        } else if (model_ == 2) {
            getBrowseModleData(browseModleState);
        }
        if (dynamicBean != null) {
            groupRoleOfMine(dynamicBean.getGroup());
        }

    }

    /**
     * Advances the page and loads it for the active mode. If that page comes back empty, the
     * success handlers step the page back so the next attempt asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        page++;
        if (model_ == 1) {
            getReadingModleData(browseModleState);
        } else if (model_ == 2) {
            getBrowseModleData(browseModleState);
        }
    }

    /**
     * Inflates the header, creates its holder and binds the topic. The caller must add view_ to
     * the list, which both setup paths do right after this call.
     */
    private View headView() {
        view_ = getView(R.layout.v4_head_topic_detail);
        findHead = new MainHead(view_);
        headViewBindData();
        return view_;
    }

    /**
     * Title-bar clicks. iv_delete shares the topic, using a fixed image address, the topic's share
     * URL and a title made of the topic title and the author's alias on two lines.
     */
    @Event(value = {R.id.iv_back, R.id.iv_next, R.id.iv_publish, R.id.iv_topic_model2, R.id.iv_delete})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                String title = dynamicBean.getTitle() + "\n" + dynamicBean.getUser().getAlias();
                Config.share(context, "http://a3.qpic.cn/psb?/V100vrBL3SQ1Gs/o8Fg2sZiQ0bvkzNIMRkujA5AkYjjeNo5r.BGKuda5ds!/b/dHABAAAAAAAA&bo=YABgAAAAAAADACU!&rf=viewer_4", dynamicBean.getShareUrl(), "", title);
                break;
            // Builds the menu labels in a fixed order, because the callback switches on position.
            // The order is: 0 collect or uncollect, 1 invite, 2 share, 3 delete (own topic) or
            // report, 4 edit (own topic), and then the shield entry for roles 2 and 3. For a
            // moderator's own topic that is position 5, and for another user's topic it is
            // position 4.
            case R.id.iv_next:
                if (dynamicBean == null || dynamicBean.getUser() == null) {
                    return;
                }
                List<String> strings = new ArrayList<>();

                // Only "false" shows the collect label. Any other value, null included, shows the
                // cancel label, which matches feedCollection's branch test.
                if ("false".equals(dynamicBean.getIsCollected())) {
                    strings.add(getString(R.string.coll_topic));
                } else {
                    strings.add(getString(R.string.cancel_collection));
                }
                strings.add(getString(R.string.invite_friend));
                strings.add(getString(R.string.share));
                if (isMy) {
                    strings.add(getString(R.string.delete_topic));
                    strings.add(getString(R.string.edit_topic));
                } else {
                    strings.add(getString(R.string.report));
                }
                // Roles 2 and 3 may shield. The label reflects whether the topic is already
                // shielded (values 1 or 2).
                if (groupState != null && (groupState.getRoleId() == 2 || groupState.getRoleId() == 3)) {
                    if (dynamicBean.getShield() == 2 || dynamicBean.getShield() == 1) {
                        strings.add(getString(R.string.already_shield));
                    } else {
                        strings.add(getString(R.string.shield));
                    }
                }

                View ppView = LayoutInflater.from(context).inflate(R.layout.pop_utils, null);

                new PopupWindowUtils(ppView, context, strings).showPopupWindow(iv_next, new PopupWindowUtils.PopupWindowCallback() {
                    @Override
                    public void callback(int position) {
                        switch (position) {
                            case 0:
                                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                                    feedCollection();
                                }
                                break;
                            case 1:
                                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "TopDetail");
                                    bundle.putString("title", dynamicBean.getTitle());
                                    if (listIsNotEmpyt(dynamicBean.getImages()))
                                        bundle.putString("SHARE_IMAGE_URL", dynamicBean.getImages().get(0));
                                    bundle.putString("publicId", dynamicBean.getId() + "");
                                    intentAcitivity(V4InviteFriendsActivity.class, bundle);
                                }
                                break;
                            case 2:
                                // Shares the first image, or an empty URL when there are none. The
                                // text falls back to the title when the topic text is empty.
                                String imageUrl = "";
                                Config.share(context, listIsNotEmpyt(dynamicBean.getImages()) ? dynamicBean.getImages().get(0) : imageUrl, TextUtils.isEmpty(dynamicBean.getText()) ? dynamicBean.getTitle() : dynamicBean.getText(), dynamicBean.getShareUrl(), "", dynamicBean.getTitle());
                                break;
                            case 3:
                                // The label is checked because position 3 is "report" for other
                                // users' topics and "delete" for the author's.
                                if (getString(R.string.report).equals(strings.get(position))) {
                                    new ReportDialog(context).show();
                                    return;
                                }
                                if (groupState != null && !isMy) {
                                    if (groupState.getRoleId() == 2 || groupState.getRoleId() == 3) {
                                        if (dynamicBean.getShield() == 2 || dynamicBean.getShield() == 1) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("id", dynamicBean.getId());
                                            intentAcitivity(ShieldReasonAcitivity.class, bundle);
                                        } else {
                                            popView(dynamicBean.getId(), 1);
                                        }
                                    }
                                } else {
                                    DeleteDialog deleteDialog = new DeleteDialog(context, new DeleteDialog.OnDeleteListener() {
                                        @Override
                                        public void delete() {
                                            deleteComment();
                                        }
                                    });
                                    deleteDialog.show();
                                }
                                break;
                            case 4:
                                // Position 4 is edit for the author. The edit screen gets the
                                // topic's group, id, title, text, images, tags and videos, with
                                // type 3012. For other users, position 4 is the moderator shield
                                // entry.
                                if (Config.userIdIsEquals(context, dynamicBean.getUser().getId())) {
                                    Intent intent = new Intent(context, EditPublishTopActivity.class);
                                    intent.putExtra("type", 3012);
                                    intent.putExtra("GroupBean", dynamicBean.getGroup());
                                    intent.putExtra("id", dynamicBean.getId());
                                    intent.putExtra("topicTitle", dynamicBean.getTitle());
                                    intent.putExtra("topicText", dynamicBean.getText());
                                    intent.putExtra("topicImages", (Serializable) dynamicBean.getImages());
                                    intent.putExtra("topicTags", (Serializable) dynamicBean.getTags());
                                    intent.putExtra("Videos", (Serializable) dynamicBean.getVideos());
                                    startActivity(intent);
                                } else if (groupState != null && (groupState.getRoleId() == 2 || groupState.getRoleId() == 3)) {
                                    if (dynamicBean.getShield() == 2 || dynamicBean.getShield() == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("id", dynamicBean.getId());
                                        intentAcitivity(ShieldReasonAcitivity.class, bundle);
                                    } else {
                                        popView(dynamicBean.getId(), 1);
                                    }
                                }
                                break;
                            case 5:
                                // Position 5 exists only for an author who is also a moderator. It
                                // opens the reason screen when the topic is already shielded, and
                                // otherwise opens the shield popup.
                                if (groupState != null && isMy && (groupState.getRoleId() == 2 || groupState.getRoleId() == 3)) {
                                    if (dynamicBean.getShield() == 2 || dynamicBean.getShield() == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("id", dynamicBean.getId());
                                        intentAcitivity(ShieldReasonAcitivity.class, bundle);
                                    } else {
                                        popView(dynamicBean.getId(), 1);
                                    }
                                }
                                break;
                        }
                    }
                });
                break;
            // Publishing a reply needs a login. For a group topic it also needs a known role other
            // than 0, or the join popup appears. The reply screen gets the topic id, the group id
            // when there is one, and type 3013.
            case R.id.iv_publish:
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    if (dynamicBean.getGroup() != null) {
                        if (groupState != null) {
                            if (groupState != null && groupState.getRoleId() == 0) {
                                showAddGroupPop();
                                return;
                            }
                        } else {
                            showAddGroupPop();
                            return;
                        }
                    }
                    Intent intent = new Intent(context, PublishActivity.class);
                    intent.putExtra("id", dynamicBean.getId());
                    if (dynamicBean.getGroup() != null) {
                        intent.putExtra("groupId", dynamicBean.getGroup().getId());
                    }
                    intent.putExtra("type", 3013);
                    startActivity(intent);
                }
                break;
            // Toggles between the two modes and swaps the icon. A request is made only when
            // listMapDynamicBean is empty: the gallery's next page when switching to gallery, page
            // 1 of the reading list when switching to reading. Load-more then follows the page
            // count of the newly active mode.
            case R.id.iv_topic_model2:
                if (model_ == 1) {
                    model_ = 2;
                    if (listMapDynamicBean.size() < 1) {
                        ShowDialog.getInstance().showActivityAnimation(context);
                        getBrowseModleData(browseModleState);
                    }
                    iv_topic_model2.setImageResource(R.drawable.btn_jiugong);
                    if (modelImageBean != null && modelImageBean.getTotalPages() > 1) {
                        xlv_new.setPullLoadEnable(true);
                    } else {
                        xlv_new.setPullLoadEnable(false);
                    }
                } else if (model_ == 2) {
                    model_ = 1;
                    if (listMapDynamicBean.size() < 1) {
                        ShowDialog.getInstance().showActivityAnimation(context);
                        page = 1;
                        getReadingModleData(browseModleState);
                    }
                    iv_topic_model2.setImageResource(R.drawable.btn_henpai);
                    if (dynamicListBean != null && dynamicListBean.getPageSize() > 1) {
                        xlv_new.setPullLoadEnable(true);
                    } else {
                        xlv_new.setPullLoadEnable(false);
                    }
                }
                ToastUtil.showShortText(context, R.string.switched_picture_display);
                break;
        }
    }

    /**
     * Full-screen join prompt for the topic's group, shown below the title text.
     */
    private void showAddGroupPop() {
        View popView = LayoutInflater.from(context).inflate(
                R.layout.item_pop_add_group_tip, null);
        JoinPopupWindow popupWindow = new JoinPopupWindow(context, popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, dynamicBean);
        popupWindow.showAsDropDown(tv_edit);
        popupWindow.update();
    }

    @Override
    public void bindViews() {

        // Sets the title bar's menu icon.
        iv_next.setImageResource(R.drawable.btn_shiyld_move);

    }

    ///////////////////////////读书页面数据适配器////////////////////////////////////////
    private void getReadingModleData(String url) {
        //feeds/{id}/follows
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + dynamicBean.getId() + "/follows?page=" + page + url, HttpMethod.GET);
        // Requests replies at "feeds/{id}/follows?page={page}{suffix}". For example, topic 7, page
        // 2, hot order gives "feeds/7/follows?page=2&order=hot". The shared helper's URL and
        // method are set just before each call. On success, the comment count is updated, page 1
        // replaces and later pages append, an empty later page steps the page back, and load-more
        // follows totalPages.
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                dynamicListBean = JsonUtil.convertJsonToObject(result, DynamicListBean.class);
                if (listNewDynamicBean == null) {
                    return;
                }
                // Writes to the header's comment count, so this response needs findHead to exist.
                String string = String.format(context.getString(R.string.total_n_comments), dynamicListBean.getTotalRecords());
                findHead.tv_comment_count.setText(string);
                if (page == 1) {
                    listNewDynamicBean.clear();
                }
                // An empty or missing list on a page after the first means paging went too far, so
                // the page is stepped back.
                if (dynamicListBean.getList() != null && dynamicListBean.getList().size() >= 1) {
                } else if (page > 1) {
                    page--;
                }
                currentSize = listNewDynamicBean.size();
                if (dynamicListBean.getList() != null) {
                    listNewDynamicBean.addAll(dynamicListBean.getList());
                }
                if (dynamicListBean.getTotalPages() > 1) {
                    xlv_new.setPullLoadEnable(true);
                } else {
                    xlv_new.setPullLoadEnable(false);
                }
                xlv_new.post(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1 && model_ == 1) {


                        } else if (model_ == 1) {

                        }
                    }
                });
                // The loading dialog and both pull indicators are stopped on success and on error
                // alike, so the list never stays stuck in a loading state.
                ShowDialog.getInstance().dismiss();
                xlv_new.stopLoadMore();
                xlv_new.stopRefresh();
            }

            @Override
            public void onError(String error, int httpCode) {
                ShowDialog.getInstance().dismiss();
                xlv_new.stopLoadMore();
                xlv_new.stopRefresh();
            }
        });
    }

    /**
     * 整理数据
     */
    private void browseModleDataNeaten() {
        // Merges the latest gallery page into listModelImage, regroups all of it into rows of
        // three, sets load-more and rebuilds listModelImageBean from listModelImages. It relies on
        // both parsed forms of the same response being present.
        if (listModelImage == null) {
            return;
        }
        if (page == 1) {
            listModelImage.clear();
        }
        // The same rollback rule as reading mode: an empty page after the first steps the page
        // counter back.
        if (modelImageBean.getList() != null && modelImageBean.getList().size() >= 1) {
        } else if (page > 1) {
            page--;
        }
        currentSize2 = listModelImage.size();
        if (modelImageBean.getList() != null) {
            listModelImage.addAll(modelImageBean.getList());
        }
        //整理成3条一组的数据
        listMapDynamicBean.clear();
        // Regrouping covers the whole accumulated list each time. Index 0 of each trio opens a
        // row, and a row is added when it holds three images or when it reaches the last image.
        // For example, 5 images give the rows {0,1,2} and {3,4}, and 4 images give {0,1,2} and
        // {3}.
        int count = listModelImage.size();
        Map<String, ModelImage> map2 = null;
        for (int i = 0; i < listModelImage.size(); i++) {
            ModelImage modelImageBean2 = listModelImage.get(i);
            if (i % 3 == 0) {
                map2 = new HashMap<>();
                map2.put("db1", modelImageBean2);
                if (i == count - 1) {
                    listMapDynamicBean.add(map2);
                }
            }
            if (i % 3 == 1) {
                map2.put("db2", modelImageBean2);
                if (i == count - 1) {
                    listMapDynamicBean.add(map2);
                }
            }
            if (i % 3 == 2) {
                map2.put("db3", modelImageBean2);
                listMapDynamicBean.add(map2);
            }
        }
        // Load-more is enabled only in gallery mode with more than one page. If this runs while
        // reading mode is active, it switches load-more off.
        if (model_ == 2 && modelImageBean != null && modelImageBean.getTotalPages() > 1) {
            xlv_new.setPullLoadEnable(true);
        } else {
            xlv_new.setPullLoadEnable(false);
        }
        xlv_new.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1 && model_ == 2) {


                } else if (model_ == 2) {

                }
            }
        });
        // Page 1 replaces the detail list and later pages append, in step with listModelImage
        // above.
        if (page == 1) {
            listModelImageBean.clear();
        }
        if (listModelImages.getList() != null && listModelImages.getList().size() > 0) {
            listModelImageBean.addAll(listModelImages.getList());
        }
    }

    /**
     * 画廊
     */
    private void getBrowseModleData(String urll) {
        // Requests a gallery page at "feeds/{id}/follows/image?page={page}{suffix}" and parses the
        // same JSON twice, as DynamicListBean and as ModelImageBean. On success it dismisses the
        // dialog and regroups only if the ModelImageBean parse succeeded. On error it stops just
        // the pull indicators.
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + dynamicBean.getId() + "/follows/image?page=" + page + urll, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                listModelImages = JsonUtil.convertJsonToObject(result, DynamicListBean.class);
                modelImageBean = JsonUtil.convertJsonToObject(result, ModelImageBean.class);
                ShowDialog.getInstance().dismiss();
                if (modelImageBean != null) {
                    browseModleDataNeaten();
                }
                xlv_new.stopLoadMore();
                xlv_new.stopRefresh();
            }

            @Override
            public void onError(String error, int httpCode) {
                xlv_new.stopLoadMore();
                xlv_new.stopRefresh();
            }
        });
    }

    /**
     * The first-load form: it performs full setup once the topic arrives.
     */
    private void getTopicDetail() {
        getTopicDetail(false);
    }

    /**
     * 获取详情数据
     *
     * @param isEdit 由编辑页面跳转过来
     */
    private void getTopicDetail(final boolean isEdit) {
        // Downloads "feeds/{dynamicBeanId}" and replaces dynamicBean. After an edit (isEdit true)
        // the existing header is only rebound. Otherwise it repeats init's setup: author check,
        // both reply requests, header build, header and footer added to the list.
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + dynamicBeanId, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                dynamicBean = JsonUtil.convertJsonToObject(result, DynamicBean.class);
                if (dynamicBean != null) {
                    if (isEdit) {
                        //从编辑进入，只重新绑定头部数据
                        headViewBindData();

                    } else {
                        isMy = Config.userIdIsEquals(context, dynamicBean.getUser().getId());
                        getReadingModleData(browseModleState);
                        getBrowseModleData(browseModleState);
                        headView();
                        xlv_new.addHeaderView(view_);
                        View view = getView(R.layout.v4_item_footer_empty);
                        xlv_new.addFooterView(view);
                    }
                }
            }

            @Override
            public void onError(String error, int httpCode) {
                ShowDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * 删除话题
     */
    private void deleteComment() {
        // Deletes the topic with DELETE "feeds/{id}". On success it shows a toast, posts a
        // type-3001 ClickEventBean so listening screens reload, and closes the activity. This
        // activity is still registered at that moment, so its own onEvent also receives the
        // message.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        String url = "feeds/" + dynamicBean.getId();
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                ToastUtil.showShortText(context, R.string.detele_success);
                ClickEventBean clickEventBean = new ClickEventBean();
                clickEventBean.setType(3001);
                EventBus.getDefault().post(clickEventBean);//发送消息
                finish();
            }

            @Override
            public void onError(String error, int httpCode) {
            }
        });
    }

    /**
     * 删除话题
     */
    private void deleteComment(final int position, final int topicId) {
        // Deletes a reply by id and, on success, removes the item at position from the reading
        // list. The position must still point at the same item when the response arrives.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        String url = "feeds/" + topicId;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                listNewDynamicBean.remove(position);
            }

            @Override
            public void onError(String error, int httpCode) {
            }
        });
    }


    /**
     * Feed点赞
     */
    private void doLike(final String isLiked, final int id, final TextView view) {
        // Sends PUT "feeds/{id}/like" when isLiked is "false", and DELETE for any other value. On
        // success it flips the drawable and updates the count. The view's tag, which must be an
        // Integer set before the call, chooses the target: -1 means the header topic, 0 or more
        // means that row of listNewDynamicBean. For example, a header count of 4 becomes 5 with
        // isLiked "true" after a like.
        String url = "feeds/" + id + "/like";
        if ("false".equals(isLiked)) {//为false就是没有like,点赞
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
                    // The unchecked int cast needs the tag to be an Integer; clickEvent1 sets it
                    // to -1 first.
                    int position = (int) view.getTag();
                    if (position >= 0) {
                        view.setText("" + (listNewDynamicBean.get(position).getLikeCount() + 1));
                        listNewDynamicBean.get(position).setLikeCount(listNewDynamicBean.get(position).getLikeCount() + 1);//数量加1
                        listNewDynamicBean.get(position).setIsLiked("true"); //设置XListView 的 like
                    } else {
                        dynamicBean.setLikeCount(dynamicBean.getLikeCount() + 1);
                        view.setText("" + dynamicBean.getLikeCount());
                        dynamicBean.setIsLiked("true");
                    }
                }

                @Override
                public void onError(String error, int httpCode) {
                }
            });
        } else {//为true就是like,取消赞
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {
                    // Unlike mirrors the like path: gooded drawable, the count reduced by one, and
                    // isLiked set to "false" on the same target.
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
                    int position = (int) view.getTag();
                    if (position >= 0) {
                        view.setText("" + (listNewDynamicBean.get(position).getLikeCount() - 1));
                        listNewDynamicBean.get(position).setLikeCount(listNewDynamicBean.get(position).getLikeCount() - 1);//数量减1
                        listNewDynamicBean.get(position).setIsLiked("false"); //设置XListView 的 like
                    } else {
                        dynamicBean.setLikeCount(dynamicBean.getLikeCount() - 1);
                        view.setText("" + dynamicBean.getLikeCount());
                        dynamicBean.setIsLiked("false");
                    }
                }

                @Override
                public void onError(String error, int httpCode) {
                }
            });
        }
    }


    /**
     * Toggles the topic's collection with PUT or DELETE on "collection/feeds/{id}". Success flips
     * isCollected, so the next menu shows the opposite label. Each outcome shows its own toast.
     */
    private void feedCollection() {
        ShowDialog.getInstance().showActivityAnimation(context);
        String url = "collection/feeds/" + dynamicBean.getId();
        if ("false".equals(dynamicBean.getIsCollected())) {//为false就是没有收藏
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {

                    dynamicBean.setIsCollected("true");
                    ToastUtil.showLongText(context, R.string.collection_success);
                }

                @Override
                public void onError(String error, int httpCode) {
                    ToastUtil.showLongText(context, R.string.collection_failure);
                }
            });
        } else {//为true就是已收藏
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String result) {

                    dynamicBean.setIsCollected("false");
                    ToastUtil.showLongText(context, R.string.cancel_success);
                }

                @Override
                public void onError(String error, int httpCode) {
                    ToastUtil.showLongText(context, R.string.cancel_failure);
                }
            });
        }
    }

    /**
     * 屏蔽（私密化）帖子
     *
     * @param type      1 私密化
     * @param groupId   帖子Id
     * @param blockingR 屏蔽原因
     */
    private void postContent(final int type, String groupId, String blockingR) {

        // Marks a post private with PUT "feeds/{id}/private?reason=..." using the given reason
        // text. On success, type 2 reloads the reading list. Any other type, including the 1 that
        // popView passes, marks the header topic shielded (value 2) and shows its label.
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + groupId + "/private?reason=" + blockingR, HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                if (type == 2) {
                    getReadingModleData(browseModleState);
                } else {
                    findHead.tv_shield_.setVisibility(View.VISIBLE);
                    dynamicBean.setShield(2);
                }
            }

            @Override
            public void onError(String error, int httpCode) {
            }
        });
    }

    /**
     * 当前的id 查询当前用户的角色
     *
     * @param groupBean
     */
    private void groupRoleOfMine(GroupBean groupBean) {
        // Fetches the user's role for the topic's group and stores it in groupState. Without a
        // group, no request is made and groupState keeps its previous value, as it also does when
        // the request fails.
        if (groupBean == null) return;
        String string = "groupRoleOfMine?currentGroupId=" + groupBean.getId();
        requestDataHttpUtils.setUrlHttpMethod(string, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                groupState = JsonUtil.convertJsonToObject(result, GroupState.class);
            }

            @Override
            public void onError(String error, int httpCode) {
            }
        });
    }


    /**
     * Saves the current mode so the next init starts in it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.i("vart_log model_>>" + model_);
        SharedPreferencesUtils.putInt(context, "MODEL", model_);
    }

    /**
     * Unregisters from EventBus to balance init's registration, and saves the mode again so it
     * also survives a close that skips state saving.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.i("vart_log model_>>" + model_);
        SharedPreferencesUtils.putInt(context, "MODEL", model_);
    }
}
