/*
 * Shows one of several lists in a single XListView, picked by the "type" intent extra: fans or
 * friends, followed artists or spaces, three-row follow or collection summaries, downloaded
 * exhibitions from the local xUtils database, or phone contacts to invite by SMS. init sets the
 * title and adapter for the type and starts the first load. Paged types go through getData, which
 * builds the endpoint, then processData and refreshListView, while onRefresh, onLoadMore and
 * request failures move the page counter. The summaries come from getUser_2 and reload when a
 * child screen returns a result. Downloads reload on EventBus events, open from cached JSON in
 * SharedPreferences, and are deleted on long press together with their media files and database
 * row.
 */
package cc.vart.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.ArtistListViewAdapter;
import cc.vart.adapter.DownloadAdapter;
import cc.vart.adapter.SpaceListViewAdapter;
import cc.vart.adapter.UserAdapter;
import cc.vart.bean.artist.ArtistListBean;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.guide.GuideBean;
import cc.vart.bean.SpaceBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.bean.user.UserCollection;
import cc.vart.bean.user.UserFollow;
import cc.vart.bean.user.UserListBean;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.Works;
import cc.vart.bean.work.Zones;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.feed.TagFeedActivity;
import cc.vart.ui.activity.CollectWorkActivity;
import cc.vart.ui.user.V4CollectExhibitionFragment;
import cc.vart.ui.work.WorkActivity;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4utils.PermissionUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is injected by xUtils, and the class is its own refresh, load, click and long-click
 * listener, so every handler branches on type.
 */
@ContentView(R.layout.act_public_list)
public class PublicListActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * Created in init, downloadData or getContact depending on type; it stays null for
     * CONTACT_FRIEND until contacts are read.
     */
    private BaseAdapter adapter;               // 适配器
    private List<Artists> artistsList;
    /**
     * List size recorded in processData before new rows are appended; refreshListView scrolls to
     * it so the first new row shows.
     */
    private int currentSize;                 // 当前适配器大小
    /**
     * Parsed from the "type" string extra; it selects the title, endpoint, parser and click
     * behaviour throughout.
     */
    private int type;
    /**
     * Backs the fan and friend lists, the three summary rows for follows and collections, and the
     * contact list.
     */
    private List<User> userList;
    private List<SpaceHallBean> spaceHallBeanList;
    /**
     * Indexed with position - 1 by both the click and the long-press handlers.
     */
    private ArrayList<ExhibitionDetailBean> downloadList;     // 获取数据库数据
    /**
     * Zone names for the offline guide, built by initDataList and passed to WorkActivity.
     */
    private List<String> mSections;
    /**
     * For each zone, the index of its first fragment in the flattened fragment list.
     */
    private List<Integer> mPositions;
    /**
     * Opened by downloadData; the long-press delete depends on it having been set there.
     */
    DbManager dbUtils;
    private GuideBean guideBean;
    /**
     * Optional text from the "text" extra, placed in front of the share link in the SMS body.
     */
    private String text;
    /**
     * Request code sent with the READ_CONTACTS request and matched in onRequestPermissionsResult.
     */
    private static final int pCamera = 11;
    /**
     * Request code sent with the SEND_SMS request.
     */
    private static final int pSendsms = 22;

    /**
     * Runs the setup for the current type; the adapter is attached at the end only if that branch
     * made one, because getContact attaches its own later.
     */
    @Override
    public void init() {
        // The check keeps the registration from running twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Every later branch depends on this value, which arrives as a string extra.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        // Both pull gestures start disabled; processData turns them on once a page comes back.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);
        xlv.setOnItemLongClickListener(this);
        switch (type) {
            case Config.PublicListClassType.I_FANS:
                ShowDialog.getInstance().showActivityAnimation(context);
                // With a userName extra the title is that name plus the fans suffix; without one
                // it is the own-fans title.
                String userName = getIntent().getStringExtra("userName");
                if (TextUtils.isEmpty(userName)){
                    tv_title.setText(R.string.i_fans);
                }else {
                    userName+=getString(R.string.d_fans);
                    tv_title.setText(userName);
                }
                userList = new ArrayList<>();
                adapter = new UserAdapter(context, userList, R.layout.activity_follow_items);
                getData();
                break;
            case Config.PublicListClassType.I_FOLLOWER:
                ShowDialog.getInstance().showActivityAnimation(context);
                tv_title.setText(R.string.my_concerned);
                userList = new ArrayList<>();
                // The three summary rows are filled by getUser_2's callback, not by paging, so the
                // page counter plays no part here.
                getUser_2();
                adapter = new UserAdapter(context, userList, R.layout.activity_follow_items);
                ((UserAdapter) adapter).setType(Config.PublicListClassType.I_FOLLOWER);
                break;
            case Config.PublicListClassType.DOWNLOAD_MANAGER:
                // 下载管理展览
                tv_title.setText(R.string.download_manager);
                // downloadData builds and attaches a DownloadAdapter, so the block at the end of
                // init only attaches it again.
                downloadData();
                break;
            case Config.PublicListClassType.FOLLOW_ARTIST:
                ShowDialog.getInstance().showActivityAnimation(context);
                tv_title.setText(R.string.i_follow_artist);
                artistsList = new ArrayList<>();
                adapter = new ArtistListViewAdapter(context, artistsList);
                getData();
                break;
            case Config.PublicListClassType.FOLLOW_SPACE:
                ShowDialog.getInstance().showActivityAnimation(context);
                tv_title.setText(R.string.follow_my_space);
                spaceHallBeanList = new ArrayList<>();
                adapter = new SpaceListViewAdapter(context, spaceHallBeanList, true);
                getData();
                break;
            case Config.PublicListClassType.I_COLLECTION:
                ShowDialog.getInstance().showActivityAnimation(context);
                tv_title.setText(R.string.coll);
                userList = new ArrayList<>();
                getUser_2();
                adapter = new UserAdapter(context, userList, R.layout.activity_follow_items);
                ((UserAdapter) adapter).setType(Config.PublicListClassType.I_COLLECTION);
                break;
            case Config.PublicListClassType.FOLLOW_USER:
                ShowDialog.getInstance().showActivityAnimation(context);
                // Same rule as the fans branch: a given userName picks the other-user title, an
                // empty one the own title.
                String userName777 = getIntent().getStringExtra("userName"); //我的好友或者  他的好友
                if (TextUtils.isEmpty(userName777)){
                    tv_title.setText(R.string.follow);
                }else {
                    userName777+=getString(R.string.d_follow);
                    tv_title.setText(userName777);
                }
                userList = new ArrayList<>();
                adapter = new UserAdapter(context, userList, R.layout.activity_follow_items);
                getData();
                break;

            case Config.PublicListClassType.CONTACT_FRIEND:
                text = getIntent().getStringExtra("text");
                tv_title.setText(R.string.contact_list_friend);
                // Contacts load only once READ_CONTACTS is held, either right away or from the
                // permission callback.
                initPermissionCAMERA();
                break;
        }
        if (adapter != null) {
            xlv.setAdapter(adapter);
        }
    }
    /**
     * Loads contacts at once when READ_CONTACTS is already granted; otherwise it asks for it with
     * code pCamera and leaves the load to onRequestPermissionsResult.
     */
    private void initPermissionCAMERA(){
        if (ContextCompat.checkSelfPermission(PublicListActivity.this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(
                            PublicListActivity.this,
                            new String[]{ android.Manifest.permission.READ_CONTACTS },
                            pCamera);
        }else {
            getContact();
        }
    }
    /**
     * Same pattern for SEND_SMS with code pSendsms; on grant it also loads contacts.
     */
    private void initPermissionSENDSMS(){
        if (ContextCompat.checkSelfPermission(PublicListActivity.this,
                Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(
                            PublicListActivity.this,
                            new String[]{ Manifest.permission.SEND_SMS },
                            pSendsms);
        }else {
            getContact();
        }
    }

    /**
     * Both request codes load contacts on grant. A denial, or an empty result array such as an
     * interrupted request gives, shows the missing-permission dialog, and its callback finishes
     * the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case pCamera:
                if (grantResults.length > 0&& grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    getContact();
                } else {
                    PermissionUtil permissionUtil = new PermissionUtil();
                    permissionUtil.showMissingPermissionDialog(this, new PermissionUtil.OnPerission() {
                        @Override
                        public void callback() {
                            finish();
                        }
                    });
                }
                break;
            case pSendsms:
                if (grantResults.length > 0&& grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    getContact();
                } else {
                    PermissionUtil permissionUtil = new PermissionUtil();
                    permissionUtil.showMissingPermissionDialog(this, new PermissionUtil.OnPerission() {
                        @Override
                        public void callback() {
                            finish();
                        }
                    });
                }
                break;
        }
    }
    /**
     * Reads the contacts in one pass, shows them through an inline CommonAdapter whose invite
     * button opens the SMS app, then hides the loading dialog.
     */
    private void getContact() {
        {
            ShowDialog.getInstance().showActivityAnimation(context);
            userList = new ArrayList<>();
            // A new list object is built each time so the adapter created below owns exactly this
            // list.
            userList.addAll(Config.readAllContacts(context));
            // Optional share target and invitation code; with a DynamicBean the message names its
            // author, title, code and share URL.
            final DynamicBean db = (DynamicBean) getIntent().getSerializableExtra("DynamicBean");
            final String code = getIntent().getStringExtra("code");
            adapter = new CommonAdapter<User>(context, userList, R.layout.item_contact_friend) {
                @Override
                public void convert(ViewHolder viewHolder, User user, int position) {
                    TextView textView = viewHolder.getView(R.id.tv_invited);
                    // The row position is stored as the tag so the click listener can find its
                    // contact after the row view is reused.
                    textView .setTag(position);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            // The recipient is whatever the contact's avatarImage field holds,
                            // used as the smsto address.
                            Uri smsToUri = Uri.parse("smsto:" + userList.get(pos).getAvatarImage());
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            String data = context.getResources().getString(R.string.share_link);
                            if(!TextUtils.isEmpty(text)){
                                sendIntent.putExtra("sms_body", text + data);
                            }
                            String data1 = Config.resStr(context, R.string.invited_friend);
                            if(db!=null){
                                // Example: code "AB12" gives the invitation-code label followed by
                                // “AB12” in full-width quotes; an empty or null code adds nothing.
                                String codeStr = TextUtils.isEmpty(code) ? "" : Config.resStr(context, R.string.invitation_code) + "“" + code + "”";
                                data = db.getShareUrl();
                                data1 = "“"+db.getUser().getAlias() +"”" +Config.resStr(context, R.string.invite_participate) + "“" + db.getTitle() + "”" + codeStr + "。" + db.getShareUrl();
                            }
                            // The body is data1 followed by data; with a DynamicBean, data is the
                            // share URL, otherwise it is the share-link string.
                            sendIntent.putExtra("sms_body", data1 +  data);
                            startActivity(sendIntent);
                        }
                    });
                    viewHolder.setText(R.id.tv_name,user.getAlias());
                }
            };
            // 权限回调后才加载时，列表也需要绑定新的适配器
            xlv.setAdapter(adapter);
            // Dismissed only after the adapter is attached, so the dialog covers the whole contact
            // read.
            ShowDialog.getInstance().dismiss();
        }

    }


    @Override
    public void bindViews() {
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Back to the first page; when the response arrives, processData clears the old rows.
        page = 1;
        getData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Moves to the next page; an empty response (processData) or a failure (onError) steps it
        // back.
        page++;
        getData();
    }

    //传回来刷新页面数据生效
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent trigger a reload; both 405 and 304, the codes used by
        // the collection rows, fall through to fetch the counts again.
        if (data != null) {
            switch (requestCode) {
                case 405:

                case 304:

                    getUser_2();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case Config.PublicListClassType.I_FANS:
            case Config.PublicListClassType.FOLLOW_USER:
                Config.intentDynamicActivity(this, userList.get(pos - 1).getId()) ;
                break;
            case Config.PublicListClassType.I_FOLLOWER:
                // Rows 1 to 3 are the space, artist and user summaries built in getUser_2; each
                // reopens this activity with its own type string.
                if (pos == 1) {
                    map.put("type", "555");
                } else if (pos == 2) {
                    map.put("type", "444");
                }else if (pos == 3) {
                    map.put("type", "777");
                }
                intentActivity(map, PublicListActivity.class);
                break;
            case Config.PublicListClassType.DOWNLOAD_MANAGER:
                // 点击下载的展览进入详情
                ExhibitionDetailBean edb = downloadList.get(pos - 1);
                // Key under which the exhibition's downloaded JSON is cached; parsWorkData writes
                // the same key back.
                String pages = "DOWNLOAD_CONTET_" + edb.getExhibitionId();
                // Items with activityType 2 open the online detail screen by id instead of the
                // offline guide.
                if (edb.getActivityType() == 2) {
                    startActivity(new Intent(context,ExhibitionDetailActivity.class).putExtra("Id",""+edb.getExhibitionId()));
                }else{
                    // 解析展览详情json，进入到具体艺术品中
                    /** 下载内容数据 */
                    String dataJson = SharedPreferencesUtils.getValue(context, pages);
                    parsWorkData(dataJson,downloadList.get(pos - 1).getExhibitionId(),false);
                }
                break;
            case Config.PublicListClassType.FOLLOW_ARTIST:
                map.put("Id", artistsList.get(pos - 1).getId());
                intentActivity(map, VArtistDetailActivity.class);
                break;
            case Config.PublicListClassType.FOLLOW_SPACE:
                Intent i = new Intent(context,SpaceDetailActivity.class);
                i.putExtra("Id",  spaceHallBeanList.get(pos - 1).getId());
                startActivity(i);
                break;
            case Config.PublicListClassType.I_COLLECTION:
                if (pos == 1) {
                    Intent intent = new Intent(context, V4CollectExhibitionFragment.class);
                    intent.putExtra("guestUserId", -1);
                    // Started for a result so onActivityResult can refresh the counts when the
                    // screen closes.
                    startActivityForResult(intent, 405);
                } else if (pos == 2) {
                    Intent intent = new Intent(context, CollectWorkActivity.class);
                    intent.putExtra("guestUserId", -1);
                    startActivityForResult(intent, 304);
                } else if (pos == 3) {
                    Intent intent = new Intent(context, TagFeedActivity.class);
                    intent.putExtra("type", 3);
                    // The feed row sits at index 2 of userList, and its count came from getUser_2.
                    intent.putExtra("FeedCount", userList.get(2).getUnreadNotifications());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Injected click handler for back and the right title button; only back is handled, so a
     * tv_right click does nothing.
     */
    @Event(value = {R.id.iv_back,R.id.tv_right})
    private void clickEvent(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Fetches users/self and rebuilds userList as three summary rows whose unreadNotifications
     * carry counts: collected exhibitions, works and feeds for I_COLLECTION, or followed spaces,
     * artists and users with cover images for I_FOLLOWER.
     */
    private void getUser_2() {
        RequestDataHttpUtils requestUtils = new RequestDataHttpUtils(context);
        requestUtils.setUrlHttpMethod("users/self", HttpMethod.GET);
        requestUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String json) {
                User user = JsonUtil.convertJsonToObject(json, User.class);
                LogUtil.i("UserSelf>>" + json);
                // Cleared first so a reload after onActivityResult replaces the three rows instead
                // of adding three more.
                userList.clear();
                if(type ==Config.PublicListClassType.I_COLLECTION){
                    UserCollection follow = user.getUserCollection();
                    User exhibition = new User();
                    exhibition.setAlias(Config.resStr(context, R.string.exhibition));
                    exhibition.setUnreadNotifications(follow.getCollectedActivityCount());
                    userList.add(exhibition);
                    User work = new User();
                    work.setAlias(Config.resStr(context, R.string.production));
                    work.setUnreadNotifications(follow.getCollectedWorkCount());
                    userList.add(work);

                    User feed = new User();
                    feed.setAlias(Config.resStr(context, R.string.feed));
                    feed.setUnreadNotifications(follow.getCollectedFeedCount());
                    userList.add(feed);
                }else  if(type ==Config.PublicListClassType.I_FOLLOWER){
                    UserFollow follow = user.getUserFollow();
                    User exhibition = new User();
                    exhibition.setAlias(Config.resStr(context, R.string.space));
                    exhibition.setUnreadNotifications(follow.getFollowedPavilionCount());
                    exhibition.setAvatarImage(follow.getFollowedPavilionCoverImage());
                    userList.add(exhibition);
                    User work = new User();
                    work.setAlias(Config.resStr(context, R.string.artist));
                    work.setUnreadNotifications(follow.getFollowedArtistCount());
                    work.setAvatarImage(follow.getFollowedArtistCoverImage());
                    userList.add(work);

                    User feed = new User();
                    feed.setAlias(Config.resStr(context, R.string.user));
                    feed.setUnreadNotifications(follow.getFollowedUserCount());
                    feed.setAvatarImage(follow.getFollowedUserCoverImage());
                    userList.add(feed);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String paramVolleyError, int errorno) {

            }
        });
    }


    /**
     * Picks the endpoint for the type with the current page. In the callback it parses the
     * matching list bean, lets processData adjust paging, appends the rows and refreshes the list.
     */
    private void getData() {
        String url = "";
        switch (type) {
            case Config.PublicListClassType.I_FANS:
                String userId = getIntent().getStringExtra("userId");
                // An empty userId asks for your own followers, otherwise those of that id; example
                // with page 2 and id 7: users/friendship/followersNotSelf?id=7&page=2.
                if (TextUtils.isEmpty(userId)) {
                    url = "users/friendship/followers?page=" + page;
                } else {
                    url = "users/friendship/followersNotSelf?id=" + userId + "&page=" + page;
                }
                break;
            case Config.PublicListClassType.FOLLOW_USER:
                String userId777 = getIntent().getStringExtra("userId");
                // An empty userId asks for your own friends, otherwise those of that id, built
                // with page first and id second.
                if (TextUtils.isEmpty(userId777)) {
                    url = "users/friendship/friends?page=" + page;
                } else {
                    url = "users/friendship/friendsForSomeone?page=" + page + "&id=" + userId777;
                }
                break;
            case Config.PublicListClassType.FOLLOW_ARTIST:
                url = "follow/artists?page=" + page;
                break;
            case Config.PublicListClassType.FOLLOW_SPACE:
                url = "follow/pavilions?page=" + page;
                break;
        }
        RequestDataHttpUtils requestUtils = new RequestDataHttpUtils(context);
        requestUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String json) {
                switch (type) {
                    case Config.PublicListClassType.I_FANS:
                    case Config.PublicListClassType.FOLLOW_USER:
                        UserListBean oigFriendsBean = JsonUtil.convertJsonToObject(json, UserListBean.class);
                        // For user lists, an empty or missing page still goes through processData,
                        // which lowers the page, and the loading indicators are stopped below.
                        if (oigFriendsBean == null || oigFriendsBean.getList() == null || oigFriendsBean.getList().size() == 0) {
                            // A null bean passes one total page, so load-more is switched off.
                            processData(userList, null, oigFriendsBean == null ? 1 : oigFriendsBean.getTotalPages());
                            break;
                        }
                        // processData runs before addAll, so on page 1 the old rows are cleared
                        // and currentSize holds the size before the new rows.
                        processData(userList, oigFriendsBean.getList(), oigFriendsBean.getTotalPages());
                        userList.addAll(oigFriendsBean.getList());
                        break;
                    case Config.PublicListClassType.FOLLOW_ARTIST:
                        ArtistListBean artistBean = JsonUtil.convertJsonToObject(json, ArtistListBean.class);
                        artistBean.getTotalPages();
                        processData(artistsList, artistBean.getList(), artistBean.getTotalPages());
                        artistsList.addAll(artistBean.getList());
                        break;
                    case Config.PublicListClassType.FOLLOW_SPACE:
                        SpaceBean spaceBean = JsonUtil.convertJsonToObject(json, SpaceBean.class);
                        processData(spaceHallBeanList, spaceBean.getList(), spaceBean.getTotalPages());
                        spaceHallBeanList.addAll(spaceBean.getList());
                        break;
                }
                // refreshListView also stops both loading indicators.
                if (adapter != null) {
                    refreshListView(adapter);
                }
            }

            @Override
            public void onError(String paramVolleyError, int errorno) {
                // Undoes the page advance from onLoadMore so the next try asks for the same page;
                // page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                xlv.stopLoadMore();
                xlv.stopRefresh();
            }
        });
    }

    /**
     * 事件处理，通过post方式处理
     */
    public void onEvent(ExhibitionDetailBean message) {
        // greenrobot EventBus delivers posted ExhibitionDetailBean objects to this method because
        // of its onEvent name; each one reloads the downloads from the database.
        if (message != null) {
            LogUtil.i("message  == " + message.toString());
            downloadData();
        } else {
            LogUtil.i("message is null");
        }

    }


    // 下载数据库中的数据
    private void downloadData() {
        // The list object is created once and reused, because an existing DownloadAdapter keeps
        // the list it was built with; reloads refill that same list.
        if (downloadList == null) {
            downloadList = new ArrayList<ExhibitionDetailBean>();
        }
        downloadList.clear();
        if (adapter == null) {
            adapter = new DownloadAdapter(context, downloadList);
            xlv.setAdapter(adapter);
        }
        try {
            // Opens xUtils.db; if this or findAll throws, the error is printed and the list stays
            // empty.
            dbUtils = x.getDb(new DbManager.DaoConfig().setDbName("xUtils.db"));
            // A null result leaves the cleared list empty.
            List<ExhibitionDetailBean> downloadListTwo = dbUtils.findAll(ExhibitionDetailBean.class);
            if (downloadListTwo != null) {
                downloadList.addAll(downloadListTwo);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析数据判断下载的数据完整性
     */
    private void parsWorkData(String json, int Id,boolean isDelete) {
        // Parses the cached guide JSON. If that yields null, the detail screen opens by id in
        // either mode and no files are removed; otherwise the same JSON is written back under its
        // key, and the media files are then deleted or the offline guide opens.
        guideBean = new JsonUtils<GuideBean>().getJsonObject(json, GuideBean.class);
        if (guideBean == null) {
            startActivity(new Intent(context,ExhibitionDetailActivity.class).putExtra("Id",""+Id));
            return;
        }
        List<Zones> zonesList = guideBean.getZones();
        SharedPreferencesUtils.putValue(context,
                "DOWNLOAD_CONTET_" + Id, json);
        if (isDelete){
            deleteImage(zonesList);
        }else{
            initDataList(zonesList, Id);
        }

    }
    /**
     * Flattens every zone's fragments into one list and records each zone's name and the index
     * where its fragments start. Example: zone A with 2 fragments and zone B with 3 give mSections
     * [A, B], mPositions [0, 2] and 5 fragments, sent with the id to WorkActivity.
     */
    private void initDataList(List<Zones> zonesList, int Id) {
        mSections = new ArrayList<>();
        mPositions = new ArrayList<>();
        List<Fragments> fragmentList = new ArrayList<>();
        int currentFragmentSize = 0;
        for (int i = 0; i < zonesList.size(); i++) {
            Zones zones = zonesList.get(i);
            mSections.add(zones.getName());
            mPositions.add(currentFragmentSize);
            for (int j = 0; j < zones.getFragments().size(); j++) {
                currentFragmentSize++;
                fragmentList.add(zones.getFragments().get(j));
            }

        }
        Intent intent = new Intent(context, WorkActivity.class);
        Bundle bundle = new Bundle();
        // The lists built here are ArrayLists, which are Serializable, so these casts hold.
        bundle.putSerializable("fragmentList", (Serializable) fragmentList);
        bundle.putSerializable("mSections", (Serializable) mSections);
        bundle.putSerializable("mPositions", (Serializable) mPositions);
        intent.putExtras(bundle);
        intent.putExtra("id", Id);
        startActivity(intent);

    }

    /**
     * 删除下载的展览详情数据
     */
    private void deleteImage(List<Zones> zonesList) {
        // Walks every zone, fragment and work and deletes the local audio, cover, image and artist
        // files, each path made from a configured folder plus Config.getPath of the URL; null
        // fragment or work lists are skipped.
        for (int i = 0; i < zonesList.size(); i++) {
            List<Fragments> fragmentsList = zonesList.get(i).getFragments();
            if (null == fragmentsList)
                continue;
            for (int j = 0; j < fragmentsList.size(); j++) {
                Fragments fragments = fragmentsList.get(j);
                String AudioStr = fragments.getAudio();
                deleteFileTwo(Config.pathAudio + Config.getPath(AudioStr));
                List<Works> worksList = fragments.getWorks();
                if (null == worksList)
                    continue;
                for (int k = 0; k < worksList.size(); k++) {
                    Works w = worksList.get(k);
                    String cv = w.getCoverImage();
                    deleteFileTwo(Config.pathIamge + Config.getPath(cv));
                    List<String> listImage = w.getImages();
                    for (int l = 0; l < listImage.size(); l++) {
                        String images = listImage.get(l);
                        deleteFileTwo(Config.pathIamge + Config.getPath(images));
                    }
                    artistsList = w.getArtists();
                    for (int l = 0; l < artistsList.size(); l++) {
                        String ar = artistsList.get(l).getTitleImage();
                        deleteFileTwo(Config.pathIamge + Config.getPath(ar));
                        String art = artistsList.get(l).getAvatarImage();
                        deleteFileTwo(Config.pathIamge + Config.getPath(art));
                    }

                }
            }

        }

    }

    /**
     * 删除指定路径的文件
     */
    private void deleteFileTwo(String filePath) {
        // A missing file is skipped, and a failed delete is not reported.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * 加载数据前的处理
     */
    private void processData(List adapterList, List newList, int totalPage) {
        // Updates paging before new rows are added. Load-more is enabled only when the server
        // reports more than one page, pull-refresh is enabled after any response, page 1 clears
        // the old rows, and an empty page steps page back. Example: an empty page 3 sets page to
        // 2, so the next load-more asks for 3 again.
        if (totalPage > 1) {
            xlv.setPullLoadEnable(true);
        } else {
            xlv.setPullLoadEnable(false);
        }
        xlv.setPullRefreshEnable(true);
        if (page == 1) {
            adapterList.clear();
        }
        if (newList == null || newList != null && newList.size() < 1)
            page--;
        // Measured after any clearing but before the caller's addAll, so it is the index of the
        // first new row.
        currentSize = adapterList.size();
    }

    /**
     * 刷新listview
     */
    private void refreshListView(final BaseAdapter myAdapter) {
        // Posts the notify and the scroll to the list's message queue so they run after this
        // callback returns; page 1 scrolls to the top, later pages to currentSize. Example: 20
        // rows shown, page 2 adds 20, and the list scrolls to row 20.
        xlv.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    myAdapter.notifyDataSetChanged();
                    xlv.setSelection(0);
                } else {
                    myAdapter.notifyDataSetChanged();
                    xlv.setSelection(currentSize);
                }
            }
        });
        // The indicators stop at once, before the posted refresh runs.
        xlv.stopLoadMore();
        xlv.stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session and page timing start here and end in onPause under the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PublicListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PublicListActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    protected void intentActivity(Class<?> othterActivity) {
        // Starts the activity with no extras.
        intentActivity(new HashMap<String, String>(), othterActivity);
    }

    /**
     * Copies each map entry into a string extra, printing it to standard output, then starts the
     * activity.
     */
    protected void intentActivity(Map<String, String> map, Class<?> othterActivity) {
        Intent i = new Intent(context, othterActivity);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            i.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(i);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (type == Config.PublicListClassType.DOWNLOAD_MANAGER) {
            new DeleteDialog(context, new DeleteDialog.OnDeleteListener() {
                @Override
                public void delete() {
                    ShowDialog.getInstance().showActivityAnimation(context);
                    String pages = "DOWNLOAD_CONTET_" + downloadList.get(position - 1).getExhibitionId();
                    /** 下载内容数据 */
                    String dataJson = SharedPreferencesUtils.getValue(context, pages);
                    parsWorkData(dataJson, downloadList.get(position - 1).getExhibitionId(),true);
                    try {
                        // dbUtils was set by downloadData, which init runs for this type; a
                        // failure is only printed, and the list row is still removed.
                        dbUtils.delete(ExhibitionDetailBean.class, WhereBuilder.b("exhibitionId", "=", downloadList.get(position - 1).getExhibitionId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Removed only after the lookups above, since they read the same position.
                    downloadList.remove(position - 1);
                    adapter.notifyDataSetChanged();
                    ShowDialog.getInstance().dismiss();
                }
            }).show();
        }
        return true;
    }

}
