/*
 * Event carrying a single user id string as its only payload.
 */
package cc.vart.ui.user.handler.event;

public class LeftChatItemClickEvent {
  public String userId;
}
