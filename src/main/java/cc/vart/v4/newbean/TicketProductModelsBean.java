/*
 * Holds one session's id, date, start time and end time with plain getters and setters.
 */
package cc.vart.v4.newbean;

import java.io.Serializable;

/**
 * A session (date and time) of a ticket spec.
 */
public class TicketProductModelsBean implements Serializable {

    private int id;
    /**
     * The date and both times are raw strings; nothing here parses them or checks that endTime
     * follows startTime.
     */
    private String date;
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
