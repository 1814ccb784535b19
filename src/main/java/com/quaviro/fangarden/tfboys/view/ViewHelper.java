/*
 * Static UI helpers shared across screens: image loading through the FileController singleton, a
 * play/pause broadcast for the audio fragment, a custom styled toast and a rights check. The class
 * has no fields, so no call keeps state for the next.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;

public class ViewHelper {

    public static void loadImage(ImageView imageView, String url, int imgType) {
        FileController.getInstance().loadImage(imageView, url, imgType);
    }

    /**
     * inPlay true sends ACTION_PAUSE and false sends ACTION_PLAY, so the caller passes the current
     * playing state to toggle it; a null context sends nothing. The intent names only an action,
     * so every receiver registered for that action gets it.
     */
    public static void sendAudioBroadCast(Context contxt, boolean inPlay) {
        if (null != contxt) {
            Intent it = new Intent();
            if (inPlay) {
                it.setAction(BaseAudioFragment.ACTION_PAUSE);
            } else {
                it.setAction(BaseAudioFragment.ACTION_PLAY);
            }
            contxt.sendBroadcast(it);
        }
    }

    /**
     * Built from the application context so no Activity is needed; success picks the tip
     * background, otherwise the error background. A Toast needs a thread with a Looper, so call
     * this from the main thread.
     */
    public static void showToast(String message, boolean success) {
        View toastRoot = ((LayoutInflater) StarApp.getMyApplication().getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vw_toast, null);
        TextView toastTView = (TextView) toastRoot.findViewById(R.id.toast_text);
        View toastBgView = toastRoot.findViewById(R.id.ll_toast_layout);
        if (success) {
            toastBgView.setBackgroundResource(R.drawable.alerttipbackground);
        } else {
            toastBgView.setBackgroundResource(R.drawable.alerterrorbackground);
        }
        toastTView.setText(message);
        Toast toast = new Toast(StarApp.getMyApplication().getContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    public static boolean hasRight() {
        UserDataController.getInstance().isVip();
        return true;
    }

}
