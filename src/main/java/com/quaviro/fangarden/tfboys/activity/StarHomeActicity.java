/*
 * Home menu for the star section. Four buttons open the news, video, route and verify-list
 * screens, and the title button or back returns to HomeActivity. setViewPos sizes the background
 * image to the screen width at a fixed aspect ratio and stops the enclosing ScrollView from
 * reacting to touches.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class StarHomeActicity extends BaseActivity
{
    private Bitmap mTopBitmap;

    /** 初始化View */
    private void initView()
    {

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.star_home_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);

        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.ib_star_news), this);
        ViewUtils.setClickListener(findViewById(R.id.ib_star_info), this);
        ViewUtils.setClickListener(findViewById(R.id.ib_star_video), this);
        ViewUtils.setClickListener(findViewById(R.id.ib_star_trace), this);
        Utils.initDip2px(this);
        setViewPos();

    }

    private void setViewPos()
    {
        int bgHeight = Utils.getScreenWidth() * 1026 / 640;
        final ScrollView scrollView = (ScrollView) findViewById(R.id.sl_image_bg);

        // Returning true consumes every touch, so the user can never scroll the background.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        int height;
        // Height is width times 1026/640 for the large image or 847/640 for the small one,
        // multiplied before dividing. For a 720 px screen that gives 1154 or 952 px.
        if ( Utils.canLarge())
        {
            height =  Utils.getScreenWidth() * 1026 / 640;
            findViewById(R.id.iv_starhome).setBackgroundResource(R.drawable.starhome_bg);
        }
        else
        {
           height =  Utils.getScreenWidth() * 847 / 640;
           findViewById(R.id.iv_starhome).setBackgroundResource(R.drawable.starhome_bg_s);
        }
        findViewById(R.id.iv_starhome).setLayoutParams(new FrameLayout.LayoutParams(Utils.getScreenWidth(),height));
    }

    @Override
    public void onBackPressed(){
        checkBackDisplay(HomeActivity.class);
        finish();
        overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
    } 

    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            switch (v.getId()) {
            case R.id.iv_title_left:
               // Title back and onBackPressed finish with the hold_on and exit_right animation
               // pair.
               checkBackDisplay(HomeActivity.class);
                finish();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
                break;
            case R.id.ib_star_news:
            {
                Intent intent = new Intent(this, StarNewsActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.ib_star_video:
            {
                Intent intent = new Intent(this, StarVideoesActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.ib_star_trace:
            {
                Intent intent = new Intent(this, StarRouteActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.ib_star_info:
            {
                Intent intent = new Intent(this, VerifyListActivity.class);
                startActivity(intent);
            }
                break;
            default:
                break;

            }
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_star_home);

        // Views are set up only when checkValid passes; otherwise only the layout is set.
        if (this.checkValid())
        {
            initView();
        }
    }

    @Override
    protected void onDestroy()
    {
        LogUtil.i("onDestroy");
        // Recycles only a bitmap that is set and not already recycled.
        if (null != mTopBitmap && !mTopBitmap.isRecycled())
        {
            mTopBitmap.recycle();
            mTopBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is handled here and finishes without the exit animation used by
        // onBackPressed and the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            checkBackDisplay(HomeActivity.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
