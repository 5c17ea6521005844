/*
 * Describes one service entry with a name, an icon and a URL, all held as strings. It is
 * Serializable storage with no logic.
 */
package cc.vart.bean.work;

import java.io.Serializable;

/**
 * 展馆服务
 */
public class ServiceItem implements Serializable {

    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
