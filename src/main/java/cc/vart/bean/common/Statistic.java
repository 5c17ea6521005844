package cc.vart.bean.common;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 统计事件(本地保存，定时上传)
 */
@Table(name = "cc_vart_bean_common_Statistic")
public class Statistic {

    /**
     * With autoGen, the database assigns the id when the row is saved, so callers do not choose
     * it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "advertPoint")
    private String advertPoint;
    @Column(name = "eventId")
    private String eventId;
    @Column(name = "eventName")
    private String eventName;
    /**
     * The event time is a long. This class does not fix its unit, so readers must match whatever
     * code sets it.
     */
    @Column(name = "eventStamp")
    private long eventStamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvertPoint() {
        return advertPoint;
    }

    public void setAdvertPoint(String advertPoint) {
        this.advertPoint = advertPoint;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getEventStamp() {
        return eventStamp;
    }

    public void setEventStamp(long eventStamp) {
        this.eventStamp = eventStamp;
    }
}
