package cc.vart.ui.fragment.common;

import android.support.v4.app.DialogFragment;

/**
 * Base for the app's dialog fragments; each builds its own dialog in onCreateDialog and is shown
 * with the support fragment manager.
 */
public abstract class VBaseDialogFragment extends DialogFragment {

}
