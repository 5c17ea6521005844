/*
 * Replaces everything from the first '#' with width|height, so "p.jpg#x" with 300 and 200 gives
 * "p.jpg#300|200". A null URL returns null.
 */
package cc.vart.utils;

public class ImageUtils2 {
	public static String getCustomImage(String url,int width,int height){
		String img = null;
		if(url == null){
			return img;
		}
		String[] images = url.split("#");
		img = images[0] + "#" + width + "|"+ height;
		return img;
	}
}
