/*
 * Header view for the message wall that inflates vw_msg_header_wall into itself. updateUserCount
 * writes the online count into its text view and makes the online-user row visible.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.tools.utils.ViewUtils;

public class MsgWallHeader extends RelativeLayout{
    public MsgWallHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.vw_msg_header_wall, this);
    }
    public void updateUserCount(int onlineUserCount,int totalUserCount){
        ViewUtils.setTextView(findViewById(R.id.tv_wall_onlineuser_count),onlineUserCount);
        ViewUtils.setViewState(findViewById(R.id.ll_wall_onlineuser), View.VISIBLE);
    }
}
