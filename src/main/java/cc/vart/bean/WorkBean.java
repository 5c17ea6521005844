/*
 * Describes a work as a Serializable bean: its id, a fragment count kept as text, whether it has
 * audio, the linked activity id, and its list of zones. It can be built in one step with the
 * five-argument constructor, or field by field through setters after the no-argument one.
 * fragmentCount is not derived from zones, so the two stay consistent only if whoever sets them
 * keeps them so.
 */
package cc.vart.bean;

import java.io.Serializable;
import java.util.List;

public class WorkBean implements Serializable{
	private String id;  //作品id
	private String fragmentCount;   //作品景点数量
	private boolean hasAudio;  //是否有音频
	private String activityId;   //关联展览
	private List<Zones> zones;   //景点信息列表
	
	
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
		return "WorkBean [id=" + id + ", fragmentCount=" + fragmentCount
				+ ", hasAudio=" + hasAudio + ", activityId=" + activityId
				+ ", zones=" + zones + "]";
	}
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
