/*
 * Base for fragments. onCreateView sets context and a RequestDataHttpUtils before injection, so
 * init and bindViews can both use them. init always runs before bindViews, which VListBaseFragment
 * relies on. TCAgent page tracking starts in onCreateView and ends in onDestroy under the class
 * name. Helpers build a clickable empty view for lists and start activities with optional extras
 * and results.
 */
package cc.vart.ui.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.v4.PublicMethod;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.xutils.x;

/**
 * Base for the app's fragments: the layout comes from @ContentView, views are injected with
 * xUtils3, then init() and bindViews() run, as in V4AppCompatBaseAcivity.
 */
public abstract class VBaseFragment extends Fragment implements PublicMethod {

    /**
     * Page counter for paged lists; VListBaseFragment resets it to 1 on refresh and advances it in
     * setData.
     */
    protected int page = 1;
    protected Activity context;
    protected RequestDataHttpUtils requestDataHttpUtils;
    /**
     * 空白数据页: tvEmptyTips 提示, 未登录时显示 tvGoLogin
     */
    protected View notDataView;
    protected TextView tvEmptyTips;
    protected TextView tvGoLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // 初始化注解框架
        View view = x.view().inject(this, inflater, container);
        // The order matters: subclasses set their adapter in init, and bindViews then wires it up.
        init();
        bindViews();
        // 页面统计
        TCAgent.onPageStart(context, this.getClass().getName());
        return view;
    }

    @Override
    public void bindViews() {

    }

    /**
     * 设置空白数据页, 由子类通过 adapter.setEmptyView(notDataView) 显示
     */
    protected void initEmptyview(RecyclerView recyclerView) {
        // The RecyclerView's parent is used only for layout params; false keeps the view
        // unattached until the adapter shows it.
        notDataView = LayoutInflater.from(context).inflate(R.layout.v_public_empty_view, (ViewGroup) recyclerView.getParent(), false);
        tvEmptyTips = (TextView) notDataView.findViewById(R.id.tvEmptyTips);
        tvGoLogin = (TextView) notDataView.findViewById(R.id.tvGoLogin);
        // 点空白页重新加载
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty page calls refreshData, which does nothing unless a subclass
                // overrides it.
                refreshData();
            }
        });
        tvGoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.isShowLoginView(context);
            }
        });
    }

    /**
     * 重新加载数据
     */
    protected void refreshData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page end is tracked in onDestroy, not onDestroyView, so it matches the fragment's
        // lifetime rather than its view's.
        TCAgent.onPageEnd(context, this.getClass().getName());
    }

    protected boolean listIsNotEmpyt(List list) {
        return (list != null && list.size() > 0);
    }

    protected int getColor_(int colorID) {
        return context.getResources().getColor(colorID);
    }

    public void intentAcitivity(Class<?> clazz) {
        // -1 means no result is expected.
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
        // 结果回到本页面
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public View getView(int res) {
        // No parent is given, so the root view's layout_ attributes from XML are not applied.
        return LayoutInflater.from(context).inflate(res, null);
    }
}
