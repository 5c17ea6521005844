/*
 * Base Activity that injects annotated views, stores itself as context, then calls init and
 * bindViews in that order. Subclasses can therefore use injected fields and context in both
 * methods.
 */
package cc.vart.v4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.List;

import org.xutils.x;

/**
 * 4.x 版的页面基类: 注入视图后依次调用 init() 和 bindViews()
 */
public abstract class V4BaseAcivity extends AppCompatActivity implements PublicMethod {

    protected int page = 1;
    protected Activity context;
    protected RequestDataHttpUtils requestDataHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化注解框架
        x.view().inject(this);
        context = this;
        init();
        bindViews();
    }

    protected boolean listIsNotEmpyt(List list) {
        return (list != null && list.size() > 0);
    }

    protected int getColor_(int colorID) {
        return getResources().getColor(colorID);
    }

    @Override
    public void intentAcitivity(Class<?> clazz, Bundle bundle, int requestCode) {
        // A requestCode of 0 or below starts the screen without waiting for a result. Any positive
        // code uses startActivityForResult.
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public View getView(int res) {
        // Inflated without a parent, so layout params from the root XML element are not applied
        // until the view is added to a parent.
        return LayoutInflater.from(context).inflate(res, null);
    }
}
