/*
 * Stores one row per chat partner in the private-message list, mapped to a local database table
 * through xUtils annotations. Each row holds the latest message text and its time, the alias and
 * avatar, the conversation type and a read flag. Instances are Serializable, so a row can travel
 * inside an Intent extra.
 */
package cc.vart.ui.user.handler.activity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 私信列表的一行：每个聊天对象一条，存最后一条消息
 */
@Table(name = "cc_vart_ui_user_handler_activity_MyMessage")
public class MyMessage implements Serializable {

    /**
     * Primary key assigned by the database on insert; it is separate from userId.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    // 对方的用户 id
    @Column(name = "userId")
    private int userId;
    @Column(name = "text")
    private String text;
    /**
     * Time of the last message, kept as a long.
     */
    @Column(name = "time")
    private long time;
    @Column(name = "alias")
    private String alias;
    @Column(name = "avatarImage")
    private String avatarImage;
    // 单聊会话的类型，小 id 在前，例如 "7_42"
    @Column(name = "customConversationType")
    private String customConversationType;
    /**
     * Defaults to false for a newly built instance.
     */
    @Column(name = "read")
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public String getCustomConversationType() {
        return customConversationType;
    }

    public void setCustomConversationType(String customConversationType) {
        this.customConversationType = customConversationType;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Lists every field, for logging and debugging.
     */
    @Override
    public String toString() {
        return "MyMessage{" +
                "id=" + id +
                ", userId=" + userId +
                ", text='" + text + '\'' +
                ", time=" + time +
                ", alias='" + alias + '\'' +
                ", avatarImage='" + avatarImage + '\'' +
                ", customConversationType='" + customConversationType + '\'' +
                ", read=" + read +
                '}';
    }
}
