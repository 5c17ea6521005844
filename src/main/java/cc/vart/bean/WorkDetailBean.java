/*
 * Holds the detail view of one work: its name, image list, artist list and property list, plus
 * commentCount and latestActivityId, both kept as Strings.
 */
package cc.vart.bean;

import cc.vart.bean.artist.Artists;
import cc.vart.bean.work.Properties;

import java.util.List;

/**
 * 作品详情
 */
public class WorkDetailBean {

    private String name;
    /**
     * Stored as a String, so numeric use needs parsing, and the caller must handle a null or
     * non-numeric value.
     */
    private String commentCount;
    /**
     * Also a String, while several beans here use int ids, so comparisons need a conversion first.
     */
    private String latestActivityId;
    /**
     * Each element is one image reference string, kept in the order given.
     */
    private List<String> images;
    private List<Artists> artists;
    private List<Properties> properties;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getLatestActivityId() {
        return latestActivityId;
    }

    public void setLatestActivityId(String latestActivityId) {
        this.latestActivityId = latestActivityId;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<Artists> getArtists() {
        return artists;
    }

    public void setArtists(List<Artists> artists) {
        this.artists = artists;
    }

    public List<Properties> getProperties() {
        return properties;
    }

    public void setProperties(List<Properties> properties) {
        this.properties = properties;
    }
}
