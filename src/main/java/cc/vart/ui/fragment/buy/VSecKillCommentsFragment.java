/*
 * Keeps the id passed in the arguments on the shared list layout; no adapter is set, and binding
 * and loading do nothing.
 */
package cc.vart.ui.fragment.buy;

import cc.vart.R;
import cc.vart.ui.fragment.common.VListBaseFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(value = R.layout.v_public_rv)
public class VSecKillCommentsFragment extends VListBaseFragment {

    private int id;

    @Override
    public void init() {
        id = getArguments().getInt("id");
    }

    @Override
    public void bindViews() {

    }

    @Override
    protected void loadData() {

    }
}
