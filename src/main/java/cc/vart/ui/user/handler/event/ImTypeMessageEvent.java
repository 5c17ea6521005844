/*
 * Pairs a received typed IM message with the conversation it arrived in.
 */
package cc.vart.ui.user.handler.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 收到消息的event
 */
public class ImTypeMessageEvent {
  public AVIMTypedMessage message;
  public AVIMConversation conversation;
}
