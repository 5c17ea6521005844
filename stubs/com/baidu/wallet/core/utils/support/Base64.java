/* Stand-in for com.baidu.wallet.core.utils.support.Base64, not served by any registry: only what the app calls. */
package com.baidu.wallet.core.utils.support;

/**
 * Standard Base64, handed on to android.util.Base64.
 */
public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
