package com.quaviro.fangarden.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

/**
 * The shake screen's ball: registered as an accelerometer listener, it rolls the drawable around
 * the view as the phone tilts and moves, bouncing off the edges. Each hard bounce asks the listener
 * for a sound (with the count of bounces so far); the third hard shake of the phone reports a shake
 * and starts the counts again.
 */
public class SimulationView extends View implements SensorEventListener {

	public interface SimulationListener {
		void playSound(int count);

		void onShake();
	}

	/** Movement beyond gravity, in m/s2, that counts as a shake. */
	private static final float SHAKE_ACCEL = 8f;
	private static final int SHAKES_NEEDED = 3;
	/** Speed, in px/s, under which hitting an edge makes no sound. */
	private static final float BOUNCE_SPEED = 300f;
	/** Pixels per second gained per m/s2 for each second. */
	private static final float PX_PER_METER = 600f;

	private Drawable mBall;
	private SimulationListener mListener;
	private float mX = -1, mY, mVx, mVy;
	private long mLastTime;
	private int mBounces;
	private int mShakes;
	private boolean mStrong;

	public SimulationView(Context context, int ballRes, SimulationListener listener) {
		super(context);
		mBall = context.getResources().getDrawable(ballRes);
		mListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float ax = -event.values[0];
		float ay = event.values[1];
		float az = event.values[2];
		long now = event.timestamp;
		float dt = mLastTime == 0 ? 0f : Math.min(0.1f, (now - mLastTime) / 1e9f);
		mLastTime = now;
		move(ax, ay, dt);

		float force = (float) Math.sqrt(ax * ax + ay * ay + az * az) - SensorManager.GRAVITY_EARTH;
		// A shake counts once, when the force first goes over the mark.
		boolean strong = Math.abs(force) > SHAKE_ACCEL;
		boolean counted = strong && !mStrong;
		mStrong = strong;
		if (counted && ++mShakes >= SHAKES_NEEDED) {
			mShakes = 0;
			mBounces = 0;
			if (mListener != null) {
				mListener.onShake();
			}
		}
	}

	private void move(float ax, float ay, float dt) {
		int maxX = getWidth() - mBall.getIntrinsicWidth();
		int maxY = getHeight() - mBall.getIntrinsicHeight();
		if (maxX < 0 || maxY < 0) {
			return;
		}
		if (mX < 0) {
			mX = maxX / 2f;
			mY = maxY / 2f;
		}
		mVx += ax * PX_PER_METER * dt;
		mVy += ay * PX_PER_METER * dt;
		mX += mVx * dt;
		mY += mVy * dt;
		boolean hard = false;
		if (mX < 0 || mX > maxX) {
			mX = mX < 0 ? 0 : maxX;
			hard |= Math.abs(mVx) > BOUNCE_SPEED;
			mVx = -mVx / 2;
		}
		if (mY < 0 || mY > maxY) {
			mY = mY < 0 ? 0 : maxY;
			hard |= Math.abs(mVy) > BOUNCE_SPEED;
			mVy = -mVy / 2;
		}
		if (hard && mListener != null) {
			mListener.playSound(++mBounces);
		}
		invalidate();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int x = mX < 0 ? (getWidth() - mBall.getIntrinsicWidth()) / 2 : (int) mX;
		int y = mX < 0 ? (getHeight() - mBall.getIntrinsicHeight()) / 2 : (int) mY;
		mBall.setBounds(x, y, x + mBall.getIntrinsicWidth(), y + mBall.getIntrinsicHeight());
		mBall.draw(canvas);
	}
}
