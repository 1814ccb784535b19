/*
 * Caches the image and video items of one package in insertion order, keyed by item id, and sends
 * list and detail requests through TaskHelper. `loadImageList` answers with request code 113
 * straight away when the cache already holds items. `updateImageList` pages from `mOffset`, which
 * `setImageItems` sets to the cache size. Detail requests register this helper next to the
 * caller's listener, so a successful code 116 result is stored in memory and written through
 * `DatabaseManager`.
 */
package com.quaviro.starapp.database;

import android.content.Context;

import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class PackageItemHelper implements ITaskListener
{
	public static final String		TYPE_IMAGE	= "Image";								//$NON-NLS-1$
	public static final String		TYPE_VIDEO	= "Video";								//$NON-NLS-1$

	/**
	 * Insertion order gives the positions `switchImage` indexes by; putting an id that is already
	 * present replaces its value but keeps its first position.
	 */
	private LinkedHashMap<Long, ImageSingleModel>	mImagesMap	= new LinkedHashMap<Long, ImageSingleModel>();
	/**
	 * Equals the cache size after the last `setImageItems`, so a non-forced update asks for the
	 * next page after what is cached.
	 */
	private int						mOffset;
	private long					mPid;
	private boolean					mIsImg;

	public PackageItemHelper(long pid)
	{
		mIsImg = true;
		mPid = pid;
	}

	public void setIsImg(boolean isImg)
	{
		mIsImg = isImg;
	}

	public void setImageItems(List<ImageSingleModel> items, boolean append)
	{
		if (items != null)
		{
			if (!append)
				mImagesMap.clear();

			for (ImageSingleModel item : items)
			{
				mImagesMap.put(item.getId(), item);
			}

			// The caller's list is emptied after copying, so it cannot be reused afterwards.
			items.clear();
			// Example: 20 cached items plus 10 appended, 3 of them with known ids, gives 27
			// entries and an offset of 27.
			mOffset = mImagesMap.size();
		}
	}

	public Collection<ImageSingleModel> getImageList()
	{
		return mImagesMap.values();
	}

	public ImageSingleModel getImageItem(long id)
	{
		return mImagesMap.containsKey(id) ? mImagesMap.get(id) : null;
	}

	/**
	 * Returns true only for an Image with an original image or a Video with a video URL; any other
	 * type always counts as incomplete.
	 */
	private boolean checkDataOk(ImageSingleModel model)
	{
		return (model.getType().equals(TYPE_IMAGE) && !Utils.isEmpty(model.getOriginalImage()))
				|| (model.getType().equals(TYPE_VIDEO) && !Utils.isEmpty(model.getVideoUrl()));
	}

	public void loadImageDetail(Context context, ITaskListener listener, long id, boolean forceLoad)
	{
		if (!forceLoad && mImagesMap.containsKey(id) && checkDataOk(mImagesMap.get(id)))
		{
			// A complete cached item is delivered synchronously as a code 116 success, with no
			// request made.
			listener.onTaskFinish(0, 116, mImagesMap.get(id));
		}
		else
		{
			@SuppressWarnings("unchecked")
			ITaskListener[] taskListener = new ITaskListener[] {this, listener};
			TaskHelper.loadImageDetail(id, context, taskListener);
		}
	}

	public ImageSingleModel switchImage(Context context, ITaskListener listener, int position)
	{
		ImageSingleModel model = null;

		// An out-of-range position returns null and starts no load.
		if (mImagesMap.size() > position && position >= 0)
		{
			ArrayList<ImageSingleModel> images = new ArrayList<ImageSingleModel>(mImagesMap.values());
			model = images.get(position);
			// An incomplete item is still returned at once, and its full detail arrives later
			// through the listener.
			if (!checkDataOk(model))
			{
				@SuppressWarnings("unchecked")
				ITaskListener[] taskListener = new ITaskListener[] {this, listener};
				TaskHelper.loadImageDetail(model.getId(), context, taskListener);
			}
		}

		return model;
	}

	public void loadImageList(Context context, ITaskListener listener)
	{
		if (mImagesMap != null && mImagesMap.size() > 0)
		{
			// The payload is null here, so the caller reads the items from `getImageList`.
			listener.onTaskFinish(0, 113, null);
		}
		else
		{
			TaskHelper.loadImageList(context, listener, 113, mPid, 0, mIsImg);
		}
	}

	public void updateImageList(Context context, ITaskListener listener, boolean forceLoad)
	{
		int reqCode = 114;

		// Non-forced requests use code 115 from `mOffset` (for example 27). Forced requests use
		// code 114 from 0.
		if (!forceLoad)
		{
			reqCode = 115;
			TaskHelper.loadImageList(context, listener, reqCode, mPid, mOffset, mIsImg);
		}
		else
		{
			TaskHelper.loadImageList(context, listener, reqCode, mPid, 0, mIsImg);
		}
	}

	@Override
	public void onTaskFinish(int errorCode, int reqCode, Object returnObj)
	{
		// Only successful detail results are handled, because list requests are never given this
		// helper as a listener.
		if (errorCode == 0 && reqCode == 116)
		{
			updateImageItem((ImageSingleModel) returnObj);
		}
	}

	private void updateImageItem(ImageSingleModel model)
	{
		if (model != null)
		{
			// keep the package id already known for this image
			ImageSingleModel oldModel = mImagesMap.get(model.getId());
			if (oldModel != null && oldModel.getPid() != null)
			{
				model.setPid(oldModel.getPid());
			}

			// Marked complete before it is stored, so the database copy carries the flag too.
			model.setIsComplete(true);

			mImagesMap.put(model.getId(), model);
			DatabaseManager.getInstance().updateImageItem(model);
		}
	}
}
