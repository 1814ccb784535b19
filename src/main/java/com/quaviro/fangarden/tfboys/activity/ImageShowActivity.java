/*
 * showImage wraps a single url in a list extra and starts the screen; initialize reads that list
 * back and gives it to a pager whose adapter builds one ImageView per url on demand. Each page
 * loads its picture through FileController and sends taps to the activity's onClick, which
 * finishes. The list is read once, so the pages match the urls the screen was started with.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.FileController;

import java.util.ArrayList;

/**
 * Shows pictures full screen in a pager, one page per url of the "image_urls" extra. A tap on a
 * picture closes the screen.
 */
public class ImageShowActivity extends BaseActivity
{
    public static final String IMAGE_URLS = "image_urls";

    /**
     * Urls read from the extra in initialize; getCount and instantiateItem index into it, so the
     * adapter is set only after it is filled.
     */
    private ArrayList<String> mUrls;

    /** Opens the screen on the one picture of the url. */
    public static void showImage(Context context, String url)
    {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(url);
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putStringArrayListExtra(IMAGE_URLS, urls);
        context.startActivity(intent);
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_image_show);
        mUrls = getIntent().getStringArrayListExtra(IMAGE_URLS);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_img);
        pager.setAdapter(new ImagePagerAdapter());
    }

    @Override
    public void onClick(View v)
    {
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ImageView view = new ImageView(ImageShowActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(ImageShowActivity.this);
            FileController.getInstance().loadImage(view, mUrls.get(position), 8);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The key is the ImageView added in instantiateItem, so removing it takes the page out
            // of the pager.
            container.removeView((View) object);
        }
    }
}
