package cc.vart.ui.view;

/**
 * 开关状态变化回调的接口
 */
public interface OnToggleStateChangeListener {
	/**
	 * 监听状态改变：true:开启、false:关闭
	 * 
	 * @param open
	 *            是否打开
	 */
	void onToggleStateChange(boolean open);
}
