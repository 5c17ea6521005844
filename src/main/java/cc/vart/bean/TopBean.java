/*
 * Wraps the list of home-page carousel images. getListSize calls list.size() directly, so it
 * throws NullPointerException until a list is supplied by the constructor or setList.
 */
package cc.vart.bean;

import java.util.List;

/**
 * 首页轮播图列表实体类
 *
 */
public class TopBean {
	/**
	 * 	"
	 * {
		"	list	List	非空	[]	 首页轮播图
	 }
	 */

	private List<TopImageBean> list;

	public List<TopImageBean> getList() {
		return list;
	}

	public int getListSize() {
		return list.size();
	}

	public void setList(List<TopImageBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "TopBean [list=" + list + "]";
	}

	public TopBean(List<TopImageBean> list) {
		super();
		this.list = list;
	}

	public TopBean() {
		super();
	}
	
}
