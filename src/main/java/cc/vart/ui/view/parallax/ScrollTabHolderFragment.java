/*
 * Base tab fragment holding the shared holder, a page counter and an id; both scroll callbacks are
 * empty so subclasses override only the ones they need.
 */
package cc.vart.ui.view.parallax;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * 共用一个视差头部的各个标签页的基类。页面把列表滚动和下拉转给 scrollTabHolder（持有头部的页面），
 * 并用 fragmentId 表明自己是哪一页；头部移动后持有者调各页的 adjustScroll 对齐列表。
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    /**
     * Set by the owner through setScrollTabHolder and null until then.
     */
    protected ScrollTabHolder scrollTabHolder;
    /**
     * 分页请求的页码，从 1 开始
     */
    protected int page = 1;
    private int fragmentId;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {
    }

    @Override
    public void onHeaderScroll(boolean isShow, int scrollY, int temp) {
    }
}
