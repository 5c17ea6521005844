/*
 * Central constants for the app: the API base address, request paths built on it, fixed web page
 * links, keys for locally cached list data and their save times, and integer codes for request
 * results, lottery entry points and payment states. Most values are plain literals, but the
 * request paths are built by string concatenation with URL when the class is first initialised. So
 * the base address they carry is whatever URL held at that moment. Several fields are non-final
 * statics, so other code can reassign them at run time.
 */
package cc.vart;

public class FusionCode {

    /**
     * Must be initialised before the three prefixed keys below. Because it is a constant string,
     * it is available even when those fields are being set up.
     */
    private static final String LEANMESSAGE_CONSTANTS_PREFIX = "cc.vart";
    /**
     * Joins the prefix and the name with no separator.
     */
    private static String getPrefixConstant(String name) {
        return LEANMESSAGE_CONSTANTS_PREFIX + name;
    }
    /**
     * The value is "cc.vartmember_id", since getPrefixConstant adds no dot between the prefix and
     * the name. The next two keys follow the same pattern.
     */
    public static final String MEMBER_ID = getPrefixConstant("member_id");
    public static final String CONVERSATION_ID = getPrefixConstant("conversation_id");
    public static final String ACTIVITY_TITLE = getPrefixConstant("activity_title");

    /**
     * Mutable, shared flag that starts false. Any class can set it, and it stays set for the life
     * of the process.
     */
    public static boolean isDownload = false;
    /**
     * Kept as a String rather than an int, so it can be joined straight into text.
     */
    public static final String CHANNEL = "3";

    /**
     * 正式地址
     */
    private static final String VERSION_CODE = "";
    /**
     * URL starts as this value, or as the system property vart.url when that is set, and may be
     * switched to URL_TEST in VartApplication.onCreate.
     */
    public final static String URL_PRODUCTION = "https://sslapi.vart.cc/dbf/v480/";
    /**
     * 获取抢票初始化数据的接口地址
     */
    public static final String CONFIG_URL = "https://sslapi.vart.cc/sdkconfig.xml";

    /**
     * 正式地址
     */
    public static String URL = System.getProperty("vart.url", URL_PRODUCTION);
    /**
     * 测试地址
     */
    public static String URL_TEST = "https://sslapi.vart.cc/dbf/v480/";

    /**
     * 沉浸空间圈子对话id
     */
    public static final String SQUARE_CONVERSATION_ID = "55cd829e60b2b52cda834469";
    /**
     * Duration in milliseconds: 60 * 60 * 1000 = 3,600,000, which is one hour.
     */
    public static final int UPDATA_TIME = 60*60*1000;

    /**
     * 点击监测
     */
    public static final String CLICK_TRACKING_URL = "http://clickc.admaster.com.cn/c/a111684,b2742643,c2,i0,m101,8a2,8b2,h";
    /**
     * 显示监测
     */
    public static final String V_TRACKING_URL = "http://v.admaster.com.cn/i/a111684,b2742643,c2,i0,m202,8a2,8b2,h";

    /**
     * 缓存文件基地址
     */
    public static String IMAGE_REALM_NAME = "http://vartcdn.vart.la/";

    /**
     * Every path from here to SMSCODE is computed once, when the class initialises, as URL plus a
     * suffix. Reassigning URL later does not change any of them. Paths ending in "?page=" expect a
     * page number to be appended, for example GET_TIME_LINE + 2 gives
     * ".../users/timelineNew?page=2". Paths ending in "/" expect an id or further segment.
     */
    public static String GET_TIME_LINE = URL + "users/timelineNew?page=";
    public static String PUT_TIME_LINE_LIKE = URL + "users/timeline/";
    public static String send_dynamic = URL + "users/timeline/";
    /**
     * USER, USER_UPDATE and USER_REGISTER hold the same string. Which one a caller picks does not
     * change the address.
     */
    public static String USER = URL + "users";
    public static String USER_UPDATE = URL + "users";
    public static String USER_REGISTER = URL + "users";
    public static String USER_INFO = URL + "users/";
    public static String USERS_SELF = URL + "users/self";
    public static String USER_AVATAR = URL + "users/avatar";
    public static String USER_TITLE_IMAGE = URL + "users/title-image";
    public static String USER_PASSWORD = URL + "users/password";
    public static String GET_User_HOT = URL + "users/hot";
    public static String SEARCH_USERS = URL + "users/search";
    public static String get_notifications = URL + "users/notifications?page=";
    public static String USERS_FRIENDSHIP = URL + "users/friendship/friends/";
    public static String GET_FANS = URL + "users/friendship/followers?page=";
    public static String GET_FOLLOW_ARTIST = URL + "follow/artists?page=";
    public static String GET_FOLLOW_SPACE = URL + "follow/pavilions?page=";
    public static String GET_ARTIST_DETAIL = URL + "artists/";
    public static String GET_WORK_DETAIL = URL + "works/";
    /**
     * GET_EXIBITION and GET_SPACE end in "?", so the caller must append the whole query string
     * itself.
     */
    public static String GET_EXIBITION = URL + "activities?";
    public static String GET_SPACE = URL + "pavilions?";
    public static String GET_COLLECTION_ACTIVITY = URL + "collection/activities?page=";
    public static String DELETE_COLLECT_ACTIVITY = URL + "collection/activities/";
    public static String GET_COLLECTION_WORK = URL + "collection/works?page=";
    public static String DELETE_COLLECT_WORK = URL + "collection/works/";
    public static String collection_works = URL + "collection/works/";
    public static String GET_UPLOAD_TOKEN = URL + "common/upload-token/";
    public static String SMSCODE = URL + "common/captcha/";
    /**
     * Unlike the paths above, this host is a literal and does not depend on URL.
     */
    public static String IAMGE_HOST = "http://vartcdn.vart.la//";
    /**
     * These keys name stored payloads and the times they were saved, kept in pairs per list, such
     * as VR_LIST_DATA with VR_LIST_SAVA_DATA_TIME. The exact strings must stay the same, or data
     * saved earlier under the old key will no longer be found.
     */
    public static final String VR_LIST_DATA = "VVRFragment_VR_LIST_DATA";
    public static final String VR_LIST_SAVA_DATA_TIME = "VVRFragment_VR_LIST_SAVA_DATA_TIME";

    public static final String EXHIBITION_LIST_HEAD_DATA = "exhibition_list_head_data";
    public static final String EXHIBITION_LIST_DATA = "exhibition_list_data";
    public static final String EXHIBITION_LIST_SAVA_DATA_TIME = "exhibition_list_sava_data_time";

    public static final String ACTIVITYLIST_HEAD_DATA = "activitylist_head_data";
    public static final String ACTIVITY_LIST_DATA = "activity_list_data";
    public static final String ACTIVITY_LIST_SAVA_DATA_TIME = "activity_list_sava_data_time";

    public static final String TICKET_LIST_HEAD_DATA = "ticket_list_head_data";
    public static final String TICKET_LIST_DATA = "ticket_list_data";
    public static final String TICKET_LIST_SAVA_DATA_TIME = "ticket_list_sava_data_time";

    public static final String SPACE_HEAD_DATA = "space_head_data";
    public static final String SPACE_LIST_DATA = "space_list_data";
    public static final String SPACE_LIST_SAVA_DATA_TIME = "space_list_sava_data_time";

    public static final String COMPOSITION_LIST_DATA = "composition_list_data";
    public static final String COMPOSITION_LIST_SAVA_DATA_TIME = "composition_list_sava_data_time";

    /**
     * This is the only cache key here that begins with an underscore.
     */
    public static final String WORK_DATA = "_work_list_data";

    /**
     * 设置展览界面
     */
    public static final int SET_ACTIVITY_REQUEST_CODE = 0X04;

    /**
     * 活动结果码
     */
    public static final int SET_ACTIVITY_RESULT_CODE = 0X05;

    /**
     * 会员协议
     */
    public static String MEMBER_AGREEMENT = "http://www.vart.cc/m/member/agreement";

    /**
     * 用户服务条款协议
     */
    public static String USER_AGREEMENT = "http://www.vart.cc/m/agreement";

    /**
     * 用户隐私政策协议
     */
    public static String USER_PRIVACY_POLICY = "https://vart-cdn-public.vart.cc/agreements/privacy_policy.html";

    /**
     * 赠送
     */
    public static String GIVE = "http://www.vart.cc/m/present/order/detail/";

    /**
     * 配置缓存
     */
    public static final String DB_NAME = "xUtils.db";
    /**
     * Key name for the user's phone number. Like the cache keys, its text must stay stable to keep
     * reading previously saved values.
     */
    public static final String USER_PHONE = "user_phone_number";

    /**
     * 定位
     */
    public static final String LOCATION_COUNTRY_CITY = "coordinate";

    /**
     * 抽奖代码
     * 首页
     */
    public static final int LOTTERY_DRAW_HOME = 0X01;
    
    /**
     * 侧边栏
     */
    public static final int LOTTERY_DRAW_SIDEBAR = 0X02;
    
    /**
     * 支付完成
     */
    public static final int LOTTERY_DRAW_PAY_COMPLETE = 0X03;
    
    /**
     * 版本更新
     */
    public static final String UPDATE_VERSION = "update_version";


    /**
     * 交易状态:已付款
     */
    public static final int PAYMENT_STATUS_PAID = 101;

    /**
     * 交易状态:已配送
     */
    public static final int PAYMENT_STATUS_DELIVERED = 102;

    /**
     * 交易状态:甲方已收货
     */
    public static final int PAYMENT_STATUS_RECEIVED = 103;

    /**
     * 交易状态:平台分账失败
     */
    public static final int PAYMENT_STATUS_FAILURE = 104;


    /**
     * 交易状态:平台分账成功
     */
    public static final int PAYMENT_STATUS_SUCCESS = 105;


}
