/*
 * Minimal work record holding a name, a cover image reference and one Artists object; unlike
 * WorkDetailBean, it stores a single artist rather than a list.
 */
package cc.vart.bean;

import cc.vart.bean.artist.Artists;

/**
 * 展馆作品
 */
public class Work {

    private String name;
    private String coverImage;
    private Artists artists;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public Artists getArtists() {
        return artists;
    }

    public void setArtists(Artists artists) {
        this.artists = artists;
    }
}
