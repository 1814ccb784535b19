/*
 * The Builder reads the spb_default_* resources, and the drawable copies them into final fields.
 * start() schedules mUpdater, which moves mOffset forward about once every 16 ms, keeps it in [0,
 * 1), redraws and schedules itself again until stop() removes it. draw() maps each section
 * boundary k + mOffset through the interpolator, so the sections seem to flow while their sizes
 * follow the curve.
 */
package com.quaviro.fangarden.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.quaviro.fangarden.common.R;

/**
 * An indeterminate progress line: sections of one colour, parted by gaps, that keep flowing along
 * the bar. The interpolator spaces the sections out (an accelerating one makes them short at the
 * start and long at the end). Mirror mode flows from the centre to both ends; reversed flows the
 * other way.
 */
public class SmoothProgressDrawable extends Drawable implements Animatable {

	/**
	 * Integer division makes this 16 ms, about 60 frames a second.
	 */
	private static final long FRAME_DURATION = 1000 / 60;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Interpolator mInterpolator;
	private final int mSectionsCount;
	private final float mSeparatorLength;
	private final float mSpeed;
	private final boolean mMirrorMode;
	private final boolean mReversed;
	/** How far the sections have moved, in sections, from 0 to 1. */
	private float mOffset;
	private boolean mRunning;

	private final Runnable mUpdater = new Runnable() {
		@Override
		public void run() {
			// With speed 1 the offset grows 0.01 each frame, so the sections move one section
			// length in 100 frames, about 1.6 s.
			mOffset += 0.01f * mSpeed;
			if (mOffset >= 1f) {
				// Subtracting 1 keeps the overshoot. Offset 1 puts every boundary where offset 0
				// puts the next one, so the wrap does not show.
				mOffset -= 1f;
			}
			invalidateSelf();
			scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
		}
	};

	private SmoothProgressDrawable(Builder b) {
		mInterpolator = b.mInterpolator;
		mSectionsCount = b.mSectionsCount;
		mSeparatorLength = b.mSeparatorLength;
		mSpeed = b.mSpeed;
		mMirrorMode = b.mMirrorMode;
		mReversed = b.mReversed;
		mPaint.setColor(b.mColor);
		mPaint.setStrokeWidth(b.mStrokeWidth);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// In mirror mode each half holds the whole pattern, so sections are measured over half the
		// bounds and drawn out from the centre.
		float width = mMirrorMode ? bounds.width() / 2f : bounds.width();
		float y = bounds.centerY();
		// Section k runs from the point of (k + offset) / count to the next one, less the gap.
		float prev = xAt(-1, width);
		for (int k = 0; k <= mSectionsCount; k++) {
			float next = xAt(k, width);
			float end = next - mSeparatorLength;
			// A section no longer than the gap draws nothing, as can happen near the clamped ends.
			if (end > prev) {
				// Reversed mode reflects both ends within the width, so the same sections flow
				// from the far end.
				float a = mReversed ? width - end : prev;
				float b = mReversed ? width - prev : end;
				if (mMirrorMode) {
					canvas.drawLine(bounds.centerX() + a, y, bounds.centerX() + b, y, mPaint);
					canvas.drawLine(bounds.centerX() - b, y, bounds.centerX() - a, y, mPaint);
				} else {
					canvas.drawLine(bounds.left + a, y, bounds.left + b, y, mPaint);
				}
			}
			prev = next;
		}
	}

	private float xAt(int k, float width) {
		float p = Math.max(0f, Math.min(1f, (k + mOffset) / mSectionsCount));
		return mInterpolator.getInterpolation(p) * width;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		// The guard keeps a second start from queueing another updater chain, which would make the
		// flow twice as fast.
		if (!mRunning) {
			mRunning = true;
			scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
		}
	}

	@Override
	public void stop() {
		mRunning = false;
		// Removes the pending frame. The updater only reschedules itself from inside run, so the
		// animation stops here.
		unscheduleSelf(mUpdater);
	}

	@Override
	public boolean isRunning() {
		return mRunning;
	}

	/** Starts from the spb_default_* resources; each setter overrides one of them. */
	public static class Builder {
		private Interpolator mInterpolator;
		private int mSectionsCount;
		private int mColor;
		private float mStrokeWidth;
		private float mSeparatorLength;
		private float mSpeed;
		private boolean mMirrorMode;
		private boolean mReversed;

		public Builder(Context context) {
			Resources res = context.getResources();
			mColor = res.getColor(R.color.spb_default_color);
			mSectionsCount = res.getInteger(R.integer.spb_default_sections_count);
			mStrokeWidth = res.getDimension(R.dimen.spb_default_stroke_width);
			mSeparatorLength = res.getDimension(R.dimen.spb_default_stroke_separator_length);
			// The speed is kept as a string resource and parsed. Text that is not a number throws
			// NumberFormatException.
			mSpeed = Float.parseFloat(res.getString(R.string.spb_default_speed));
			mMirrorMode = res.getBoolean(R.bool.spb_default_mirror_mode);
			mReversed = res.getBoolean(R.bool.spb_default_reversed);
			// Codes 1, 2 and 3 choose the linear, accelerate-decelerate and decelerate curves, and
			// any other value chooses accelerate.
			switch (res.getInteger(R.integer.spb_default_interpolator)) {
			case 1:
				mInterpolator = new LinearInterpolator();
				break;
			case 2:
				mInterpolator = new AccelerateDecelerateInterpolator();
				break;
			case 3:
				mInterpolator = new DecelerateInterpolator();
				break;
			default:
				mInterpolator = new AccelerateInterpolator();
				break;
			}
		}

		public Builder interpolator(Interpolator interpolator) {
			mInterpolator = interpolator;
			return this;
		}

		public SmoothProgressDrawable build() {
			return new SmoothProgressDrawable(this);
		}
	}
}
