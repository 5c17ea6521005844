/*
 * Lists an exhibition's artwork fragments in a pinned-header list grouped into sections. The
 * fragments, the section labels and each section's starting position come in as intent extras.
 * Tapping the title opens a section menu that scrolls the list to the chosen section. The
 * right-side control opens a menu offering manual number entry or QR scanning. The search handler
 * parses the typed number and scrolls to the fragment whose number matches it.
 */
package cc.vart.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.ColleagueListAdapter;
import cc.vart.bean.work.Fragments;
import cc.vart.ui.base.BaseActivity;
import cc.vart.ui.view.PinnedHeaderListView;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.v4.V4BasePopupWindow;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WorkActivity extends BaseActivity {

    /**
     * One entry per list item; each fragment's number string is what the search compares against.
     */
    private List<Fragments> fragmentList;
    /**
     * Parallel to mSections: entry i is the list position where section i starts.
     */
    private List<Integer> mPositions;
    private List<String> mSections;
    ColleagueListAdapter mAdapter;
    MyPopupWindow popupWindow;
    MyPopupWindow2 popupWindow2;
    @ViewInject(R.id.colleague_p045_list_view)
    PinnedHeaderListView listView;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.btn_search)
    Button btn_search;
    @ViewInject(R.id.ll_1)
    LinearLayout ll_1;
    /**
     * Holds the typed number until a match is found, then that fragment's index; a number that
     * fails to parse leaves the previous value in place.
     */
    private int p = 0;
    private int index = 0;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("WorkActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("WorkActivity");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_work);
    }

    @Event(value = {R.id.btn_search})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                searchHandler();
                break;
        }
    }

    /**
     * Example: entering "12" on a list where fragment index 4 has number "12" sets p to 4 and
     * selects position 5. Fragments whose numbers do not parse are skipped. The input bar is
     * hidden after the scan whether or not any fragment matched.
     */
    private void searchHandler() {
        String no = et_search.getText().toString();
        try {
            p = Integer.parseInt(no);
        } catch (Exception e) {
        }
        // Only the typed value is compared with the list size here, so a value within range can
        // still find no matching fragment.
        if (fragmentList.size() >= p) {

            // The scan and the scroll are posted to the list's queue instead of running at once.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < fragmentList.size(); i++) {
                        String number = fragmentList.get(i).getNumber();
                        int j = 0;
                        try {
                            j = Integer.parseInt(number);
                            LogUtil.i("number>>>" + number + ",pp>>>" + p);
                            if (j == p) {
                                p = i;
                                LogUtil.i("index>>>" + j + ",pp>>>" + p);
                                mAdapter.notifyDataSetChanged();
                                // The selected position is the match index plus one.
                                listView.setSelection(p + 1);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                    ll_1.post(new Runnable() {
                        @Override
                        public void run() {
                            ll_1.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            ToastUtil.showShortText(getActiity(), R.string.no_erroe);
        }
    }

    @Override
    protected void initview() {
        tvTitle.setText(R.string.exhibition_);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_local_screen, 0);
        ivRight.setImageResource(R.drawable.btn_search_artwork);
        ivRight.setVisibility(View.VISIBLE);

        fragmentList = new ArrayList<>();
        mPositions = new ArrayList<>();
        mSections = new ArrayList<>();

        // All three extras must be present, since addAll on a missing extra throws a
        // NullPointerException.
        fragmentList.addAll((Collection<? extends Fragments>) getIntent().getSerializableExtra("fragmentList"));
        mPositions.addAll((Collection<? extends Integer>) getIntent().getSerializableExtra("mPositions"));
        mSections.addAll((Collection<? extends String>) getIntent().getSerializableExtra("mSections"));

        mAdapter = new ColleagueListAdapter(getActiity(), fragmentList, mSections, mPositions, null);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initdata() {
        // Both the right container and its icon open the same input/scan menu.
        mLayoutRightContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop2();
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop2();
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“搜索”键
                boolean handled = false;
                // Only the keyboard's search action hides the keyboard and runs the search; other
                // actions return false and are left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActiity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                    searchHandler();
                }
                return handled;
            }
        });
    }

    /**
     * A new full-screen section menu is inflated on each tap and anchored below the right
     * container.
     */
    private void initPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_works_menu, null);
        popupWindow = new MyPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(mLayoutRightContent);
        popupWindow.update();
    }

    private void initPop2() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_works, null);
        popupWindow2 = new MyPopupWindow2(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.showAsDropDown(mLayoutRightContent);
        popupWindow2.update();
    }

    /**
     * The tapped row's tag is its section index, which mPositions maps to the list position to
     * scroll to.
     */
    class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            final Integer position = (Integer) view.getTag();
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    listView.setSelection(mPositions.get(position));
                }
            });
        }
    }

    class MyPopupWindow extends V4BasePopupWindow {

        @ViewInject(R.id.ll_pop_1)
        LinearLayout ll_pop_1;

        /**
         * One row is inflated per section label, and the divider is hidden on the last row; the
         * row text views carry their index as a tag for MyOnClick.
         */
        public MyPopupWindow(View view, int width, int height) {
            super(view, width, height);
            init(view);
            ll_pop_1.removeAllViews();
            for (int i = 0; i < mSections.size(); i++) {
                View p1 = LayoutInflater.from(getActiity()).inflate(R.layout.item_pop_work, null);
                TextView tv = (TextView) p1.findViewById(R.id.tv_fragment_number);
                View v1 = p1.findViewById(R.id.v1);
                tv.setText(mSections.get(i));
                tv.setTag(i);
                tv.setOnClickListener(new MyOnClick());
                if (i == (mSections.size() - 1)) {
                    v1.setVisibility(View.GONE);
                }
                ll_pop_1.addView(p1);
            }
        }
    }


    class MyPopupWindow2 extends V4BasePopupWindow {
        public MyPopupWindow2(View view, int width, int height) {
            super(view, width, height);
            init(view);
        }

        /**
         * Manual entry shows the hidden number bar ll_1, which searchHandler hides again; scanning
         * opens the QR scanner. Either choice closes the menu.
         */
        @Event(value = {R.id.tv_imput_number, R.id.tv_scan_the_qr_code})
        protected void clickEvent(View view) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.tv_imput_number: //手动输入
                    ll_1.setVisibility(View.VISIBLE);
                    // 隐藏软键盘
                    InputMethodManager imm2 = (InputMethodManager) et_search.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(getActiity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                    break;

                case R.id.tv_scan_the_qr_code: //进入扫一扫页面
                    intent = new Intent(getActiity(), MipcaActivityCapture.class);
                    startActivity(intent);
                    break;
            }

            dismiss();
        }
    }

    @Override
    protected boolean isLogin() {
        return false;
    }

    /**
     * Returns this activity for the base class and the helpers that need an Activity.
     */
    @Override
    protected Activity getActiity() {
        return this;
    }

    @Override
    protected void setRightContent() {

    }
}
