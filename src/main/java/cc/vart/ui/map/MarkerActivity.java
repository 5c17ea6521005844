/*
 * Adds a marker with the destination icon at the coordinate the base map screen received. The
 * marker's title is the "name" extra and its snippet is the "address" extra, and its info window
 * opens at once.
 */
package cc.vart.ui.map;

import cc.vart.R;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * 空间的位置: 在地图上标出坐标, 标记上显示 "name" 和 "address"
 */
public class MarkerActivity extends OverlayDemo {

    @Override
    protected void addOverlay() {
        Marker marker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_destination))
                .position(latLng)
                .title(getIntent().getStringExtra("name"))
                .snippet(getIntent().getStringExtra("address")));
        marker.showInfoWindow();
    }
}
