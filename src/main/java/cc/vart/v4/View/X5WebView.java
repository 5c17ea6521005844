/*
 * WebView subclass with only the two constructors needed for code and XML inflation. It applies no
 * settings of its own.
 */
package cc.vart.v4.View;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核的WebView，设置由页面自己给
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
