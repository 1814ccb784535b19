/*
 * Lets the user pick several local images from a grid and writes the choice back to the shared
 * path list in CapturePhotoControl. initdData flattens AlbumHelper's buckets into one list for
 * ImageGridAdapter. It then marks paths already in that shared list as selected by adding them to
 * the adapter's path map. The right title button copies the map back into the shared list and
 * closes with RESULT_OK.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.ImageGridAdapter;
import com.quaviro.starapp.acthelper.AlbumHelper;
import com.quaviro.starapp.controller.CapturePhotoControl;
import com.quaviro.starapp.entity.ImageBucket;
import com.quaviro.starapp.entity.ImageItem;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择多图片列表界面
 *
 */
public class MultiplePicActivity extends BaseActivity
{

    private GridView mGridView;

    private ImageGridAdapter mAdapter;

    private AlbumHelper helper;

    private List<ImageBucket> dataList;

    private List<ImageItem> imageList;

    private CapturePhotoControl mControl;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_multiple_pic);
        initView();
        initdData();
    }

    private void initView()
    {
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left),
                this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right),
                this);
        findViewById(R.id.iv_title_mid).setBackgroundResource(
                R.drawable.title_upload_pic);
        mGridView = (GridView) findViewById(R.id.gridview);
    }

    private void initdData()
    {
        helper = AlbumHelper.getHelper();
        helper.init(this);
        dataList = helper
                .getImagesBucketList(false);
        imageList = helper.getImageList(dataList);
        // isSelected is cleared on every item; earlier choices are restored only through the
        // adapter map below.
        for (ImageItem item : imageList)
        {
            item.isSelected = false;
        }

        mAdapter = new ImageGridAdapter(this, imageList);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mControl = CapturePhotoControl.getInstance();
        // Each path from drr is put into the adapter map as both key and value, so a path listed
        // twice becomes a single entry.
        Map<String, String> map = mAdapter.getMap();
        for (int i = 0; i < mControl.getDrr().size(); i++)
        {
            map.put(mControl.getDrr().get(i),
                    mControl.getDrr().get(i));
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_title_left:
                this.finish();
                break;
            case R.id.iv_title_right:
                selectImage();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The adapter and lists are released after the base teardown and are assumed to exist,
        // which holds once initialize has run.
        mAdapter.onDestroy();
        mAdapter = null;
        dataList.clear();
        dataList = null;
        imageList.clear();
        imageList = null;
        helper = null;

    }

    /**
     * 点确定选择图片
     */
    private void selectImage()
    {
        // drr is cleared and refilled from the map values, so paths deselected in the grid drop
        // out. Example: drr holding a and b with a map of a and c ends holding a and c, in the
        // map's iteration order. The contains check skips any repeated value.
        ArrayList<String> list = new ArrayList<String>();
        //遍历mAdapter中的map找出所有要上传图片的本地地址放到list中
        Collection<String> c = mAdapter.getMap().values();
        Iterator<String> it = c.iterator();
        for (; it.hasNext();)
        {
            String string = (String) it.next();
            list.add(string);
        }
        //list集合的值赋值给drr
        LogUtil.i("list.size():" + list.size());
        mControl.getDrr().clear();
        for (int i = 0; i < list.size(); i++)
        {
            if (!mControl.getDrr().contains(list.get(i)))
            {
                LogUtil.i("path:" + list.get(i));
                mControl.getDrr().add(list.get(i));
            }
        }
        // No Intent data is attached; the selection travels only through the shared drr list.
        setResult(RESULT_OK);
        this.finish();
    }

}
