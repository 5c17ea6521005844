/*
 * A toggle switch view drawn from three bitmaps that follows the finger while dragged. Touch
 * events record the finger's x position, and on release the state becomes on if the finger ended
 * in the right half of the on background. The listener is notified only when the state actually
 * changes. When not dragging, the knob is drawn at the right for on, or at the left over the off
 * background.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cc.vart.R;
import cc.vart.ui.view.OnToggleStateChangeListener;

public class SlideButton extends View {
	private OnToggleStateChangeListener mListener;
	
	private Bitmap slideButtonBG;
	private Bitmap switchBG;
	private Bitmap switchBGOFF;
	
	private boolean currentState = false;
	private boolean isSliding = false;
	/**
	 * Last touch x in view coordinates, updated on down and move, then read on release to choose
	 * the state and by onDraw to place the knob.
	 */
	private int currentX;
	
	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap();
	}

	private void initBitmap() {
		slideButtonBG = BitmapFactory.decodeResource(getResources(), R.drawable.btn_slip);
		switchBG = BitmapFactory.decodeResource(getResources(), R.drawable.bkg_switch_on);
		switchBGOFF = BitmapFactory.decodeResource(getResources(), R.drawable.bkg_switch_off);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean newState;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				currentX = (int)event.getX();
				isSliding = true;
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = (int)event.getX();
				break;
			case MotionEvent.ACTION_UP:
				isSliding = false;
				int centerPoint = switchBG.getWidth()/2;
				// Example: a 100 px background gives center 50, so releasing at x 50 or more means
				// on.
				newState = currentX >= centerPoint;
				if (newState!=currentState) {
					if (mListener!=null) {
						mListener.onToggleStateChange(newState);
					}
				}
				currentState = newState;
				break;
		}
		invalidate();
		// Returning true claims the down event, so the later move and up events keep arriving
		// here.
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size always comes from the on background bitmap, overriding what super measured.
		setMeasuredDimension(switchBG.getWidth(), switchBG.getHeight());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw background
		canvas.drawBitmap(switchBG, 0, 0, null);
		// while is sliding, draw slidebutton follow pointer's position 
		if (isSliding) {
			// Centers the knob on the finger, then clamps it inside the background. Example:
			// background 100, knob 40, x 90 gives 70, clamped to 60.
			int draw = currentX - slideButtonBG.getWidth()/2;
			if (draw<0) {
				draw = 0;
			} else if (draw>(switchBG.getWidth()-slideButtonBG.getWidth())) {
				draw = switchBG.getWidth()-slideButtonBG.getWidth();
			}
			canvas.drawBitmap(slideButtonBG, draw, 1, null);
		} else {
			// if slide to right draw slideButton to right
			if (currentState) {
				canvas.drawBitmap(slideButtonBG, switchBG.getWidth()-slideButtonBG.getWidth(), 1, null);
			} else {
				// if slide to left draw slideButton to left
				canvas.drawBitmap(switchBGOFF, 0, 0, null);
				canvas.drawBitmap(slideButtonBG, 0, 1, null);
			}
		}
	}
	
	public void setToggleState(boolean currentState) {
		// Changes the state without calling the listener.
		this.currentState = currentState;
	}
	public boolean getToggleState() {
		return this.currentState;
	}
	
	public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
		this.mListener = listener;
	}
}
