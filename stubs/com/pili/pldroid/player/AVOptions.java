/* Stand-in for PLDroidPlayer's AVOptions (com.pili.pldroid.player), not served by any registry: only what the
   app calls. PLVideoTextureView reads "live-streaming" and "start-on-prepared"; other keys are kept unused. */
package com.pili.pldroid.player;

import java.util.HashMap;

public class AVOptions {

    private final HashMap<String, Integer> integers = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = integers.get(key);
        return value == null ? defaultValue : value;
    }
}
