/*
 * Binds the shared title bar in an activity's or fragment's layout and routes its clicks. The
 * constructor looks up the title, right text, back icon, share icon and title container once, then
 * makes this object the click listener of the four clickable views. Chained setters fill in text
 * and images and store optional per-view callbacks. onClick first records the tap time, then picks
 * the stored callback by view id; the back icon finishes the activity when no callback is set.
 */
package cc.vart.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;

public class HeadViewUtils implements OnClickListener
{

	private TextView tvTitle;
	private TextView tvEdit;
	private ImageView ivBack;
	private ImageView ivShare;
	private LinearLayout llTitle;

	/**
	 * Optional per-view callbacks. A null callback makes that click do nothing, except for back,
	 * which then finishes the activity.
	 */
	private OnClickListener backClick,ivShareClick,tvShareClick,tvTitleClick;
	private Activity context;
	/**
	 * When non-null, views are looked up in this fragment's root view instead of the activity, so
	 * that view must already exist when the constructor runs.
	 */
	private Fragment fragment;
	/**
	 * Time in milliseconds of the previous click, read and overwritten by onMoreClick.
	 */
	private long lastTime;

	public HeadViewUtils(Activity context) {
		this.context = context;
		initView();
	}

	public HeadViewUtils(Activity context, Fragment fragment) {
		this.context = context;
		this.fragment = fragment;
		initView();
	}
	public TextView getTitleTextView()
	{
		return tvTitle;
	}

	/**
	 * Must run after the layout is in place (the activity's content view is set, or the fragment's
	 * view is created), because each found view gets a listener right away.
	 */
	private void initView()
	{
		if (fragment == null) {
			tvTitle = (TextView) context.findViewById(R.id.tvTitle);
			tvEdit = (TextView) context.findViewById(R.id.tvEdit);
			ivBack = (ImageView) context.findViewById(R.id.ivBack);
			ivShare = (ImageView) context.findViewById(R.id.ivShare);
			llTitle=(LinearLayout)context.findViewById(R.id.llTitle);
		}else{
			tvTitle = (TextView) fragment.getView().findViewById(R.id.tvTitle);
			tvEdit = (TextView) fragment.getView().findViewById(R.id.tvEdit);
			ivBack = (ImageView) fragment.getView().findViewById(R.id.ivBack);
			ivShare = (ImageView) fragment.getView().findViewById(R.id.ivShare);
			llTitle=(LinearLayout)fragment.getView().findViewById(R.id.llTitle);
		}
		ivBack.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		ivShare.setOnClickListener(this);
	}

	public LinearLayout getLlTitle() {
		return llTitle;
	}

	/**
	 * Only replaces the stored reference; the new layout gets no listener and the old one keeps
	 * its place on screen.
	 */
	public void setLlTitle(LinearLayout llTitle) {
		this.llTitle = llTitle;
	}

	public HeadViewUtils setTitle(String title)
	{
		if (tvTitle != null)
		{
			tvTitle.setText(title);
		}
		return this;
	}

	public HeadViewUtils setTitle(int title)
	{
		if (tvTitle != null)
		{
			// Resolves the string resource id through the activity before setting it.
			tvTitle.setText(context.getString(title));
		}
		return this;
	}

	public HeadViewUtils setRightText(String text)
	{
		// A null or empty text leaves the right text view untouched, including its visibility.
		if (tvEdit != null&&!TextUtils.isEmpty(text))
		{
			tvEdit.setVisibility(View.VISIBLE);
			tvEdit.setText(text);
		}
		return this;
	}

	public HeadViewUtils setRightText(int text)
	{
		return setRightText(context.getString(text));
	}

	public void setTvTitleClick(OnClickListener tvTitleClick) {
		this.tvTitleClick = tvTitleClick;
	}

	public HeadViewUtils setShareImage(int imageId)
	{
		ivShare.setVisibility(View.VISIBLE);
		if (ivShare != null)
		{
			ivShare.setImageResource(imageId);
		}
		return this;
	}

	public HeadViewUtils setBackClick(OnClickListener backClick)
	{
		this.backClick = backClick;
		return this;
	}
	public HeadViewUtils setIvShareClick(OnClickListener ivShareClick)
	{
		this.ivShareClick = ivShareClick;
		// Giving the share icon a callback also makes it visible, so callers don't need
		// setShareImage just to show it.
		ivShare.setVisibility(View.VISIBLE);
		return this;
	}
	public HeadViewUtils setRightTextClick(OnClickListener tvShareClick)
	{
		this.tvShareClick = tvShareClick;
		return this;
	}
	@Override
	public void onClick(View v)
	{
		// Updates lastTime on every click, before the dispatch by id.
		onMoreClick(v);
		switch (v.getId())
		{
		case R.id.ivBack:
		{
			if (backClick == null)
			{
				context.finish();
			}
			else
			{
				backClick.onClick(v);
			}
		}
		break;
		case R.id.ivShare:
			if(ivShareClick!=null)ivShareClick.onClick(v);
			break;
		case R.id.tvEdit:
			if(tvShareClick!=null)tvShareClick.onClick(v);
			break;
		case R.id.tvTitle:
			if(tvTitleClick!=null)tvTitleClick.onClick(v);
			break;

		}
	}
	/**
	 * Window of 3,000 ms within which a following click counts as repeated.
	 */
	private long delay= 3 * 1000;
	/**
	 * 连续点击检查
	 */
	public boolean onMoreClick(View v)
	{
		boolean flag = false;
		// Elapsed ms since the previous click. For example, last click at 10,000 and now at 11,500
		// gives 1,500, which is under 3,000, so it returns true. On the first call lastTime is 0,
		// so the gap is huge and it returns false.
		long currTime = System.currentTimeMillis() - lastTime;
		if (currTime < delay)
		{
			flag = true;
		}
		lastTime = System.currentTimeMillis();
		return flag;
	}

	

}
