/*
 * Declares setup, view-binding, activity-launch and view-lookup methods for implementing classes.
 */
package cc.vart.v4;

import android.os.Bundle;
import android.view.View;

public interface PublicMethod {
    void init();

    void bindViews();

    void intentAcitivity(Class<?> cls, Bundle bundle, int requestCode);

    View getView(int resId);
}
