/*
 * Carries a tag's name, feed count and image as mutable strings; the one-argument constructor sets
 * only the name, leaving feedCount and image null until their setters run.
 */
package cc.vart.bean.tipic;

public class Hottag {

    public Hottag( String name ) {
        this.name = name;
    }
    public Hottag(){}


    private String name;
    private String feedCount;
    private String image;

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getFeedCount() {
        return feedCount;
    }

    public void setFeedCount( String feedCount ) {
        this.feedCount = feedCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage( String image ) {
        this.image = image;
    }
}
