package com.quaviro.fangarden.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quaviro.tools.utils.Utils;

/**
 * A layout that tells its listener when the soft keyboard shows or hides, seen as its height
 * shrinking or growing back by a keyboard's height while its width stays the same (the window
 * resizes for the keyboard).
 */
public class KeyboardListenerRelativeLayout extends RelativeLayout {

	private static final int KEYBOARD_STATE_HIDE = -2;
	private static final int KEYBOARD_STATE_SHOW = -3;

	public interface IOnKeyboardStateChangedListner {
		void onKeyboardStateChange(int state);
	}

	private IOnKeyboardStateChangedListner mListener;

	public KeyboardListenerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkeyBoardStateChangedListener(IOnKeyboardStateChangedListner listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0), rotations (width changes) and small changes of the
		// content (under 100dp) are no keyboard events.
		if (mListener == null || oldh == 0 || w != oldw
				|| Math.abs(h - oldh) < Utils.dip2px(getContext(), 100)) {
			return;
		}
		mListener.onKeyboardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
	}
}
