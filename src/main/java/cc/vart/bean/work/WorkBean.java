/*
 * Serializable data holder for one work, carrying its id, a fragment count stored as a string, an
 * audio flag, an activity id and a list of Zones entries, filled through the all-field constructor
 * or the setters and read back through the getters with no checks on any value.
 */
package cc.vart.bean.work;

import java.io.Serializable;
import java.util.List;

/**
 * 作品信息
 */
public class WorkBean implements Serializable {

	private String id;// 作品id

	private String fragmentCount;// 幻灯片数量

	private boolean hasAudio;// 是否有音频

	private String activityId;// 活动编号

	/**
	 * 作品多作者权限
	 */
	private List<Zones> zones;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFragmentCount() {
		return fragmentCount;
	}

	public void setFragmentCount(String fragmentCount) {
		this.fragmentCount = fragmentCount;
	}

	public boolean isHasAudio() {
		return hasAudio;
	}

	public void setHasAudio(boolean hasAudio) {
		this.hasAudio = hasAudio;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public List<Zones> getZones() {
		return zones;
	}

	public void setZones(List<Zones> zones) {
		this.zones = zones;
	}

	@Override
	public String toString() {
		// Concatenation prints "null" for unset fields, and the zones part relies on each Zones
		// element's own toString.
		return "WorkBean [id=" + id + ", fragmentCount=" + fragmentCount
				+ ", hasAudio=" + hasAudio + ", activityId=" + activityId
				+ ", zones=" + zones + "]";
	}

	/**
	 * Each argument is stored exactly as given, so a null id or a null zones list is kept
	 * unchanged.
	 */
	public WorkBean(String id, String fragmentCount, boolean hasAudio,
			String activityId, List<Zones> zones) {
		super();
		this.id = id;
		this.fragmentCount = fragmentCount;
		this.hasAudio = hasAudio;
		this.activityId = activityId;
		this.zones = zones;
	}

	public WorkBean() {
		super();
	}
	
}
