/*
 * Builds a one-row input bar in code, with an edit box that fills the spare width and a send
 * button. It sends the text as a text message to the conversation given through setConversation.
 * The sender's cached alias and avatar travel as message attributes. The button is disabled while
 * a send is in progress, and each sent message is posted on EventBus.
 */
package cc.vart.ui.user.handler.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.UserUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 聊天底部的输入条：输入框和发送按钮，发到 setConversation 给的会话
 */
public class AVInputBottomBar extends LinearLayout {

    private EditText contentView;
    private Button sendButton;
    private AVIMConversation conversation;

    public AVInputBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public AVInputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        contentView = new EditText(context);
        // Width 0 with weight 1 lets the edit box take all the width the button leaves.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText(R.string.send);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    private void sendText() {
        String content = contentView.getText().toString();
        // Only an empty string or a missing conversation stops the send; whitespace-only text is
        // still sent.
        if (TextUtils.isEmpty(content) || conversation == null) {
            return;
        }
        final AVIMTextMessage msg = new AVIMTextMessage();
        User user = UserUtils.getCacheUserInfo(getContext());
        // Without a cached user the message goes out with no attributes.
        if (user != null) {
            HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("Alias", user.getAlias());
            attrs.put("AvatarImage", user.getAvatarImage());
            msg.setAttrs(attrs);
        }
        msg.setText(content);
        // Blocks a second tap until the callback re-enables the button, on either outcome.
        sendButton.setEnabled(false);
        conversation.sendMessage(msg, 1, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                sendButton.setEnabled(true);
                if (e == null) {
                    // 自己发的消息也交给列表显示
                    EventBus.getDefault().post(msg);
                    // The box is cleared only after a successful send.
                    contentView.setText("");
                } else {
                    // The typed text stays in the box after a failure.
                    ToastUtil.showShortText(getContext(), R.string.network_error);
                }
            }
        });
    }
}
