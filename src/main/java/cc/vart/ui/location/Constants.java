/*
 * One static, mutable flag shared by all code in the process.
 */
package cc.vart.ui.location;

public class Constants {

    /**
     * 程序是否在后台, 由 VartApplication 的前后台监听更新
     */
    public static boolean isBackground = false;
}
