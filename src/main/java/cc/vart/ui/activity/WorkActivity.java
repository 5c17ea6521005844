/*
 * Shows a sectioned list of fragments passed in by intent and lets the user jump to an entry.
 * initview copies three intent extras (fragments, section start positions, section titles) into
 * lists that back the adapter and both jump paths. Tapping the title opens a popup with one entry
 * per section, which scrolls to that section's start row. The right icon opens a menu for QR
 * scanning or number entry; number entry reveals the search bar, and searchHandler finds the
 * fragment whose number matches and selects it. onResume and onPause forward to the analytics
 * session.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.ColleagueListAdapter;
import cc.vart.bean.work.Fragments;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.ui.base.BaseActivity;
import cc.vart.ui.view.PinnedHeaderListView;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.BasePopupWindow;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WorkActivity extends BaseActivity {
	@ViewInject(R.id.colleague_p045_list_view)
	PinnedHeaderListView listView;

	@ViewInject(R.id.et_search)
	EditText et_search;
	@ViewInject(R.id.btn_search)
	Button btn_search;
	@ViewInject(R.id.ll_1)
	LinearLayout ll_1;

	ColleagueListAdapter mAdapter;
	private List<Fragments> fragmentList;
	/**
	 * For each section index, this holds the list row where that section starts; MyOnClick selects
	 * mPositions.get(i) for the i-th entry of mSections, so the two lists must match in length and
	 * order.
	 */
	private List<Integer> mPositions;
	private List<String> mSections;
	/**
	 * Holds the number typed into the search box, then is overwritten with the matching list index
	 * once a match is found; if the typed text does not parse, it keeps its previous value.
	 */
	private int p = 0;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected boolean isLogin() {
		return false;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_work);
	}

	@Override
	protected void setRightContent() {

	}

	@OnClick(value = { R.id.btn_search })
	protected void clickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_search:
			searchHandler();
			break;
		default:
			break;
		}
	}

	/**
	 * Called from the search button and from the keyboard search action; it parses the input,
	 * scans fragmentList for an equal number and scrolls the list there.
	 */
	private void searchHandler() {
		String strNo = et_search.getText().toString();
		try {
			p = Integer.parseInt(strNo);
		} catch (Exception e) {
		}
		// The input is compared with the list size, not with fragment numbers: with 10 fragments,
		// typing 12 shows the toast, while typing 5 starts the scan.
		if (fragmentList.size() >= p) {
			// Posting to the list view runs the scan and selection in a later UI-thread pass.
			listView.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < fragmentList.size(); i++) {
						Fragments f = fragmentList.get(i);
						String number = f.getNumber();
						// A fragment whose number does not parse as an integer throws here, is
						// skipped and does not stop the scan.
						try {
							int index = Integer.parseInt(number);
							LogUtils.i("number>>>" + number + ",pp>>>" + p);
							if (index == p) {
								// From here p is a list position, so the selection is made one row
								// past the matched fragment's index.
								p = i;
								LogUtils.i("index>>>" + index + ",pp>>>" + p);
								mAdapter.notifyDataSetChanged();
								listView.setSelection(p + 1);
								break;
							}
						} catch (Exception e) {
						}
					}
					// The search bar is hidden after every scan, whether or not a fragment
					// matched.
					ll_1.post(new Runnable() {

						@Override
						public void run() {
							ll_1.setVisibility(View.GONE);
						}
					});
				}
			});
		} else
			ToastUtil.showShortText(getActiity(), R.string.no_erroe);

	}

	@Override
	protected void initview() {
		tvTitle.setText(R.string.exhibition_);
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dao_sanjiao, 0);
		ivRight.setImageResource(R.drawable.ic_scan);
		ivRight.setVisibility(View.VISIBLE);
		fragmentList = new ArrayList<Fragments>();
		mPositions = new ArrayList<Integer>();
		mSections = new ArrayList<String>();
		// Each of the three extras must be present, because addAll throws on a null list.
		fragmentList.addAll((List<Fragments>) getIntent().getSerializableExtra("fragmentList"));
		mPositions.addAll((List<Integer>) getIntent().getSerializableExtra("mPositions"));
		mSections.addAll((List<String>) getIntent().getSerializableExtra("mSections"));
		mAdapter = new ColleagueListAdapter(getActiity(), fragmentList, mSections, mPositions, null);
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void initdata() {
		// Both the right content area and the right icon open the same scan and number-entry menu.
		mLayoutRightContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPop2();
			}
		});
		ivRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPop2();
			}
		});
		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPop();
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag=false;
				// Only the keyboard's search action is handled; returning true consumes it, while
				// any other action returns false and gets the default behaviour.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是搜索键
					InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(getActiity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					searchHandler();
					flag=true;
				}
				return flag;
			}
		});
	}

	MyPopupWindow popupWindow;
	MyPopupWindow2 popupWindow2;

	/**
	 * A new popup is inflated on every title tap, so the section list always reflects the current
	 * mSections.
	 */
	private void initPop() {
		View viewPop = LayoutInflater.from(this).inflate(R.layout.pop_works_menu, null);
		popupWindow = new MyPopupWindow(viewPop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.showAsDropDown(tvTitle); // 显示位置
		popupWindow.update();
	}

	private void initPop2() {
		View viewPop = LayoutInflater.from(this).inflate(R.layout.pop_works, null);
		popupWindow2 = new MyPopupWindow2(viewPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow2.showAsDropDown(mLayoutRightContent); // 显示位置
		popupWindow2.update();
	}

	class MyPopupWindow extends BasePopupWindow {

		@ViewInject(R.id.ll_pop_1)
		LinearLayout ll_pop_1;

		public MyPopupWindow(View contentView, int width, int height) {
			super(contentView, width, height);
			init(contentView);
			ll_pop_1.removeAllViews();
			for (int i = 0; i < mSections.size(); i++) {
				View viewPop_1 = LayoutInflater.from(getActiity()).inflate(R.layout.item_pop_work, null);
				TextView tv_ = (TextView) viewPop_1.findViewById(R.id.tv_fragment_number);
				View v1 = viewPop_1.findViewById(R.id.v1);
				tv_.setText(mSections.get(i));
				// The section index stored as the tag is what MyOnClick later uses to look up
				// mPositions.
				tv_.setTag(i);
				tv_.setOnClickListener(new MyOnClick());
				// The divider view under the last section entry is hidden.
				if (i == mSections.size() - 1) {
					v1.setVisibility(View.GONE);
				}
				ll_pop_1.addView(viewPop_1);
			}

		}
	}

	class MyOnClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			// The tag set in MyPopupWindow is the section index; the popup is dismissed before the
			// scroll is queued.
			final Integer p = (Integer) v.getTag();
			listView.post(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
					listView.setSelection(mPositions.get(p));
				}
			});
		}
	}

	class MyPopupWindow2 extends BasePopupWindow {

		public MyPopupWindow2(View contentView, int width, int height) {
			super(contentView, width, height);
			init(contentView);
		}

		@Override
		@OnClick(value = { R.id.tv_scan_the_qr_code, R.id.tv_imput_number })
		protected void clickEvent(View view) {
			switch (view.getId()) {
			case R.id.tv_scan_the_qr_code:
				Intent intent = new Intent(getActiity(), MipcaActivityCapture.class);
				startActivity(intent);
				break;

			case R.id.tv_imput_number:
				// Shows the search bar that searchHandler hides again after a search.
				ll_1.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActiity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				break;

			default:
				break;
			}
			// Any click in this menu, including unmatched ids, closes the popup.
			this.dismiss();
		}
	}

}
