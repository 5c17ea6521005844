/*
 * Base Fragment that sets context and a fresh request helper, injects the layout, calls init and
 * bindViews, and returns the injected view. All of this happens in onCreateView, so context is
 * null before then and getColor_ must not be called earlier.
 */
package cc.vart.v4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.List;

import org.xutils.x;

/**
 * 4.x 版的 Fragment 基类: 布局来自 @ContentView, 注入视图后依次调用 init() 和 bindViews()
 */
public abstract class V4BaseFragment extends Fragment implements PublicMethod {

    protected int page = 1;
    protected Activity context;
    protected RequestDataHttpUtils requestDataHttpUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // A new request helper is built each time the view is recreated.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // 初始化注解框架
        View view = x.view().inject(this, inflater, container);
        init();
        bindViews();
        return view;
    }

    protected boolean listIsNotEmpyt(List list) {
        return (list != null && list.size() > 0);
    }

    protected int getColor_(int colorID) {
        return context.getResources().getColor(colorID);
    }

    public void intentAcitivity(Class<?> clazz) {
        // -1 means no result is expected, which routes the call to a plain startActivity.
        intentAcitivity(clazz, null, -1);
    }

    public void intentAcitivity(Class<?> clazz, Bundle bundle) {
        intentAcitivity(clazz, bundle, -1);
    }

    @Override
    public void intentAcitivity(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public View getView(int res) {
        return LayoutInflater.from(context).inflate(res, null);
    }
}
