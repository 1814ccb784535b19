/*
 * Baidu map overlay that holds one item at the point given to the constructor. The marker is
 * anchored at its bottom centre. The base class reads the item list through size() and
 * createItem(), so populate() is called after each change to refresh it. getMarker keeps one
 * location icon in a static field, and it is reused across instances.
 */
package com.quaviro.fangarden.tfboys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ItemOverlay，用于显示地图上的图标
 */
public class LocationOverItem extends ItemizedOverlay<OverlayItem> {
    private static Drawable POS_ICON;

    private GeoPoint mPoint;
    private Drawable marker;

    /**
     * The constructor always adds one item, which is why both updateView methods can read index 0.
     */
    public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

    public LocationOverItem(Drawable marker, GeoPoint point) {
        super(boundCenterBottom(marker));
        this.marker = marker;

        mPoint = point;
        mGeoList.add(new OverlayItem(mPoint, "", ""));
        // Must come after the item is added so the base class rebuilds its items from size() and
        // createItem().
        populate();

        LogUtil.i("LocationOverItem:" + point.toString());
    }

    public void updateView() {
        LogUtil.i("updateView 0");
        setFocus(mGeoList.get(0));
        populate();
    }

    public void updateView(MapView mapView, View popView) {
        LogUtil.i("updateView 1");
        setFocus(mGeoList.get(0));
        // Without both views, only the focus is updated; otherwise the pop view is laid out at
        // mPoint.
        if (popView != null && mapView != null) {
            mapView.updateViewLayout(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, mPoint,
                                                                       81));
        }
        populate();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);

        LogUtil.i("boundCenterBottom");
        boundCenterBottom(marker);
    }

    @Override
    protected OverlayItem createItem(int i) {
        LogUtil.i("createItem");
        return mGeoList.get(i);
    }

    @Override
    public int size() {
        LogUtil.i("size");
        return mGeoList.size();
    }

    /**
     * 获取定位图标，首次调用时加载并设置边界
     */
    public static Drawable getMarker(Context context) {
        // Loaded once from the first caller's context. Its bounds are set to its intrinsic size,
        // and later calls return the same instance whatever context they pass.
        if (POS_ICON == null) {
            POS_ICON = context.getResources().getDrawable(R.drawable.location_icon);
            POS_ICON.setBounds(0, 0, POS_ICON.getIntrinsicWidth(), POS_ICON.getIntrinsicHeight());
        }
        LogUtil.i("getMarker:" + POS_ICON);
        return POS_ICON;
    }
}
