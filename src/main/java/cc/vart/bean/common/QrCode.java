/*
 * Carries a string result flag, an int type code, and four int ids for an activity, a guide
 * package, a guide zone and a guide fragment, with a getter and setter for each and a toString
 * that prints all six.
 */
package cc.vart.bean.common;

import java.io.Serializable;

/**
 * Serializable, so instances can go through Java serialization; every field is a String or an int,
 * and both serialize without extra work.
 */
public class QrCode implements Serializable {

    //是否成功
    private String isSuccess;
    //类型
    private int bizType;
    //展览id
    private int activityId;
    //导览包id
    private int guidePackageId;
    //导览区域id
    private int guideZoneId;
    //导览片段id
    private int guideFragmentId;

    /**
     * The flag is text, not a boolean, so callers compare strings; it is null until set, while ids
     * that were never set read 0.
     */
    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getGuidePackageId() {
        return guidePackageId;
    }

    public void setGuidePackageId(int guidePackageId) {
        this.guidePackageId = guidePackageId;
    }

    public int getGuideZoneId() {
        return guideZoneId;
    }

    public void setGuideZoneId(int guideZoneId) {
        this.guideZoneId = guideZoneId;
    }

    public int getGuideFragmentId() {
        return guideFragmentId;
    }

    public void setGuideFragmentId(int guideFragmentId) {
        this.guideFragmentId = guideFragmentId;
    }

    @Override
    public String toString() {
        return "QrCode [isSuccess=" + isSuccess + ", bizType=" + bizType + ", activityId=" + activityId + ", guidePackageId=" + guidePackageId + ", guideZoneId=" + guideZoneId + ", guideFragmentId=" + guideFragmentId + "]";
    }
}
