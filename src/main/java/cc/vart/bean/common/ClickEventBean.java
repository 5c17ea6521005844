/*
 * Event object with an int type and optional text. Its three constructors set nothing, type only,
 * or both; any field not set stays at 0 for type and null for text.
 */
package cc.vart.bean.common;

/**
 * 点击事件(EventBus)
 */
public class ClickEventBean {

    private int type;
    private String text;

    public ClickEventBean() {
    }

    public ClickEventBean(int type) {
        this.type = type;
    }

    public ClickEventBean(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
