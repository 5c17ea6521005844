/*
 * Wraps a list of notifications. The list stays null until set, so callers must check it.
 */
package cc.vart.bean.common;

import java.util.List;

/**
 * 通知列表
 */
public class NoticeBean {

    private List<Notice> list;

    public List<Notice> getList() {
        return list;
    }

    public void setList(List<Notice> list) {
        this.list = list;
    }
}
