/* Stand-in for android-crop-helper (org.hybridsquad.android.library), not served by any registry: only what the app calls. */
package org.hybridsquad.android.library;

import android.content.Intent;
import android.net.Uri;

/**
 * The screen that CropHelper.handleResult reports to.
 */
public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    /** Starts the next step's intent for a result, e.g. the crop after the camera. */
    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
