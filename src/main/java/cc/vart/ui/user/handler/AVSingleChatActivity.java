/*
 * A chat screen that sets the chat layout, keeps a reference to the message input box and, during
 * data setup, builds conversation queries on the shared instant-messaging client held by
 * AVImClientManager. It also has helpers to scroll the message list to its last row and to turn a
 * callback exception into a yes/no result.
 */
package cc.vart.ui.user.handler;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import cc.vart.R;
import cc.vart.ui.user.adapter.MultipleItemAdapter;
import cc.vart.ui.base.BaseActivity;
import cc.vart.ui.user.handler.message.AVImClientManager;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;

import java.util.Arrays;

public class AVSingleChatActivity extends BaseActivity  {

	private EditText mEditText;//输入框
	private ListView mListViewVart;
	private MultipleItemAdapter itemAdapter;
	private AVIMConversation imConversation;

	@Override
	protected void setRightContent() {
	}

	@Override
	protected void initview() {
        mEditText = (EditText) findViewById(R.id.activity_user_message_chat_edit);
	}

	@Override
	protected void initdata() {
		getConversation("Jerry1");
	}

	private void queryInConversation(String conversationId) {
		AVIMClient client = AVImClientManager.getInstance().getClient();
		AVIMConversationQuery conversationQuery = client.getQuery();
		conversationQuery.whereEqualTo("objectId", conversationId);
		// Only conversations whose member list includes this client's own id can match, so an
		// object id alone is not enough.
		conversationQuery.containsMembers(Arrays.asList(AVImClientManager.getInstance().getClientId()));
	}

	private void getConversation(String memberId) {
		AVIMClient client = AVImClientManager.getInstance().getClient();
		AVIMConversationQuery conversationQuery = client.getQuery();
		conversationQuery.whereEqualTo("objectId", "562a0739ddb2084a8a0c5e8f");
	}

	private void joinSquare() {
	}

	private void fetchMessages() {
	}

	// 滚动到列表底部
	private void scrollToBottom() {
		// getCount() - 1 is the index of the last row, for example 4 when the adapter holds 5
		// items, and -1 when it is empty.
		mListViewVart.setSelection(itemAdapter.getCount() - 1);
	}

	// 有异常时打印并返回 false
	protected boolean filterException(Exception e) {
		// Prints the error and returns false, so callers can continue only when this returns true,
		// which means no error.
		if (e != null) {
			e.printStackTrace();
			return false;
		} else {
			return true;
		}
	}
    @Override
    protected Activity getActiity() {
        return AVSingleChatActivity.this;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_message_chat);
    }
}
