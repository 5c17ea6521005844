/*
 * Event payload object: a caller builds one with an int code in type, optionally adding an id, a
 * time, a String key or a GroupBean, and hands it to whatever consumes it. The public constants
 * give fixed int codes from 501 to 523 plus one String key value. Fields that a constructor does
 * not take keep Java defaults (0, null, false) until a setter changes them. A receiver therefore
 * cannot tell an unset id or time from a real zero.
 */
package cc.vart.v4.v4bean;

/**
 * Description:eventbus事件类型
 */
public class EventBusType {
    private int type;
    private int time;
    private int id;
    private String intentType;
    /**
     * Only setForcedUpdate changes this flag; no constructor sets it, and toString leaves it out.
     */
    private boolean isForcedUpdate;


    public boolean isForcedUpdate() {
        return isForcedUpdate;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        isForcedUpdate = forcedUpdate;
    }



    //开始顺序码
    //返回用户 key
    public static final String UserFrangment_iv_back = "iv_back";
    //seacth组  加入event
    public static final int GROUP_SEACH_JOIN = 501;
    //seacth组  加入event
    public static final int SEACH_GROUP = 502;

    public static final int BACK_GROUP =503;
    //首页前台发过来的disman事件
    public static final int IS_INTENT_MAIN =504;
    //解除屏蔽信息
    public static final int CANCEL_SHEILD = 505;
    //评论
    public static final int COMMENT_ACTIVITY_PAVILION =506;
    //收藏
    public static final int COLLETION_ACTIVITY_PAVILION =507;
    //播放VR更新
    public static final int STOP_PLAY = 508;
    //取消订单
    public static final int CANCEL_ORDER =509;
    //取消订单播放boolean
    public static final int CANCEL_ORDER_PLAY =510;
    //停止音频播放
    public static final int STOP_MUSIC=511;
    //场馆界面节目单
    public static final int S_ACITIVITY =512;
    //场馆界面展览
    public static final int S_EXHIBITION =513;
    //场馆界面团队
    public static final int S_FEED = 514;
    //场馆界面精选全景
    public static final int S_SPECIAL =515;
    //阅读ven
    public static final int COLLETION=516;

    public static final int S_ARTIST =517;
    //场馆列表
    public static final int S_PAVILION=518;
    //门票列表
    public static final int S_TICKET_LIST=519;
    //升级的更新
    public static final int S_UPLOAD_VERSION=520;
    //升级的通知
    public static final int S_VERSION_UPDATE_NOTIFICATION=521;
    //更新位置
    public static final int S_UPLOAD_LOCATION = 522;
    //还在秒杀全部类型刷新加载数据
    public static final int S_SECONDS_REFRESH = 523;










    /**
     * Optional extra payload that stays null unless setGroupBean is called; toString prints it
     * through its own toString.
     */
    private GroupBean groupBean;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * The key goes into intentType, while time stays 0 and the forced-update flag stays false.
     */
    public EventBusType(int type, int id, String key) {
        this.type = type;
        this.id = id;
        intentType = key;
    }

    /**
     * id stays 0 here, the same value the one-argument constructor leaves.
     */
    public EventBusType(int type, String key) {
        this.type = type;
        intentType = key;
    }

    public EventBusType(int type) {
        this.type = type;
    }

    /**
     * This is the only constructor that sets time; intentType stays null and id stays 0.
     */
    public EventBusType(int type, int time) {
        this.type = type;
        this.time = time;
    }

    public EventBusType() {

    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntentType() {
        return intentType;
    }

    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Prints only type, id, intentType and groupBean, so two events that differ just in time or in
     * the forced flag print the same text.
     */
    @Override
    public String toString() {
        return "EventBusType{" +
                "type=" + type +
                ", id=" + id +
                ", intentType='" + intentType + '\'' +
                ", groupBean=" + groupBean +
                '}';
    }
}
