/*
 * Shows one topic (a DynamicBean) as a list header above its follow-up posts. The posts can be
 * viewed as full posts in reading mode (model_ 1, readingModleAdapter over listNewDynamicBean) or
 * as a three-column image grid in browse mode (model_ 2, commonAdapter2 over listMapDynamicBean).
 * The topic arrives as an intent extra or is fetched by id in getTopicDetail; getReadingModleData
 * and getBrowseModleData then request pages using the shared page counter and the browseModleState
 * order suffix, refill the lists in place and notify the adapters. groupRoleOfMine fills
 * groupState, whose role id decides which shield and publish actions the menus offer, while
 * EventBus events, pull-to-refresh and the header radio groups re-enter the same loaders. The
 * chosen mode is saved under "MODEL" in SharedPreferences on save and destroy, and read back in
 * init.
 */
package cc.vart.v4.v4ui.v4feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.view.MyImageView;
import cc.vart.ui.view.pop.JoinPopupWindow;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MorePicturesAddViewHelper;
import cc.vart.utils.ReportDialog;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4bean.GroupState;
import cc.vart.v4.v4ui.v4citywide.CommentActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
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

@ContentView(R.layout.v4_act_topic_detail)
public class TopicDetailActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {

    /**
     * Serves both as the toolbar overflow button handled in clickEvent and as the anchor view for
     * the two PopupWindowUtils menus in this class.
     */
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    /**
     * The single list for both modes: the header view_ and an empty footer are added once, and
     * only the adapter is swapped when the mode changes.
     */
    @ViewInject(R.id.xlv_topic)
    XListView xlv_new;

    /**
     * Holder for the header views, created in headView; the network callbacks and event handlers
     * write to it without a null check, so the header must be built before they run.
     */
    private MainHead findHead;
    private View view_;
    /**
     * Set in init to the screen width minus 20 times the density (a 20 dp margin in pixels) and
     * read only to derive model2ImageWidthHeight; headViewBindData later overwrites it with the
     * full screen width, which no longer affects the cell size.
     */
    int w;
    /**
     * The topic shown in the header; taken from the "listNewDynamicBean" extra or replaced by the
     * getTopicDetail response, and dereferenced without null checks by the loaders, menus and
     * click handlers once set.
     */
    private DynamicBean dynamicBean;
    /**
     * The "Id" extra, 0 when absent; getTopicDetail requests feeds/{dynamicBeanId}, and
     * intentFeedDetail3Activity forwards it as "feedId".
     */
    private int dynamicBeanId;
    /**
     * True when the signed-in user wrote the topic; it puts delete and edit entries in the
     * overflow menu instead of a report entry.
     */
    private boolean isMy;
    /**
     * The user's role in the topic's group, set by groupRoleOfMine; it stays null until that
     * request succeeds, and also when the topic has no group. Role id 2 or 3 unlocks the shield
     * entries, and role id 0 makes the publish button show the join popup.
     */
    private GroupState groupState;
    /**
     * Follow-up posts for reading mode, backing readingModleAdapter; cleared on page 1 and
     * appended to on later pages.
     */
    private List<DynamicBean> listNewDynamicBean;
    private CommonAdapter readingModleAdapter;
    private DynamicListBean dynamicListBean;
    private int currentSize;
    /**
     * 1 means reading mode and 2 means browse mode, judging by which adapter each value installs;
     * the default 2 is replaced by the persisted "MODEL" value in init.
     */
    private int model_ = 2;
    /**
     * Grid rows for browse mode: each map holds one to three images under the keys "db1", "db2"
     * and "db3", and browseModleDataNeaten rebuilds the list from listModelImage.
     */
    private List<Map<String, ModelImage>> listMapDynamicBean;
    private CommonAdapter commonAdapter2;
    /**
     * Pixel side of each square grid cell: a third of w after subtracting 12 times the density for
     * the gaps between cells.
     */
    private int model2ImageWidthHeight;
    /**
     * The browse response parsed as a DynamicListBean; its paging totals drive the page number
     * passed to FeedDetail3Activity, and its list feeds listModelImageBean.
     */
    private DynamicListBean listModelImages;
    // 话题下面的图片集合
    private List<DynamicBean> listModelImageBean;
    /**
     * Flat list of ModelImage entries gathered across browse pages, which browseModleDataNeaten
     * splits into rows of three.
     */
    private List<ModelImage> listModelImage;
    private int currentSize2;
    /**
     * The same browse response parsed as a ModelImageBean; its total page count decides whether
     * load-more is enabled in browse mode.
     */
    private ModelImageBean modelImageBean;

    /**
     * Query suffix appended after the page number of both list requests: "&order=hot" for the hot
     * ordering, empty for newest. The reading adapter also shows rank badges only while it is
     * non-empty.
     */
    private String browseModleState = "&order=hot";


    /**
     * Accelerometer access for JCVideoPlayer's automatic fullscreen: the listener is registered in
     * onResume and unregistered in onPause, so it only receives readings while the activity is in
     * the foreground.
     */
    private SensorManager sensorManager;
    private JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("VTopicDetailActivity");
        // sensorManager and sensorEventListener are assigned in init, which must have run before
        // the first resume or these calls fail.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VTopicDetailActivity");
        sensorManager.unregisterListener(sensorEventListener);
        // Releases JCVideoPlayer playback so no video keeps playing after the activity leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // JCVideoPlayer.backPress returns true when the player consumed the press, for example by
        // leaving fullscreen, and in that case the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Opens the full player with the topic's first video path; callers must make sure the topic
     * has at least one video, and the play button that calls this is only shown when it does.
     */
    public void initVideo() {
        Intent intent = new Intent(context, PLVideoTextureActivity.class);
        intent.putExtra("videoPath", dynamicBean.getVideos().get(0));
        startActivity(intent);
    }


    /**
     * Set-up order matters here: the request helper and intent extras are read first, grid sizes
     * are computed before any row is bound, and setadapter creates both adapters before anything
     * calls setAdapter. With a topic in the intent, the lists and header are built at once;
     * otherwise getTopicDetail performs the same build in its callback.
     */
    @Override
    public void init() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
        // Restores the last chosen mode, which onSaveInstanceState and onDestroy save.
        model_ = SharedPreferencesUtils.getInt(context, "MODEL", 2);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        dynamicBean = (DynamicBean) getIntent().getSerializableExtra("listNewDynamicBean");
        dynamicBeanId = getIntent().getIntExtra("Id", 0);
        listMapDynamicBean = new ArrayList<>();
        int screenWidth = DeviceUtil.getScreenWidth(this);
        float density = DeviceUtil.getDensity(this);
        // Example: a 1080 px wide screen at density 3 gives w = 1080 - 60 = 1020, and cells of
        // (1020 - 36) / 3 = 328 px.
        w = (int) (screenWidth - 20 * density);
        model2ImageWidthHeight = (w - (int) (density * 12)) / 3;

        // Subscribes the two onEvent methods; paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        listNewDynamicBean = new ArrayList<>();
        listModelImage = new ArrayList<>();
        listModelImageBean = new ArrayList<>();
        setadapter();
        tv_edit.setText(R.string.topic_detail);

        // The list request callbacks dismiss this loading dialog.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        // Both lists are requested up front so either mode has data when the user switches. The
        // grid adapter is installed here whatever model_ is, but the first page of reading data
        // reinstalls the adapter that matches model_.
        if (dynamicBean != null) {
            isMy = Config.userIdIsEquals(context, dynamicBean.getUser().getId());
            getReadingModleData(browseModleState);
            getBrowseModleData(browseModleState);
            headView();

            xlv_new.addHeaderView(view_);
            View view1 = getView(R.layout.v4_item_footer_empty);
            xlv_new.addFooterView(view1);
            xlv_new.setAdapter(commonAdapter2);
        } else {
            getTopicDetail();
        }
        // Load-more starts off; each loader turns it on when the server reports more than one
        // page.
        xlv_new.setPullLoadEnable(false);
        xlv_new.setPullRefreshEnable(true);
        xlv_new.setXListViewListener(this);
    }

    /**
     * Opens the image detail screen for a tapped grid image. The tapped URL is matched against
     * each bean in listModelImageBean by the part of the bean's image before the first '#'. The
     * last match wins, and the position is 0 when nothing matches; the page is then derived from
     * that position and the response's page size.
     */
    private void intentFeedDetail3Activity(String iamgeUrl) {
        LogUtil.i("vart iamge > " + iamgeUrl);
        int currentPostion = 0;
        for (int p = 0; p < listModelImageBean.size(); p++) {
            DynamicBean ds = listModelImageBean.get(p);
            String defineImage = ds.getImage();
            LogUtil.i("vart iamge > " + defineImage + " p>" + p);
            if (iamgeUrl.contains(defineImage.split("#")[0])) {
                currentPostion = p;
            }
        }

        // Example: page size 20 and position 25 match i = 1 (25 > 20 and 25 < 40), giving page 2.
        // Both comparisons are strict, so a position that is an exact multiple of the page size,
        // including 0, keeps the default 1.
        int currentPage = 1;
        for (int i = 0; i < listModelImages.getTotalRecords(); i++) {
            if (currentPostion > i * listModelImages.getPageSize()
                    && currentPostion < (i + 1) * listModelImages.getPageSize()) {
                currentPage = i + 1;
            }
        }

        Intent intent = new Intent(context, FeedDetail3Activity.class);
        // The whole accumulated bean list is sent, together with the position within it and the
        // total record count, so the detail screen can page on from there.
        intent.putExtra("listNewDynamicBean", (Serializable) listModelImageBean);
        intent.putExtra("position", currentPostion);
        intent.putExtra("currentPage", currentPage);
        intent.putExtra("totalRecords", listModelImages.getTotalRecords());
        intent.putExtra("feedId", dynamicBeanId);
        startActivity(intent);
    }

    /**
     * Builds both list adapters over the field lists. After this the lists are only cleared and
     * refilled in place, never reassigned, so they stay the same objects these adapters were
     * given.
     */
    private void setadapter() {
        //话题下面的图片
        commonAdapter2 = new CommonAdapter<Map<String, ModelImage>>(context, listMapDynamicBean, R.layout.item_feed_detail_2) {
            @Override
            public void convert(ViewHolder holder, final Map<String, ModelImage> item, int position) {
                final RelativeLayout rl_1 = holder.getView(R.id.rl_1);
                final RelativeLayout rl_2 = holder.getView(R.id.rl_2);
                final RelativeLayout rl_3 = holder.getView(R.id.rl_3);

                final MyImageView iv_1 = holder.getView(R.id.iv_1);
                final MyImageView iv_2 = holder.getView(R.id.iv_2);
                final MyImageView iv_3 = holder.getView(R.id.iv_3);

                // Each cell carries its row position as a tag, rewritten on every bind, so the
                // click handler looks up the row that the recycled view currently shows.
                rl_1.setTag(position);
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPostion = (int) v.getTag();
                        Map<String, ModelImage> listModelImage1 = listMapDynamicBean.get(currentPostion);
                        String iamgeUrl = listModelImage1.get("db1").getImage();
                        intentFeedDetail3Activity(iamgeUrl);
                    }
                });
                rl_2.setTag(position);
                rl_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPostion = (int) v.getTag();
                        Map<String, ModelImage> listModelImage1 = listMapDynamicBean.get(currentPostion);
                        String iamgeUrl = listModelImage1.get("db2").getImage();
                        intentFeedDetail3Activity(iamgeUrl);
                    }
                });
                rl_3.setTag(position);
                rl_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPostion = (int) v.getTag();
                        Map<String, ModelImage> listModelImage1 = listMapDynamicBean.get(currentPostion);
                        String iamgeUrl = listModelImage1.get("db3").getImage();
                        intentFeedDetail3Activity(iamgeUrl);
                    }
                });

                // Cells are forced square at model2ImageWidthHeight on every bind, overriding the
                // layout's own size.
                ViewGroup.LayoutParams ip1 = iv_1.getLayoutParams();
                ip1.height = model2ImageWidthHeight;
                ip1.width = model2ImageWidthHeight;
                iv_1.setLayoutParams(ip1);
                ViewGroup.LayoutParams ip2 = iv_2.getLayoutParams();
                ip2.height = model2ImageWidthHeight;
                ip2.width = model2ImageWidthHeight;
                iv_2.setLayoutParams(ip2);
                ViewGroup.LayoutParams ip3 = iv_3.getLayoutParams();
                ip3.height = model2ImageWidthHeight;
                ip3.width = model2ImageWidthHeight;
                iv_3.setLayoutParams(ip3);

                ModelImage b1 = item.get("db1");
                // The map size is the number of images in the row: three shows all cells, two
                // hides the third, and any other size is treated as a single image in the first
                // cell.
                if (item.size() == 3) {
                    ModelImage b2 = item.get("db2");
                    ModelImage b3 = item.get("db3");
                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.VISIBLE);
                    rl_3.setVisibility(View.VISIBLE);
                    holder.setImageByUrl(R.id.iv_2, b2.getImage(), 200, 200);
                    holder.setImageByUrl(R.id.iv_3, b3.getImage(), 200, 200);

                    iv_1.setVisibilityT(Config.isGif(b1.getImage()));
                    iv_2.setVisibilityT(Config.isGif(b2.getImage()));
                    iv_3.setVisibilityT(Config.isGif(b3.getImage()));

                    ImageUtils.setImage(context, b1.getImage(), iv_1, 200, 200);

                } else if (item.size() == 2) {
                    ModelImage b2 = item.get("db2");

                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.VISIBLE);
                    rl_3.setVisibility(View.GONE);


                    holder.setImageByUrl(R.id.iv_1, b1.getImage(), 200, 200);
                    holder.setImageByUrl(R.id.iv_2, b2.getImage(), 200, 200);

                    iv_1.setVisibilityT(Config.isGif(b1.getImage()));
                    iv_2.setVisibilityT(Config.isGif(b2.getImage()));
                } else {
                    if (b1 != null) {
                        holder.setImageByUrl(R.id.iv_1, b1.getImage(), 200, 200);
                        rl_1.setVisibility(View.VISIBLE);
                        rl_2.setVisibility(View.GONE);
                        rl_3.setVisibility(View.GONE);
                        iv_1.setVisibilityT(Config.isGif(b1.getImage()));
                    }
                }
            }
        };
        // Binds one follow-up post in reading mode: author, media, text, counts, rank badge, like
        // and comment buttons, a per-row action menu, a linked activity card and the shielded
        // label.
        readingModleAdapter = new CommonAdapter<DynamicBean>(context, listNewDynamicBean, R.layout.v4_item_read_modle) {
            @Override
            public void convert(ViewHolder holder, final DynamicBean item, final int position) {
                holder.setImageByUrl(R.id.user_csiv_head, Config.cutFigure(item.getUser().getAvatarImage()));
                holder.setText(R.id.tv_user_name, item.getUser().getAlias());

                CustomShapeImageView user_csiv_head = holder.getView(R.id.user_csiv_head);
                user_csiv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Config.intentDynamicActivity(context, item.getUser().getId());
                    }
                });

                MyImageView iv_c_1 = holder.getView(R.id.iv_c_1);
                // The single large image shows its video state when the post has any video;
                // tapping it then opens the player instead of the picture viewer.
                if (listIsNotEmpyt(item.getVideos())) {
                    iv_c_1.setVisibilityView(true);
                } else {
                    iv_c_1.setVisibilityView(false);
                }
                RelativeLayout rl_1 = holder.getView(R.id.rl_1);
                TextView tv_detele = holder.getView(R.id.tv_detele);
                HorizontalListView lvv_iamge = holder.getView(R.id.lvv_iamge);
                List<String> imageListStr = item.getImages();
                // One image uses the large single cell, several use a horizontal strip with its
                // own adapter, and none hides the media block.
                if (item.getImages().size() > 0) {
                    rl_1.setVisibility(View.VISIBLE);
                    if (item.getImages().size() == 1) {

                        iv_c_1.setVisibility(View.VISIBLE);
                        lvv_iamge.setVisibility(View.GONE);
                        iv_c_1.setVisibilityT(Config.isGif(imageListStr.get(0)));
                        String url = Config.cutFigure(imageListStr.get(0), 720, 427);
                        ImageUtils.setImage(context, url, iv_c_1);
                        iv_c_1.setTag(R.id.tag_first, position);
                        iv_c_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(listIsNotEmpyt(item.getVideos())){
                                    Intent intent = new Intent(mContext, PLVideoTextureActivity.class);
                                    intent.putExtra("videoPath", item.getVideos().get(0));
                                    mContext.startActivity(intent);
                                }else {
                                    // The row is read back through tag_first at click time, so the
                                    // viewer gets the image list of the post that this recycled
                                    // view now shows.
                                    int p = (int) v.getTag(R.id.tag_first);
                                    Intent intent = new Intent(context, PictureViewActivity.class);
                                    intent.putStringArrayListExtra("Url", (ArrayList<String>) listNewDynamicBean.get(p).getImages());
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        iv_c_1.setVisibility(View.GONE);
                        lvv_iamge.setVisibility(View.VISIBLE);
                        lvv_iamge.setAdapter(new CommonAdapter<String>(context, item.getImages(), R.layout.item_page_my_image_view) {
                            @Override
                            public void convert(ViewHolder holder, final String item, int position) {
                                holder.setImageByUrl(R.id.iv_c_11, Config.cutFigure(item, 680, 340));
                            }
                        });
                        // The tapped strip index is passed as "position" so the viewer opens on
                        // that image.
                        lvv_iamge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                                Intent intent = new Intent(context, PictureViewActivity.class);
                                intent.putStringArrayListExtra("Url", (ArrayList<String>) item.getImages());
                                intent.putExtra("position", p);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    rl_1.setVisibility(View.GONE);
                }
                holder.setTextIsNullGone(R.id.tv_content, item.getText());
                holder.setTextIsNullGone(R.id.tv_recommend, item.getElapseTimeText());
                if (item.getImages() != null) {
                    holder.setText(R.id.tv_pic, "" + item.getImages().size());
                } else {
                    holder.setText(R.id.tv_pic, "0");
                }
                ImageView iv_top_order = holder.getView(R.id.iv_top_order);
                // Rank badges appear only under the hot ordering: positions 0, 1 and 2 get the
                // first, second and third badge, and every later row hides it. With the newest
                // ordering (empty suffix) no row shows one.
                if (TextUtils.isEmpty(browseModleState)) {
                    iv_top_order.setVisibility(View.GONE);
                } else {
                    if (position == 0) {
                        iv_top_order.setVisibility(View.VISIBLE);
                        iv_top_order.setImageResource(R.drawable.ic_top1);
                    } else if (position == 1) {
                        iv_top_order.setVisibility(View.VISIBLE);
                        iv_top_order.setImageResource(R.drawable.ic_top2);
                    } else if (position == 2) {
                        iv_top_order.setVisibility(View.VISIBLE);
                        iv_top_order.setImageResource(R.drawable.ic_top3);
                    } else {
                        iv_top_order.setVisibility(View.GONE);
                    }
                }


                holder.setText(R.id.tv_comment, item.getReplyCount() + "");

                // The button's tag is the row position, which doLike reads back on success to
                // update that post; a non-negative tag is how doLike tells a row apart from the
                // header like button. The request is sent only when isShowLoginView returns true.
                final TextView c_t_tv_like_good = holder.getView(R.id.c_t_tv_like_good);
                c_t_tv_like_good.setTag(position);
                c_t_tv_like_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                            int p = (int) v.getTag();
                            DynamicBean d = listNewDynamicBean.get(p);
                            doLike(d.getIsLiked(), d.getId(), c_t_tv_like_good);
                        }
                    }
                });
                // A liked post shows R.drawable.good and any other state shows R.drawable.gooded;
                // doLike's success callbacks apply the same mapping.
                if ("true".equals(item.getIsLiked())) {
                    c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
                } else {
                    c_t_tv_like_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
                }

                final TextView tv_comment = holder.getView(R.id.tv_comment);
                tv_comment.setTag(position);
                tv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = (int) v.getTag();
                        DynamicBean d = listNewDynamicBean.get(p);
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("Id", d.getId());
                        intent.putExtra("type", "feeds");
                        startActivity(intent);
                    }
                });

                c_t_tv_like_good.setText("" + item.getLikeCount());
                // Per-row action menu. Entries are added in a fixed order: delete and edit for the
                // author, then a shield entry for a group role of 2 or 3 when the post's shield
                // value is 0, or else the already-shielded entry when that value is 2 or 3. With
                // no entries, no popup opens.
                tv_detele.setTag(position);
                tv_detele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int p = (int) v.getTag();
                        List<String> list = new ArrayList<>();
                        if (Config.userIdIsEquals(context, item.getUser().getId())) {
                            list.add(getString(R.string.delete_feed));
                            list.add(getString(R.string.edit_feed));
                        }
                        if (groupState != null && (groupState.getRoleId() == 2 || groupState.getRoleId() == 3)
                                && item.getShield() == 0) {
                            list.add(getString(R.string.shield));
                        } else if (item.getShield() == 2 || item.getShield() == 3) {
                            list.add(getString(R.string.already_shield));
                        }
                        if (!listIsNotEmpyt(list)) {
                            return;
                        }
                        View view = LayoutInflater.from(context).inflate(R.layout.pop_utils, null);
                        PopupWindowUtils window = new PopupWindowUtils(view, context, list);
                        window.showPopupWindow(iv_next, new PopupWindowUtils.PopupWindowCallback() {
                            @Override
                            public void callback(int number) {
                                final DynamicBean d = listNewDynamicBean.get(p);
                                // The callback receives only an index, so each case re-checks the
                                // same conditions to know which entry sat there. Example: an
                                // author who is a moderator on an unshielded post sees [delete,
                                // edit, shield], and index 2 opens the shield popup; a non-author
                                // moderator sees only [shield], so index 0 opens it.
                                switch (number) {
                                    case 0:
                                        if (Config.userIdIsEquals(context, item.getUser().getId())) {
                                            new DeleteDialog(context, new DeleteDialog.OnDeleteListener() {
                                                @Override
                                                public void delete() {
                                                    // The position is read again from the clicked view
                                                    // when the delete is confirmed, and deleteComment
                                                    // removes that position from the list on success.
                                                    int p = (Integer) v.getTag();
                                                    deleteComment(p, d.getId());
                                                }
                                            }).show();
                                        } else if (groupState != null && (groupState.getRoleId() == 2 || groupState.getRoleId() == 3)
                                                && item.getShield() == 0) {
                                            popView(item.getId(), 2);
                                        } else if (item.getShield() == 2 || item.getShield() == 3) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("id", item.getId());
                                            intentAcitivity(ShieldReasonAcitivity.class, bundle);
                                        }
                                        break;
                                    case 1:
                                        if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                                            Intent intent = new Intent(context, EditPublishActivity.class);
                                            // replyId is the topic id and id is this row's id; the
                                            // text, images and activity come from the row, while
                                            // Videos and groupId come from the topic bean.
                                            intent.putExtra("replyId", dynamicBean.getId());
                                            intent.putExtra("id", d.getId());
                                            intent.putExtra("publishUserId", d.getUser().getId());
                                            intent.putExtra("publishText", d.getText());
                                            intent.putExtra("publishImages", (Serializable) d.getImages());
                                            intent.putExtra("publishActivity", d.getActivity());
                                            intent.putExtra("Videos", (Serializable) dynamicBean.getVideos());
                                            if (dynamicBean.getGroup() != null) {
                                                intent.putExtra("groupId", dynamicBean.getGroup().getId());
                                            }
                                            // Same type value that the publish button passes to
                                            // PublishActivity.
                                            intent.putExtra("type", 3013);
                                            startActivity(intent);
                                        }
                                        break;
                                    case 2:
                                        if (groupState != null && (groupState.getRoleId() == 2 || groupState.getRoleId() == 3)
                                                && item.getShield() == 0) {
                                            popView(item.getId(), 2);
                                        } else if (item.getShield() == 2 || item.getShield() == 3) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("id", item.getId());
                                            intentAcitivity(ShieldReasonAcitivity.class, bundle);
                                        }
                                        break;
                                }
                            }
                        });

                    }
                });
                tv_detele.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_shiyld_move, 0, 0, 0);


                // Activity card for a post that links one: name, sponsor, score (hidden when 0 or
                // less), rating, date range and title image.
                RelativeLayout rl_activity = holder.getView(R.id.rl_activity);
                if (item.getActivity() != null) {
                    holder.setVisibilityVisible(R.id.rl_activity);
                    holder.setText(R.id.tvSpaceTitle, item.getActivity().getName());
                    holder.setText(R.id.tvAddress, item.getActivity().getSponsor());

                    if (item.getActivity().getScore() > 0) {
                        holder.setTextIsNullGone(R.id.tv_score, item.getActivity().getScore() + "");
                    } else {
                        holder.setTextIsNullGone(R.id.tv_score, null);
                    }

                    holder.setRating(R.id.rb_grade, item.getActivity().getScore());
                    holder.setText(R.id.tv_time_, DateUtil.formatDate(item.getActivity().getStartDate()) + "~" + DateUtil.formatDate(item.getActivity().getEndDate()));
                    holder.setImageByUrl(R.id.ivSpace, item.getActivity().getTitleImage());
                } else {
                    holder.setVisibilityGone(R.id.rl_activity);
                }

                // The listener is attached on every bind, but the card is GONE when the post has
                // no activity, so it only receives taps when getActivity() is non-null.
                holder.getView(R.id.rl_activity).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                        intent.putExtra("Id", item.getActivity().getId() + "");
                        startActivity(intent);
                    }
                });

                // The shielded label shows for shield values 1 and 2, and tapping it opens the
                // reason screen for this post.
                TextView tv_shield = holder.getView(R.id.tv_shield);
                if (item.getShield() == 2 || item.getShield() == 1) {
                    tv_shield.setVisibility(View.VISIBLE);
                } else {
                    tv_shield.setVisibility(View.GONE);
                }
                tv_shield.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", item.getId());
                        intentAcitivity(ShieldReasonAcitivity.class, bundle);
                    }
                });
            }
        };
    }

    /**
     * Shows the full-screen shield reason popup below tv_edit. Type 2 marks a row post and type 1
     * the topic itself, and postContent uses the type to choose what to refresh after success.
     */
    private void popView(int id, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_upload, null);
        MyPopupWindow window = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setId(id);
        window.setType(type);
        window.showAsDropDown(tv_edit);
        window.update();
    }

    /**
     * Fills the header from dynamicBean; runs once from headView and again from
     * getTopicDetail(true) after a 3001 event. With or without a group the lock icon iv_1 is
     * hidden.
     */
    private void headViewBindData() {
        if (dynamicBean.getGroup() == null) {
            findHead.ll_group.setVisibility(View.GONE);
            findHead.iv_1.setVisibility(View.GONE);
        } else {
            findHead.ll_group.setVisibility(View.VISIBLE);
            findHead.iv_1.setVisibility(View.GONE);//隐藏锁
        }

        ImageUtils.setImage(context, Config.cutFigure(dynamicBean.getUser().getAvatarImage()), findHead.user_csiv_head);
        findHead.tv_user_name.setText(dynamicBean.getUser().getAlias());

        if (TextUtils.isEmpty(dynamicBean.getTitle())) {
            findHead.tv_feed_name.setVisibility(View.GONE);
        } else {
            findHead.tv_feed_name.setText(dynamicBean.getTitle());
        }

        // The created time is split on 'T', and only the part before it, the date, is shown after
        // the released-in label.
        if (!TextUtils.isEmpty(dynamicBean.getCreatedTime())) {
            String createdTime = dynamicBean.getCreatedTime();
            String[] str = createdTime.split("T");
            String post = getString(R.string.released_in) + str[0];
            findHead.tv_feed_post_time.setText(post);
            findHead.tv_feed_post_time.setVisibility(View.VISIBLE);
        } else {
            findHead.tv_feed_post_time.setVisibility(View.GONE);
        }

        GroupBean g = dynamicBean.getGroup();
        // The role request is fired here so groupState follows the topic whenever the header is
        // rebound; a topic without a group leaves groupState untouched.
        groupRoleOfMine(g);
        if (g != null) {
            List<String> imagesList = g.getTitleImage();
            if (g.getTitleImage() != null && g.getTitleImage().size() > 0) {
                ImageUtils.setImage(context, Config.cutFigure(imagesList.get(0)), findHead.iv_group_icon);
            }
            if (!TextUtils.isEmpty(g.getName())) {
                findHead.tv_group_name.setText(g.getName());
            }

            // The header line joins the topic-count and member-count strings, each formatted with
            // its own count.
            String format1 = String.format(getString(R.string.topic_group), g.getTotalTopicCount());
            String format2 = String.format(getString(R.string.member_group), g.getMemberCount());
            String group = format1 + format2;
            findHead.tv_group_de.setText(group);
        }
        findHead.tv_content.setText(dynamicBean.getText());

        // Resets w to the full screen width; the grid cell size was already computed from the
        // earlier value in init.
        w = DeviceUtil.getScreenWidth(this);
        // Checks the radio button that matches the saved mode. When this changes the checked
        // button, the rg_modle listener in MainHead installs the matching adapter and scrolls to
        // position 2.
        if (model_ == 1) {
            findHead.rbtn_reading_modle.setChecked(true);
        } else {
            findHead.rbtn_browse_modle.setChecked(true);
        }

        // The header's shielded label uses the same values 1 and 2 as the rows.
        if (dynamicBean.getShield() == 2 || dynamicBean.getShield() == 1) {
            findHead.tv_shield_.setVisibility(View.VISIBLE);
        } else {
            findHead.tv_shield_.setVisibility(View.GONE);
        }


        // A topic with a video shows the player frame, with its first image bound as cover, and
        // returns here. The image block and the like button state below are left as they are for
        // video topics.
        if (dynamicBean.getVideos() != null && dynamicBean.getVideos().size() > 0) {
            findHead.play_btn.setVisibility(View.VISIBLE);
            findHead.fl_video.setVisibility(View.VISIBLE);
            findHead.play_btn.setVisibilityView(true);
            if (dynamicBean.getImages() != null && dynamicBean.getImages().size() > 0) {
                x.image().bind(findHead.play_btn, dynamicBean.getImages().get(0));
            }
            return;
        } else {
            findHead.play_btn.setVisibility(View.GONE);
            findHead.fl_video.setVisibility(View.GONE);
            if (listIsNotEmpyt(dynamicBean.getImages())) {
                findHead.ll_images.setVisibility(View.VISIBLE);
                new MorePicturesAddViewHelper(context)
                        .setImageLayout(findHead.ll_images, dynamicBean.getImages(), true);
            } else {
                findHead.ll_images.setVisibility(View.GONE);
            }
        }
        if ("true".equals(dynamicBean.getIsLiked())) {
            findHead.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
            findHead.tv_like_count.setText(dynamicBean.getLikeCount() + "");
        } else {
            findHead.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
            findHead.tv_like_count.setText(dynamicBean.getLikeCount() + "");
        }

    }

    /**
     * Type 3001 reloads the topic and rebinds the header; deleteComment() posts that type too.
     * Type 3002 switches to reading mode with the newest order from page 1 and reloads both lists.
     */
    public void onEvent(ClickEventBean message) {
        if (message != null) {
            switch (message.getType()) {
                case 3001:
                    getTopicDetail(true);
                    break;
                case 3002:
                    page = 1;
                    model_ = 1;
                    browseModleState = "";
                    // Checking these radio buttons can fire their listeners, which may install the
                    // reading adapter and, for rbtn_new, send another request for the current
                    // mode.
                    findHead.rbtn_reading_modle.setChecked(true);
                    findHead.rbtn_new.setChecked(true);
                    getReadingModleData(browseModleState);
                    getBrowseModleData(browseModleState);
                    // Regroups whatever modelImageBean holds now, since the requests above finish
                    // later; a browse response must already have arrived.
                    browseModleDataNeaten();
                    break;
            }
        } else {
            LogUtil.i("message is null");
        }
    }

    /**
     * BACK_GROUP resets the page and refetches the user's group role. CANCEL_SHEILD clears the
     * topic's shield locally when the id is the topic's, and otherwise reloads the reading list
     * for a row post.
     */
    public void onEvent(EventBusType b) {
        LogUtil.i("ClickEventBean>>>" + b.toString());
        if (b != null) {
            if (b.getType() == EventBusType.BACK_GROUP) {
                page = 1;
                ShowDialog.getInstance().showActivityAnimation(context);
                groupRoleOfMine(dynamicBean.getGroup());
            } else if (b.getType() == EventBusType.CANCEL_SHEILD) {
                if (b.getId() == dynamicBean.getId()) {
                    findHead.tv_shield_.setVisibility(View.GONE);
                    dynamicBean.setShield(0);
                } else {
                    getReadingModleData(browseModleState);
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads page 1 of the current mode only and refreshes groupState; the other
     * mode's list stays as it was.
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
     * Advances the page before requesting; the callbacks step it back when the page comes back
     * empty, so the next load-more asks for the same page again.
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
     * Inflates the header and builds MainHead, which injects its views and attaches the radio
     * listeners before headViewBindData checks a mode button. The caller must add view_ to the
     * list as a header.
     */
    private View headView() {
        view_ = getView(R.layout.v4_head_topic_detail);
        findHead = new MainHead(view_);
        headViewBindData();
        return view_;
    }


    @Event({R.id.iv_back, R.id.iv_next, R.id.iv_publish, R.id.iv_delete, R.id.iv_topic_model2})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Overflow menu for the topic. Entries come in a fixed order: collect or cancel,
            // invite, share, then delete and edit for the author or report for others, then a
            // shield entry for a group role of 2 or 3. Example: an author who is a moderator sees
            // six entries with shield at index 5, while another moderator sees five with shield at
            // index 4.
            case R.id.iv_next:
                if (dynamicBean != null && dynamicBean.getUser() != null) {
                    List<String> list = new ArrayList<>();
                    // Only the exact string "false" counts as not collected; feedCollection makes
                    // the same test, so the label and the request sent agree.
                    if ("false".equals(dynamicBean.getIsCollected())) {//未收藏
                        list.add(getString(R.string.coll_topic));
                    } else {
                        list.add(getString(R.string.cancel_collection));
                    }
                    list.add(getString(R.string.invite_friend));
                    list.add(getString(R.string.share));
                    if (isMy) {
                        list.add(getString(R.string.delete_topic));
                        list.add(getString(R.string.edit_topic));
                    } else {
                        list.add(getString(R.string.report));
                    }
                    if (groupState != null && (groupState.getRoleId() == 2 || groupState.getRoleId() == 3)) {
                        if (dynamicBean.getShield() == 2 || dynamicBean.getShield() == 1) {
                            list.add(getString(R.string.already_shield));
                        } else {
                            list.add(getString(R.string.shield));
                        }

                    }
                    View view_ = LayoutInflater.from(context).inflate(R.layout.pop_utils, null);
                    PopupWindowUtils window = new PopupWindowUtils(view_, context, list);
                    window.showPopupWindow(iv_next, new PopupWindowUtils.PopupWindowCallback() {
                        @Override
                        public void callback(int number) {
                            switch (number) {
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
                                        if (listIsNotEmpyt(dynamicBean.getImages())) {
                                            bundle.putString("SHARE_IMAGE_URL", dynamicBean.getImages().get(0));
                                        }
                                        bundle.putString("publicId", dynamicBean.getId() + "");
                                        intentAcitivity(V4InviteFriendsActivity.class, bundle);
                                    }
                                    break;
                                // Shares the first image (or an empty string), the text (or the
                                // title when the text is empty) and the share URL.
                                case 2: {
                                    Config.share(context,
                                            listIsNotEmpyt(dynamicBean.getImages()) ? dynamicBean.getImages().get(0) : "",
                                            TextUtils.isEmpty(dynamicBean.getText()) ? dynamicBean.getTitle() : dynamicBean.getText(),
                                            dynamicBean.getShareUrl(), "", dynamicBean.getTitle());
                                }
                                break;
                                // Index 3 is report for non-authors and delete for the author, so
                                // the entry's text is compared to tell them apart. The else branch
                                // is reached only by the author, and since isMy is then true it
                                // opens the delete dialog.
                                case 3:
                                    if (list.get(number).equals(getString(R.string.report))) {
                                        new ReportDialog(context).show();
                                    } else {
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
                                            new DeleteDialog(context, new DeleteDialog.OnDeleteListener() {
                                                @Override
                                                public void delete() {
                                                    deleteComment();
                                                }
                                            }).show();
                                        }
                                    }

                                    break;
                                case 4:
                                    // Index 4 means edit only for the author. For others it is the
                                    // shield entry, which falls through to case 5.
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
                                        break;
                                    }
                                // Reached at index 5, the shield entry of an author who is a
                                // moderator, or by fall-through from index 4 for other moderators.
                                // Shielded topics (1 or 2) open the reason screen and others open
                                // the shield popup with type 1.
                                case 5:
                                    if (groupState != null) {
                                        if (groupState.getRoleId() == 2 || groupState.getRoleId() == 3) {
                                            if (dynamicBean.getShield() == 2 || dynamicBean.getShield() == 1) {
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("id", dynamicBean.getId());
                                                intentAcitivity(ShieldReasonAcitivity.class, bundle);

                                            } else {
                                                popView(dynamicBean.getId(), 1);
                                            }

                                        }
                                    }

                                    break;
                            }
                        }
                    });

                }
                break;
            // Publishing needs a login. Inside a group it also needs a known role other than 0, so
            // a null groupState (role request not back yet) or role 0 shows the join popup
            // instead.
            case R.id.iv_publish:
                if (!UserUtils.isShowLoginView(context, "tv_add_group")) {
                    return;
                }
                if (dynamicBean != null) {
                    if (dynamicBean.getGroup() != null) {
                        if (groupState == null) {//请求未返回前，非组员点加号
                            showAddGroupPop();
                            return;
                        }
                        if (groupState != null && groupState.getRoleId() == 0) {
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
            // Toolbar mode toggle. Going to browse fetches grid data only when the grid is empty;
            // going to reading fetches page 1 of reading data under the same grid-is-empty test.
            // Load-more follows modelImageBean's page count in browse mode and dynamicListBean's
            // page size in reading mode.
            case R.id.iv_topic_model2:
                if (model_ == 1) {
                    model_ = 2;
                    if (listMapDynamicBean.size() < 1) {
                        ShowDialog.getInstance().showActivityAnimation(context);
                        getBrowseModleData(browseModleState);
                    }
                    xlv_new.setAdapter(commonAdapter2);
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
                    xlv_new.setAdapter(readingModleAdapter);
                    if (dynamicListBean != null && dynamicListBean.getPageSize() > 1) {
                        xlv_new.setPullLoadEnable(true);
                    } else {
                        xlv_new.setPullLoadEnable(false);
                    }
                }
                ToastUtil.showShortText(context, R.string.switched_picture_display);
                break;
            // Shares the topic with a fixed icon URL and a text made of its title and the author's
            // alias on two lines.
            case R.id.iv_delete:
                String string = dynamicBean.getTitle() + "\n" + dynamicBean.getUser().getAlias();
                Config.share(context,
                        "http://share.example/topic_share_icon.png",
                        dynamicBean.getShareUrl(), "", string);
                break;
        }
    }

    /**
     * Full-screen join prompt, shown below tv_edit and given the topic bean.
     */
    private void showAddGroupPop() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pop_add_group_tip, null);
        JoinPopupWindow window = new JoinPopupWindow(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, dynamicBean);
        window.showAsDropDown(tv_edit);
        window.update();
    }

    @Override
    public void bindViews() {
        iv_next.setImageResource(R.drawable.btn_shiyld_move);

    }

    /**
     * Loads one page of follow-up posts. Example: topic 42, page 2 and the hot order request
     * feeds/42/follows?page=2&order=hot. On success page 1 replaces the list and later pages
     * append, and load-more is enabled when the server reports more than one page.
     */
    private void getReadingModleData(String state) {
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + dynamicBean.getId() + "/follows?page=" + page + state, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                dynamicListBean = JsonUtil.convertJsonToObject(result, DynamicListBean.class);
                if (listNewDynamicBean == null) {
                    return;
                }
                // The comment total in the header is refreshed from every page's response.
                String commentCount = String.format(context.getString(R.string.total_n_comments), dynamicListBean.getTotalRecords());
                findHead.tv_comment_count.setText(commentCount);
                if (page == 1) {
                    listNewDynamicBean.clear();
                }
                // An empty page steps the counter back so the next load-more retries the same page
                // number.
                if (dynamicListBean.getList() != null && dynamicListBean.getList().size() < 1) {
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
                // The adapter work is posted to the list's queue and runs on the UI thread after
                // the current work. Page 1 reinstalls the adapter for the current mode, while
                // later pages only notify.
                xlv_new.post(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1) {
                            if (model_ == 1) {
                                xlv_new.setAdapter(readingModleAdapter);
                                readingModleAdapter.notifyDataSetChanged();
                            } else {
                                xlv_new.setAdapter(commonAdapter2);
                                commonAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            if (model_ == 1) {
                                readingModleAdapter.notifyDataSetChanged();
                            } else {
                                commonAdapter2.notifyDataSetChanged();
                            }
                        }
                    }
                });
                ShowDialog.getInstance().dismiss();
                xlv_new.stopLoadMore();
                xlv_new.stopRefresh();
            }

            @Override
            public void onError(String message, int code) {
                ShowDialog.getInstance().dismiss();
                xlv_new.stopLoadMore();
                xlv_new.stopRefresh();
            }
        });
    }

    /**
     * Turns the latest browse response into grid rows. Page 1 replaces the flat image list and
     * later pages append, and then every row is rebuilt from the whole flat list, so earlier pages
     * keep their order at the top. It needs modelImageBean and listModelImages to be set, as both
     * come from the same response.
     */
    private void browseModleDataNeaten() {
        if (listModelImage == null) {
            return;
        }
        if (page == 1) {
            listModelImage.clear();
        }
        if (modelImageBean.getList() != null && modelImageBean.getList().size() < 1) {
            page--;
        }
        currentSize2 = listModelImage.size();
        if (modelImageBean.getList() != null) {
            listModelImage.addAll(modelImageBean.getList());
        }

        // Rows are rebuilt from scratch each time rather than extended.
        listMapDynamicBean.clear();
        // 每三张图片一行
        Map<String, ModelImage> map_ = null;
        int k = listModelImage.size();
        for (int i = 0, len = listModelImage.size(); i < len; i++) {
            ModelImage mageBeanPublic = null;
            mageBeanPublic = listModelImage.get(i);
            // A new map starts at every index divisible by 3 and is added once it holds three
            // images or when the last image is reached. Example: 7 images give rows [0,1,2],
            // [3,4,5] and [6], and 8 images end with [6,7]; an empty list produces no rows.
            int q = i % 3;
            if (q == 0) {
                map_ = new HashMap<>();
                map_.put("db1", mageBeanPublic);
                if (i == k - 1) {
                    listMapDynamicBean.add(map_);
                }
            }
            if (q == 1) {
                map_.put("db2", mageBeanPublic);
                if (i == k - 1) {
                    listMapDynamicBean.add(map_);
                }
            }
            if (q == 2) {
                map_.put("db3", mageBeanPublic);
                listMapDynamicBean.add(map_);
            }
        }
        // Load-more is enabled only while browse mode is active and the server reports more than
        // one page.
        if (model_ == 2) {
            if (modelImageBean != null && modelImageBean.getTotalPages() > 1) {
                xlv_new.setPullLoadEnable(true);
            } else {
                xlv_new.setPullLoadEnable(false);
            }
        } else {
            xlv_new.setPullLoadEnable(false);
        }
        // Both branches end by notifying the adapter of the current mode on the UI thread.
        xlv_new.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    if (model_ == 1) {
                        readingModleAdapter.notifyDataSetChanged();
                    } else {
                        commonAdapter2.notifyDataSetChanged();
                    }
                } else {
                    if (model_ == 1) {
                        readingModleAdapter.notifyDataSetChanged();
                    } else {
                        commonAdapter2.notifyDataSetChanged();
                    }
                }
            }
        });
        // The same response's DynamicBean entries are kept in listModelImageBean, cleared on page
        // 1, for intentFeedDetail3Activity to search and forward.
        if (page == 1) {
            listModelImageBean.clear();
        }
        if (listModelImages.getList() != null && listModelImages.getList().size() > 0) {
            listModelImageBean.addAll(listModelImages.getList());
        }
    }

    // 话题详情下得到话题下面的图片(浏览模式)
    private void getBrowseModleData(String state) {
        // Loads one page of the topic's images for browse mode, for example
        // feeds/42/follows/image?page=1 for the newest order. The body is parsed twice, once as a
        // DynamicListBean for the detail screen and once as a ModelImageBean for the grid. The
        // grid is regrouped only when the second parse gives a non-null bean.
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + dynamicBean.getId() + "/follows/image?page=" + page + state, HttpMethod.GET);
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

            // On failure the list indicators stop, but the loading dialog is left as it is.
            @Override
            public void onError(String message, int code) {
                xlv_new.stopLoadMore();
                xlv_new.stopRefresh();
            }
        });
    }

    /**
     * First load by id: builds the header and both lists once the topic arrives.
     */
    private void getTopicDetail() {
        getTopicDetail(false);
    }

    /**
     * Requests feeds/{dynamicBeanId} and replaces dynamicBean with the result. With clear true
     * only the header is rebound, for the 3001 reload; with clear false it repeats init's
     * first-time build, adding the header and footer and installing the grid adapter. A failed
     * request or a null parse changes nothing.
     */
    private void getTopicDetail(boolean clear) {

        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + dynamicBeanId, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                dynamicBean = JsonUtil.convertJsonToObject(result, DynamicBean.class);

                if (dynamicBean != null) {
                    if (clear) {
                        headViewBindData();
                    } else {
                        isMy = Config.userIdIsEquals(context, dynamicBean.getUser().getId());
                        getReadingModleData(browseModleState);
                        getBrowseModleData(browseModleState);
                        headView();
                        xlv_new.addHeaderView(view_);
                        View view1 = getView(R.layout.v4_item_footer_empty);
                        xlv_new.addFooterView(view1);
                        xlv_new.setAdapter(commonAdapter2);
                    }
                }
            }

            @Override
            public void onError(String message, int code) {

            }
        });
    }

    /**
     * Deletes the topic itself. On success it posts a type 3001 ClickEventBean to EventBus
     * subscribers, this activity included, and closes.
     */
    private void deleteComment() {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        String url = "feeds/" + dynamicBean.getId();
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showShortText(context, R.string.detele_success);
                ClickEventBean b = new ClickEventBean();
                b.setType(3001);
                EventBus.getDefault().post(b);
                finish();
            }

            @Override
            public void onError(String message, int code) {

            }
        });
    }

    /**
     * Deletes one row post by id and, on success, removes position p from the reading list and
     * refreshes its adapter.
     */
    private void deleteComment(final int p, int id) {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        String url = "feeds/" + id;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                listNewDynamicBean.remove(p);
                readingModleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message, int code) {

            }
        });
    }

    /**
     * Toggles a like: the state string "false" sends PUT to feeds/{id}/like, and any other state
     * sends DELETE. On success the button's drawable and count change, and its tag chooses the
     * target. A row index of 0 or more updates that post in listNewDynamicBean, while -1 from the
     * header updates dynamicBean.
     */
    private void doLike(String state, int id, final TextView tv) {
        final String url = "feeds/" + id + "/like";
        if ("false".equals(state)) {
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
                    // The tag is read when the response arrives, so it names whatever row the
                    // button is bound to at that moment. Example: a row with likeCount 5 shows 6
                    // and its isLiked becomes "true".
                    int p = (int) tv.getTag();
                    if (p >= 0) {
                        tv.setText("" + (listNewDynamicBean.get(p).getLikeCount() + 1));
                        listNewDynamicBean.get(p).setLikeCount(listNewDynamicBean.get(p).getLikeCount() + 1);
                        listNewDynamicBean.get(p).setIsLiked("true");
                    } else {
                        dynamicBean.setLikeCount(dynamicBean.getLikeCount() + 1);
                        tv.setText("" + dynamicBean.getLikeCount());
                        dynamicBean.setIsLiked("true");
                    }
                }

                @Override
                public void onError(String message, int code) {

                }
            });
        } else {
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
                    int p = (int) tv.getTag();
                    if (p >= 0) {
                        tv.setText("" + (listNewDynamicBean.get(p).getLikeCount() - 1));
                        listNewDynamicBean.get(p).setLikeCount(listNewDynamicBean.get(p).getLikeCount() - 1);
                        listNewDynamicBean.get(p).setIsLiked("false");
                    } else {
                        dynamicBean.setLikeCount(dynamicBean.getLikeCount() - 1);
                        tv.setText("" + dynamicBean.getLikeCount());
                        dynamicBean.setIsLiked("false");
                    }
                }

                @Override
                public void onError(String message, int code) {

                }
            });
        }
    }

    /*收藏*/
    private void feedCollection() {
        // Collects or uncollects the topic at collection/feeds/{id}: PUT when isCollected is
        // exactly "false", DELETE otherwise. The local flag is flipped only after success, so the
        // next menu shows the matching entry.
        ShowDialog.getInstance().showActivityAnimation(context);
        String url = "collection/feeds/" + dynamicBean.getId();
        if ("false".equals(dynamicBean.getIsCollected())) {//未收藏
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    dynamicBean.setIsCollected("true");
                    ToastUtil.showLongText(context, R.string.collection_success);
                }

                @Override
                public void onError(String message, int code) {
                    ToastUtil.showLongText(context, R.string.collection_failure);
                }
            });
        } else {
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    dynamicBean.setIsCollected("false");
                    ToastUtil.showLongText(context, R.string.cancel_success);
                }

                @Override
                public void onError(String message, int code) {
                    ToastUtil.showLongText(context, R.string.cancel_failure);
                }
            });
        }
    }

    class MainHead extends BaseViewHolder {
        @ViewInject(R.id.user_csiv_head)
        CustomShapeImageView user_csiv_head;
        @ViewInject(R.id.tv_user_name)
        TextView tv_user_name;
        @ViewInject(R.id.tv_content)
        TextView tv_content;

        @ViewInject(R.id.tv_feed_name)
        TextView tv_feed_name;
        @ViewInject(R.id.tv_feed_post_time)
        TextView tv_feed_post_time;

        @ViewInject(R.id.ll_group)
        LinearLayout ll_group;

        @ViewInject(R.id.iv_group_icon)
        ImageView iv_group_icon;
        @ViewInject(R.id.iv_1)
        ImageView iv_1;

        @ViewInject(R.id.tv_group_name)
        TextView tv_group_name;
        @ViewInject(R.id.tv_group_de)
        TextView tv_group_de;

        @ViewInject(R.id.tv_like_count)
        TextView tv_like_count;
        @ViewInject(R.id.tv_comment_count)
        TextView tv_comment_count;

        @ViewInject(R.id.rg_top_or_new)
        RadioGroup rg_top_or_new;
        @ViewInject(R.id.rg_modle)
        RadioGroup rg_modle;
        @ViewInject(R.id.rbtn_reading_modle)
        RadioButton rbtn_reading_modle;
        @ViewInject(R.id.rbtn_browse_modle)
        RadioButton rbtn_browse_modle;

        @ViewInject(R.id.tv_shield_)
        TextView tv_shield_;

        @ViewInject(R.id.rbtn_new)
        RadioButton rbtn_new;

        @ViewInject(R.id.ll_images)
        LinearLayout ll_images;

        @ViewInject(R.id.fl_video)
        View fl_video;
        @ViewInject(R.id.play_btn)
        MyImageView play_btn;
        @ViewInject(R.id.video_player_item_1)
        JCVideoPlayerStandard video_player_item;
        boolean whetherThefull = false;

        public MainHead(View contentView) {
            super(contentView);
            // Switches the list between modes. Reading installs its adapter at once, while browse
            // first fetches page 1 of images when the grid is empty. Load-more follows
            // dynamicListBean's page size in reading mode and modelImageBean's page count in
            // browse mode.
            rg_modle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rbtn_reading_modle:
                            model_ = 1;
                            xlv_new.setAdapter(readingModleAdapter);
                            if (dynamicListBean != null && dynamicListBean.getPageSize() > 1) {
                                xlv_new.setPullLoadEnable(true);
                            } else {
                                xlv_new.setPullLoadEnable(false);
                            }
                            break;
                        case R.id.rbtn_browse_modle:
                            model_ = 2;
                            if (listMapDynamicBean.size() < 1) {
                                ShowDialog.getInstance().showActivityAnimation(context);
                                page = 1;
                                getBrowseModleData(browseModleState);
                            }
                            xlv_new.setAdapter(commonAdapter2);

                            if (modelImageBean != null && modelImageBean.getTotalPages() > 1) {
                                xlv_new.setPullLoadEnable(true);
                            } else {
                                xlv_new.setPullLoadEnable(false);
                            }
                            break;
                    }
                    // Scrolls the list to position 2 after any mode change.
                    xlv_new.setSelection(2);
                }
            });

            // Changes the order for both requests: rbtn_top selects "&order=hot" and rbtn_new the
            // empty suffix. Only the current mode reloads from page 1; the other list keeps its
            // earlier order until it is next loaded.
            rg_top_or_new.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rbtn_top:
                            browseModleState = "&order=hot";
                            break;
                        case R.id.rbtn_new:
                            browseModleState = "";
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

        @Event({R.id.user_csiv_head, R.id.tv_coll, R.id.ll_group, R.id.play_btn, R.id.tv_like_count})
        private void clickEvent1(View view) {
            switch (view.getId()) {
                case R.id.ll_group:
                    // Opens the group screen with the topic's group; a topic outside a group does
                    // nothing.
                    if (dynamicBean.getGroup() == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GroupBean", dynamicBean.getGroup());
                    intentAcitivity(GroupDetailActivity.class, bundle);
                    break;
                case R.id.user_csiv_head:
                    Config.intentDynamicActivity(context, dynamicBean.getUser().getId());
                    break;
                case R.id.tv_like_count:
                    if (!UserUtils.isShowLoginView(context, "iv_back")) {
                        return;
                    }
                    // Tag -1 tells doLike's success callback to update the topic bean instead of a
                    // row.
                    tv_like_count.setTag(-1);
                    doLike(dynamicBean.getIsLiked(), dynamicBean.getId(), tv_like_count);
                    break;
                case R.id.tv_coll:
                    feedCollection();
                    break;
                case R.id.tv_shield_:
                    Bundle bundle_ = new Bundle();
                    bundle_.putInt("id", dynamicBean.getId());
                    intentAcitivity(ShieldReasonAcitivity.class, bundle_);
                    break;
                case R.id.rbtn_reading_modle:
                    model_ = 1;
                    if (listMapDynamicBean.size() < 1) {
                        ShowDialog.getInstance().showActivityAnimation(context);
                        getBrowseModleData(browseModleState);
                    }
                    xlv_new.setAdapter(commonAdapter2);
                    if (modelImageBean != null && modelImageBean.getTotalPages() > 1) {
                        xlv_new.setPullLoadEnable(true);
                    } else {
                        xlv_new.setPullLoadEnable(false);
                    }
                    break;
                case R.id.rbtn_browse_modle:
                    model_ = 2;
                    xlv_new.setAdapter(readingModleAdapter);
                    if (dynamicListBean != null && dynamicListBean.getPageSize() > 1) {
                        xlv_new.setPullLoadEnable(true);
                    } else {
                        xlv_new.setPullLoadEnable(false);
                    }
                    break;
                case R.id.iv_topic_model2:
                    if (model_ == 1) {//当前为阅读，点击后转浏览模式
                        model_ = 2;
                        if (listMapDynamicBean.size() < 1) {
                            ShowDialog.getInstance().showActivityAnimation(context);
                            getBrowseModleData(browseModleState);
                        }
                        xlv_new.setAdapter(commonAdapter2);
                        if (modelImageBean != null && modelImageBean.getTotalPages() > 1) {
                            xlv_new.setPullLoadEnable(true);
                        } else {
                            xlv_new.setPullLoadEnable(false);
                        }

                        xlv_new.setAdapter(readingModleAdapter);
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
                case R.id.play_btn:
                    initVideo();
                    break;
            }
        }
    }

    /**
     * Full-screen popup asking for a shield reason. Confirming needs non-empty text and then calls
     * postContent with the stored type and id; the other button just closes the popup.
     */
    class MyPopupWindow extends V4BasePopupWindow {
        @Event({R.id.tv_bulk_upload, R.id.tv_throw_away})
        private void click(View view) {
            if (view.getId() == R.id.tv_bulk_upload) {
                // An empty reason shows a toast and returns before dismiss, so the popup stays
                // open for input.
                if (TextUtils.isEmpty(ed_blocking_reason.getText())) {
                    ToastUtil.showShortText(TopicDetailActivity.this.context, R.string.please_input_blocking_reason);
                    return;
                }
                postContent(type, id + "", ed_blocking_reason.getText().toString());
            }
            dismiss();

        }

        /**
         * popView sets these through setId and setType before the popup is shown.
         */
        private int id;
        private int type;
        private EditText ed_blocking_reason;

        public MyPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
            ed_blocking_reason = (EditText) contentView.findViewById(R.id.ed_blocking_reason);
            init(contentView);
        }

        public void setId(int entityId) {
            id = entityId;
        }

        public void setType(int shield) {
            type = shield;
        }
    }

    /**
     * Sends the shield request as PUT feeds/{id}/private with the reason as a query value. On
     * success type 2 reloads the reading list so the shielded row updates; any other type marks
     * the topic shielded locally, showing the label and setting shield to 2.
     */
    private void postContent(int type, String id, String content) {
        String url = "feeds/" + id + "/private?reason=" + content;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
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
            public void onError(String message, int code) {

            }
        });
    }

    /**
     * Fetches the user's role in group g with groupRoleOfMine?currentGroupId={id}. A null group
     * returns at once, and a failed request leaves the previous groupState.
     */
    private void groupRoleOfMine(GroupBean g) {
        if (g == null) {
            return;
        }
        requestDataHttpUtils.setUrlHttpMethod("groupRoleOfMine?currentGroupId=" + g.getId(), HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                groupState = JsonUtil.convertJsonToObject(result, GroupState.class);
            }

            @Override
            public void onError(String message, int code) {

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.i("vart_log model_>>" + model_);
        // Stores model_ under "MODEL" so the next init opens in the same mode.
        SharedPreferencesUtils.putInt(context, "MODEL", model_);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the EventBus subscription made in init and stores the mode again, as
        // onSaveInstanceState does.
        EventBus.getDefault().unregister(this);
        LogUtil.i("vart_log model_>>" + model_);
        SharedPreferencesUtils.putInt(context, "MODEL", model_);
    }

}
