/*
 * Wraps a list of exhibition entries in one object, with a single list field, its accessors, a
 * toString and two constructors.
 */
package cc.vart.bean;

import java.util.List;

public class Ex_nearBean {
	private List<Ex_contentBean> list;

	public List<Ex_contentBean> getList() {
		return list;
	}

	public void setList(List<Ex_contentBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Ex_nearBean [list=" + list + "]";
	}

	public Ex_nearBean(List<Ex_contentBean> list) {
		super();
		this.list = list;
	}



	public Ex_nearBean() {
		super();
	}
	
}
