/*
 * Process-wide Observable that passes a conversation to every registered observer; handleMsg marks
 * it changed first, since otherwise notifyObservers does nothing.
 */
package cc.vart.ui.user.handler.utils;

import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.Observable;

public class ChatChange extends Observable {
  private static ChatChange mInstance;

  public static ChatChange getInstance(){
    if(mInstance == null){
      mInstance = new ChatChange();
    }
    return mInstance;
  }

  public void handleMsg(AVIMConversation content){
    setChanged();
    notifyObservers(content);
  }
}
