/* Stand-in for Luban in PictureSelector (com.luck.picture.lib.compress), not served by any registry: only what the app calls. */
package com.luck.picture.lib.compress;

import java.io.File;

/**
 * Told on the main thread: onStart before, then onSuccess with the compressed file or onError.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
