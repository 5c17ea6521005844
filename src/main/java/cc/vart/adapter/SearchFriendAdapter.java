/*
 * Lists searched users with one action button per row. The constructor arguments fix what the
 * button does: it opens a private chat when publicId is "MESSAGE_ACTIVITY", sends an invitation
 * when a DynamicBean or any other publicId is given, and otherwise follows or unfollows. An
 * invitation runs as the async chain sendInvite, then findConversation, then send. It shows the
 * loading dialog first and closes it on success, or through inviteFailed on any error. Successful
 * invites are recorded in invitedIds so rows turn into "已邀请". Follow results are written back into
 * the User and the rows are rebound.
 */
package cc.vart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.meg7.widget.CustomShapeImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.http.HttpMethod;

/**
 * 搜索用户：每行右边一个按钮
 * publicId 为 MESSAGE_ACTIVITY 时是私信；带了 DynamicBean 或 publicId（小组、话题）时是邀请，邀请用私信发出；
 * 都没有时是关注
 */
public class SearchFriendAdapter extends BaseAdapter {
    private Context context;
    private List<User> list;
    private String publicId;
    private String publicType;
    private DynamicBean dynamicBean;
    // 已邀请的用户 id
    private Set<String> invitedIds = new HashSet<>();

    public SearchFriendAdapter(Context context, List<User> list, String publicId, DynamicBean dynamicBean) {
        this.context = context;
        this.list = list;
        this.publicId = publicId;
        this.dynamicBean = dynamicBean;
    }

    /**
     * Only affects the invitation text: "GroupDetail" picks the join-group wording and any other
     * value picks the participate wording.
     */
    public void setPublicType(String publicType) {
        this.publicType = publicType;
    }

    private boolean isLetter() {
        return "MESSAGE_ACTIVITY".equals(publicId);
    }

    /**
     * The letter check comes first, so publicId "MESSAGE_ACTIVITY" means private message even when
     * a DynamicBean is also set.
     */
    private boolean isInvite() {
        return !isLetter() && (dynamicBean != null || publicId != null);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friend, parent, false);
            holder = new ViewHolder();
            holder.iv_head = (CustomShapeImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User user = list.get(position);
        ImageUtils.setImage(context, Config.cutFigure(user.getAvatarImage()), holder.iv_head);
        holder.iv_head.setUserType(user.getRole());
        holder.tv_name.setText(user.getAlias());
        // A final copy is needed for the click listener. The listener is replaced on every bind
        // and checks the mode when it is clicked.
        final TextView tv_action = holder.tv_action;
        if (isLetter()) {
            tv_action.setText("私信");
        } else if (isInvite()) {
            tv_action.setText(invitedIds.contains(user.getId()) ? "已邀请" : "邀请");
        } else {
            // Only the exact string "true" counts as followed; null or any other value shows the
            // follow label.
            tv_action.setText("true".equals(user.getIsFollowed()) ? R.string.already_follow : R.string.follow);
        }
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLetter()) {
                    Intent intent = new Intent(context, AVSingleChatActivity2.class);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                } else if (isInvite()) {
                    // An already invited user is skipped, so clicking "已邀请" sends nothing.
                    if (!invitedIds.contains(user.getId())) {
                        sendInvite(user);
                    }
                } else {
                    follow(user);
                }
            }
        });
        return convertView;
    }

    /**
     * 关注或取消关注
     */
    private void follow(final User user) {
        ShowDialog.getInstance().showActivityAnimation(context);
        // This flips the current state. If isFollowed is "true", it sends DELETE to
        // users/friendship/friends/<id> and sets "false" on success; otherwise it sends PUT and
        // sets "true".
        final boolean isFollow = !"true".equals(user.getIsFollowed());
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("users/friendship/friends/" + user.getId(), isFollow ? HttpMethod.PUT : HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                // The local state changes only on success. On error the dialog is closed and the
                // button keeps its old label.
                user.setIsFollowed(isFollow ? "true" : "false");
                notifyDataSetChanged();
            }

            @Override
            public void onError(String error, int errorNo) {
                ShowDialog.getInstance().dismiss();
            }
        });
    }

    private String inviteText(User me) {
        if (dynamicBean != null) {
            // With a DynamicBean, the text is the quoted author alias, the invite wording, the
            // quoted title, a full stop, and the share URL.
            return "“" + dynamicBean.getUser().getAlias() + "”" + Config.resStr(context, R.string.invite_participate)
                    + "“" + dynamicBean.getTitle() + "”。" + dynamicBean.getShareUrl();
        }
        int res = "GroupDetail".equals(publicType) ? R.string.invite_you_join : R.string.invite_you_participate;
        // Without a DynamicBean, the text is the inviter's alias, the group or participate
        // wording, a space, and the share-link string.
        return me.getAlias() + Config.resStr(context, res) + " " + Config.resStr(context, R.string.share_link);
    }

    /**
     * 以私信发出邀请：找到或新建与对方的单聊会话（会话类型同 AVSingleChatActivity2），发一条文字消息
     */
    private void sendInvite(final User friend) {
        // With no cached user, it returns before the dialog appears, so the click has no visible
        // effect.
        final User me = UserUtils.getCacheUserInfo(context);
        if (me == null) {
            return;
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        // Reuses the client if one is already open; otherwise it opens one under the viewer's own
        // id and continues from the callback.
        AVIMClient client = AVImClientManager.getInstance().getClient();
        if (client != null) {
            findConversation(client, me, friend);
        } else {
            AVImClientManager.getInstance().open(me.getId(), new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        findConversation(avimClient, me, friend);
                    } else {
                        inviteFailed();
                    }
                }
            });
        }
    }

    private void findConversation(final AVIMClient client, final User me, final User friend) {
        // Both ids must be numeric strings, because Integer.parseInt throws on anything else.
        int myId = Integer.parseInt(me.getId());
        int fId = Integer.parseInt(friend.getId());
        // The smaller id goes first, so both users build the same key; for ids 42 and 7 it is
        // "7_42" from either side.
        final String customConversationType = myId < fId ? myId + "_" + fId : fId + "_" + myId;
        AVIMConversationQuery query = client.getQuery();
        // Looks for conversations with the friend as a member and the matching
        // customConversationType, so an existing chat between the two is reused.
        query.withMembers(Arrays.asList(friend.getId()), true);
        query.whereEqualTo("customConversationType", customConversationType);
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (e != null) {
                    inviteFailed();
                } else if (conversations != null && conversations.size() > 0) {
                    // When several conversations match, the first one returned is used.
                    send(conversations.get(0), me, friend);
                } else {
                    // A new conversation stores the key so later lookups find it, along with the
                    // sender's alias and avatar.
                    HashMap<String, Object> attributes = new HashMap<>();
                    attributes.put("customConversationType", customConversationType);
                    attributes.put("Alias", me.getAlias());
                    attributes.put("AvatarImage", me.getAvatarImage());
                    // Created with a null name and the unique flag set to false; the attribute
                    // query above is what prevents duplicates.
                    client.createConversation(Arrays.asList(friend.getId()), null, attributes, false,
                            new AVIMConversationCreatedCallback() {
                                @Override
                                public void done(AVIMConversation conversation, AVIMException e) {
                                    if (e == null) {
                                        send(conversation, me, friend);
                                    } else {
                                        inviteFailed();
                                    }
                                }
                            });
                }
            }
        });
    }

    private void send(AVIMConversation conversation, User me, final User friend) {
        AVIMTextMessage msg = new AVIMTextMessage();
        // The alias and avatar go with the message, where ConversationAdapter reads "AvatarImage"
        // to show the sender's head.
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("Alias", me.getAlias());
        attrs.put("AvatarImage", me.getAvatarImage());
        msg.setAttrs(attrs);
        msg.setText(inviteText(me));
        conversation.sendMessage(msg, 1, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    ShowDialog.getInstance().dismiss();
                    ToastUtil.showShortText(context, R.string.invite_seccess);
                    // The id is recorded only after the message is delivered, then rows are
                    // rebound so the button reads "已邀请".
                    invitedIds.add(friend.getId());
                    notifyDataSetChanged();
                } else {
                    inviteFailed();
                }
            }
        });
    }

    /**
     * Shared failure path for opening the client, querying, creating the conversation, and
     * sending; it closes the dialog and shows a network error.
     */
    private void inviteFailed() {
        ShowDialog.getInstance().dismiss();
        ToastUtil.showShortText(context, R.string.network_error);
    }

    class ViewHolder {
        CustomShapeImageView iv_head;
        TextView tv_name;
        TextView tv_action;
    }
}
