/*
 * Holds the app-wide pick limit and the list of chosen images, shared statically by every screen.
 */
package cc.vart.utils.photo.util;

import java.util.ArrayList;

/**
 * 相册和拍照选中的图片, 各界面共用
 */
public class Bimp {

    /** 最多可选几张, 各界面按需要改 */
    public static int max = 9;

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
