/*
 * Holds the result of a QR code scan: a success flag kept as a string, a business type code, and
 * the activity, guide package, zone and fragment ids the scan may point to.
 */
package cc.vart.bean;

import java.io.Serializable;

/**
 * 二维码扫描返回数据
 *
 */
public class QrCode implements Serializable {
    private String isSuccess;
    /**
     * Int business type, 0 when not set. This class does not map its values to meanings, so the
     * caller decides which of the id fields below apply.
     */
    private int bizType;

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

    /**
     * Each of these ids defaults to 0 when not set, so this bean cannot tell an id of 0 apart from
     * one that was never supplied.
     */
    private int activityId;
    private int guidePackageId;
    private int guideZoneId;
    private int guideFragmentId;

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

    /**
     * Prints all six fields; isSuccess shows as null when unset, and every int shows as 0.
     */
    @Override
    public String toString() {
        return "QrCode [isSuccess=" + isSuccess + ", bizType=" + bizType
                + ", activityId=" + activityId + ", guidePackageId="
                + guidePackageId + ", guideZoneId=" + guideZoneId
                + ", guideFragmentId=" + guideFragmentId + "]";
    }
}
