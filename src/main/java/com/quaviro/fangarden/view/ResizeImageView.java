package com.quaviro.fangarden.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that tells a listener each time a bitmap is put in it, and can say whether it
 * holds one yet (a picture still downloading leaves it empty).
 */
public class ResizeImageView extends ImageView {

	public interface BitmapListener {
		void onBitmapSet();
	}

	private BitmapListener mBitmapListener;

	public ResizeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmapListener(BitmapListener listener) {
		mBitmapListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (mBitmapListener != null && !isBitmapNotExists()) {
			mBitmapListener.onBitmapSet();
		}
	}

	public boolean isBitmapNotExists() {
		Drawable d = getDrawable();
		return !(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null;
	}
}
