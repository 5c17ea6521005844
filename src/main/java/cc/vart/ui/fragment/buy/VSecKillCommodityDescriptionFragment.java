/*
 * Loads the HTML from the fragment's arguments into a WebView, with no base URL, once the views
 * are injected.
 */
package cc.vart.ui.fragment.buy;

import android.webkit.WebView;

import cc.vart.R;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.sandy.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 秒杀商品的"商品描述"页: 显示参数 "description" 里的图文 html
 */
@ContentView(R.layout.v_fragment_sec_kill_commodity_description)
public class VSecKillCommodityDescriptionFragment extends VBaseFragment {

    @ViewInject(R.id.webView)
    WebView webView;

    @Override
    public void init() {
        // With no arguments or no key, null goes through Utils.toString rather than straight to
        // the WebView.
        String description = getArguments() == null ? null : getArguments().getString("description");
        webView.setFocusable(false);
        webView.loadDataWithBaseURL(null, Utils.toString(description), "text/html", "UTF-8", null);
    }
}
