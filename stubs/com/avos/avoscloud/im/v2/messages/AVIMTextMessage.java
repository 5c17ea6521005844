/* Stand-in for LeanCloud IM's AVIMTextMessage (com.avos.avoscloud.im.v2.messages), not served by any registry:
   only what the app calls. */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class AVIMTextMessage extends AVIMTypedMessage {

    public static final int TEXT_MESSAGE_TYPE = -1;

    private String text;
    private Map<String, Object> attrs;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    public int getMessageType() {
        return TEXT_MESSAGE_TYPE;
    }

    @Override
    public String getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("_lctype", TEXT_MESSAGE_TYPE);
            json.put("_lctext", text);
            if (attrs != null) {
                json.put("_lcattrs", new JSONObject(attrs));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
