/*
 * Observer that forwards only AVIMConversation payloads to notifyMessage, an empty hook to
 * override, and drops any other payload.
 */
package cc.vart.ui.user.handler.utils;

import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.Observable;
import java.util.Observer;

/**
 * 自己定义的 Observer, 接收 ChatChange 的消息
 */
public class ChatHandler implements Observer {
  @Override
  public void update(Observable observable, Object data) {
    if(data instanceof AVIMConversation){
      notifyMessage((AVIMConversation) data);
    }
  }

  public void notifyMessage(AVIMConversation message){}
}
