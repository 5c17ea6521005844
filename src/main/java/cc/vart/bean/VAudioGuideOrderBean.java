package cc.vart.bean;

import java.io.Serializable;

/**
 * 语音导览订单
 */
public class VAudioGuideOrderBean implements Serializable {

}
