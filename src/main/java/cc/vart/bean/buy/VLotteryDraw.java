/*
 * Holds a lottery entry's on flag, name and linkUrl. isOn defaults to false, so an instance left
 * unset reports the draw as off.
 */
package cc.vart.bean.buy;

/**
 * 抽奖活动
 */
public class VLotteryDraw {

    private boolean isOn;
    private String name;
    private String linkUrl;

    public boolean getIsOn() {
        return isOn;
    }

    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
