/*
 * Shows one of several list screens in one fragment, picked by the integer "type" argument:
 * followed users, fans, downloaded exhibitions, followed artists, followed spaces, collection
 * entry rows, friends, phone contacts, or collected articles. init picks the adapter and backing
 * list for the type. For paged types, getData then builds a GET URL from the shared page counter,
 * and its response handler parses the JSON, runs processData to reset or step back that counter,
 * appends the rows and calls refreshListView. Downloaded exhibitions come from a local xUtils
 * database plus JSON kept in SharedPreferences, and rows can open the exhibition or delete it with
 * its cached files. Contacts are read after a READ_CONTACTS check, and each contact row can send
 * an SMS invitation.
 */
package cc.vart.v4.v4ui.user.fragment;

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
import cc.vart.bean.user.UserListBean;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.Works;
import cc.vart.bean.work.Zones;
import cc.vart.ui.activity.PublicListActivity;
import cc.vart.ui.feed.TagFeedActivity;
import cc.vart.ui.fragment.common.VBaseFragment;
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
import cc.vart.v4.v4adapter.ArticleAdapter;
import cc.vart.v4.v4bean.Article;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4utils.PermissionUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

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
 * 关注列表，画馆列表，艺术家列表
 */

@ContentView(R.layout.fra_public_list)
public class PublicListFragment extends VBaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @ViewInject(R.id.xlv)
    XListView xlv;
    /**
     * Built in init, getContact or downloadData, depending on type; getData, setShowDelete and the
     * click handlers cast it to the adapter class that matches the current type.
     */
    private BaseAdapter adapter;
    /**
     * Read once from the "type" argument in init; it then drives every switch in the fragment
     * (list choice, URL, parsing, click and long-click behaviour).
     */
    private int type;
    private String text;
    private List<User> userList;
    private List<SpaceHallBean> spaceHallBeanList;
    private List<Article> articleList = new ArrayList<>();
    private List<Artists> artistsList;
    /**
     * Size of the target list before a page is appended, set in processData; refreshListView
     * scrolls here so the first newly loaded row comes into view.
     */
    private int currentSize;
    /**
     * 下载作品列表页面
     */
    private ArrayList<ExhibitionDetailBean> downloadList;
    /**
     * Last parsed guide, overwritten by each parsWorkData call.
     */
    private GuideBean guideBean;
    /**
     * Zone names in order, paired index by index with mPositions and passed to WorkActivity.
     */
    private List<String> mSections;
    /**
     * Index in the flattened fragment list where each zone's first item sits.
     */
    private List<Integer> mPositions;
    /**
     * Opened in init; if opening throws, it stays null and the database calls in downloadData and
     * the delete dialog fail inside their own try blocks.
     */
    DbManager dbUtils;

    @Override
    public void init() {
        // getArguments() must hold "type"; a missing key reads as 0, which matches no case and
        // leaves adapter null.
        type = getArguments().getInt("type");
        try {
            // The downloaded ExhibitionDetailBean rows used by type 333 live in this database.
            dbUtils = x.getDb(new DbManager.DaoConfig().setDbName("xUtils.db"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both pull gestures start disabled; processData turns them on once the first page has
        // arrived.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);
        xlv.setOnItemLongClickListener(this);
        // Types 222 and 666 build an adapter but do not call getData here. Type 333 fills its list
        // from the local database rather than the network.
        switch (type) {
            case 111://关注列表
                userList = new ArrayList<>();
                adapter = new UserAdapter(context, userList, R.layout.activity_follow_items);
                getData();
                break;
            case 222://粉丝列表
                userList = new ArrayList<>();
                adapter = new UserAdapter(context, userList, R.layout.activity_follow_items);
                ((UserAdapter) adapter).setType(222);
                break;
            // downloadData sets adapter and attaches it itself, so the null check below finds it
            // already set.
            case 333://展览下载
                downloadData();
                break;
            case 444:// 艺术家列表
                artistsList = new ArrayList<>();
                adapter = new ArtistListViewAdapter(context, artistsList);
                getData();
                break;
            case 555:// 画馆列表
                spaceHallBeanList = new ArrayList<>();
                adapter = new SpaceListViewAdapter(context, spaceHallBeanList, true);
                getData();
                break;
            case 666://收藏
                userList = new ArrayList<>();
                adapter = new UserAdapter(context, userList, R.layout.activity_follow_items);
                ((UserAdapter) adapter).setType(666);

                break;
            case 777:// 独立  传递过来的数据
                userList = new ArrayList<>();
                adapter = new UserAdapter(context, userList, R.layout.activity_follow_items);
                getData();
                break;
            case 888:// 通讯录好友
                // The contacts adapter is built in getContact, which attaches it to the list
                // itself, also when the permission is granted later.
                initPermissionCAMERA();
                break;
            // Collected articles; articleList is already created at its declaration, so only the
            // adapter is built.
            case 999:
                adapter = new ArticleAdapter(context, articleList, 0);
                getData();
                break;
        }
        // Type 888 leaves adapter null here, since getContact attaches its own adapter.
        if (adapter != null) {
            xlv.setAdapter(adapter);
        }
    }

    /**
     * Request codes that onRequestPermissionsResult uses to tell the two permission requests
     * apart.
     */
    private static final int pCamera = 11;
    private static final int pSendsms = 22;

    /**
     * Despite its name, it checks READ_CONTACTS. With the permission already granted it loads
     * contacts at once; otherwise the answer comes back through onRequestPermissionsResult with
     * code pCamera.
     */
    private void initPermissionCAMERA() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // ActivityCompat.requestPermissions takes an Activity, so context here is the host
            // Activity.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_CONTACTS}, pCamera);
        } else {
            getContact();
        }
    }

    /**
     * Same flow as initPermissionCAMERA but for SEND_SMS with code pSendsms; a grant also leads to
     * getContact.
     */
    private void initPermissionSENDSMS() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.SEND_SMS}, pSendsms);
        } else {
            getContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes share one outcome: a grant loads contacts, a denial shows the
        // missing-permission dialog, whose callback closes the host activity.
        switch (requestCode) {
            case pCamera:
                // An empty grantResults array (request cancelled) counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 有权限
                    getContact();
                } else {
                    PermissionUtil permissionUtil = new PermissionUtil();
                    permissionUtil.showMissingPermissionDialog(context, new PermissionUtil.OnPerission() {
                        @Override
                        public void callback() {
                            context.finish();
                        }
                    });
                }
                break;
            case pSendsms:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 有权限
                    getContact();
                } else {
                    PermissionUtil permissionUtil = new PermissionUtil();
                    permissionUtil.showMissingPermissionDialog(context, new PermissionUtil.OnPerission() {
                        @Override
                        public void callback() {
                            context.finish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads every contact through Config.readAllContacts into a fresh userList, wrapped in the
     * loading animation, then builds a CommonAdapter for the contact rows. The "DynamicBean" and
     * "code" arguments are captured as finals so each row's invite click can build an event
     * invitation.
     */
    private void getContact() {
        ShowDialog.getInstance().showActivityAnimation(context);
        userList = new ArrayList<>();
        userList.addAll(Config.readAllContacts(context));
        // Null when no "DynamicBean" argument was passed, in which case the plain invite text is
        // sent.
        final DynamicBean db = (DynamicBean) getArguments().getSerializable("DynamicBean");
        final String code = getArguments().getString("code");
        adapter = new CommonAdapter<User>(context, userList, R.layout.item_contact_friend) {
            {
                // The anonymous adapter's instance initializer attaches itself to the list as soon
                // as it is built; init's own setAdapter is skipped for type 888 because adapter is
                // still null there.
                xlv.setAdapter(this);
            }

            @Override
            public void convert(ViewHolder helper, User item, int position) {
                TextView tv_invited = (TextView) helper.getView(R.id.tv_invited);
                // convert runs again for recycled row views, so the tag always holds the position
                // currently bound; the click handler reads it back instead of the convert
                // parameter.
                tv_invited.setTag(position);
                tv_invited.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // The recipient number for the smsto: URI is taken from the contact's
                        // getAvatarImage value.
                        Uri smsToUri = Uri.parse("smsto:" + userList.get(position).getAvatarImage());
                        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        String str = context.getResources().getString(R.string.share_link);
                        // This reads the fragment's text field; the putExtra below with the same
                        // "sms_body" key replaces whatever is set here.
                        if (!TextUtils.isEmpty(text)) {
                            mIntent.putExtra("sms_body", text + str);
                        }
                        // Local default message that shadows the text field for the rest of the
                        // handler.
                        String text = Config.resStr(context, R.string.invited_friend);

                        // With an event present, the body becomes the quoted sender alias, the
                        // invite phrase, the quoted event title, an optional invitation-code
                        // segment and the share URL; str is then also set to the share URL, which
                        // is appended after it.
                        if (db != null) {
                            String codeText = Config.resStr(context, R.string.invitation_code) + "“" + code + "”";
                            String con = codeText;
                            // An empty or null code drops the whole invitation-code segment, not
                            // just the code.
                            if (TextUtils.isEmpty(code)) con = "";
                            text = "“" + db.getUser().getAlias() + "”" + Config.resStr(context, R.string.invite_participate) + "“" + db.getTitle() + "”" + con + "。" + db.getShareUrl();
                            str = db.getShareUrl();
                        }
                        mIntent.putExtra("sms_body", text + str);
                        startActivity(mIntent);
                    }
                });
                helper.setText(R.id.tv_name, item.getAlias());
            }
        };
        // Contacts are read synchronously above, so the animation is dismissed as soon as the
        // adapter exists.
        ShowDialog.getInstance().dismiss();

    }

    @Override
    public void bindViews() {

    }

    @Override
    public void onRefresh() {
        // Page 1 makes processData clear the target list before the fresh rows are added.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // getData's onError steps this back when the request fails, and processData steps it back
        // when a later page comes back empty.
        page++;
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Row positions start one above list indices, hence the position - 1 lookups. For types 222
     * and 666 the first three rows are fixed entries matched by position. Types 888 and 999 take
     * no action here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case 111: //关注
                Config.intentDynamicActivity(context, userList.get(position - 1).getId());
                break;
            case 222://粉丝
                // Rows 1, 2 and 3 open another PublicListActivity with type "555", "444" or "777"
                // passed as string extras; any other row opens it with no type extra.
                if (position == 1) {
                    // 空间
                    map.put("type", "555");
                } else if (position == 2) {
                    // 艺术家
                    map.put("type", "444");
                } else if (position == 3) {
                    map.put("type", "777");
                }
                intentActivity(map, PublicListActivity.class);

                break;
            case 333://展览下载
                // The same "DOWNLOAD_CONTET_" + exhibitionId key is used for both reading and
                // writing in parsWorkData and the delete dialog.
                String key = "DOWNLOAD_CONTET_" + downloadList.get(position - 1).getExhibitionId();
                String downloadJson = SharedPreferencesUtils.getValue(context, key);
                parsWorkData(downloadJson, downloadList.get(position - 1).getExhibitionId(), false);
                break;
            case 444:// 跳转到艺术家详情页面
                Intent artistIntent = new Intent(context, VArtistDetailActivity.class);
                artistIntent.putExtra("Id", artistsList.get(position - 1).getId() + "");
                startActivity(artistIntent);
                break;
            case 555:// 跳转到画馆详情页面
                Intent intent = new Intent(context, SpaceDetailActivity.class);
                intent.putExtra("Id", spaceHallBeanList.get(position - 1).getId());
                startActivity(intent);
                break;
            case 666:// 收藏
                // guestUserId -1 is passed to both collection screens; the request codes 405 and
                // 304 come back to onActivityResult, which only calls the superclass.
                if (position == 1) {
                    Intent intent1 = new Intent(context, V4CollectExhibitionFragment.class);
                    intent1.putExtra("guestUserId", -1);
                    startActivityForResult(intent1, 405);
                } else if (position == 2) {
                    Intent intent2 = new Intent(context, CollectWorkActivity.class);
                    intent2.putExtra("guestUserId", -1);
                    startActivityForResult(intent2, 304);
                } else if (position == 3) {
                    Intent intent3 = new Intent(context, TagFeedActivity.class);
                    intent3.putExtra("type", 3);
                    // The feed unread count is read from the third entry of userList, so that list
                    // must hold at least three users by then.
                    intent3.putExtra("FeedCount", userList.get(2).getUnreadNotifications());
                    startActivity(intent3);
                }
                break;
            case 777:// 粉丝列表
                Config.intentDynamicActivity(context, userList.get(position - 1).getId());
                break;
            default:
                break;
        }
    }

    /**
     * Only valid while adapter is an ArticleAdapter (type 999); any other type throws
     * ClassCastException at the cast. Turning delete mode off commits the deletion of checked
     * articles.
     */
    public void setShowDelete(boolean show) {
        ((ArticleAdapter) adapter).setShowDelete(show);
        if (!show) {
            deleteFeedsByIds();
        }
    }

    /**
     * Joins the ids of checked articles with commas and sends them in one request. For example,
     * checked ids 5 and 9 give "5,9,", and the trailing comma is stripped before the URL is built.
     */
    private void deleteFeedsByIds() {
        StringBuffer stringBuffer = new StringBuffer();
        if (adapter != null && listIsNotEmpyt(((ArticleAdapter) adapter).getmDatas())) {
            for (int i = 0; i < ((ArticleAdapter) adapter).getmDatas().size(); i++) {
                if (((ArticleAdapter) adapter).getmDatas().get(i).isDeleteCheck()) {
                    stringBuffer.append(((ArticleAdapter) adapter).getmDatas().get(i).getId());
                    stringBuffer.append(",");
                }
            }
        }
        // With nothing checked, delete mode is just turned off and no request is sent.
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            ((ArticleAdapter) adapter).setShowDelete(false);
            return;
        }
        // The buffer ends with a comma here, because every appended id is followed by one.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils utils = new RequestDataHttpUtils(context);
        utils.setUrlHttpMethod("collection/compositions/list?ids=" + stringBuffer.toString(), HttpMethod.GET);
        utils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String result, int code) {
                ShowDialog.getInstance().dismiss();
            }

            @Override
            public void onSuccess(String result) {
                ((ArticleAdapter) adapter).setShowDelete(false);
                ShowDialog.getInstance().dismiss();
                EventBus.getDefault().post(new EventBusType(EventBusType.COLLETION));
                onRefresh();
            }
        });
    }

    /**
     * xUtils binds these view ids to this method; iv_back closes the host activity and iv_user has
     * no action.
     */
    @Event({R.id.iv_back, R.id.iv_user})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                context.finish();
                break;
            case R.id.iv_user:
                break;
        }
    }

    /**
     * 获取数据：关注，粉丝
     */
    private void getData() {
        String url = "";
        switch (type) {
            case 111://关注列表
                int userId = getArguments().getInt("userId");
                // A userId argument below 1, including a missing one that reads as 0, requests the
                // current user's list; a positive id requests that user's list.
                if (userId < 1) {
                    url = "users/friendship/followers?page=" + page;
                } else {
                    url = "users/friendship/followersNotSelf?id=" + userId + "&page=" + page;
                }
                break;
            case 444: // 艺术家列表
                url = "follow/artists?page=" + page;
                break;
            case 555: // 画馆
                url = "follow/pavilions?page=" + page;
                break;
            case 666:
                break;
            case 777:
                int id = getArguments().getInt("userId");
                if (id < 1) {
                    url = "users/friendship/friends?page=" + page;
                } else {
                    url = "users/friendship/friendsForSomeone?page=" + page + "&id=" + id;
                }
                break;
            case 999:
                url = "users/" + UserUtils.getUserInfo(context).getId() + "/collection/compositions?page=" + page;
                break;
            default:
                break;
        }
        // Stored in the shared requestDataHttpUtils field, replacing the previous request object
        // on each call.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String result, int code) {
                // Undoes the page++ from onLoadMore so the next load-more asks for the same page
                // again.
                if (page > 1) page--;
                xlv.stopLoadMore();
                xlv.stopRefresh();
            }

            @Override
            public void onSuccess(String result) {
                List list = null;
                switch (type) {
                    case 111: // 关注
                        UserListBean userListBean = JsonUtil.convertJsonToObject(result, UserListBean.class);
                        // An unparsable response leaves the list untouched and does not call
                        // refreshListView, so the pull indicators keep running.
                        if (userListBean == null) {
                            return;
                        }
                        if (userListBean.getList() == null) {
                            return;
                        }
                        // With an empty page, processData still runs so page 1 clears the list or
                        // a later page steps the counter back, and the list refreshes before
                        // returning without appending.
                        if (userListBean.getList().size() == 0) {
                            processData(userList, userListBean.getList(), userListBean.getTotalPages());
                            refreshListView(adapter);
                            return;
                        }
                        // processData runs before addAll so currentSize records the old size and
                        // page 1 clears old rows first.
                        processData(userList, userListBean.getList(), userListBean.getTotalPages());
                        userList.addAll(userListBean.getList());
                        break;
                    case 444://艺术家
                        // Unlike the user cases, no null check is made on the parsed bean or its
                        // list here or for spaces.
                        ArtistListBean artistListBean = JsonUtil.convertJsonToObject(result, ArtistListBean.class);
                        artistListBean.getTotalPages();
                        processData(artistsList, artistListBean.getList(), artistListBean.getTotalPages());
                        artistsList.addAll(artistListBean.getList());
                        break;
                    case 555://画馆
                        SpaceBean spaceList = JsonUtil.convertJsonToObject(result, SpaceBean.class);
                        processData(spaceHallBeanList, spaceList.getList(), spaceList.getTotalPages());
                        spaceHallBeanList.addAll(spaceList.getList());
                        break;
                    case 777: // 粉丝
                        UserListBean fListBean = JsonUtil.convertJsonToObject(result, UserListBean.class);
                        if (fListBean == null) {
                            return;
                        }
                        if (fListBean.getList() == null) {
                            return;
                        }
                        if (fListBean.getList().size() == 0) {
                            processData(userList, fListBean.getList(), fListBean.getTotalPages());
                            refreshListView(adapter);
                            return;
                        }
                        processData(userList, fListBean.getList(), fListBean.getTotalPages());
                        userList.addAll(fListBean.getList());
                        break;
                    case 999:
                        PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                        // Posts the collected total to other subscribers as a string, with 1 as
                        // the second argument, before parsing the list.
                        EventBus.getDefault().post(new EventBusType(EventBusType.COLLETION_ACTIVITY_PAVILION, 1, publicBean.getTotalRecords() + ""));
                        // publicBean.getList() is passed to JsonUtil.convertJsonToList to turn it
                        // into Article objects.
                        list = JsonUtil.convertJsonToList(publicBean.getList(), Article.class);
                        processData(articleList, list, publicBean.getTotalPages());
                        articleList.addAll(list);
                        break;
                }
                if (adapter != null) {
                    refreshListView(adapter);
                }
            }
        });
    }

    /**
     * greenrobot EventBus delivers posted ExhibitionDetailBean objects to a method named onEvent;
     * a non-null message makes it rebuild the download list from the database.
     */
    public void onEvent(ExhibitionDetailBean message) {
        if (message != null) {
            LogUtil.i("message  == " + message.toString());
            // 展览详情下载成功之后
            downloadData();
        } else {
            LogUtil.i("message is null");
        }
    }

    /**
     * 展览下载数据
     */
    private void downloadData() {
        // The list is created once and cleared on every call, so the DownloadAdapter built with it
        // keeps showing the current list.
        if (downloadList == null) downloadList = new ArrayList<>();
        // A null adapter here means the type 333 list is being built for the first time.
        downloadList.clear();
        if (adapter == null) {
            adapter = new DownloadAdapter(context, downloadList);
            xlv.setAdapter(adapter);
        }
        try {
            // Every saved ExhibitionDetailBean row is shown; a null result leaves the list empty
            // without notifying the adapter.
            List<ExhibitionDetailBean> exhibitions = dbUtils.findAll(ExhibitionDetailBean.class);
            if (exhibitions != null) {
                downloadList.addAll(exhibitions);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载数据
     */
    private void parsWorkData(String json, int exhibitionId, boolean delete) {
        // The delete flag picks the branch: true removes the exhibition's cached media files,
        // false opens WorkActivity on its zones. The JSON is parsed into guideBean and written
        // back under the same "DOWNLOAD_CONTET_" key either way.
        JsonUtils<GuideBean> gg = new JsonUtils<>();
        guideBean = gg.getJsonObject(json, GuideBean.class);
        List<Zones> zoneList = guideBean.getZones();
        // Also runs on the delete path, so the stored JSON stays after the files are removed.
        SharedPreferencesUtils.putValue(context, "DOWNLOAD_CONTET_" + exhibitionId, json);
        if (delete) {
            deleteImage(zoneList);
        } else {
            initDataList(zoneList, exhibitionId);
        }
    }

    /**
     * 展览详情分区数据
     */
    private void initDataList(List<Zones> zones, int exhibitionId) {
        // Flattens the zones into one fragment list and records where each zone starts. For
        // example, zones of 3 and 2 fragments give positions [0, 3] and five fragments, so
        // WorkActivity can map an index back to its zone name.
        mSections = new ArrayList<>();// 存储分区名称
        mPositions = new ArrayList<>();// 存储分区第一个item的位置
        int count = 0;
        List<Fragments> fragments = new ArrayList<>();
        for (int i = 0; i < zones.size(); i++) {
            Zones zones1 = zones.get(i);
            // 分区名称
            mSections.add(zones1.getName());
            // 分区起始位置
            mPositions.add(count);
            // 收集分区的所有item
            for (int j = 0; j < zones1.getFragments().size(); j++) {
                count++;
                Fragments fragment = zones1.getFragments().get(j);
                fragments.add(fragment);
            }
        }
        Intent intent = new Intent(context, WorkActivity.class);
        Bundle bundle = new Bundle();
        // The lists are ArrayLists, so the Serializable casts hold for the Bundle.
        bundle.putSerializable("fragmentList", (Serializable) fragments);
        bundle.putSerializable("mSections", (Serializable) mSections);
        bundle.putSerializable("mPositions", (Serializable) mPositions);
        intent.putExtras(bundle);
        intent.putExtra("id", exhibitionId);
        startActivity(intent);
    }

    // 删除下载的文件
    private void deleteImage(List<Zones> zoneList) {
        // Walks each zone's fragments and deletes the cached audio, each work's cover and images,
        // and each artist's title and avatar image. Paths are built by joining Config.pathAudio or
        // Config.pathIamge with Config.getPath of the stored URL. Null fragment or work lists are
        // skipped, but a null image or artist list would throw.
        for (int i = 0; i < zoneList.size(); i++) {
            List<Fragments> fragments = zoneList.get(i).getFragments();
            if (fragments == null) {
                continue;
            }
            for (int j = 0; j < fragments.size(); j++) {
                Fragments fragment = fragments.get(j);
                // 删除音频文件
                String fileName = Config.getPath(fragment.getAudio());
                String pathAudio = Config.pathAudio + fileName;
                deleteFileTwo(pathAudio);
                List<Works> works = fragment.getWorks();
                if (works == null) {
                    continue;
                }
                for (int k = 0; k < works.size(); k++) {
                    Works w = works.get(k);
                    // 删除封面图片
                    String imagePath = Config.pathIamge + Config.getPath(w.getCoverImage());
                    deleteFileTwo(imagePath);
                    //删除Images
                    List<String> imageList = w.getImages();
                    for (int m = 0; m < imageList.size(); m++) {
                        // 删除作品图片
                        String i_path = Config.pathIamge + Config.getPath(imageList.get(m));
                        deleteFileTwo(i_path);
                    }
                    //删除艺术家图片
                    artistsList = w.getArtists();
                    for (int m = 0; m < artistsList.size(); m++) {
                        String titleImage = artistsList.get(m).getTitleImage();// 封面
                        String image = Config.pathIamge + Config.getPath(titleImage);
                        deleteFileTwo(image);

                        String avatarImage = artistsList.get(m).getAvatarImage();// 头像
                        String image_v = Config.pathIamge + Config.getPath(avatarImage);
                        deleteFileTwo(image_v);

                    }


                }
            }
        }
    }

    /**
     * Missing files are skipped, and the boolean result of delete is not checked.
     */
    private void deleteFileTwo(String path) {
        File fileA = new File(path);
        if (fileA.exists()) {
            fileA.delete();
        }
    }

    /**
     * Shared paging step, called before new rows are appended. More than one total page enables
     * load-more, and pull-refresh is turned on after the first response. Page 1 clears the target.
     * An empty later page steps page back, so the next load-more retries the same page number.
     * currentSize is taken after any clear, so it is 0 on page 1.
     */
    private void processData(List target, List newItems, int totalPages) {
        if (totalPages > 1) {
            xlv.setPullLoadEnable(true);
        } else {
            xlv.setPullLoadEnable(false);
        }
        xlv.setPullRefreshEnable(true);
        if (page == 1) {
            target.clear();
        }
        if ((newItems == null || newItems.size() < 1) && page > 1) {
            // 数据已经到底
            page--;
        }
        currentSize = target.size();
    }

    /**
     * Runs the notify and scroll on the list's message queue: page 1 jumps to the top, later pages
     * select currentSize, the first new row. For example, with 20 old rows and 20 appended, row 20
     * is selected. The pull indicators are stopped right away, before that posted work runs.
     */
    private void refreshListView(final BaseAdapter adapter) {
        xlv.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                    xlv.setSelection(0);
                } else {
                    adapter.notifyDataSetChanged();
                    xlv.setSelection(currentSize);
                }
            }
        });
        xlv.stopLoadMore();
        xlv.stopRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        // Umeng page start and end are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("PublicListActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd("PublicListActivity"); //统计页面
    }

    protected void intentActivity(Class<?> clazz) {
        Map<String, String> map = new HashMap<>();
        intentActivity(map, clazz);
    }

    /**
     * Every map entry becomes a string extra on the intent, and each pair is also printed to
     * standard output.
     */
    protected void intentActivity(Map<String, String> map, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        for (Map.Entry entry : map.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            intent.putExtra((String) entry.getKey(), (String) entry.getValue());
        }
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (type == 333) {
            DeleteDialog deleteDialog = new DeleteDialog(context, new DeleteDialog.OnDeleteListener() {
                @Override
                public void delete() {
                    ShowDialog.getInstance().showActivityAnimation(context);
                    // Deletion order is cached files (through parsWorkData), then the database
                    // row, then the list entry; each step reads downloadList at position - 1, so
                    // the entry must be removed last.
                    String key = "DOWNLOAD_CONTET_" + downloadList.get(position - 1).getExhibitionId();
                    String downloadJson = SharedPreferencesUtils.getValue(context, key);
                    // 删除下载的文件
                    parsWorkData(downloadJson, downloadList.get(position - 1).getExhibitionId(), true);
                    try {
                        // 删除下载的展览详情数据
                        dbUtils.delete(ExhibitionDetailBean.class, WhereBuilder.b("exhibitionId", "=", downloadList.get(position - 1).getExhibitionId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Removing the entry shifts later rows down by one, so a later dialog for the
                    // same row position acts on the next exhibition.
                    downloadList.remove(position - 1);
                    adapter.notifyDataSetChanged();

                    ShowDialog.getInstance().dismiss();
                }
            });
            deleteDialog.show();
        }
        return true;
    }
}
