package cc.vart.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.DownloadAdapter;
import cc.vart.adapter.DynamicAdapter2;
import cc.vart.adapter.DynamicAdapter2.CommentCallback;
import cc.vart.adapter.MessageAdapter;
import cc.vart.ui.activity.user.SearchFriendActivity;
import cc.vart.app.MyApplication;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.common.Replies;
import cc.vart.bean.common.UploadToken;
import cc.vart.bean.common.Url;
import cc.vart.bean.user.User;
import cc.vart.bean.user.UserCollection;
import cc.vart.bean.work.Zones;
import cc.vart.bean.guide.GuideBean;
import cc.vart.ui.activity.PublicListActivity;
import cc.vart.ui.artist.ArtistActivity;
import cc.vart.ui.base.BaseFragment;
import cc.vart.ui.feed.TagFeedActivity;
import cc.vart.ui.user.CollectExhibitionActivity;
import cc.vart.ui.activity.CollectWorkActivity;
import cc.vart.ui.user.SetActivity;
import cc.vart.ui.user.UserNoticeActivity;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.handler.activity.MyMessage;
import cc.vart.ui.user.handler.event.ImTypeMessageEvent;
import cc.vart.ui.work.WorkActivity;
import cc.vart.utils.BitmapUtil;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.DeleteDialog.OnDeleteListener;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.mylistview.XListView.IXListViewListener;
import cc.vart.utils.photo.activity.AlbumActivity;
import cc.vart.utils.photo.activity.CommentCameraActivity;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.RedTipButton;
import cc.vart.v4.v4utils.LoginViewUtil;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Acts as the XListView listener for pull-to-refresh and load-more on the timeline (onRefresh,
 * onLoadMore) and as the adapter's CommentCallback, whose onReplyClick calls pick the post and
 * reply being answered. The onEvent methods only fire while the instance is registered with
 * EventBus, which happens in bindViews and ends in onDestroyView.
 */
public class DynamicFragment extends BaseFragment implements IXListViewListener, CommentCallback {

    /**
     * Request codes that onActivityResult checks: TAKE_PICTURE returns from the camera started by
     * photo1, and TAKE_IMAGE returns from the AlbumActivity started from the background popup.
     */
    private static final int TAKE_PICTURE = 0x1;
    private static final int TAKE_IMAGE = 0x2;
    private static final int CROP_IMAGE = 0x3;
    /**
     * Set by getUploadToken and read by uploadImage and putUserTitleImage. Its key names the
     * uploaded object and is also the value sent to the title image endpoint.
     */
    private UploadToken uploadToken;
    /**
     * Full path of the camera output file once photo1 has run. onActivityResult and uploadImage
     * both read it, so it is null if the camera was never started from this instance.
     */
    private String FILE_PATH;
    /**
     * Progress dialog opened by startUploadUserImage; each later step of the upload chain has to
     * dismiss it when it stops the chain or finishes it.
     */
    private Dialog showDialog;
    @ViewInject(R.id.xlv_new)
    XListView xlv_dynamic;
    private List<DynamicBean> dynamicList;
    private DynamicAdapter2 dynamicAdapter;
    /**
     * A value of -1 means own mode. Any value from 0 upward selects guest mode and is put into the
     * timeline and profile URLs.
     */
    private int guestUserId;
    /**
     * Profile of the user being viewed in guest mode. getUsers fills it from the server, or
     * guestUserDynamic fills it from the app user when the guest id is the signed-in user.
     * setGuestUserView and its click handlers read it.
     */
    private User guestUser;
    @ViewInject(R.id.btn_send)
    Button btn_send;
    @ViewInject(R.id.et_comment)
    EditText et_comment;
    @ViewInject(R.id.ll_input_bottom_layout)
    LinearLayout ll_input_bottom_layout;
    @ViewInject(R.id.xlv_message)
    XListView xlv_message;
    @ViewInject(R.id.xlv_collected)
    XListView xlv_collected;
    @ViewInject(R.id.xlv_download)
    XListView xlv_download;
    @ViewInject(R.id.base_activity_right_iv)
    ImageView base_activity_right_iv;
    /**
     * Last profile fetched by getCollectionActivity1, for self or for the guest. MyonClick reads
     * its collected feed count when opening the feed collection screen.
     */
    private User userSelf;
    @ViewInject(R.id.ll_collected)
    LinearLayout ll_collected;

    @ViewInject(R.id.base_activity_back)
    ImageButton base_activity_back;
    @ViewInject(R.id.base_activity_title)
    TextView base_activity_title;
    @ViewInject(R.id.base_activity_top_content)
    View base_activity_top_content;

    /**
     * Database opened in bindViews. The message list reads, updates and deletes MyMessage rows
     * through it.
     */
    private DbUtils db;
    /**
     * Collection panel that is added to ll_collected on first use. It is inflated from a different
     * layout in own mode and in guest mode, and replaceUserInfo and getCollectionWorkActivity look
     * up views inside it.
     */
    View view_collected;
    private LinearLayout ll_popup;
    /**
     * Section names and their start indexes in the flattened fragment list, both filled by
     * initDataList.
     */
    private List<String> mSections;
    private List<Integer> mPositions;
    private GuideBean guideBean;
    /**
     * User set through setUser before the own-mode header is built. When it is null or has no
     * alias, headViewHandler replaces it with the app user and then with the stored login JSON.
     */
    private User user_;
    /**
     * Index into the replied post's replies list, or -1 to reply to the post itself. Because it is
     * static, every instance of this class shares it; hideInput and the two-argument onReplyClick
     * reset it to -1.
     */
    public static int userPosition = -1;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DynamicFragment");
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void setUser(User u) {
        user_ = u;
    }

    int checkedIdOld = -1;
    private boolean isShow;
    int types = 1;
    private DownloadAdapter downloadAdapter = null;
    ArrayList<ExhibitionDetailBean> downloadList;
    DeleteDialog deleteDialog;
    /**
     * Row count of dynamicList just before a page is appended. After a load-more, the posted
     * runnable scrolls to this position.
     */
    private int currentSize = 0;

    /**
     * Index in dynamicList of the post being replied to. onReplyClick sets it, and sendHandler and
     * the reply callback read it.
     */
    private int position;
    private DynamicListBean bean;
    /**
     * Reply container of that post, passed back to the adapter's loadReplies once a reply has been
     * posted.
     */
    private LinearLayout linearLayout;

    /**
     * Request code 1002. Both the notice screen and the post screen opened from the title bar
     * camera icon use it, and onActivityResult matches it through the literal 1002 to show the
     * timeline tab again.
     */
    private final int MESSAGE_ = 1002;
    private PopupWindow pop = null;

    /**
     * Only takes effect if called before bindViews. isShow swaps the back icon for a search icon
     * and makes the back button open friend search instead of finishing the activity.
     */
    public void setIsShow() {
        isShow = true;
    }

    /**
     * Chooses the mode and starts the first loads. In guest mode it hides the title bar and builds
     * the guest header. In own mode it shows the camera icon and a loading animation and builds
     * the own-mode timeline header.
     */
    @Override
    protected void bindViews() {
        db = DbUtils.create(getActivity());
        // The isRegistered check stops a second bindViews on the same instance from registering
        // again, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        xlv_dynamic.setVisibility(View.VISIBLE);
        if (isShow) {
            base_activity_back.setImageResource(R.drawable.btn_search_3);
        }
        // The extra is read as a string. A missing value becomes -1 and an unparseable one is
        // caught below, so both lead to own mode. For example, "42" gives guest mode for user 42.
        String id = context.getIntent().getStringExtra("guestUserId");
        if (id == null) {
            id = "-1";
        }
        try {
            guestUserId = Integer.parseInt(id);
        } catch (Exception e) {
            guestUserId = -1;
        }
        dynamicList = new ArrayList<DynamicBean>();
        if (guestUserId > -1) {
            base_activity_top_content.setVisibility(View.GONE);
            // When the guest id is the signed-in user, the profile request is skipped and
            // guestUserDynamic fills the header from the app user instead.
            if (!Config.userIdIsEquals(context, guestUserId + "")) {
                getUsers();
            }
            getDynamicList();
            guestUserDynamic();
        } else {

            base_activity_right_iv.setVisibility(View.VISIBLE);
            base_activity_right_iv.setImageResource(R.drawable.dynamiccamerax);
            ShowDialog.getInstance().showActivityAnimation(context, "");
            getDynamicList();

            dynamic();
        }

    }

    HeadViewBean hvbDynamic, hvbColltion;

    class HeadViewBean {
        @ViewInject(R.id.back_btn)
        ImageButton back_btn;

        @ViewInject(R.id.rb_ta_dynamic)
        RadioButton rb_ta_dynamic;
        @ViewInject(R.id.rb_ta_collted)
        RadioButton rb_ta_collted;

        @ViewInject(R.id.iv_artist)
        ImageView iv_artist;

        @ViewInject(R.id.activity_user_rg)
        RadioGroup activity_user_rg;
        @ViewInject(R.id.activity_user_bar)
        ImageView activity_user_bar;
        @ViewInject(R.id.activity_user_layout_bar)
        LinearLayout activity_user_layout_bar;

        @ViewInject(R.id.image_back)
        ImageView image_back;
        @ViewInject(R.id.image_user)
        CustomShapeImageView image_user;
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_signature)
        TextView tv_signature;
        @ViewInject(R.id.tv_signature_guest)
        TextView tv_signature_guest;

        @ViewInject(R.id.ll_follow)
        LinearLayout ll_follow;
        @ViewInject(R.id.tv_follow)
        TextView tv_follow;

        @ViewInject(R.id.ll_fans)
        LinearLayout ll_fans;
        @ViewInject(R.id.tv_fans)
        TextView tv_fans;

        @ViewInject(R.id.ll_post_topic)
        LinearLayout ll_post_topic;
        @ViewInject(R.id.tv_post_topic)
        TextView tv_post_topic;

        @ViewInject(R.id.ll_participate_topic)
        LinearLayout ll_participate_topic;
        @ViewInject(R.id.tv_participate_topic)
        TextView tv_participate_topic;

        @ViewInject(R.id.tv_follow_number)
        TextView tv_follow_number;
        @ViewInject(R.id.btn_follow)
        TextView btn_follow;

        @ViewInject(R.id.btn_wx)
        TextView btn_wx;

        @ViewInject(R.id.tv_location)
        TextView tv_location;

        @ViewInject(R.id.v_1)
        View v_1;
        @ViewInject(R.id.ll_g)
        LinearLayout ll_g;

        @ViewInject(R.id.v_2)
        View v_2;
        @ViewInject(R.id.ll_1)
        LinearLayout ll_1;

        @ViewInject(R.id.v_3)
        View v_3;

    }


    /**
     * Shows the guest timeline. The header and adapter are built only on the first call, keyed on
     * dynamicAdapter being null; later calls only switch visibility and set the two radio buttons.
     */
    private void guestUserDynamic() {
        xlv_dynamic.setVisibility(View.VISIBLE);
        ll_collected.setVisibility(View.GONE);
        if (dynamicAdapter == null) {
            hvbDynamic = new HeadViewBean();
            xlv_dynamic.addHeaderView(guestUserHead(1, hvbDynamic));
            dynamicAdapter = new DynamicAdapter2(context, dynamicList, this, xlv_dynamic);
            xlv_dynamic.setAdapter(dynamicAdapter);
            xlv_dynamic.setPullLoadEnable(true);
            xlv_dynamic.setPullRefreshEnable(true);
            xlv_dynamic.setXListViewListener(this);
        }
        hvbDynamic.rb_ta_collted.setChecked(false);
        hvbDynamic.rb_ta_dynamic.setChecked(true);
        // On one's own page in guest layout, the header is filled right away from the app user,
        // and the tab bar, the follow and chat row and the divider views are hidden.
        if (Config.userIdIsEquals(context, guestUserId + "")) {
            guestUser = MyApplication.getUser_2();
            setGuestUserView(hvbDynamic);
            hvbDynamic.activity_user_layout_bar.setVisibility(View.GONE);
            hvbDynamic.v_1.setVisibility(View.GONE);
            hvbDynamic.v_2.setVisibility(View.VISIBLE);
            hvbDynamic.ll_1.setVisibility(View.GONE);
            hvbDynamic.ll_g.setVisibility(View.GONE);
            hvbDynamic.v_3.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the guest collection panel. The panel and its header holder are built only once; later
     * calls only set the radio state. The caller then fills the header through
     * setGuestUserView(hvbColltion).
     */
    private void guestUserdCollected() {
        xlv_dynamic.setVisibility(View.GONE);
        ll_collected.setVisibility(View.VISIBLE);
        if (view_collected == null) {
            view_collected = LayoutInflater.from(context).inflate(R.layout.item_guest_collected, null);
            hvbColltion = new HeadViewBean();
            // Type 3 checks the collection radio button in this header and wires its buttons to
            // MyonClick, as in the timeline header.
            guestHeadViewHandler(view_collected, 3, hvbColltion);
            ImageView iv_works_item_image = (ImageView) view_collected.findViewById(R.id.iv_works_item_image);
            TextView tv_works_collect_item_tilte = (TextView) view_collected.findViewById(R.id.tv_works_collect_item_num);
            ImageView iv_exhibition_item_image = (ImageView) view_collected.findViewById(R.id.iv_exhibition_item_image);
            TextView tv_exhibition_collect_item_num = (TextView) view_collected.findViewById(R.id.tv_exhibition_collect_item_num);

            ImageView iv_feed_item_image = (ImageView) view_collected.findViewById(R.id.iv_feed_item_image);
            TextView tv_feed_collect_item_num = (TextView) view_collected.findViewById(R.id.tv_feed_collect_item_num);

            iv_works_item_image.setOnClickListener(new MyonClick());
            iv_exhibition_item_image.setOnClickListener(new MyonClick());
            iv_feed_item_image.setOnClickListener(new MyonClick());
            // Requests the guest's collection counts; the callback fills these six views later.
            getCollectionActivity1(iv_works_item_image, tv_works_collect_item_tilte, iv_exhibition_item_image, tv_exhibition_collect_item_num, iv_feed_item_image, tv_feed_collect_item_num);
            ll_collected.addView(view_collected);
        }
        hvbColltion.rb_ta_collted.setChecked(true);
        hvbColltion.rb_ta_dynamic.setChecked(false);
    }

    /**
     * Runs the handler for checkedId and then checks the dynamic button in group, whatever was
     * chosen. mImageBar is not used.
     */
    public void selectTab(RadioGroup group, int checkedId, ImageView mImageBar) {

        switch (checkedId) {

            case R.id.dynamic:
                dynamic();
                break;
            case R.id.message:
                message();
                break;
            case R.id.collect:
                collected();
                break;
            case R.id.download:
                download();
                break;
            default:
                break;

        }
        group.check(R.id.dynamic);
    }

    /**
     * Shows the download list, which is loaded from the local database and not from the network.
     * Pull refresh and load-more are turned off for it.
     */
    private void download() {

        xlv_dynamic.setVisibility(View.GONE);
        ll_collected.setVisibility(View.GONE);
        xlv_message.setVisibility(View.GONE);
        xlv_download.setVisibility(View.VISIBLE);
        // On the first visit only, the header is added before the adapter is set, and downloadList
        // is created before downloadData, because downloadData does nothing while the list is
        // null.
        if (downloadAdapter == null) {
            xlv_download.addHeaderView(addMyHead(4));
            downloadList = new ArrayList<ExhibitionDetailBean>();
            downloadData();
            xlv_download.setPullLoadEnable(false);
            xlv_download.setPullRefreshEnable(false);
            xlv_download.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // account for the list's header views
                    int i = position - 2;
                    if (i < 0) {
                        return;
                    }

                    // Each downloaded exhibition's guide JSON is stored under DOWNLOAD_CONTET_
                    // followed by its exhibition id. parsWorkData turns that JSON into the input
                    // for the work screen.
                    String conentId = "DOWNLOAD_CONTET_" + downloadList.get(i).getExhibitionId();

                    String str = SharedPreferencesUtils.getValue(context, conentId);

                    parsWorkData(str, downloadList.get(i).getExhibitionId());
                }

            });

        }
    }

    /**
     * EventBus callback. A posted DynamicBean with no activity attached reloads the timeline from
     * page 1. A bean that carries an activity is ignored.
     */
    public void onEvent(DynamicBean dynamicBean) {
        if (dynamicBean != null) {
            if (dynamicBean.getActivity() == null) {
                page = 1;
                getDynamicList();
            }
        }
    }

    /**
     * Any posted exhibition bean reloads the download list from the database. Until the download
     * tab has been opened, downloadList is null and the reload does nothing.
     */
    public void onEvent(ExhibitionDetailBean event) {
        if (event != null) {
            LogUtil.i("message  == " + event.toString());
            downloadData();
        } else {
            LogUtil.i("message is null");
        }
    }

    /**
     * Rebuilds downloadList from every stored ExhibitionDetailBean row. Clearing first keeps rows
     * from doubling when the event arrives again. If the query throws, the list stays cleared and
     * the adapter is not notified.
     */
    private void downloadData() {
        if (downloadList != null) {
            DbUtils dbUtils = DbUtils.create(getActivity());
            downloadList.clear();
            if (downloadAdapter == null) {
                downloadAdapter = new DownloadAdapter(context, downloadList);
                xlv_download.setAdapter(downloadAdapter);
            }
            try {
                List<ExhibitionDetailBean> mEd = dbUtils.findAll(ExhibitionDetailBean.class);
                if (mEd != null) {
                    downloadList.addAll(mEd);
                    downloadAdapter.notifyDataSetChanged();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the guide JSON, writes the same string back under its key, and passes the zones on
     * with the exhibition id.
     */
    private void parsWorkData(String content, int id) {
        JsonUtils<GuideBean> jsonUtils = new JsonUtils<GuideBean>();
        guideBean = jsonUtils.getJsonObject(content, GuideBean.class);
        List<Zones> zoneList = guideBean.getZones();
        SharedPreferencesUtils.putValue(context, "DOWNLOAD_CONTET_" + id, content);
        initDataList(zoneList, id);
    }

    /**
     * Flattens zones into one fragment list and records where each zone starts. For example, zone
     * A with 3 fragments and zone B with 2 give sections [A, B], positions [0, 3] and five
     * fragments.
     */
    private void initDataList(List<Zones> zoneList, int id) {
        mSections = new ArrayList<String>();
        mPositions = new ArrayList<Integer>();
        List<Fragments> fragmentList = new ArrayList<Fragments>();
        for (int i = 0; i < zoneList.size(); i++) {
            Zones z = zoneList.get(i);
            mSections.add(z.getName());
            mPositions.add(fragmentList.size());
            for (int j = 0; j < z.getFragments().size(); j++) {
                fragmentList.add(z.getFragments().get(j));
            }
        }

        // The sections, their start positions and the flat fragment list go in one Bundle, and the
        // exhibition id goes as a separate int extra.
        Intent intent_comment1 = new Intent(context, WorkActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("fragmentList", (Serializable) fragmentList);
        b.putSerializable("mSections", (Serializable) mSections);
        b.putSerializable("mPositions", (Serializable) mPositions);
        intent_comment1.putExtras(b);
        intent_comment1.putExtra("id", id);
        startActivity(intent_comment1);

    }

    /**
     * Own-mode collection tab. The first call inflates the panel with its header and click
     * handlers. Each later call only re-requests the counts and covers into the existing views.
     */
    private void collected() {
        xlv_dynamic.setVisibility(View.GONE);
        ll_collected.setVisibility(View.VISIBLE);
        xlv_message.setVisibility(View.GONE);
        xlv_download.setVisibility(View.GONE);
        if (view_collected == null) {
            view_collected = LayoutInflater.from(context).inflate(R.layout.item_collected, null);
            headViewHandler(view_collected, 3);
            ImageView iv_works_item_image = (ImageView) view_collected.findViewById(R.id.iv_works_item_image);
            TextView tv_works_collect_item_tilte = (TextView) view_collected.findViewById(R.id.tv_works_collect_item_num);
            ImageView iv_exhibition_item_image = (ImageView) view_collected.findViewById(R.id.iv_exhibition_item_image);
            TextView tv_exhibition_collect_item_num = (TextView) view_collected.findViewById(R.id.tv_exhibition_collect_item_num);

            ImageView iv_feed_item_image = (ImageView) view_collected.findViewById(R.id.iv_feed_item_image);
            TextView tv_feed_collect_item_num = (TextView) view_collected.findViewById(R.id.tv_feed_collect_item_num);

            iv_works_item_image.setOnClickListener(new MyonClick());
            iv_exhibition_item_image.setOnClickListener(new MyonClick());
            // As on the guest page, the listener goes on the feed image, whose id MyonClick
            // matches.
            iv_feed_item_image.setOnClickListener(new MyonClick());
            getCollectionActivity1(iv_works_item_image, tv_works_collect_item_tilte, iv_exhibition_item_image, tv_exhibition_collect_item_num, iv_feed_item_image, tv_feed_collect_item_num);
            ll_collected.addView(view_collected);
        } else {
            ImageView iv_works_item_image = (ImageView) view_collected.findViewById(R.id.iv_works_item_image);
            TextView tv_works_collect_item_tilte = (TextView) view_collected.findViewById(R.id.tv_works_collect_item_num);
            ImageView iv_exhibition_item_image = (ImageView) view_collected.findViewById(R.id.iv_exhibition_item_image);
            TextView tv_exhibition_collect_item_num = (TextView) view_collected.findViewById(R.id.tv_exhibition_collect_item_num);

            ImageView iv_feed_item_image = (ImageView) view_collected.findViewById(R.id.iv_feed_item_image);
            TextView tv_feed_collect_item_num = (TextView) view_collected.findViewById(R.id.tv_feed_collect_item_num);
            getCollectionActivity1(iv_works_item_image, tv_works_collect_item_tilte, iv_exhibition_item_image, tv_exhibition_collect_item_num, iv_feed_item_image, tv_feed_collect_item_num);
        }

    }

    /**
     * Own-mode timeline tab. The header is added before setAdapter on the first call only, and the
     * list listener is this fragment.
     */
    private void dynamic() {

        if (dynamicAdapter == null) {
            xlv_dynamic.addHeaderView(addMyHead(1));
            dynamicAdapter = new DynamicAdapter2(context, dynamicList, this, xlv_dynamic);
            xlv_dynamic.setAdapter(dynamicAdapter);
            xlv_dynamic.setPullLoadEnable(true);
            xlv_dynamic.setPullRefreshEnable(true);
            xlv_dynamic.setXListViewListener(this);
        }

        xlv_dynamic.setVisibility(View.VISIBLE);
        ll_collected.setVisibility(View.GONE);
        xlv_message.setVisibility(View.GONE);
        xlv_download.setVisibility(View.GONE);
    }

    /**
     * Conversation rows behind xlv_message. Index 0 is always the notice entry that setMessageData
     * adds, so a row's list index is its position minus 2.
     */
    List<MyMessage> messageList;
    private MessageAdapter messageAdapter;

    /**
     * Own-mode message tab. The header, list, long-press delete and click handling are set up
     * once, when messageAdapter is still null.
     */
    private void message() {
        xlv_message.setVisibility(View.VISIBLE);
        xlv_dynamic.setVisibility(View.GONE);
        xlv_download.setVisibility(View.GONE);
        ll_collected.setVisibility(View.GONE);
        if (messageAdapter == null) {
            xlv_message.addHeaderView(addMyHead(2));
            messageList = new ArrayList<MyMessage>();
            xlv_message.setPullLoadEnable(false);
            xlv_message.setPullRefreshEnable(false);
            xlv_message.setXListViewListener(this);
            xlv_message.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               final int position, long id) {
                    // Positions 0 and 1 are header rows; returning false leaves the long press
                    // unhandled there.
                    if (position < 2) {
                        return false;
                    }
                    // The dialog's listener captures position, so the row to delete is fixed at
                    // long-press time.
                    deleteDialog = new DeleteDialog(context, new OnDeleteListener() {

                        @Override
                        public void delete() {
                            int myPosition = position - 2;
                            MyMessage myMessage = messageList.get(myPosition);
                            try {
                                // Deletes every stored MyMessage with this userId, then removes
                                // only this row from the list. The list and adapter change only
                                // after the database delete succeeds.
                                db.delete(MyMessage.class, WhereBuilder.b("userId", "=", myMessage.getUserId()));
                                messageList.remove(myPosition);
                                messageAdapter.notifyDataSetChanged();

                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    deleteDialog.show();
                    return true;
                }
            });
            // Fills messageList and creates the adapter. It has to come after messageList is
            // created above, because setMessageData skips a null list.
            setMessageData();
            xlv_message.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < 2) {
                        return;
                    }
                    // the first entry after the headers is the notice item
                    if (position == 2) {
                        Intent intent = new Intent(context, UserNoticeActivity.class);
                        startActivityForResult(intent, MESSAGE_);
                    } else {
                        // Marks the conversation read in memory and in the database, then opens
                        // the chat with a User built from the message's id, alias and avatar.
                        Intent intent = new Intent(context, AVSingleChatActivity2.class);

                        User user = new User();

                        MyMessage m = messageList.get(position - 2);
                        m.setRead(true);
                        messageList.set(position - 2, m);
                        try {
                            db.update(m);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        user.setId(m.getUserId() + "");
                        user.setAlias(m.getAlias());
                        user.setAvatarImage(m.getAvatarImage());
                        intent.putExtra("user", user);
                        startActivityForResult(intent, 505);
                    }

                }
            });
        }
    }

    /**
     * Rebuilds the message list as the synthetic notice entry followed by the stored
     * conversations. It does nothing until message() has created the list, so events that arrive
     * earlier are dropped.
     */
    private void setMessageData() {
        if (messageList != null) {
            messageList.clear();
            MyMessage noticeMessage = new MyMessage();
            String noticeName = context.getString(R.string.notice);
            // A stored read_conunt of 0 marks the notice entry unread; any other value marks it
            // read.
            int readCount = SharedPreferencesUtils.getInt(context, "read_conunt");
            if (readCount == 0) {
                noticeMessage.setRead(false);
            } else {
                noticeMessage.setRead(true);
            }
            noticeMessage.setAlias(noticeName);
            messageList.add(noticeMessage);
            try {
                // The true flag sorts stored conversations by time in descending order, so the
                // newest is first.
                List<MyMessage> message = db.findAll(Selector.from(MyMessage.class).orderBy("time", true));
                if (message != null) {
                    messageList.addAll(message);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

            if (messageAdapter == null) {
                messageAdapter = new MessageAdapter(context, messageList);
                xlv_message.setAdapter(messageAdapter);
            } else {
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only a bean of type 1 is handled: it redraws the header user info and rebuilds the message
     * list. Other types and null only log.
     */
    public void onEvent(ClickEventBean ceb) {
        if (ceb != null && ceb.getType() == 1) {
            replaceUserInfo();
            setMessageData();
        } else {
            LogUtil.i("message is null");
        }
    }

    /**
     * Any chat message event rebuilds the message list from the database, so new conversations and
     * read flags appear.
     */
    public void onEvent(ImTypeMessageEvent event) {
        if (event != null) {
            setMessageData();
        } else {
            LogUtil.i("message is null");
        }
    }

    /**
     * Timeline header in guest mode. putCollectActivity updates the follow count inside it,
     * whichever header's follow button was tapped.
     */
    View view1;

    private View guestUserHead(int type, HeadViewBean hvb2) {
        view1 = LayoutInflater.from(context).inflate(R.layout.user_head_guest_view, null);
        guestHeadViewHandler(view1, type, hvb2);
        return view1;
    }

    /**
     * Injects the guest header holder from view, routes its buttons to MyonClick, decides whether
     * the artist button shows, and checks the tab radio button for type 1 (timeline) or 3
     * (collection).
     */
    private void guestHeadViewHandler(View view, int type, HeadViewBean hvb2) {
        ViewUtils.inject(hvb2, view);
        hvb2.back_btn.setOnClickListener(new MyonClick());
        hvb2.rb_ta_dynamic.setOnClickListener(new MyonClick());
        hvb2.rb_ta_collted.setOnClickListener(new MyonClick());
        hvb2.iv_artist.setOnClickListener(new MyonClick());
        // The artist button shows only for an artist id above 0 on someone else's page. Any
        // exception, such as guestUser not being loaded yet or a non-numeric id, is swallowed and
        // leaves the button as the layout sets it.
        try {
            int i = Integer.parseInt(guestUser.getArtistId());
            if (i > 0 && !Config.userIdIsEquals(context, guestUserId + "")) {
                hvb2.iv_artist.setVisibility(View.VISIBLE);
            } else {
                hvb2.iv_artist.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

        switch (type) {
            case 1:
                hvb2.rb_ta_dynamic.setChecked(true);
                hvb2.rb_ta_collted.setChecked(false);

                break;
            case 3:
                hvb2.rb_ta_dynamic.setChecked(false);
                hvb2.rb_ta_collted.setChecked(true);
                break;
        }
    }

    /**
     * Own-mode headers kept so replaceUserInfo can refresh them. addMyHead sets each one for type
     * 1, 2 or 4.
     */
    View viewHead_dynamic;
    View viewHead_message;
    View viewHead_donwload;

    /**
     * Inflates a new own-mode header for the given tab type. Type 3 is not stored here, because
     * the collection panel keeps its header inside view_collected.
     */
    private View addMyHead(int type) {
        View viewHead = LayoutInflater.from(context).inflate(R.layout.user_head_view, null);
        switch (type) {
            case 1:
                viewHead_dynamic = viewHead;
                break;
            case 2:
                viewHead_message = viewHead;
                break;
            case 4:
                viewHead_donwload = viewHead;
                break;
        }
        headViewHandler(viewHead, type);
        return viewHead;

    }

    /**
     * Wires an own-mode header: the tab clicks, the red tip, the tab drawn as selected, the
     * indicator bar position, the avatar tap and the user info. Types 1 to 4 match the timeline,
     * message, collection and download buttons in the switch below.
     */
    private View headViewHandler(View view,
                                 final int type) {
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        CustomShapeImageView csiv_head = (CustomShapeImageView) view.findViewById(R.id.csiv_head);
        ImageView iv_user_head_bg = (ImageView) view.findViewById(R.id.iv_user_head_bg);
        final RadioGroup mRadioGroup = (RadioGroup) view.findViewById(R.id.activity_user_rg);
        final ImageView mImageBar = (ImageView) view.findViewById(R.id.activity_user_bar);
        RadioButton dynamic = (RadioButton) view.findViewById(R.id.dynamic);
        RedTipButton message = (RedTipButton) view.findViewById(R.id.message);
        RadioButton collect = (RadioButton) view.findViewById(R.id.collect);
        RadioButton download = (RadioButton) view.findViewById(R.id.download);

        // The red tip state comes from the stored read_conunt: 0 gives state 2, and any other
        // value gives state 1. replaceUserInfo repeats this on resume.
        int readCount = SharedPreferencesUtils.getInt(context, "read_conunt");
        if (readCount == 0) {

            message.setVisibility1(2);
        } else {
            message.setVisibility1(1);
        }


        // All four tabs and the background image go through MyonClick, which calls the same tab
        // handlers that selectTab uses.
        dynamic.setOnClickListener(new MyonClick());
        message.setOnClickListener(new MyonClick());
        collect.setOnClickListener(new MyonClick());
        download.setOnClickListener(new MyonClick());
        iv_user_head_bg.setOnClickListener(new MyonClick());

        switch (type) {
            case 1:
                dynamic.setTextColor(getResources().getColor(R.color.black));
                dynamic.setChecked(true);
                break;
            // For type 2 the message button is only recoloured, not checked.
            case 2:
                message.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                collect.setTextColor(getResources().getColor(R.color.black));
                collect.setChecked(true);
                break;
            case 4:
                download.setTextColor(getResources().getColor(R.color.black));
                download.setChecked(true);
                break;
        }

        // The listener is never removed, so it runs on every layout pass of the group and
        // reapplies the same margin each time.
        mRadioGroup.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        LayoutParams params = (LayoutParams) mImageBar
                                .getLayoutParams();
                        switch (type) {
                            case 1:
                                // The bar starts at the left edge of the selected child. For
                                // example, a child at left 270 with a first child 180 wide and a
                                // bar 60 wide gives 270 + 90 - 30 = 330.
                                params.leftMargin = mRadioGroup.getChildAt(0).getLeft();
                                break;
                            case 2:
                                params.leftMargin = mRadioGroup.getChildAt(1).getLeft();
                                break;
                            case 3:
                                params.leftMargin = mRadioGroup.getChildAt(2).getLeft();
                                break;
                            case 4:
                                params.leftMargin = mRadioGroup.getChildAt(3).getLeft();
                                break;

                        }
                        // center the indicator bar under the selected tab
                        params.leftMargin += mRadioGroup.getChildAt(0).getWidth() / 2 - params.width / 2;

                        mImageBar.setLayoutParams(params);
                    }
                });

        csiv_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetActivity.class);

                startActivity(intent);

            }
        });

        // Looks for a user with an alias in order: the field set by setUser, then the app user,
        // then the JSON stored under login.
        if (user_ == null || user_.getAlias() == null) {
            user_ = MyApplication.getUser_2();
            if (user_ == null || user_.getAlias() == null) {
                String content = SharedPreferencesUtils.getValue(context, "login");
                user_ = JsonUtil.convertJsonToObject(content, User.class);
            }

        }

        if (user_ != null) {
            new ImageLoaderUtil(getActivity()).display(iv_user_head_bg, Config.cutFigure(user_.getTitleImage(), 700, 350));
            new ImageLoaderUtil(getActivity()).display(csiv_head, Config.cutFigure(user_.getAvatarImage()));
            csiv_head.setUserType(user_.getRole(), 1);
            tv_user_name.setText(user_.getAlias());
            // The user that was found is stored back as the app user.
            MyApplication.setUser(user_);
        }
        return view;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_dynamic;
    }

    @Override
    @OnClick({R.id.base_activity_back, R.id.base_activity_right, R.id.btn_send})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.base_activity_back:
                if (isShow) {
                    Intent it = new Intent(context, SearchFriendActivity.class);
                    startActivity(it);
                } else {
                    getActivity().finish();
                }
                break;
            // The post screen returns through MESSAGE_, and onActivityResult then reloads page 1
            // and shows the timeline.
            case R.id.base_activity_right:
                Intent photoIntent = new Intent(context, CommentCameraActivity.class);
                photoIntent.putExtra("type", 101);
                startActivityForResult(photoIntent, MESSAGE_);
                break;
            // The send button doubles as a cancel button: with an empty box it only closes the
            // input.
            case R.id.btn_send:
                String text = et_comment.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    hideInput();
                } else {
                    sendHandler();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts the typed text as a reply to the post at dynamicList index position, so onReplyClick
     * must have set position first. The input closes right away, without waiting for the request.
     */
    private void sendHandler() {
        String text = et_comment.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            replies(dynamicList.get(position).getId(), text);
            hideInput();
        }
    }

    /**
     * Keeps the send button label in step with the box: an empty box shows cancel, which
     * clickEvent treats as closing the input.
     */
    @Override
    protected void init() {
        et_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = et_comment.getText().toString();

                if (TextUtils.isEmpty(text)) {
                    btn_send.setText(R.string.cancel);
                } else {
                    btn_send.setText(R.string.send);
                }

            }
        });
    }

    /**
     * page is declared by the base class. A refresh asks for page 1, and getDynamicList clears the
     * list before appending when page is 1.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getDynamicList();
    }

    /**
     * Moves to the next page before fetching. getDynamicList steps page back on failure or on an
     * empty page, so a later load-more asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        page++;
        getDynamicList();
    }

    /**
     * Closes the comment input when a press starts above the comment box's top edge, compared on
     * the y axis only. It returns true in every case.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (et_comment.getVisibility() == View.VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int[] l = {0, 0};
                et_comment.getLocationInWindow(l);
                // a touch above the comment box closes the input
                if (event.getY() < l[1]) {
                    hideInput();
                }
            }
        }
        return true;
    }

    /**
     * Posts a reply to the post with dynamicId, sending the text and, when userPosition is set, a
     * replyTo field. The success callback works on the post at index position, not on dynamicId.
     */
    protected void replies(int dynamicId, String text) {
        String url = FusionCode.PUT_TIME_LINE_LIKE + dynamicId + "/replies";
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        ShowDialog.getInstance().showActivityAnimation(context, "");
        RequestParams params = new RequestParams();
        params.put("text", text);

        JSONObject json = new JSONObject();
        StringEntity entity = null;
        try {
            json.put("text", text);
            // userPosition is an index into this post's replies; the id of the reply at that index
            // becomes replyTo, sent as a string.
            if (userPosition > -1) {
                int replyId = dynamicList.get(position).getReplies().get(userPosition).getId();
                json.put("replyTo", replyId + "");
            }
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        client.post(context, url, entity,
                new ResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                        super.onFailure(statusCode, error, content, context);
                    }

                    // Appends the server's reply to the post's list, creating the list if the post
                    // had none. It then redraws that post's reply container directly through
                    // loadReplies and hands the updated list to the adapter.
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        Replies reply = JsonUtil.convertJsonToObject(content, Replies.class);

                        DynamicBean dynamicBean = dynamicList.get(position);
                        List<Replies> listReplies = dynamicBean.getReplies();

                        if (listReplies == null) {
                            listReplies = new ArrayList<Replies>();
                        }

                        listReplies.add(reply);

                        dynamicAdapter.loadReplies(linearLayout, listReplies, position);

                        dynamicBean.setReplies(listReplies);

                        dynamicList.set(position, dynamicBean);

                        dynamicAdapter.setMlist(dynamicList);

                    }
                });
    }

    /**
     * Fetches one page of the timeline and merges it into dynamicList. It ends both refresh and
     * load-more indicators whichever one started the request.
     */
    protected void getDynamicList() {

        // Own mode uses the general timeline URL with the page appended. Guest mode builds the
        // user's timelineNew URL with the same page number.
        String url = FusionCode.GET_TIME_LINE + page;

        if (guestUserId > -1) {
            url = FusionCode.URL + "users/" + guestUserId + "/timelineNew?page=" + page;
        }
        BaseRequestHttpClient client = new BaseRequestHttpClient();

        client.get(context, url, new RequestParams(),
                new ResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                        super.onFailure(statusCode, error, content, context);
                        // Undoes the page step taken by onLoadMore. After a failed refresh it
                        // leaves page at 1.
                        if (page > 1) {
                            page = page - 1;
                        }
                        xlv_dynamic.stopLoadMore();
                        xlv_dynamic.stopRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {

                        JsonUtils<DynamicListBean> jsonUtils = new JsonUtils<DynamicListBean>();
                        bean = jsonUtils.getJsonObject(content, DynamicListBean.class);

                        if (dynamicList != null) {
                            // A successful first page replaces the list. Later pages are appended.
                            if (page == 1) {
                                dynamicList.clear();
                            }
                            // nothing more to load: keep the page number where it was
                            if (bean.getList() == null || bean.getList().size() < 1) {
                                // Example: a load-more moves page from 3 to 4; an empty page 4
                                // sets it back to 3. An empty first page sets page to 0, so the
                                // next load-more asks for page 1 again and clears the list.
                                page--;
                            }
                            // Recorded before appending, so on a later page it is the position of
                            // the first newly added row.
                            currentSize = dynamicList.size();
                            if (bean.getList() != null) {
                                dynamicList.addAll(bean.getList());
                            }

                            for (int i1 = 0; i1 < dynamicList.size(); i1++) {
                                LogUtil.i("dynamicList:" + dynamicList.get(i1).toString());
                            }
                            // The runnable reads page when it runs, not when it is posted. Page 1
                            // scrolls to the top; later pages scroll to currentSize.
                            xlv_dynamic.post(new Runnable() {

                                @Override
                                public void run() {

                                    if (page == 1) {
                                        dynamicAdapter.notifyDataSetChanged();
                                        xlv_dynamic.setSelection(0);

                                    } else {
                                        dynamicAdapter.notifyDataSetChanged();
                                        xlv_dynamic.setSelection(currentSize);
                                    }
                                }
                            });

                            // Both loading indicators are stopped here and on failure.
                            xlv_dynamic.stopLoadMore();
                            xlv_dynamic.stopRefresh();

                        }
                    }
                });
    }

    /**
     * Toggles the comment bar. Opening it clears the text and hint, focuses the box, shows the
     * soft keyboard and posts a User whose follow flag is open. Closing it from here leaves
     * userPosition and the keyboard as they are.
     */
    public void showInput() {
        if (ll_input_bottom_layout.getVisibility() == View.VISIBLE) {
            ll_input_bottom_layout.setVisibility(View.GONE);
        } else {
            et_comment.setText("");
            et_comment.setHint("");
            ll_input_bottom_layout.setVisibility(View.VISIBLE);
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            et_comment.findFocus();
            InputMethodManager inputManager = (InputMethodManager) et_comment
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_comment, 0);
            Config.KeyBoard(et_comment, "open");

            // This fragment also receives User events, so the post reaches its own onEvent(User)
            // as well as other subscribers.
            User followUser = new User();
            followUser.setIsFollowed("open");
            EventBus.getDefault().post(followUser);
        }

    }

    /**
     * Posts a User with an empty follow flag, closes the bar, and always hides the keyboard.
     * userPosition is reset only when the bar was open.
     */
    public void hideInput() {
        User followUser = new User();
        followUser.setIsFollowed("");
        EventBus.getDefault().post(followUser);
        if (ll_input_bottom_layout.getVisibility() == View.VISIBLE) {
            ll_input_bottom_layout.setVisibility(View.GONE);
            userPosition = -1;
        }

        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Config.KeyBoard(et_comment, "");

    }

    /**
     * Reply to a post: it records which post and which reply container to update after a send.
     * userPosition is reset to -1, so the reply goes to the post itself.
     */
    @Override
    public void onReplyClick(int postion, LinearLayout linearLayout) {
        position = postion;
        this.linearLayout = linearLayout;
        userPosition = -1;
        showInput();

    }

    /**
     * Reply to one reply of a post. The third argument is stored in userPosition and later used as
     * an index into that post's replies list, and the id of the reply found there becomes replyTo.
     */
    @Override
    public void onReplyClick(int postion, LinearLayout linearLayout, int userId) {
        position = postion;
        this.linearLayout = linearLayout;
        userPosition = userId;
        showInput();

    }


    /**
     * Fetches a profile and fills the three collection tiles with counts and covers. The callers
     * pass the works image and text first and the exhibition image and text third, so the works
     * tile shows the collected activity data and the exhibition tile shows the collected work
     * data.
     */
    private void getCollectionActivity1(final ImageView ivActivity,
                                        final TextView tvActivity, final ImageView ivWork,
                                        final TextView tvWork, final ImageView ivFeed,
                                        final TextView tvFeed) {

        String url = FusionCode.USERS_SELF;

        // Own mode reads the signed-in profile; guest mode reads the guest's profile by id.
        if (guestUserId > -1) {
            url = FusionCode.USER + "/" + guestUserId;
        }
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, url, new RequestParams(), new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                super.onFailure(statusCode, error, content, context);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                userSelf = JsonUtil.convertJsonToObject(content, User.class);

                // A profile without collection data gets an empty UserCollection, so the count
                // checks below read its defaults.
                if (userSelf.getUserCollection() == null) {
                    userSelf.setUserCollection(new UserCollection());
                }

                String newCollectedActivityCoverImage = userSelf
                        .getUserCollection()
                        .getCollectedActivityCoverImage();
                String newCollectedWorkCoverImage = userSelf
                        .getUserCollection().getCollectedWorkCoverImage();
                String newCollectedFeedCoverImage = userSelf
                        .getUserCollection().getCollectedFeedCoverImage();

                if (MyApplication.getUser_2().getUserCollection() != null) {
                    MyApplication.getUser_2()
                            .getUserCollection()
                            .getCollectedWorkCoverImage();
                    MyApplication.getUser_2()
                            .getUserCollection()
                            .getCollectedWorkCoverImage();
                }

                // A count below 1 hides the cover and shows the matching no_ string. Otherwise the
                // count is shown between dashes, for example 5 as -5-, and the cover is loaded.
                if (userSelf.getUserCollection().getCollectedWorkCount() < 1) {
                    String str = context.getString(R.string.no_works);
                    ivWork.setVisibility(View.GONE);
                    tvWork.setText(str + "");
                } else {
                    ivWork.setVisibility(View.VISIBLE);
                    tvWork.setText("-" + userSelf.getUserCollection().getCollectedWorkCount() + "-");
                    new ImageLoaderUtil(getActivity()).display(ivWork,
                            newCollectedWorkCoverImage);
                }

                if (userSelf.getUserCollection().getCollectedActivityCount() < 1) {
                    String str = context.getString(R.string.no_zhanlan);
                    ivActivity.setVisibility(View.GONE);
                    tvActivity.setText(str + "");
                } else {
                    ivActivity.setVisibility(View.VISIBLE);
                    tvActivity.setText("-" + userSelf.getUserCollection().getCollectedActivityCount() + "-");
                    new ImageLoaderUtil(getActivity()).display(ivActivity,
                            newCollectedActivityCoverImage);
                }

                if (userSelf.getUserCollection().getCollectedFeedCount() < 1) {
                    String str = context.getString(R.string.no_feed);
                    ivFeed.setVisibility(View.GONE);
                    tvFeed.setText(str + "");
                } else {
                    ivFeed.setVisibility(View.VISIBLE);
                    tvFeed.setText("-" + userSelf.getUserCollection().getCollectedFeedCount() + "-");
                    new ImageLoaderUtil(getActivity()).display(ivFeed,
                            newCollectedFeedCoverImage);
                }

                // In own mode only, the fetched profile becomes the app user and its JSON replaces
                // the stored login value.
                if (guestUserId <= -1) {
                    MyApplication.setUser(userSelf);
                    SharedPreferencesUtils.putValue(context, "login", content);
                }

            }
        });
    }

    /**
     * Loads the guest's profile into guestUser and fills the timeline header through hvbDynamic.
     */
    private void getUsers() {
        String url = FusionCode.USER_UPDATE + "/" + guestUserId;
        BaseRequestHttpClient client = new BaseRequestHttpClient();

        client.get(context, url, new RequestParams(), new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                super.onFailure(statusCode, error, content, context);

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                guestUser = JsonUtil.convertJsonToObject(content, User.class);
                setGuestUserView(hvbDynamic);
            }
        });
    }

    /**
     * Fills a guest header holder from guestUser and wires its follow, list, chat and avatar
     * buttons. A null holder is skipped.
     */
    private void setGuestUserView(HeadViewBean hvb3) {
        if (hvb3 != null) {
            // The follow figure comes from the user's follow data; both the fans figure and
            // tv_follow_number show getFollowCount.
            hvb3.tv_follow.setText(guestUser.getUserFollow().getFollowedUserCount() + "");
            hvb3.tv_fans.setText(guestUser.getFollowCount() + "");
            hvb3.tv_post_topic.setText(guestUser.getUserOwnFeedsCount() + "");
            hvb3.tv_participate_topic.setText(guestUser.getParticipatedFeedsCount() + "");

            hvb3.tv_name.setText(guestUser.getAlias());
            // Gender 0 clears the name drawables and 1 adds the man icon. Any other number leaves
            // the drawables as they are.
            int g = Integer.parseInt(guestUser.getGender());
            switch (g) {
                case 0:
                    hvb3.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 1:
                    hvb3.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_man, 0);
                    break;
            }

            new ImageLoaderUtil(getActivity()).display(hvb3.image_user, Config.cutFigure(guestUser.getAvatarImage(), 150, 150));
            hvb3.image_user.setUserType(guestUser.getRole(), 1);
            hvb3.image_user.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Config.intentPictureViewActivity(context, guestUser.getAvatarImage());

                }
            });
            new ImageLoaderUtil(getActivity()).display(hvb3.image_back, Config.cutFigure(guestUser.getTitleImage(), 700, 350));

            if (TextUtils.isEmpty(guestUser.getLocation())) {
                hvb3.tv_location.setVisibility(View.GONE);
            } else {
                hvb3.tv_location.setVisibility(View.VISIBLE);
                hvb3.tv_location.setText(guestUser.getLocation());

            }

            hvb3.tv_follow_number.setText(guestUser.getFollowCount() + "");

            // Only the exact string true shows the followed label.
            if ("true".equals(guestUser.getIsFollowed())) {
                hvb3.btn_follow.setText(R.string.yes_follow);
            } else {
                hvb3.btn_follow.setText(R.string.no_follow);
            }

            hvb3.btn_follow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Follow and chat run only when LoginViewUtil.isShowLoginView returns true for
                    // this context.
                    if (LoginViewUtil.isShowLoginView(context, "tv_add_group")) {

                        // The current follow flag is read when the button is tapped, so each tap
                        // switches between following and unfollowing.
                        putCollectActivity(guestUser.getIsFollowed(),
                                (TextView) v);
                    }

                }

            });
            hvb3.ll_fans.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Map<String, String> strMap = new HashMap<String, String>();
                    // The fans and follow lists open the same list screen and differ only in the
                    // type extra, 111 here and 777 below.
                    strMap.put("type", "111");
                    strMap.put("userId", guestUser.getId());
                    strMap.put("userName", guestUser.getAlias());
                    intentActivity(strMap, PublicListActivity.class);
                }
            });

            hvb3.ll_post_topic.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TagFeedActivity.class);
                    intent.putExtra("userId", guestUser.getId());
                    intent.putExtra("userName", guestUser.getAlias());
                    // Both topic rows open TagFeedActivity for this user; type 100 is for topics
                    // the user posted and 101 for topics the user took part in.
                    intent.putExtra("type", 100);
                    startActivity(intent);

                }
            });

            hvb3.ll_participate_topic.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TagFeedActivity.class);
                    intent.putExtra("userId", guestUser.getId());
                    intent.putExtra("userName", guestUser.getAlias());
                    intent.putExtra("type", 101);
                    startActivity(intent);

                }
            });

            hvb3.ll_follow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> strMap = new HashMap<String, String>();
                    strMap.put("type", "777");
                    strMap.put("userId", guestUser.getId());
                    strMap.put("userName", guestUser.getAlias());
                    intentActivity(strMap, PublicListActivity.class);

                }
            });

            hvb3.btn_wx.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LoginViewUtil.isShowLoginView(context, "tv_add_group")) {
                        Intent intent = new Intent(context, AVSingleChatActivity2.class);
                        intent.putExtra("user", guestUser);
                        startActivity(intent);
                    }

                }
            });

            // The signature goes into tv_signature on one's own page and into tv_signature_guest
            // otherwise. An empty signature hides that view.
            if (Config.userIdIsEquals(context, guestUser.getId())) {
                if (TextUtils.isEmpty(guestUser.getSignature())) {
                    hvb3.tv_signature.setVisibility(View.GONE);
                } else {
                    hvb3.tv_signature.setText(guestUser.getSignature());
                    hvb3.tv_signature.setVisibility(View.VISIBLE);

                }
            } else {
                if (TextUtils.isEmpty(guestUser.getSignature())) {
                    hvb3.tv_signature_guest.setVisibility(View.GONE);
                } else {
                    hvb3.tv_signature_guest.setText(guestUser.getSignature());
                    hvb3.tv_signature_guest.setVisibility(View.VISIBLE);

                }
            }
            // A collection flagged not public hides the tab group and its bar. Nothing in this
            // method shows them again.
            if ("false".equals(guestUser.getIsCollectionPublic())) {
                hvb3.activity_user_rg.setVisibility(View.GONE);
                hvb3.activity_user_layout_bar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Copies every map entry into the intent as a string extra and starts cls. Each pair is also
     * printed to standard output.
     */
    protected void intentActivity(Map<String, String> par, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        for (Map.Entry<String, String> entry : par.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = "
                    + entry.getValue());
            intent.putExtra(entry.getKey(), entry.getValue());

        }
        startActivity(intent);

    }

    /**
     * Follows or unfollows guestUser, and on HTTP 200 updates the button label, guestUser's flag
     * and count, and the count shown in view1.
     */
    private void putCollectActivity(String isCollect, final TextView v) {

        ShowDialog.getInstance().showActivityAnimation(context, "");
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        // Only the string false takes the follow branch; any other value, including null, sends
        // the unfollow request.
        if ("false".equals(isCollect)) {
            client.put(FusionCode.USERS_FRIENDSHIP + guestUser.getId(),
                    context, new RequestParams(), new ResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            super.onFailure(statusCode, error, content, context);
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            if (statusCode == 200) {
                                v.setText(R.string.yes_follow);
                                guestUser.setIsFollowed("true");
                                TextView tv_follow_number = (TextView) view1
                                        .findViewById(R.id.tv_follow_number);
                                // The count shown is the one in view1, the
                                // timeline header, even when the tap came from the collection
                                // header.
                                int count = guestUser
                                        .getFollowCount();
                                guestUser
                                        .setFollowCount(count + 1);
                                tv_follow_number.setText(String.valueOf(guestUser
                                        .getFollowCount()));
                            }

                        }
                    });
        } else {
            client.delete2(FusionCode.USERS_FRIENDSHIP + guestUser.getId(),
                    context, new ResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            super.onFailure(statusCode, error, content, context);
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            if (statusCode == 200) {
                                v.setText(R.string.no_follow);
                                int count = guestUser
                                        .getFollowCount();
                                TextView tv_follow_number = (TextView) view1
                                        .findViewById(R.id.tv_follow_number);
                                guestUser
                                        .setFollowCount(count - 1);
                                tv_follow_number.setText(String.valueOf(guestUser
                                        .getFollowCount()));
                                guestUser.setIsFollowed("false");
                            }

                        }

                    });
        }
    }

    /**
     * Refreshes the header user info on each resume, so changes made on other screens appear, and
     * starts the analytics page.
     */
    @Override
    public void onResume() {
        super.onResume();
        replaceUserInfo();
        MobclickAgent.onPageStart("DynamicFragment");
    }

    /**
     * Redraws the red tip, background, avatar and alias in every header built so far, using the
     * current app user.
     */
    private void replaceUserInfo() {

        ArrayList<View> view = new ArrayList<View>();
        if (viewHead_dynamic != null) {
            view.add(viewHead_dynamic);
        }
        if (viewHead_message != null) {
            view.add(viewHead_message);
        }

        if (view_collected != null) {
            view.add(view_collected);
        }

        if (viewHead_donwload != null) {
            view.add(viewHead_donwload);
        }
        for (int i = 0; i < view.size(); i++) {

            View viewHead = view.get(i);
            if (viewHead != null) {
                // The guest collection panel may not contain these ids; the null checks skip the
                // views it lacks.
                TextView tv_user_name = (TextView) viewHead.findViewById(R.id.tv_user_name);

                RedTipButton message = (RedTipButton) viewHead.findViewById(R.id.message);
                int readCount = SharedPreferencesUtils.getInt(context, "read_conunt");
                if (readCount == 0) {
                    if (message != null) {
                        message.setVisibility1(2);
                    }
                } else {
                    if (message != null) {
                        message.setVisibility1(1);
                    }
                }

                if (tv_user_name != null) {
                    CustomShapeImageView csiv_head = (CustomShapeImageView) viewHead.findViewById(R.id.csiv_head);
                    ImageView iv_user_head_bg = (ImageView) viewHead.findViewById(R.id.iv_user_head_bg);
                    // This local shadows the field and reads only the app user, without the login
                    // JSON fallback used in headViewHandler.
                    User user_ = MyApplication.getUser_2();
                    if (user_ != null) {
                        new ImageLoaderUtil(getActivity()).display(iv_user_head_bg, Config.cutFigure(user_.getTitleImage(), 700, 350));
                        new ImageLoaderUtil(getActivity()).display(csiv_head, Config.cutFigure(user_.getAvatarImage()));
                        csiv_head.setUserType(user_.getRole(), 1);
                        if (tv_user_name != null) {
                            if (user_ != null && user_.getAlias() != null) {
                                tv_user_name.setText(user_.getAlias());
                            } else {
                                tv_user_name.setText("");
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * The value -1 is Activity.RESULT_OK. Any OK result that carries data first reloads timeline
     * page 1, then handles the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && data != null) {
            page = 1;
            getDynamicList();
            switch (requestCode) {
                case TAKE_PICTURE:
                    // photo1 fixed FILE_PATH before starting the camera, and uploadImage reads
                    // that same file.
                    File file = new File(FILE_PATH);
                    Uri uri = Uri.fromFile(file);
                    uri.getPath();
                    startUploadUserImage();

                    break;
                case TAKE_IMAGE:
                    if (Bimp.tempSelectBitmap != null
                            && Bimp.tempSelectBitmap.size() != 0) {
                        startUploadUserImage();
                    }
                    break;

                // 405 and 304 are the request codes MyonClick uses for the collection screens;
                // returning from them re-requests the collection counts.
                case 304:
                case 405:
                    getCollectionWorkActivity();
                    break;
                // 1002 is MESSAGE_, which the notice screen and the post screen both use.
                case 1002:
                    dynamic();
                    break;

            }
        } else {
            // OK with no data still starts the upload for a camera request, since a camera intent
            // given EXTRA_OUTPUT commonly returns no data; a cancelled camera does nothing. The
            // album request uploads whenever images are selected.
            switch (requestCode) {
                case TAKE_PICTURE:
                    if (resultCode != -1) {
                        break;
                    }
                    File file = new File(FILE_PATH);
                    Uri uri = Uri.fromFile(file);
                    uri.getPath();
                    startUploadUserImage();
                    break;
                case TAKE_IMAGE:
                    if (Bimp.tempSelectBitmap != null
                            && Bimp.tempSelectBitmap.size() != 0) {
                        startUploadUserImage();
                    }
                    break;
            }
        }

    }

    /**
     * Any non-null posted User re-requests the collection counts. That includes the User objects
     * that showInput and hideInput post.
     */
    public void onEvent(User user) {
        if (user != null) {
            getCollectionWorkActivity();
        } else {
            LogUtil.i("message is null");
        }
    }

    /**
     * Refreshes the collection tiles in own mode only, and only once the panel exists.
     */
    private void getCollectionWorkActivity() {
        if (view_collected != null && guestUserId <= -1) {

            ImageView iv_exhibition_item_image = (ImageView) view_collected
                    .findViewById(R.id.iv_exhibition_item_image);
            // The lookup also confirms that the panel holds the collection layout before the other
            // views are read.
            if (iv_exhibition_item_image != null) {
                TextView tv_exhibition_collect_item_num = (TextView) view_collected
                        .findViewById(R.id.tv_exhibition_collect_item_num);
                ImageView iv_works_item_image = (ImageView) view_collected
                        .findViewById(R.id.iv_works_item_image);
                TextView tv_works_collect_item_tilte = (TextView) view_collected
                        .findViewById(R.id.tv_works_collect_item_num);
                ImageView iv_feed_item_image = (ImageView) view_collected
                        .findViewById(R.id.iv_feed_item_image);
                TextView tv_feed_collect_item_num = (TextView) view_collected
                        .findViewById(R.id.tv_feed_collect_item_num);
                getCollectionActivity1(iv_works_item_image,
                        tv_works_collect_item_tilte,
                        iv_exhibition_item_image,
                        tv_exhibition_collect_item_num, iv_feed_item_image,
                        tv_feed_collect_item_num);
            }
        }

    }



    /**
     * Builds a new popup with camera, album and cancel choices each time it is called. A tap on
     * the root layout or on cancel dismisses it.
     */
    private void initPopupwindowSetBackground() {
        pop = new PopupWindow(context);
        View view = context.getLayoutInflater().inflate(
                R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // An empty drawable background is set because older Android versions need a background
        // before a PopupWindow can be dismissed by outside touches or the back key.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                photo1();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("type", 2);
                // cType 2 makes uploadImage read the first album selection instead of the camera
                // file.
                cType = 2;
                startActivityForResult(intent, TAKE_IMAGE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }


    /**
     * Image source for uploadImage: 1 after photo1 and 2 after the album choice.
     */
    private int cType;

    /**
     * Starts the camera writing to head.png in the image cache folder, creating the folder when
     * needed. cType 1 tells uploadImage to read that file.
     */
    public void photo1() {
        cType = 1;
        FILE_PATH = Config.pathIamgeCahce;
        if (!new File(FILE_PATH).exists()) {
            new File(FILE_PATH).mkdirs();
        }
        FILE_PATH = Config.pathIamgeCahce + "/head.png";
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.addCategory("android.intent.category.DEFAULT");
        File file = new File(FILE_PATH);
        // Deleting the old capture first means that the exists check in uploadImage is true only
        // if this capture wrote the file.
        if (file.exists()) {
            file.delete();
        }
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Opens a modal progress dialog and starts the upload chain with a token request of type 203.
     */
    private void startUploadUserImage() {
        showDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_progress_dialog_anim, null);
        showDialog.setCanceledOnTouchOutside(false);
        showDialog.show();
        // The custom view is set after show() so that it replaces the layout AlertDialog installs
        // when first shown.
        showDialog.setContentView(view);
        WindowManager.LayoutParams params = showDialog.getWindow()
                .getAttributes();
        // The dialog window is sized to 300 by 200 pixels.
        params.width = 300;
        params.height = 200;
        showDialog.getWindow().setAttributes(params);
        getUploadToken(203);
    }

    /**
     * Asks for an upload token of the given type. With HTTP 200 it stores the token and starts the
     * upload; on failure it closes the dialog.
     */
    private void getUploadToken(int type) {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, FusionCode.GET_UPLOAD_TOKEN + type, null,
                new ResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        super.onFailure(statusCode, error, content, context);
                        showDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        if (statusCode == 200) {
                            JsonUtils<UploadToken> jsonUtils = new JsonUtils<UploadToken>();
                            uploadToken = jsonUtils.getJsonObject(content,
                                    UploadToken.class);
                            uploadImage();
                        }
                    }
                });
    }

    /**
     * cType picks the source: 1 for the camera file, any other value for the first album pick. The
     * token's key is also sent to the profile endpoint afterward. complete() runs on success and
     * failure alike, so the title image request is sent only when the upload succeeded.
     */
    private void uploadImage() {
        UploadManager uploadManager = new UploadManager();
        byte[] data;
        if (1 == cType) {
            // A missing capture file shows the network error toast, closes the dialog and stops
            // the chain.
            if (!new File(FILE_PATH).exists()) {
                ToastUtil.showLongText(context, R.string.network_error);
                showDialog.dismiss();
                return;
            }
            data = BitmapUtil.compressBitmap(FILE_PATH).getBytes();
        } else {
            // Only the first selected album image is uploaded.
            data = BitmapUtil.compressBitmap(Bimp.tempSelectBitmap.get(0).getImagePath()).getBytes();
        }
        uploadManager.put(data, uploadToken.getKey(), uploadToken.getToken(),
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        if (info != null && info.isOK()) {
                            putUserTitleImage();
                        } else {
                            showDialog.dismiss();
                        }
                    }
                }, null);
    }

    /**
     * Sends the uploaded key to the title image endpoint. On HTTP 200 it stores the returned URL
     * as the app user's title image, clears the album selection and reloads the full profile.
     */
    private void putUserTitleImage() {

        BaseRequestHttpClient client = new BaseRequestHttpClient();
        String url = FusionCode.USER_TITLE_IMAGE;
        JSONObject json = new JSONObject();
        StringEntity entity = null;
        try {
            json.put("key", uploadToken.getKey());
            entity = new StringEntity(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.put(url, context, entity, new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content, context);
                showDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                if (statusCode == 200) {
                    JsonUtils<Url> jsonUtils = new JsonUtils<Url>();

                    Url url = jsonUtils.getJsonObject(content, Url.class);

                    User user = MyApplication.getUser_2();

                    user.setTitleImage(url.getUrl());
                    MyApplication.setUser(user);

                    Toast.makeText(context, R.string.edit_success,
                            Toast.LENGTH_SHORT).show();
                    // Clearing the selection keeps a later onActivityResult for TAKE_IMAGE from
                    // uploading the same images again.
                    Bimp.tempSelectBitmap.clear();
                    getUserInfo();

                }
            }
        });
    }

    /**
     * Reloads the signed-in profile by the stored id, makes it the app user, redraws the headers,
     * closes the dialog and saves the JSON as the login value. With no stored id, no request is
     * sent.
     */
    private void getUserInfo() {
        String userId = SharedPreferencesUtils.getValue(context,
                SharedPreferencesUtils.NAME_ID);
        if (!TextUtils.isEmpty(userId)) {
            BaseRequestHttpClient client = new BaseRequestHttpClient();
            client.get(context, FusionCode.USER_INFO + userId, null,
                    new ResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                              String content) {
                            super.onFailure(statusCode, error, content, context);
                            showDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            User user = JsonUtil.convertJsonToObject(content,
                                    User.class);
                            if (user != null) {

                                MyApplication.setUser(user);
                                LogUtil.i("userInfo>>>" + content);
                                replaceUserInfo();
                                showDialog.dismiss();
                                SharedPreferencesUtils.putValue(context,
                                        "login", content);

                            }
                        }

                    });
        }
    }

    /**
     * The argument is ignored; the message tab is always shown.
     */
    public void setType(int type) {
        message();
    }

    /**
     * One click handler shared by the own-mode headers, the guest headers and the collection
     * tiles. It dispatches on view id, so each view only needs a new instance set as its listener.
     */
    class MyonClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            LogUtil.i("VId>>>" + v.getId());
            switch (v.getId()) {
                case R.id.back_btn:
                    context.finish();
                    break;
                // The works tile opens the exhibition collection, which matches the activity data
                // that getCollectionActivity1 puts in this tile. It returns with 405, which
                // onActivityResult uses to refresh the counts.
                case R.id.iv_works_item_image:

                    Intent intent = new Intent(context,
                            CollectExhibitionActivity.class);
                    intent.putExtra("guestUserId", guestUserId);
                    startActivityForResult(intent, 405);
                    break;
                // The exhibition tile opens the work collection, matching the work data shown in
                // it, and returns with 304.
                case R.id.iv_exhibition_item_image:

                    Intent intent1 = new Intent(context,
                            CollectWorkActivity.class);
                    intent1.putExtra("guestUserId", guestUserId);

                    startActivityForResult(intent1, 304);
                    break;
                case R.id.iv_feed_item_image:

                    Intent feedIntent = new Intent(context,
                            TagFeedActivity.class);
                    feedIntent.putExtra("guestUserId", guestUserId);

                    feedIntent.putExtra("type", 3);
                    // The collected feed count is passed only when a profile with collection data
                    // has been loaded.
                    if (userSelf != null
                            && userSelf.getUserCollection() != null) {
                        feedIntent.putExtra("FeedCount", userSelf
                                .getUserCollection().getCollectedFeedCount());
                    }
                    startActivityForResult(feedIntent, 405);
                    break;
                case R.id.iv_artist:
                    Intent it = new Intent(context, ArtistActivity.class);
                    // Uses the guest's artist id, since the button is shown only for a guest with
                    // an artist id.
                    it.putExtra("Id", guestUser.getArtistId());
                    startActivity(it);
                    break;
                case R.id.rb_ta_dynamic:
                    guestUserDynamic();
                    break;
                // Builds or shows the guest collection panel, then fills its header from guestUser
                // on every tap.
                case R.id.rb_ta_collted:
                    guestUserdCollected();
                    setGuestUserView(hvbColltion);
                    break;
                // Tapping the header background offers a camera or album choice for a new title
                // image.
                case R.id.iv_user_head_bg:
                    initPopupwindowSetBackground();
                    pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.dynamic:
                    dynamic();
                    break;
                case R.id.message:
                    message();
                    break;
                case R.id.collect:
                    collected();
                    break;
                case R.id.download:
                    download();
                    break;
                default:
                    break;

            }
        }

    }

}
