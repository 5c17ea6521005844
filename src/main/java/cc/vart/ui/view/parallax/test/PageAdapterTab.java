/*
 * Maps each ViewPager position to the fragment class created there. fromPosition searches the
 * constants in order and returns null for any position other than 0, 1 or 2, so callers must keep
 * positions below values().length.
 */
package cc.vart.ui.view.parallax.test;

import cc.vart.ui.view.parallax.ScrollTabHolderFragment;

/**
 * 小组页的三个标签页; fragmentId 即该页在 ViewPager 中的位置
 */
public enum PageAdapterTab {

    PAGE_TAB1(0, Tab1ListFragment.class),
    PAGE_TAB2(1, Tab2ListFragment.class),
    PAGE_TAB3(2, Tab3ListFragment.class);

    public final int fragmentId;
    public final Class<? extends ScrollTabHolderFragment> clazz;

    PageAdapterTab(int fragmentId, Class<? extends ScrollTabHolderFragment> clazz) {
        this.fragmentId = fragmentId;
        this.clazz = clazz;
    }

    public static PageAdapterTab fromPosition(int position) {
        for (PageAdapterTab tab : values()) {
            if (tab.fragmentId == position) {
                return tab;
            }
        }
        return null;
    }
}
