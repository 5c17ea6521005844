/*
 * Returns the external storage root directory as a path string.
 */
package cc.vart.bean.common;

import android.os.Environment;

/**
 * 存储卡路径
 */
public class MyFile {

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().toString();
    }
}
