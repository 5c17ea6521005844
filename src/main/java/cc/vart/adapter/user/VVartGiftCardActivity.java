/*
 * Shows the gift-card layout injected through the xUtils ContentView annotation, with no data
 * loading or view binding of its own.
 */
package cc.vart.adapter.user;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.v_act_vart_gift_card)
public class VVartGiftCardActivity extends V4AppCompatBaseAcivity{


    @Override
    public void init() {

    }

    @Override
    public void bindViews() {

    }

}
