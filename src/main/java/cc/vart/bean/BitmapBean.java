/*
 * Holds an image's bytes together with its width and height so they can be passed as one value. It
 * only stores them, with no checks.
 */
package cc.vart.bean;

/**
 * 压缩后的图片
 */
public class BitmapBean {

    private byte[] bytes;
    private int width;
    private int height;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
