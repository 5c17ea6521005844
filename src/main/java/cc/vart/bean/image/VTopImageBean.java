/*
 * Adds an enabled flag to TopImageBean. The flag, read through getIsEnable, is false until set.
 */
package cc.vart.bean.image;

import cc.vart.bean.TopImageBean;

/**
 * 轮播图
 */
public class VTopImageBean extends TopImageBean {

    private boolean isEnable;

    public boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
