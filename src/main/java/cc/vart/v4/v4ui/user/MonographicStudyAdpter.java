/*
 * List adapter built on CommonAdapter. The constructor always passes the superclass the
 * item_monographic_study layout, whatever itemLayoutId it receives.
 */
package cc.vart.v4.v4ui.user;

import android.content.Context;

import cc.vart.R;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;

class MonographicStudyAdpter extends CommonAdapter {

    public MonographicStudyAdpter(Context context, List list, int itemLayoutId) {
        super(context, list, R.layout.item_monographic_study);
    }

    @Override
    public void convert(ViewHolder helper, Object item, int position) {

    }
}
