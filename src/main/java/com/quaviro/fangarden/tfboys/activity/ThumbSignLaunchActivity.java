/*
 * Shows the start screen for a thumb sign. A long press on the sign image calls the vibrator
 * helper, reads the current location and asks the server to start the period for the id held by
 * ThumbController. Any successful task result is treated as the started ThumbPeriodItem and
 * forwarded to ThumbStarActivity, which replaces this screen; failures show an error toast.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.ThumbController;
import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.location.LocationHelper;
import com.quaviro.tools.utils.ViewUtils;

public class ThumbSignLaunchActivity extends BaseActivity implements View.OnLongClickListener {

    private int id;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_thumb_sign);
        // With an id of 0 init is skipped, so the title back button and the long press on the sign
        // image do nothing.
        id = ThumbController.getInstance().getId();
        if (id != 0) {
            init();
        }
    }

    private void init() {
        ((ImageView) findViewById(R.id.iv_title_mid)).setImageResource(R.drawable.thumb_sign_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_sign), this);

        findViewById(R.id.iv_sign).setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onLongClick(View v) {
        UtilsHelper.getVibrator(this, 1000l);
        double lat = LocationHelper.getInstance().getLatitude();
        double lon = LocationHelper.getInstance().getLontitude();
        // Arguments go longitude first, then latitude.
        TaskHelper.getThumbPeriodsStart(this, mListener, id, lon, lat);
        // Returning false leaves the event unconsumed, so Android also delivers a normal click to
        // iv_sign, which onClick ignores.
        return false;
    }

    @Override
    protected void processTaskFinish(int what, int taskId, Object response) {
        // The only task started here is the period start, so taskId is not checked. The response
        // is cast straight to ThumbPeriodItem, and ThumbStarActivity reads it back with
        // getSerializableExtra under SIGN_UPLOAD.
        if (0 == what) {
            ThumbPeriodItem item = (ThumbPeriodItem) response;
            Intent intent = new Intent(this, ThumbStarActivity.class);
            intent.putExtra(ThumbStarActivity.SIGN_UPLOAD, item);
            startActivity(intent);
            finish();

        } else {

            StarApp.getMyApplication().showErrorToast(response);
        }
    }


}
