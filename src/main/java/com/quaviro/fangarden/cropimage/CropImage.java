package com.quaviro.fangarden.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaviro.fangarden.common.R;
import com.quaviro.tools.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture of the intent's data Uri. The user moves a frame of the aspectX:aspectY shape
 * over it (and drags a corner to size it); Save scales the framed part to outputX by outputY.
 * With "return-data" the result intent carries it as "data", with "Crop_Info" the framed Rect in
 * the source picture's pixels; else it is written, in "outputFormat" (JPEG by default), to the
 * Uri of MediaStore.EXTRA_OUTPUT. Discard, or a picture that can't be read, cancels.
 */
public class CropImage extends Activity implements View.OnClickListener {

	/** Pictures are read at most this big on their longer side (halved until they fit). */
	private static final int MAX_SIDE = 2048;

	private CropView mCropView;
	private Bitmap mBitmap;
	private int mSampleSize = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_crop_image);
		mBitmap = loadBitmap(getIntent().getData());
		if (mBitmap == null) {
			LogUtil.e("crop: cannot read " + getIntent().getData());
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mCropView = (CropView) findViewById(R.id.image);
		mCropView.setBitmap(mBitmap, getIntent().getIntExtra("aspectX", 0),
				getIntent().getIntExtra("aspectY", 0));
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);
	}

	private Bitmap loadBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			while (Math.max(opts.outWidth, opts.outHeight) / mSampleSize > MAX_SIDE) {
				mSampleSize *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = mSampleSize;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.discard) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent intent = getIntent();
		Rect crop = mCropView.getCropRect();
		int outW = intent.getIntExtra("outputX", 0);
		int outH = intent.getIntExtra("outputY", 0);
		if (outW <= 0 || outH <= 0) {
			outW = crop.width();
			outH = crop.height();
		}
		Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(mBitmap, crop, new Rect(0, 0, outW, outH),
				new Paint(Paint.FILTER_BITMAP_FLAG));

		Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent result = new Intent();
		if (intent.getBooleanExtra("return-data", false) || output == null) {
			result.putExtra("data", out);
			result.putExtra("Crop_Info", new Rect(crop.left * mSampleSize, crop.top * mSampleSize,
					crop.right * mSampleSize, crop.bottom * mSampleSize));
		} else {
			String format = intent.getStringExtra("outputFormat");
			try {
				OutputStream os = "file".equals(output.getScheme())
						? new FileOutputStream(output.getPath())
						: getContentResolver().openOutputStream(output);
				out.compress(format == null ? Bitmap.CompressFormat.JPEG
						: Bitmap.CompressFormat.valueOf(format), 90, os);
				os.close();
			} catch (IOException e) {
				LogUtil.e("crop: cannot write " + output + ": " + e.getMessage());
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			result.setData(output);
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Shows the bitmap fitted in the view with the crop frame over it, the rest dimmed. Dragging
	 * inside the frame moves it, dragging a corner sizes it; the frame keeps its shape (when one is
	 * set) and stays on the picture.
	 */
	public static class CropView extends View {

		private Bitmap mBitmap;
		private float mAspect;
		/** The frame, in bitmap pixels. */
		private final RectF mCrop = new RectF();
		private float mScale;
		private float mLeft, mTop;
		private final Paint mDim = new Paint();
		private final Paint mFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
		/** 0 idle, 1 moving, 2 sizing from a corner. */
		private int mMode;
		private float mLastX, mLastY;
		/** The corner that stays put while sizing, in bitmap pixels. */
		private float mAnchorX, mAnchorY;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mDim.setColor(0x99000000);
			mFrame.setColor(0xffffffff);
			mFrame.setStyle(Paint.Style.STROKE);
			mFrame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		}

		/** aspectX or aspectY of 0 lets the frame take any shape. It starts as big as fits. */
		void setBitmap(Bitmap bitmap, int aspectX, int aspectY) {
			mBitmap = bitmap;
			mAspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0f;
			float w = bitmap.getWidth();
			float h = bitmap.getHeight();
			if (mAspect > 0) {
				if (w / h > mAspect) {
					w = h * mAspect;
				} else {
					h = w / mAspect;
				}
			}
			float l = (bitmap.getWidth() - w) / 2;
			float t = (bitmap.getHeight() - h) / 2;
			mCrop.set(l, t, l + w, t + h);
			fit();
			invalidate();
		}

		Rect getCropRect() {
			Rect r = new Rect();
			mCrop.round(r);
			r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			if (r.isEmpty()) {
				r.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			}
			return r;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			fit();
		}

		private void fit() {
			if (mBitmap == null || getWidth() == 0) {
				return;
			}
			mScale = Math.min((float) getWidth() / mBitmap.getWidth(),
					(float) getHeight() / mBitmap.getHeight());
			mLeft = (getWidth() - mBitmap.getWidth() * mScale) / 2;
			mTop = (getHeight() - mBitmap.getHeight() * mScale) / 2;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (mBitmap == null || mScale == 0) {
				return;
			}
			RectF shown = new RectF(mLeft, mTop, mLeft + mBitmap.getWidth() * mScale,
					mTop + mBitmap.getHeight() * mScale);
			canvas.drawBitmap(mBitmap, null, shown, null);
			RectF f = toView(mCrop);
			canvas.drawRect(shown.left, shown.top, shown.right, f.top, mDim);
			canvas.drawRect(shown.left, f.bottom, shown.right, shown.bottom, mDim);
			canvas.drawRect(shown.left, f.top, f.left, f.bottom, mDim);
			canvas.drawRect(f.right, f.top, shown.right, f.bottom, mDim);
			canvas.drawRect(f, mFrame);
		}

		private RectF toView(RectF r) {
			return new RectF(mLeft + r.left * mScale, mTop + r.top * mScale,
					mLeft + r.right * mScale, mTop + r.bottom * mScale);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (mBitmap == null || mScale == 0) {
				return false;
			}
			float x = (event.getX() - mLeft) / mScale;
			float y = (event.getY() - mTop) / mScale;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float reach = 24 * getResources().getDisplayMetrics().density / mScale;
				boolean nearLeft = Math.abs(x - mCrop.left) < reach;
				boolean nearRight = Math.abs(x - mCrop.right) < reach;
				boolean nearTop = Math.abs(y - mCrop.top) < reach;
				boolean nearBottom = Math.abs(y - mCrop.bottom) < reach;
				if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
					mMode = 2;
					mAnchorX = nearLeft ? mCrop.right : mCrop.left;
					mAnchorY = nearTop ? mCrop.bottom : mCrop.top;
				} else if (mCrop.contains(x, y)) {
					mMode = 1;
				} else {
					mMode = 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mMode == 1) {
					float dx = Math.max(-mCrop.left, Math.min(x - mLastX, mBitmap.getWidth() - mCrop.right));
					float dy = Math.max(-mCrop.top, Math.min(y - mLastY, mBitmap.getHeight() - mCrop.bottom));
					mCrop.offset(dx, dy);
				} else if (mMode == 2) {
					size(x, y);
				}
				invalidate();
				break;
			default:
				mMode = 0;
				break;
			}
			mLastX = x;
			mLastY = y;
			return true;
		}

		/** Sizes the frame from the anchor corner towards the finger, inside the bitmap. */
		private void size(float x, float y) {
			boolean toRight = x >= mAnchorX;
			boolean toBottom = y >= mAnchorY;
			float maxW = toRight ? mBitmap.getWidth() - mAnchorX : mAnchorX;
			float maxH = toBottom ? mBitmap.getHeight() - mAnchorY : mAnchorY;
			float min = 32 * getResources().getDisplayMetrics().density / mScale;
			float w = Math.abs(x - mAnchorX);
			float h = Math.abs(y - mAnchorY);
			if (mAspect > 0) {
				w = Math.min(Math.max(Math.max(w, h * mAspect), min), Math.min(maxW, maxH * mAspect));
				h = w / mAspect;
			} else {
				w = Math.min(Math.max(w, min), maxW);
				h = Math.min(Math.max(h, min), maxH);
			}
			mCrop.left = toRight ? mAnchorX : mAnchorX - w;
			mCrop.right = mCrop.left + w;
			mCrop.top = toBottom ? mAnchorY : mAnchorY - h;
			mCrop.bottom = mCrop.top + h;
		}
	}
}
