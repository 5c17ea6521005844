/* Stand-in for LinkedME deep links (com.microquation.linkedme.android), not served by any registry: only what the
   app calls. Records nothing. */
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME instance;

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /**
     * This stub only returns itself. In LinkedME, setDebug puts the SDK into its debug mode, which
     * this stub never enters.
     */
    public LinkedME setDebug() {
        return this;
    }
}
