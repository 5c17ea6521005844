/*
 * Keeps at most one animated progress dialog, reached through a lazily created shared instance.
 * showActivityAnimation replaces any dialog still held with a new one sized 150×140dp. dismiss
 * closes the dialog, and release also drops the held activity. Exceptions while showing or
 * dismissing are caught and ignored, so a failure leaves no dialog rather than crashing.
 */
package cc.vart.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cc.vart.R;

public class ShowDialog
{
	private static ShowDialog instance;
	
	public static ShowDialog getInstance()
	{
		// Lazy creation without locking. The constructor is public, so other separate instances
		// can also exist.
		if(instance == null)
		{
			instance = new ShowDialog();
		}
		return instance;
	}
	
	public ShowDialog(){}

	private Dialog dlgProgress;
	
	private Activity mContext;
	
	public void dismiss()
	{
		try 
		{
			if (dlgProgress != null && dlgProgress.isShowing()) 
			{
				dlgProgress.dismiss();
			}
		} 
		catch (Exception e) 
		{
			
		}
	}
	
	public void showActivityAnimation(Context context) 
	{
		showActivityAnimation(context, "");
	}
	
	public void showActivityAnimation(Context context, String hint) 
	{
		Activity activity = (Activity) context;
		// A finishing activity gets no dialog and keeps the previous state untouched.
		if (activity.isFinishing())
		{
			return;
		}
		mContext = activity;
		try 
		{
			// Closes the earlier dialog first, so only the newest one is held.
			if (dlgProgress != null) 
			{
				dlgProgress.dismiss();
				dlgProgress.cancel();
				dlgProgress = null;
			}
			dlgProgress = new AlertDialog.Builder(context).create();
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_progress_dialog_anim, null);
			((TextView) view.findViewById(R.id.tv_info)).setText(hint);
			dlgProgress.setCanceledOnTouchOutside(false);
			dlgProgress.show();
			// The content view is set after show(), so the custom layout replaces the dialog's
			// default content.
			dlgProgress.setContentView(view);
			WindowManager.LayoutParams lp = dlgProgress.getWindow().getAttributes();
			lp.alpha = 1f;
			// For example, density 2 gives a 300×280 px window.
			lp.width = (int) (150 * DeviceUtil.getDensity(mContext));
			lp.height = (int) (140 * DeviceUtil.getDensity(mContext));
			dlgProgress.getWindow().setAttributes(lp);
		} 
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * Dismisses the dialog and then clears the activity reference. The dialog field itself keeps
	 * pointing at the closed dialog until the next show.
	 */
	public synchronized void release()
	{
		 dismiss();
		 if(mContext != null)
		 {
			 mContext = null;
		 }
	}
	
}
