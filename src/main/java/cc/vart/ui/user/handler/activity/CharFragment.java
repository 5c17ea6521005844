/*
 * Shows the chat history for one conversation in a pull-to-refresh list and keeps it current from
 * event-bus posts. The activity supplies the peer through setUser, the conversation through
 * setImConversation_, and the first page through setMessageList. Pulling down loads the page
 * before the oldest shown item, and the onEvent handlers append new messages. Only text messages
 * are kept when lists are loaded.
 */
package cc.vart.ui.user.handler.activity;

import cc.vart.R;
import cc.vart.ui.user.adapter.MultipleItemAdapter;
import cc.vart.bean.user.User;
import cc.vart.ui.base.BaseFragment;
import cc.vart.ui.user.handler.event.ImTypeMessageEvent;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CharFragment extends BaseFragment {

    @ViewInject(R.id.xlv_char)
    XListView xlv_char;
    private MultipleItemAdapter itemAdapter;
    /**
     * Passed to the adapter when it is built in bindViews, so setUser has to be called before
     * that.
     */
    private User fu;//对方!
    /**
     * Set by the activity once a conversation is found or created; fetchMessages queries through
     * it.
     */
    private AVIMConversation imConversation_;

    public AVIMConversation getImConversation_() {
        return imConversation_;
    }

    public void setImConversation_(AVIMConversation imConversation_) {
        this.imConversation_ = imConversation_;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_char;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void bindViews() {
        // This registration is matched by unregister in onDestroy. While registered, both onEvent
        // methods receive posts.
        EventBus.getDefault().register(this);
        // Only pull-down is enabled; it pages through older history, while new messages arrive
        // through events.
        xlv_char.setPullLoadEnable(false);
        xlv_char.setPullRefreshEnable(true);
        // 生成adapter
        itemAdapter = new MultipleItemAdapter(getActivity(), fu);

        xlv_char.setAdapter(itemAdapter);
        scrollToBottom();
        xlv_char.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                fetchMessages();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void fetchMessages() {
        // Item 0 is the oldest message shown, and its id and timestamp anchor the query for the 10
        // messages before it. With no first item there is nothing to page from, so the spinner is
        // stopped.
        AVIMTypedMessage msg = this.itemAdapter.getItem(0);
        if (msg == null) {
            this.xlv_char.stopRefresh();
            return;
        }

        imConversation_.queryMessages(msg.getMessageId(), msg.getTimestamp(), 10, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                // The spinner is stopped before the error check, so it also ends on failure.
                xlv_char.stopRefresh();
                if (filterException(e)) {
                    List<AVIMMessage> newmessage = new ArrayList<AVIMMessage>();
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i) != null && messages.get(i).getContent() != null) {
                            newmessage.add(messages.get(i));
                        }
                    }
                    setMessageList2(newmessage);
                }
            }
        });
    }

    /**
     * Adds an older page through the adapter's addMessageList, keeping only text messages.
     * Selection then moves to index messages.size(), so 10 loaded messages select row 10 rather
     * than the bottom.
     */
    public void setMessageList2(List<AVIMMessage> messages) {
        if (messages != null) {
            List<AVIMTypedMessage> messages2 = new ArrayList<AVIMTypedMessage>();
            for (int i = 0; i < messages.size(); i++) {
                AVIMMessage msg = messages.get(i);
                if (msg instanceof AVIMTextMessage) {
                    messages2.add((AVIMTypedMessage) msg);
                }
            }
            itemAdapter.addMessageList(messages2);
            itemAdapter.notifyDataSetChanged();
            xlv_char.setSelection(messages.size());
        }
    }

    /**
     * 对 Exception 进行处理，如果 e 为空，表明操作已经成功，返回 true，否则打印异常，返回 false
     */
    protected boolean filterException(Exception e) {
        if (e != null) {
            e.printStackTrace();
            return false;
        } else {
            return true;
        }
    }

    public void setUser(User user) {
        this.fu = user;
    }

    /**
     * Replaces the whole list with the text messages from the given page and scrolls to the
     * newest. A null list leaves the view unchanged.
     */
    public void setMessageList(List<AVIMMessage> messages) {
        if (messages != null) {
            List<AVIMTypedMessage> messages2 = new ArrayList<AVIMTypedMessage>();
            for (int i = 0; i < messages.size(); i++) {
                AVIMMessage msg = messages.get(i);
                if (msg instanceof AVIMTextMessage) {
                    messages2.add((AVIMTypedMessage) msg);
                }
            }
            itemAdapter.setMessageList(messages2);
            itemAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * Receives ImTypeMessageEvent posts, including those the activity sends after a fetch or a
     * save, and appends event.message to the adapter.
     */
    public void onEvent(ImTypeMessageEvent event) {
        if (event != null) {
            itemAdapter.addMessage(event.message);
            itemAdapter.notifyDataSetChanged();
            scrollToBottom();
        }else {
            LogUtil.i("message is null");
        }
    }

    /**
     * The activity posts each sent AVIMTextMessage, and the bus delivers it here because it is an
     * AVIMTypedMessage subtype.
     */
    public void onEvent(AVIMTypedMessage msg) {
        if (msg != null) {
            LogUtil.i("message>>"+msg.getContent());
            itemAdapter.addMessage(msg);
            itemAdapter.notifyDataSetChanged();
            scrollToBottom();
        }else {
            LogUtil.i("message is null");
        }
    }

    private void scrollToBottom() {
        // Selects the last row; with an empty adapter the index is -1.
        xlv_char.setSelection(itemAdapter.getCount() - 1);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
