/*
 * Holds two Strings for one courier entry, the expressCompany text and a titleImage reference;
 * both are null until their setters are called.
 */
package cc.vart.bean;

/**
 * 快递
 */
public class ShopExpressBean {

    private String expressCompany;
    private String titleImage;

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }
}
