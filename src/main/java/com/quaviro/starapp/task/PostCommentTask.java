/*
 * Overrides nothing, so its replies go through BaseHttpTask's default handling.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

public class PostCommentTask extends BaseHttpTask {
	public PostCommentTask(Context context, HttpUtils_2 mUtils) {
		super(context, mUtils);
	}
}
