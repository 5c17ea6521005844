/*
 * Plain data holder for a named group of image items, with a separate count field.
 */
package cc.vart.photo.util;

import cc.vart.utils.photo.util.ImageItem;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
