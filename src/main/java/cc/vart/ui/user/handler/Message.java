/*
 * A messages section for the user profile. It inflates its layout and, when the current user has
 * an id, makes the first button open a single chat screen for a result.
 */
package cc.vart.ui.user.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cc.vart.R;
import cc.vart.adapter.ConversationAdapter;
import cc.vart.app.MyApplication;
import cc.vart.ui.user.BaseHandler;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.handler.message.AVInputBottomBar;
import cc.vart.ui.user.handler.utils.ChatHandler;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;

public class Message extends BaseHandler {
    protected ConversationAdapter itemAdapter;
    protected AVIMConversation squareConversation;
    protected AVInputBottomBar inputBottomBar;
    private ChatHandler mChatHandler;
    private AVIMClient mclient;

    public Message(Context context, LinearLayout mLayout) {
        super(context, mLayout);
    }

    @Override
    public void load() {
        mView = findLayoutById(R.layout.activity_user_message);
        // The button is wired only when the current user has an id. Without an id, the section
        // shows the layout but the tap does nothing.
        String userId = MyApplication.getUser_2().getId();
        if(userId!=null){
            Button btn =(Button)mView.findViewById(R.id.button);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The screen is started from the host activity with request code 3, so its
                    // result comes back to that activity's onActivityResult with code 3.
                    Intent intent = new Intent(mContext, AVSingleChatActivity2.class);
                    ((Activity) mContext).startActivityForResult(intent, 3);
                }
            });


            Button button =(Button)mView.findViewById(R.id.button2);

        }
    }

}
