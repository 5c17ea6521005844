/*
 * Holds a courier's company name, code and title image as three strings; each setter stores its
 * value unchanged, each getter returns it, and unset fields read as null.
 */
package cc.vart.bean.buy;

/**
 * 快递物流
 */

public class VShopExpress {
    private String expressCompany;
    private String expressCode;
    private String titleImage;

    /**
     * Stored without trimming or checks, so null or empty text is kept as given.
     */
    public void setExpressCompany(String ExpressCompany) {
        this.expressCompany = ExpressCompany;
    }

    public void setExpressCode(String ExpressCode) {
        this.expressCode = ExpressCode;
    }

    public void setTitleImage(String TitleImage) {
        this.titleImage = TitleImage;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getTitleImage() {
        return titleImage;
    }
}
