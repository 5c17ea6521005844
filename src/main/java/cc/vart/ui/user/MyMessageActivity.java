/*
 * Shows the user's message list: a fixed notice entry first, then saved MyMessage rows read from a
 * local xUtils database, newest first. init opens the database, fills the list through
 * setMessageData and registers with EventBus, and onDestroy unregisters. setMessageData clears and
 * refills the one messageList object, so the adapter and the click handlers work on the same data.
 * Tapping the notice row opens VNoticeActivity, and tapping any other row marks it read, saves it
 * and opens a chat with that user. A long press deletes that user's rows, and a ClickEventBean of
 * type 1 or any ImTypeMessageEvent reloads the list.
 */
package cc.vart.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.MessageAdapter;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.user.SearchFriendActivity;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.handler.activity.MyMessage;
import cc.vart.ui.user.handler.event.ImTypeMessageEvent;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.mylistview.XListView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_public_list)
public class MyMessageActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener{

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.iv_delete)
    ImageView iv_delete;
    private List<MyMessage> messageList;
    private MessageAdapter messageAdapter;
    private DeleteDialog deleteDialog;
    /**
     * Request code used when opening the notice screen; chat screens are opened with 505 instead.
     */
    private final int MESSAGE_ = 1002;
    /**
     * Stays null if x.getDb throws in init; each use below sits inside a try that catches
     * Exception, so the list then shows only the notice entry.
     */
    DbManager dbUtils;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MyMessageActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MyMessageActivity");
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void init() {
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
        xlv.setXListViewListener(this);
        // Opens or creates the xUtils database named "xUtils.db" that holds the MyMessage rows.
        DbManager.DaoConfig daoConfigs = new DbManager.DaoConfig().setDbName("xUtils.db");
        try {
            dbUtils = x.getDb(daoConfigs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must exist before setMessageData runs, because that method returns early on a null list.
        messageList = new ArrayList<>();
        setMessageData();

        // The check prevents a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Event({R.id.iv_back, 2131298233, 2131298004, 2131298083, 2131297009, R.id.iv_delete})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // bindViews gives iv_delete the private-letter icon, so this button opens friend
                // search tagged with publicId "MESSAGE_ACTIVITY".
                Intent intent = new Intent(context, SearchFriendActivity.class);
                startActivity(intent.putExtra("publicId", "MESSAGE_ACTIVITY"));
                break;
        }
    }


    @Override
    public void bindViews() {
        iv_delete.setVisibility(View.VISIBLE);
        iv_delete.setImageResource(R.drawable.v_private_letter);

        xlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new dialog is built on each long press, and its callback captures the pressed
                // position.
                deleteDialog = new DeleteDialog(context, new DeleteDialog.OnDeleteListener() {

                    @Override
                    public void delete() {
                        // list position 0 is the header, so rows map to position - 1
                        int pos = position - 1;
                        MyMessage myMessage = messageList.get(pos);
                        try {
                            // Removes every stored row with this userId, not just one. The list
                            // entry is removed only after the database delete succeeds, because an
                            // exception skips the next two lines.
                            dbUtils.delete(MyMessage.class, WhereBuilder.b("userId", "=", myMessage.getUserId()));
                            messageList.remove(pos);
                            messageAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                deleteDialog.show();
                return true;
            }
        });

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so position 1 is messageList index 0, the notice
                // entry that setMessageData always puts first.
                if (position == 1) { // 消息
                    Intent intent = new Intent(context, VNoticeActivity.class);
                    startActivityForResult(intent, MESSAGE_);
                } else { //其他看展号
                    Intent intent = new Intent(context, AVSingleChatActivity2.class);
                    User user = new User();
                    int pos = position - 1;
                    MyMessage myMessage = messageList.get(pos);
                    // Marks the conversation read in memory and then writes it back through
                    // update, so the unread state stays cleared after a reload.
                    myMessage.setRead(true);
                    messageList.set(pos, myMessage);
                    try {
                        dbUtils.update(myMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Appending "" turns the numeric userId into the String id that User expects.
                    user.setId(myMessage.getUserId() + "");
                    user.setAlias(myMessage.getAlias());
                    user.setAvatarImage(myMessage.getAvatarImage());
                    intent.putExtra("user", user);
                    startActivityForResult(intent, 505);
                }
            }
        });
    }

    private void setMessageData() {
        if (messageList == null) {
            return;
        }
        messageList.clear();
        // The notice entry is built in memory and never stored. Its read flag comes from the
        // "read_conunt" preference: 0 means unread, and any other value, for example 3, means
        // read.
        MyMessage myMessage = new MyMessage();
        String name = context.getString(R.string.notice);
        if (SharedPreferencesUtils.getInt(context, "read_conunt") == 0) {
            myMessage.setRead(false);
        } else {
            myMessage.setRead(true);
        }
        myMessage.setAlias(name);
        messageList.add(myMessage);
        try {
            // Passing true sorts by "time" in descending order, so the newest conversations follow
            // the notice entry.
            List<MyMessage> list = dbUtils.selector(MyMessage.class).
                    orderBy("time", true).findAll();
            if (list != null) {
                messageList.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is created on the first fill only; later reloads change messageList in place
        // and just notify it.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(context, messageList);
            xlv.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the first occurrence of each element according to equals and hashCode, and returns a
     * new list; for example [a, b, a, c] gives [a, b, c], and the input list is not changed.
     */
    public static List removeDuplicateWithOrder(List list) {
        Set set  = new HashSet();
        List newList  = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Called by EventBus for posted ClickEventBean objects; only type 1 reloads the list, and any
     * other type is ignored.
     */
    public void onEvent(ClickEventBean event) {
        if(event != null) {
            if(event.getType() == 1){
                setMessageData();
            }
        }
    }

    public void onEvent(ImTypeMessageEvent event){
        if (event != null){
            setMessageData();
        }
    }
}
