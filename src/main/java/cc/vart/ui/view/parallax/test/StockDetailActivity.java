/*
 * Sizes the shared header, builds the pager over PageAdapterTab and links the tab labels to it.
 * Each page gets this fragment as its ScrollTabHolder, so list-scroll and refresh-pull callbacks
 * come back here and move ll_header by translationY. Only the current page's callbacks count, and
 * a newly selected page is told how much of the header still shows.
 */
package cc.vart.ui.view.parallax.test;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.ui.view.parallax.ScrollTabHolder;
import cc.vart.ui.view.parallax.ScrollTabHolderFragment;
import cc.vart.utils.DeviceUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 社区的小组页: 共用一个视差头部的三个标签页(最新、热门、我的小组, 见 PageAdapterTab)。
 * 当前页的列表滚动时头部跟着上移, 最多移到只露出标签栏; 换页时让新的一页的列表对齐头部。
 */
@ContentView(R.layout.fra_stock_detail)
public class StockDetailActivity extends VBaseFragment implements ScrollTabHolder {

    @ViewInject(R.id.vp_group)
    ViewPager vp_group;
    @ViewInject(R.id.ll_header)
    LinearLayout ll_header;
    @ViewInject(R.id.ll_tabs)
    LinearLayout ll_tabs;

    private TextView[] tabs;
    /**
     * 头部高度, 和各页列表里的占位行一样高
     */
    private int headerHeight;
    private SparseArray<ScrollTabHolderFragment> pages = new SparseArray<ScrollTabHolderFragment>();

    @Override
    public void init() {
        // 与 Tab1ListFragment 等的占位行同一算法: 宽 1280:780 的高度再乘 max_header_height / header_translation_dis_
        headerHeight = DeviceUtil.getScreenWidth(context) * 780 / 1280
                * getResources().getDimensionPixelSize(R.dimen.max_header_height)
                / getResources().getDimensionPixelSize(R.dimen.header_translation_dis_);
        // The integer formula above runs left to right, so the ratio truncates before the
        // dimension scaling: a 1080px-wide screen gives 1080 * 780 / 1280 = 658 first.
        ll_header.getLayoutParams().height = headerHeight;
        tabs = new TextView[]{(TextView) ll_tabs.findViewById(R.id.tv_tab1),
                (TextView) ll_tabs.findViewById(R.id.tv_tab2), (TextView) ll_tabs.findViewById(R.id.tv_tab3)};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp_group.setCurrentItem(position);
                }
            });
        }
        // A limit of 2 keeps all three pages alive, so their lists and their entries in pages
        // survive page switches.
        vp_group.setOffscreenPageLimit(PageAdapterTab.values().length - 1);
        vp_group.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    // A null from fromPosition or a failed newInstance ends up thrown as an
                    // unchecked exception.
                    return PageAdapterTab.fromPosition(position).clazz.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // 恢复的页面不经过 getItem, 所以在这里挂上头部
                ScrollTabHolderFragment page = (ScrollTabHolderFragment) super.instantiateItem(container, position);
                page.setScrollTabHolder(StockDetailActivity.this);
                pages.put(position, page);
                return page;
            }

            @Override
            public int getCount() {
                return PageAdapterTab.values().length;
            }
        });
        vp_group.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                ScrollTabHolderFragment page = pages.get(position);
                // Nothing is aligned when the page or its view does not exist yet. The value
                // passed is the header's visible bottom: a height of 600 with translation -200
                // gives 400.
                if (page != null && page.getView() != null) {
                    page.adjustScroll((int) (ll_header.getHeight() + ll_header.getTranslationY()));
                }
            }
        });
        // onPageSelected does not fire for the initial item, so page 0 is highlighted here.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.c_36465d : R.color.c_969696));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {
        // Offscreen pages also report scrolls; only the visible page drives the header.
        if (vp_group.getCurrentItem() != pagerPosition) {
            return;
        }
        int minTranslation = ll_tabs.getHeight() - headerHeight;
        // minTranslation is negative, so the header follows the list upward until only the tab bar
        // is left. With headerHeight 600 and tabs 100, scrolling 200 gives -200, and scrolling 800
        // stops at -500. Pulling down gives a negative scroll and moves the header down.
        ll_header.setTranslationY(Math.max(-getScrollY(view), minTranslation));
    }

    /**
     * 列表滚过的高度: 第 0 行是下拉刷新的头, 第 1 行是占位行, 占位行滚出后按整个头部算;
     * 下拉时占位行下移, 得到负数, 头部也跟着下移
     */
    private int getScrollY(AbsListView view) {
        int first = view.getFirstVisiblePosition();
        if (first >= 2) {
            return headerHeight;
        }
        // Row 1 is child 1 - first: it is child 1 while row 0 is visible and child 0 once row 0
        // has scrolled off.
        View placeHolder = view.getChildAt(1 - first);
        return placeHolder == null ? 0 : -placeHolder.getTop();
    }

    @Override
    public void adjustScroll(int headerScroll) {
        // 头部由本页持有, 不用对齐
    }

    @Override
    public void onHeaderScroll(boolean isShow, int scrollY, int temp) {
        if (vp_group.getCurrentItem() == temp) {
            // While the refresh header is open, the shared header shifts down by scrollY;
            // otherwise it goes back to 0.
            ll_header.setTranslationY(isShow ? scrollY : 0);
        }
    }
}
