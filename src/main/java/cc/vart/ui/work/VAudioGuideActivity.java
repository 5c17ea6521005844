/*
 * Intro screen for a work's audio guide, listing its zones and forwarding straight to the work
 * detail player when started for a specific work or track. With a "Works" extra, it forwards the
 * work, the fragment list built from the "zoneList" extra, and the package id. With a
 * "currentMusic" extra, it uses the track's package id to load the guide package from the server
 * and also opens the detail screen. The zone list is built by WorkDataUtils, either from the
 * intent in init or from the server reply in workTourHandler. Returning from the detail screen
 * with data closes this screen. The title-bar icon opens the QR scanner once camera permission is
 * granted.
 */
package cc.vart.ui.work;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.adapter.work.VAudioGuideAdapter;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.guide.GuideBean;
import cc.vart.bean.work.Works;
import cc.vart.bean.work.Zones;
import cc.vart.play.model.Music;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.WorkDataUtils;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.v4.v4utils.PermissionUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 作品详细页面音频导览引导页
 */
@ContentView(R.layout.v_act_audio_guide)
public class VAudioGuideActivity extends V4AppCompatBaseAcivity implements View.OnClickListener {

    /**
     * Request code that links requestPermissions to onRequestPermissionsResult.
     */
    private static final int PERMISSION_CAMERA = 22;
    /**
     * Request code for the detail screen; onActivityResult checks it before finishing.
     */
    private static final int WORK_REQUEST_CODE = 100;

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    private VAudioGuideAdapter mAdapter;
    /**
     * Starts as the "guidePackageId" extra; the "currentMusic" branch replaces it with the track's
     * own package id before loading.
     */
    private String guidePackageId;
    /**
     * Turns the zone list into fragments and grouped zones; it is null until zones come from the
     * intent or the server.
     */
    private WorkDataUtils workDataUtils;

    @Override
    public void init() {

        guidePackageId = getIntent().getStringExtra("guidePackageId");

        List<Zones> zonesList = new ArrayList<>();
        // Only this branch creates workDataUtils from the intent, and the "Works" branch below
        // reads its fragment list.
        if (getIntent().hasExtra("zoneList")) {
            zonesList.addAll((Collection<? extends Zones>) getIntent().getSerializableExtra("zoneList"));
            workDataUtils = new WorkDataUtils(zonesList);
            workDataUtils.dataHandler();
        }

        if (getIntent().hasExtra("Works")) {
            Works works = (Works) getIntent().getSerializableExtra("Works");
            int position = getIntent().getIntExtra("position", 0);
            Intent intent = new Intent(context, WorkDetailFragmentActivity.class);
            intent.putExtra("works", works);
            intent.putExtra("fragmentsList", (Serializable) workDataUtils.getFragmentList());
            intent.putExtra("defaultPlayback", true);
            intent.putExtra("guidePackageId", guidePackageId);
            startActivityForResult(intent, WORK_REQUEST_CODE);
        } else if (getIntent().hasExtra("currentMusic")) {
            Music music = (Music) getIntent().getSerializableExtra("currentMusic");
            if (music != null) {
                guidePackageId = music.getGuidePackageId();
                if (!TextUtils.isEmpty(guidePackageId)) {
                    // Runs asynchronously, so the detail screen below starts before the zone list
                    // arrives.
                    getWorksData();
                    Intent intent = new Intent(context, WorkDetailFragmentActivity.class);
                    intent.putExtra("currentMusic", music);
                    startActivityForResult(intent, WORK_REQUEST_CODE);
                }
            }
        }
    }

    private void getWorksData() {

        // The in-memory coordinate is tried first, then the saved one; with neither, the request
        // simply leaves out the position.
        Coordinate coordinate = VartApplication.coorinate;
        if (coordinate == null) {
            coordinate = SharedPreferencesUtils.getCoordinate(context);
        }
        String urlPath = "";
        if (coordinate == null) {
            urlPath = "/guide/packages/" + guidePackageId;
        } else {
            // Example: package 7 at (116.4, 39.9) requests /guide/packages/7?lng=116.4&lat=39.9.
            urlPath = "/guide/packages/" + guidePackageId + "?lng=" + coordinate.getLongitude() + "&lat=" + coordinate.getLatitude();
        }
        // The request helper is created only once and then reused for later loads.
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        }
        requestDataHttpUtils.setUrlHttpMethod(urlPath, HttpMethod.GET, true);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {

                workTourHandler(result);
            }

            @Override
            public void onError(String msg, int requstCode) {
            }
        });
    }

    /**
     * Parses the package JSON and rebuilds workDataUtils and the adapter only when the package has
     * zones; otherwise the list keeps whatever it showed before.
     */
    private void workTourHandler(String result) {
        GuideBean guideBean = JsonUtil.convertJsonToObject(result, GuideBean.class);
        if (guideBean != null) {
            List<Zones> zonesList = new ArrayList<>();
            if (listIsNotEmpyt(guideBean.getZones())) {
                zonesList.addAll(guideBean.getZones());
                workDataUtils = new WorkDataUtils(zonesList);
                workDataUtils.dataHandler();
                // Item width is the screen width minus 30 dp; e.g. 1080 px at density 3 gives 1080
                // - 90 = 990 px.
                int itemWidth = (int) (DeviceUtil.getScreenWidth(context) - 30 * DeviceUtil.getDensity(context));
                mAdapter = new VAudioGuideAdapter(itemWidth, workDataUtils.getFragmentList(), guidePackageId);
                mAdapter.setNewData(workDataUtils.getZoneList());
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when the detail screen returns an intent; a result with no data
        // leaves this screen showing the list.
        if (WORK_REQUEST_CODE == requestCode && data != null) {
            finish();
        }
    }

    @Override
    public void bindViews() {

        // Registers this activity as the click listener of the title bar's scan icon, which is
        // handled in onClick.
        new HeadViewUtils(context).setTitle("").setShareImage(R.mipmap.v_btn_scan).setIvShareClick(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built here only when zones came from the intent; for server-loaded zones,
        // workTourHandler builds it instead.
        if (workDataUtils != null) {
            int itemWidth = (int) (DeviceUtil.getScreenWidth(context) - 30 * DeviceUtil.getDensity(context));
            mAdapter = new VAudioGuideAdapter(itemWidth, workDataUtils.getFragmentList(), guidePackageId);
            mAdapter.setNewData(workDataUtils.getZoneList());
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch:
                applyCameraPermission();
                break;
            default:
                break;
        }
    }

    // 权限
    private void applyCameraPermission() {
        // If permission is already granted, the scanner opens at once; otherwise it opens from
        // onRequestPermissionsResult after the user allows it.
        int hasCAMERAPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCAMERAPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
        } else {
            Intent intent = new Intent(this, MipcaActivityCapture.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA) {
            // The scanner opens only when the first result is a grant; an empty result or a denial
            // shows the missing-permission dialog instead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                startActivity(intent);
            } else {
                new PermissionUtil().showMissingPermissionDialog(context, new PermissionUtil.OnPerission() {
                    @Override
                    public void callback() {

                    }
                });
            }
        }
    }
}
