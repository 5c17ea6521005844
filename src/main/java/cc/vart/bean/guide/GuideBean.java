/*
 * Holds the zone list of a guide package. The list stays null until set, so callers must check it
 * before iterating.
 */
package cc.vart.bean.guide;

import cc.vart.bean.work.Zones;

import java.util.List;

/**
 * 导览包
 */
public class GuideBean {

    private List<Zones> zones;

    public List<Zones> getZones() {
        return zones;
    }

    public void setZones(List<Zones> zones) {
        this.zones = zones;
    }
}
