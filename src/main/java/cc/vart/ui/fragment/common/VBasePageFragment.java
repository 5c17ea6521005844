/*
 * Two flags gate fetchData. onActivityCreated marks the view as ready, setUserVisibleHint checks
 * again on every visibility change, and whichever comes last triggers the load. onDestroyView
 * clears both flags, so a rebuilt view loads again.
 */
package cc.vart.ui.fragment.common;

import android.os.Bundle;

/**
 * A page of a ViewPager (or a fragment shown at once): fetchData() runs once, the first time the
 * page is both created and visible to the user.
 */
public abstract class VBasePageFragment extends VBaseFragment {

    protected boolean isViewInitiated;
    protected boolean isDataInitiated;

    /**
     * 页面第一次可见时加载数据
     */
    public abstract void fetchData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后重新加载
        isViewInitiated = false;
        isDataInitiated = false;
    }

    protected boolean prepareFetchData() {
        // getUserVisibleHint defaults to true outside a pager, so such fragments load straight
        // from onActivityCreated.
        if (getUserVisibleHint() && isViewInitiated && !isDataInitiated) {
            // The flag is set before fetchData, so a nested call can't load twice.
            isDataInitiated = true;
            fetchData();
            return true;
        }
        return false;
    }
}
