/*
 * Flattens exhibition data from zones, to fragments, to works. dataHandler walks the zone list,
 * appends every fragment to fragmentList and gives each zone the combined works of its fragments.
 * getWorks then reads fragmentList and stamps each work with its fragment's text, number and
 * audio, so it needs dataHandler (or setFragmentList) first. Both methods append without clearing,
 * so a second call adds duplicates. saveFragmentList stores fragmentList as JSON in shared
 * preferences.
 */
package cc.vart.utils;

import android.content.Context;

import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.Works;
import cc.vart.bean.work.Zones;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class WorkDataUtils {

    private List<Zones> zoneList = new ArrayList<Zones>();// zoneList数组
    private List<Fragments> fragmentList = new ArrayList<Fragments>();// fragmentList数组
    /**
     * Filled only by getWorks and never cleared.
     */
    private List<Works> listWoksAll = new ArrayList<Works>();// 所有作品

    public WorkDataUtils() {
        super();
    }

    public WorkDataUtils(List<Zones> zoneList) {
        super();
        this.zoneList = zoneList;
    }

    public void dataHandler() {
        for (int i = 0; i < zoneList.size(); i++) {
            Zones zoneBean = zoneList.get(i);
            List<Works> listWorks = new ArrayList<Works>();
            // Each zone must have a non-null fragments list; the null checks below only guard the
            // fragment and its works.
            for (int j = 0; j < zoneBean.getFragments().size(); j++) {
                // Null fragments are still added here; getWorks skips them later.
                fragmentList.add(zoneBean.getFragments().get(j));
                if (zoneList.get(i).getFragments()!=null && zoneList.get(i).getFragments().get(j)!=null &&zoneList.get(i).getFragments().get(j).getWorks()!=null) {
                    listWorks.addAll(zoneList.get(i).getFragments().get(j).getWorks());
                }
            }
            // Replaces the zone's list. For example, fragments holding 2 and 3 works give a list
            // of 5, in fragment order.
            zoneBean.setListWorks(listWorks);
            zoneList.set(i, zoneBean);
        }
    }

    public List<Zones> getZoneList() {
        return zoneList;
    }

    public void setZoneList(List<Zones> zoneList) {
        this.zoneList = zoneList;
    }

    public List<Fragments> getFragmentList() {
        return fragmentList;
    }

    public void setFragmentList(List<Fragments> fragmentList) {
        this.fragmentList = fragmentList;
    }

    // 获得所有作品
    public List<Works> getWorks() {
        // The Works objects changed here are the same ones held in each zone's listWorks, so the
        // zones also see the text, number and audio that are set.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragments fBean = fragmentList.get(i);
            List<Works> works = fBean == null ? null : fBean.getWorks();
            // Like dataHandler, null fragments and null works lists are skipped.
            if (works == null) {
                continue;
            }
            for (int j = 0; j < works.size(); j++) {
                Works tmp = works.get(j);
                // 为每个作品添加所在分段的文字和编号
                tmp.setText(fBean.getText());
                tmp.setNumber(fBean.getNumber());
                // 添加分段的录音
                tmp.setAudio(fBean.getAudio());
                // Appends to the shared list, so calling getWorks twice returns each work twice.
                listWoksAll.add(tmp);
            }
        }// 退出循环后，listWoksAll中存的即是所有的作品，一个一个的作品。
        return listWoksAll;
    }

    /**
     * 保存fragmentlist
     * @param context
     * @param doc_id
     */
    public void saveFragmentList(Context context, String doc_id) {
        Object json = JSON.toJSON(fragmentList);
        String fragmentsStr = json.toString();
        // The key is the document id plus a fixed suffix, e.g. id "7" gives "7_work_list_data", so
        // each document keeps its own entry.
        SharedPreferencesUtils.putValue(context, doc_id + "_work_list_data", fragmentsStr);
    }
}
