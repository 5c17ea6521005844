/*
 * Event carrying one IM message that should be sent again.
 */
package cc.vart.ui.user.handler.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 重新发送消息的event
 */
public class ImTypeMessageResendEvent {
  public AVIMMessage message;

}
