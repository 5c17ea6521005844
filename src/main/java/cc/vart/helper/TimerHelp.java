/*
 * Uploads queued Statistic rows on a 30-second schedule. The constructor opens the "xUtils.db"
 * database, prepares a POST request for "eventRecordLists" and starts the schedule. On each tick,
 * every stored row is read and turned into a JSON array of advertPoint, eventId, eventName and a
 * timestamp in seconds, which is then posted. If the request succeeds, the posted rows are deleted
 * by id; if it fails, they remain for a later tick. startTimer and stopTimer create or cancel the
 * inner Timer that drives these ticks.
 */
package cc.vart.helper;

import android.content.Context;
import android.text.TextUtils;

import cc.vart.bean.common.Statistic;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class TimerHelp extends Timer {
    private DbManager dbutils;
    private TimerTask mTimerTask;
    private Timer timer;
    private Context context;
    /**
     * This list is overwritten on every tick, so the callback uses the local uploaded reference
     * taken in the same tick instead.
     */
    List<Statistic> statistics;
    protected RequestDataHttpUtils requestDataHttpUtils = null;

    public TimerHelp(Context context) {
        this.context = context;
        try {
            dbutils = x.getDb(new DbManager.DaoConfig().setDbName("xUtils.db"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request helper must be ready before startTimer, because the first run has zero delay
        // and uses it immediately.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("eventRecordLists", HttpMethod.POST);
        // Scheduling starts from the constructor, so creating a TimerHelp begins uploading at
        // once.
        startTimer();
    }


    private void initTimer() {
        timer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Snapshot of all queued rows; the callback later deletes exactly these rows.
                    statistics = dbutils.findAll(Statistic.class);
                    // The reference is captured here so the success callback still holds this
                    // tick's list after a later tick reassigns statistics.
                    final List<Statistic> uploaded = statistics;
                    LogUtil.i("调用上传");
                    if (Utils.listIsValid(statistics)) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < statistics.size(); i++) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("advertPoint", statistics.get(i).getAdvertPoint());
                                json.put("eventId", statistics.get(i).getEventId());
                                json.put("eventName", statistics.get(i).getEventName());
                                // Milliseconds become whole seconds by integer division; for
                                // example, 12345 ms is sent as 12.
                                json.put("eventStamp", statistics.get(i).getEventStamp() / 1000);
                                // Each row keeps its list position as its array index.
                                jsonArray.put(i, json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (TextUtils.isEmpty(jsonArray.toString())) {
                            LogUtil.i("调用上传，上传信息错误");
                        }
                        requestDataHttpUtils.publicRequestDataHttp(jsonArray.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
                            @Override
                            public void onSuccess(String result) throws Exception {
                                LogUtil.i("调用上传，上传回调成功=" + result);
                                // Removes only the uploaded rows, so rows saved after the snapshot
                                // stay queued for the next tick.
                                if (Utils.listIsValid(uploaded)) {
                                    for (int i = 0; i < uploaded.size(); i++) {
                                        LogUtil.i("调用上传，删除id=" + uploaded.get(i).getId());
                                        dbutils.deleteById(Statistic.class, uploaded.get(i).getId());
                                    }
                                }
                            }

                            @Override
                            public void onError(String error, int tag) {
                                // The rows stay in the table, so the next tick posts them again
                                // together with any new ones.
                                LogUtil.i("调用上传，上传回调错误");
                            }
                        });
                    }
                } catch (DbException e) {
                    // Catching the exception here keeps the Timer thread alive, so a failed read
                    // skips only this tick.
                    e.printStackTrace();
                }
            }
        };
    }

    public void startTimer() {
        // Cancelling first means repeated calls never leave an older timer running next to the new
        // one.
        stopTimer();
        initTimer();
        // The first run fires immediately, and later runs follow every 30000 ms. Under fixed-rate
        // scheduling, runs that fall behind are made up in quick succession.
        timer.scheduleAtFixedRate(mTimerTask, 0, 30000);
    }

    public void stopTimer() {
        if (mTimerTask != null) {
            // A cancelled TimerTask cannot be scheduled again, which is why startTimer builds a
            // new task and a new Timer each time.
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
