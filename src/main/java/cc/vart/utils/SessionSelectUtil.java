/*
 * On construction, shows a full-screen popup holding a non-cyclic wheel of ticket session options
 * and reports the chosen one. Confirming closes the popup and passes the bean at the wheel's
 * current index to the caller's OnWheelViewClick. Cancelling, or releasing a touch above the
 * picker container, only closes it. The context must be an Activity, since the popup is anchored
 * inside its content view.
 */
package cc.vart.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.v4.newbean.TicketProductModelsBean;

import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;
import com.lvfq.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SessionSelectUtil {

	private WheelView wv_option;

	private ArrayWheelAdapter shiAdapter;

	private Context context;

	/**
	 * Replaced by the constructor's list, which must be an ArrayList for the adapter cast. Wheel
	 * positions map to this list by index.
	 */
	private List<TicketProductModelsBean> ticketProductModelsBeen = new ArrayList<>();

	private OnWheelViewClick click;

	public interface OnWheelViewClick {
		void onClick(View view, TicketProductModelsBean ticketProductModelsBean);
	}

	public SessionSelectUtil(Context context, OnWheelViewClick click, List<TicketProductModelsBean> ticketProductModelsBeen) {
		this.context = context;
		this.click = click;
		this.ticketProductModelsBeen = ticketProductModelsBeen;
		// The popup appears during construction; there is no separate show call.
		initView();
	}

	private void initView() {
		final PopupWindow popupWindow = new PopupWindow();

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.layout_wheel_option, null);
		TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		btnSubmit.setTextColor(context.getResources().getColor(R.color.c_969696));
		btnCancel.setTextColor(context.getResources().getColor(R.color.c_969696));
		TextView tvTitle =  (TextView) view.findViewById(R.id.tvTitle);
		wv_option = (WheelView) view.findViewById(R.id.wv_option);
		wv_option.setVisibility(View.VISIBLE);

		// The selection is read only when submit is pressed, via getCurrentItem.
		wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {

			}
		});
		shiAdapter = new ArrayWheelAdapter((ArrayList<TicketProductModelsBean>) ticketProductModelsBeen);
		wv_option.setAdapter(shiAdapter);
		// Starts on the first item, so confirming without scrolling picks index 0.
		wv_option.setCurrentItem(0);
		wv_option.setCyclic(false);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				click.onClick(v, ticketProductModelsBeen.get(wv_option.getCurrentItem()));
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Handles taps outside the picker. On ACTION_UP, a y above the top of ll_container
		// dismisses the popup (for example, y 200 with the container top at 800). Returning true
		// consumes every touch on the root view.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = v.findViewById(R.id.ll_container).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});

		popupWindow.setContentView(view);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable, together with outside-touchable and focusable, is what lets older
		// Android versions close a PopupWindow on an outside touch or back press.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup root = (ViewGroup) ((Activity) context)
				.findViewById(android.R.id.content);

		// Anchored on the first child of the activity's content root, centred with no offset.
		popupWindow.showAtLocation(root.getChildAt(0),
				Gravity.CENTER, 0, 0);
	}
}
