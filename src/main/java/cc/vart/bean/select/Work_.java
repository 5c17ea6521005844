/*
 * Describes a featured set of works for the home recommendations: a name, a brief, whether the
 * user has collected it, the artist and a list of Wor images.
 */
package cc.vart.bean.select;

import cc.vart.bean.artist.Artists;

import java.util.List;

/**
 * 首页推荐的艺术家作品
 */
public class Work_ {

    private String name;
    private String brief;
    /**
     * isCollected is a boolean here, while DynamicBean keeps its isCollected as a String, so
     * values cannot be copied between them directly.
     */
    private boolean isCollected;
    private Artists artist;
    /**
     * The image list stays null until set, so callers must check it before iterating.
     */
    private List<Wor> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public Artists getArtist() {
        return artist;
    }

    public void setArtist(Artists artist) {
        this.artist = artist;
    }

    public List<Wor> getList() {
        return list;
    }

    public void setList(List<Wor> list) {
        this.list = list;
    }
}
