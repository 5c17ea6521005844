/*
 * Carries one string, the title image, with a plain getter and setter and nothing else.
 */
package cc.vart.v4.v4bean;

/**
 * A tab icon of the main screen.
 */
public class IconBean {

    private String titleImage;

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }
}
