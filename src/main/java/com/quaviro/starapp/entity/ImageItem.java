/*
 * A serializable record of one image: its id, thumbnail path, full path, and a selection flag that
 * starts false.
 */
package com.quaviro.starapp.entity;

import java.io.Serializable;

/**
 * 一个图片文件夹下的每张图片对应的javabean
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
