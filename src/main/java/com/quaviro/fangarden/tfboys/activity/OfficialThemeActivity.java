/*
 * Lets the user pick one of three bundled background images as a theme and hands the pick back to
 * the caller as an activity result. initialize reads the currently chosen theme name from the
 * launching intent, then initView sizes the three thumbnails and shows a check mark over the one
 * whose constant matches that name. Tapping an unmarked thumbnail sets one of three mutually
 * exclusive flags, marks it, sets RESULT_OK with its theme name and closes the screen. The title
 * back button and the system back key set the result from the same flags before finishing, and the
 * result uses the same extra key as the incoming intent.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class OfficialThemeActivity extends BaseActivity
{
    /**
     * Each of the three values is both a possible result and a value compared with the incoming
     * extra, and each matches the name of the drawable shown for it in initView.
     */
    public static final String LOCAL_THMEM_0 = "user_info_top_bg_1";                               //第1张主题

    public static final String LOCAL_THMEM_1 = "user_info_top_bg_2";                               //第2张主题

    public static final String LOCAL_THMEM_2 = "user_info_top_bg_3";                               //第3张主题

    /**
     * Extra key used both to read the preselected theme from the launching intent and to return
     * the new choice.
     */
    public static final String LOCAL_THMEM = "local_thmem";                                       //选中后的主题名字

    /**
     * image_n are the tappable thumbnails and okView_n are the check marks shown over them, paired
     * by index.
     */
    private ImageView image_0, image_1, image_2, okView_0, okView_1, okView_2;

    /**
     * At most one flag is true, because selecting a thumbnail clears the other two. They start
     * false on every launch, so the preselected theme only drives the check mark, never the
     * returned result.
     */
    private boolean isChoice_0 = false, isChoice_1 = false, isChoice_2 = false;

    /**
     * Stays null when the launching intent carries no theme extra, in which case no check mark is
     * made visible.
     */
    private String choicedTheme = null;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_official_theme);
        Intent intent = getIntent();
        if (intent != null)
        {
            choicedTheme = intent.getStringExtra(LOCAL_THMEM);
        }
        initView();
    }

    private void initView()
    {
        Utils.initDip2px(this);
        findViewById(R.id.iv_title_left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_title_right).setVisibility(View.GONE); //取消右侧按钮
        findViewById(R.id.iv_title_mid).setBackgroundResource(R.drawable.official_image_title); //设置中间topBanner的图片
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        int screen_width = Utils.getScreenWidth();
        // Three square thumbnails share the screen width minus 64, using integer division; a width
        // of 1080 gives (1080 - 64) / 3 = 338 per side.
        int imaWidth = (screen_width - 64) / 3;

        image_0 = (ImageView) findViewById(R.id.official_theme_btn_0);
        // One LayoutParams instance is shared by all three images, so they get the same size and
        // centred gravity, and any later change to it would affect all three.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imaWidth, imaWidth);
        image_0.setImageResource(R.drawable.user_info_top_bg_1);
        params.gravity = Gravity.CENTER;
        image_0.setLayoutParams(params);
        ViewUtils.setClickListener(image_0, this);

        image_1 = (ImageView) findViewById(R.id.official_theme_btn_1);
        image_1.setImageResource(R.drawable.user_info_top_bg_2);
        image_1.setLayoutParams(params);
        ViewUtils.setClickListener(image_1, this);

        image_2 = (ImageView) findViewById(R.id.official_theme_btn_2);
        image_2.setImageResource(R.drawable.user_info_top_bg_3);
        image_2.setLayoutParams(params);
        ViewUtils.setClickListener(image_2, this);

        okView_0 = (ImageView) findViewById(R.id.theme_ok_0);
        okView_1 = (ImageView) findViewById(R.id.theme_ok_1);
        okView_2 = (ImageView) findViewById(R.id.theme_ok_2);

        // Only an exact match with one of the three constants shows a mark; any other non-empty
        // value leaves every check mark at its layout visibility.
        if (!Utils.isEmpty(choicedTheme))
        {
            if (choicedTheme.equals(LOCAL_THMEM_0))
            {
                okView_0.setVisibility(View.VISIBLE);
            }
            else if (choicedTheme.equals(LOCAL_THMEM_1))
            {
                okView_1.setVisibility(View.VISIBLE);
            }
            else if (choicedTheme.equals(LOCAL_THMEM_2))
            {
                okView_2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_title_left:
                // When no flag is set no result is set here, so the caller gets RESULT_CANCELED
                // unless a result was set earlier.
                if (isChoice_0)
                {
                    Intent intent = new Intent();
                    intent.putExtra(LOCAL_THMEM, LOCAL_THMEM_0);
                    setResult(Activity.RESULT_OK, intent);
                }
                else if (isChoice_1)
                {
                    Intent intent = new Intent();
                    intent.putExtra(LOCAL_THMEM, LOCAL_THMEM_1);
                    setResult(Activity.RESULT_OK, intent);
                }
                else if (isChoice_2)
                {
                    Intent intent = new Intent();
                    intent.putExtra(LOCAL_THMEM, LOCAL_THMEM_2);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;

            case R.id.official_theme_btn_0:
                // First tap selects: this flag is set, the others cleared, only this mark shown
                // and the result set. A tap on an already selected thumbnail clears the mark
                // without changing the result.
                if (!isChoice_0)
                {
                    isChoice_0 = true;
                    isChoice_1 = false;
                    isChoice_2 = false;
                    okView_0.setVisibility(View.VISIBLE);
                    okView_1.setVisibility(View.GONE);
                    okView_2.setVisibility(View.GONE);

                    Intent intent = new Intent();
                    intent.putExtra(LOCAL_THMEM, LOCAL_THMEM_0);
                    setResult(Activity.RESULT_OK, intent);
                }
                else
                {
                    isChoice_0 = false;
                    okView_0.setVisibility(View.GONE);
                    okView_1.setVisibility(View.GONE);
                    okView_2.setVisibility(View.GONE);
                }
                // Every thumbnail tap closes the screen, so one tap both picks the theme and
                // returns it.
                finish();

                break;

            // Same select-or-clear steps as the first thumbnail, for the second theme.
            case R.id.official_theme_btn_1:
                if (!isChoice_1)
                {
                    isChoice_1 = true;
                    isChoice_0 = false;
                    isChoice_2 = false;
                    okView_0.setVisibility(View.GONE);
                    okView_1.setVisibility(View.VISIBLE);
                    okView_2.setVisibility(View.GONE);

                    Intent intent = new Intent();
                    intent.putExtra(LOCAL_THMEM, LOCAL_THMEM_1);
                    setResult(Activity.RESULT_OK, intent);
                }
                else
                {
                    isChoice_1 = false;
                    okView_0.setVisibility(View.GONE);
                    okView_1.setVisibility(View.GONE);
                    okView_2.setVisibility(View.GONE);
                }

                finish();
                break;

            // Same select-or-clear steps as the first thumbnail, for the third theme.
            case R.id.official_theme_btn_2:
                if (!isChoice_2)
                {
                    isChoice_2 = true;
                    isChoice_1 = false;
                    isChoice_0 = false;
                    okView_0.setVisibility(View.GONE);
                    okView_1.setVisibility(View.GONE);
                    okView_2.setVisibility(View.VISIBLE);

                    Intent intent = new Intent();
                    intent.putExtra(LOCAL_THMEM, LOCAL_THMEM_2);
                    setResult(Activity.RESULT_OK, intent);
                }
                else
                {
                    isChoice_2 = false;
                    okView_0.setVisibility(View.GONE);
                    okView_1.setVisibility(View.GONE);
                    okView_2.setVisibility(View.GONE);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Mirrors the title back button; super.onBackPressed is not called, so finish() is what
        // closes the screen.
        if (isChoice_0)
        {
            Intent intent = new Intent();
            intent.putExtra(LOCAL_THMEM, LOCAL_THMEM_0);
            setResult(Activity.RESULT_OK, intent);
        }
        else if (isChoice_1)
        {
            Intent intent = new Intent();
            intent.putExtra(LOCAL_THMEM, LOCAL_THMEM_1);
            setResult(Activity.RESULT_OK, intent);
        }
        else if (isChoice_2)
        {
            Intent intent = new Intent();
            intent.putExtra(LOCAL_THMEM, LOCAL_THMEM_2);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
