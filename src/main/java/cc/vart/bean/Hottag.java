/*
 * Holds one popular tag: its name, a feed count kept as text, and an image reference. The
 * one-argument constructor sets only the name and leaves feedCount and image null.
 */
package cc.vart.bean;

/**
 * 热门标签实体类
 *
 */
public class Hottag {
	
	public Hottag(String name) {
		super();
		this.name = name;
	}

	public Hottag() {
		super();
	}

	private String name;    //名称
	private String feedCount;  //数量
	private String image;   //图片
			
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFeedCount() {
		return feedCount;
	}
	public void setFeedCount(String feedCount) {
		this.feedCount = feedCount;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	
}
