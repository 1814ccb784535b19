/*
 * initialize reads the place from the extra, builds one GeoPoint from its micro-degree coordinates
 * and uses that point both to anchor the label view on the map and to place the marker, so the two
 * stay together. Only the back button is active.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.LocationOverItem;
import com.quaviro.starapp.entity.LocationInfo;
import com.quaviro.tools.utils.ViewUtils;

/**
 * Shows the place of a message (the LocationInfo extra "pos_info") on the map, its address above
 * the marker.
 */
public class LocationShowActivity extends BaseActivity
{
    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_location_show);

        // The right title button has no action here, so it is hidden while still taking its space.
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        LocationInfo info = (LocationInfo) getIntent().getSerializableExtra("pos_info");
        GeoPoint point = new GeoPoint(info.latitude, info.longitude);
        MapView mapView = (MapView) findViewById(R.id.bmapView);
        View popView = LayoutInflater.from(this).inflate(R.layout.vw_location_pop, null);
        ViewUtils.setTextView(popView.findViewById(R.id.tv_location_name), info.address);
        mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, point, 81));
        // updateView draws the marker and places the already filled label on the map view.
        new LocationOverItem(LocationOverItem.getMarker(this), point).updateView(mapView, popView);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_title_left)
        {
            finish();
        }
    }
}
