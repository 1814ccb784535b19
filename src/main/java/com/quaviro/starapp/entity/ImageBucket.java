/*
 * Groups image items under a bucket name with a count. All fields are public and set directly.
 */
package com.quaviro.starapp.entity;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
