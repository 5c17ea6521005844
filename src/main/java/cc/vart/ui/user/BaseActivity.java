/*
 * Base for fragment activities: onCreate inflates the subclass's layout and lets xUtils inject
 * annotated fields. It then calls init() and bindViews() in that order and registers the activity
 * with VartApplication. It also keeps one loading dialog per activity, which subclasses show,
 * update and close.
 */
package cc.vart.ui.user;

import cc.vart.VartApplication;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import cc.vart.app.MyApplication;

import com.lidroid.xutils.ViewUtils;

/**
 * Activity 父类
 * 
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * 当前第几页数据
	 */
	protected int page = 1;

	/**
	 * 每页多少条数据
	 */
	protected int pageCount = 5;

	/**
	 * context 上下文
	 */
	protected Activity context;
	/**
	 * 加载数据时进度对话框
	 */
	private ProgressDialog progressDlg;


	/**
	 * 得到布局文件ID
	 * @return
	 */
	protected abstract int getLayoutId();

		/**
	 * 数据初始化
	 */
	protected abstract void init();

	/**
	 * 加载控件
	 */
	protected abstract void bindViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Inflating with a null parent means the root layout params in the XML are not applied to
		// the view.
		View view = LayoutInflater.from(this).inflate(getLayoutId(),
				null);
		setContentView(view);
		// Injection runs after setContentView so lookups by id can resolve, and init() and
		// bindViews() run after it.
		ViewUtils.inject(this);
		init();
		bindViews();

		VartApplication.instance.addActivity(this);
	}
	// 点击事件
	public void clickEvent( View v ) {}

	
	/**
	 * 显示 进度条
	 * 
	 * @param sMsg
	 *            :显示信息
	 */
	public void displayLoadingDlg(String sMsg) {
		// A new dialog is built only when none is visible. While one is showing, repeated calls
		// just replace its message, so overlapping loads share one dialog.
		if (progressDlg == null || !progressDlg.isShowing()) {
			progressDlg = new ProgressDialog(this);
			progressDlg.setMessage(sMsg);
			progressDlg.setIndeterminate(true);
			progressDlg.setCancelable(true);
			progressDlg.show();
		} else {
			progressDlg.setMessage(sMsg);
		}
	}

	/**
	 * 显示 进度条
	 * 
	 * @param resId
	 *            :显示信息
	 */
	public void displayLoadingDlg(int resId) {
		displayLoadingDlg(getString(resId));
	}

	/**
	 * 关闭进度条
	 */
	public void dismissLoadingDlg() {
		if (progressDlg != null && progressDlg.isShowing()) {
			// The dialog is cancelable, so the user may already have closed it with back; the
			// isShowing check covers that case.
			progressDlg.cancel();
		}
	}

	/**
	 * 获取颜色(简便方法)
	 */
	protected int getColor_(int color) {
		return getResources().getColor(color);
	}


}
