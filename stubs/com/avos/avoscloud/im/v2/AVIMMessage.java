/* Stand-in for LeanCloud IM's AVIMMessage (com.avos.avoscloud.im.v2), not served by any registry: only what the
   app calls. The conversation fills in id, time and state when the message is sent. */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    public enum AVIMMessageIOType {
        AVIMMessageIOTypeIn, AVIMMessageIOTypeOut
    }

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSent, AVIMMessageStatusReceipt
    }

    protected String content;
    String conversationId;
    String from;
    String messageId;
    long timestamp;
    long receiptTimestamp;
    AVIMMessageIOType ioType = AVIMMessageIOType.AVIMMessageIOTypeOut;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public AVIMMessageIOType getMessageIOType() {
        return ioType;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }
}
