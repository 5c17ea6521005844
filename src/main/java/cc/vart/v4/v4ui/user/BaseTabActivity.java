/*
 * Base for screens that show a row of radio-button tabs over a ViewPager of fragments, with an
 * indicator image that slides under the selected tab. A subclass calls findViewById(), which looks
 * up the views and then runs setData, initView and setListener in that order. setData must fill
 * tabTitle, because the tab count, the tab width and the adapter's page count all come from its
 * length. Tab buttons get ids equal to their index, so a checked id also serves as a page index.
 * Selecting a tab moves the pager and the indicator, and swiping to a page clicks the matching
 * tab.
 */
package cc.vart.v4.v4ui.user;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.View.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 导航页基类，只需要将数据和fragment返回即可
 */
public abstract class BaseTabActivity extends V4AppCompatBaseAcivity {

	/**
	 * 顶部指示条
	 */
	private ImageView iv_nav_indicator;
	/**
	 * 判断移动导航需要的参数
	 */
	private int indicatorWidth;// 指示条宽度
	/**
	 * Left edge, in pixels, where the indicator currently rests. Each TranslateAnimation starts
	 * here, and the value is then updated to the new tab's left.
	 */
	private int currentIndicatorLeft = 0;
	/**
	 * 自定义HorizontalScrollView
	 */
	private SyncHorizontalScrollView mHsv;
	/**
	 * ViewPager控件
	 */
	protected ViewPager mViewPager;
	/**
	 * Viewpager适配器
	 */
	private TabFragmentPagerAdapter mAdapter;
	/**
	 * RadioGroup实现的Tab导航
	 */
	protected RadioGroup rg_nav_content;

	private RelativeLayout rl_nav;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;

	/**
	 * 容器
	 */
	protected List<Fragment> fragmentList = new ArrayList<Fragment>();

	private LayoutInflater mInflater;

	public String[] tabTitle;

	@ViewInject(R.id.tv_edit)
	TextView tv_edit;
	@ViewInject(R.id.iv_next)
	ImageView iv_next;

	@Event(value = {R.id.iv_back, R.id.iv_next})
	private void onClick(View view){
		switch (view.getId()){
			case R.id.iv_back:
				finish();
				break;
		}
	}

	/**
	 * setData must run before initView, because initView divides by tabTitle.length and builds one
	 * button per title. An empty tabTitle makes that division throw ArithmeticException.
	 */
	protected void findViewById() {
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		setData();
		initView();
		setListener();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initView() {
		// With a 1080-pixel display and 4 titles, each tab is 270 pixels wide. Integer division
		// drops any remainder: 1080/7 gives 154.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度/选项卡个数等于单个宽度参数
		indicatorWidth = dm.widthPixels / tabTitle.length;

		mInflater = (LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// 设置ViewPager最大缓存的页面个数
		mViewPager.setOffscreenPageLimit(2);
		if (getIntent().hasExtra("type")) {
			// The "type" extra is read as a string and parsed, so a non-numeric value or a
			// non-string extra throws NumberFormatException.
			final int index = Integer.parseInt(getIntent().getStringExtra("type"));
			// Selecting the tab after 500 ms gives the buttons time to be laid out. getLeft() in
			// setCurrentItem then returns their real positions rather than 0.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((RadioButton) rg_nav_content.getChildAt(index)).setChecked(true);
					setCurrentItem(index);

				}
			}, 500);
		}
	}

	protected void setCurrentItem(int index) {
		/**
		 * 改变指示条的动画
		 */
		if (rg_nav_content.getChildAt(index) != null) {
			// The indicator animates from currentIndicatorLeft to the target button's left: moving
			// to the second of 4 tabs on a 1080-pixel screen goes from 0 to 270. fillAfter keeps
			// it at the end position, and an index with no child button is ignored.
			TranslateAnimation animation = new TranslateAnimation(
					currentIndicatorLeft, ((RadioButton) rg_nav_content
					.getChildAt(index)).getLeft(), 0f, 0f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);

			iv_nav_indicator.startAnimation(animation);
			mViewPager.setCurrentItem(index);
			currentIndicatorLeft = ((RadioButton) rg_nav_content
					.getChildAt(index)).getLeft();
			LogUtil.i("currentIndicatorLeft="+currentIndicatorLeft);
		}
	}

	/**
	 * 初始化顶部水平导航栏
	 */
	protected void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton radioButton = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			if (i == 0) {
				radioButton.setChecked(true);
			}
			// Using the index as the view id lets onCheckedChanged pass checkedId straight to
			// setCurrentItem.
			radioButton.setId(i);
			radioButton.setText(tabTitle[i]);
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(radioButton);
		}
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// 设置ViewPager滑动监听
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The bounds check skips pages with no matching tab. performClick checks the
				// button, which fires onCheckedChanged and calls setCurrentItem for the page
				// already shown, so only the indicator moves.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						setCurrentItem(checkedId);
					}
				});
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The subclass creates pages on demand through setFragment. FragmentPagerAdapter calls
			// getItem only when no fragment exists yet for that position.
			return setFragment(position);
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

	protected abstract void setData();

	/**
	 * 获取fragment接口
	 * @param i 页面位置
	 * @return 对应的fragment
	 */
	protected abstract Fragment setFragment(int i);

	@Override
	public void bindViews() {

	}
}
