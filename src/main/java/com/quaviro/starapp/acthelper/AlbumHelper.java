package com.quaviro.starapp.acthelper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quaviro.starapp.entity.ImageBucket;
import com.quaviro.starapp.entity.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from MediaStore, grouped by folder (bucket), with the path of each
 * picture's thumbnail where one exists.
 */
public class AlbumHelper {
	private static AlbumHelper mInstance;
	private ContentResolver mResolver;
	/** Buckets by bucket id, in the order MediaStore returns their first picture. */
	private LinkedHashMap<String, ImageBucket> mBuckets = new LinkedHashMap<String, ImageBucket>();
	private boolean mBuilt = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (mInstance == null) {
			mInstance = new AlbumHelper();
		}
		return mInstance;
	}

	public void init(Context context) {
		mResolver = context.getContentResolver();
	}

	/**
	 * Thumbnail paths by picture id.
	 */
	private HashMap<String, String> getThumbnails() {
		HashMap<String, String> thumbs = new HashMap<String, String>();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = mResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				thumbs.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		return thumbs;
	}

	private void buildImagesBucketList() {
		mBuckets.clear();
		HashMap<String, String> thumbs = getThumbnails();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				String bucketId = cursor.getString(1);
				ImageBucket bucket = mBuckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					mBuckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = id;
				item.imagePath = cursor.getString(3);
				item.thumbnailPath = thumbs.get(id);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		mBuilt = true;
	}

	/**
	 * The buckets read on the first call are kept; refresh reads MediaStore again.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !mBuilt) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(mBuckets.values());
	}

	/**
	 * All pictures of the given buckets in one list.
	 */
	public List<ImageItem> getImageList(List<ImageBucket> buckets) {
		List<ImageItem> items = new ArrayList<ImageItem>();
		for (ImageBucket bucket : buckets) {
			items.addAll(bucket.imageList);
		}
		return items;
	}
}
