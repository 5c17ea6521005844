/* Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), not served by any registry: only what the app calls. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
