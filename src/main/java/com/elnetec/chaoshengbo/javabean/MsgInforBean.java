/*
 * Pairs a message type string with the MessageContent it describes, one object per chat message.
 * Both fields are package-private and stay null until set, and toString prints the content through
 * MessageContent.toString.
 */
package com.elnetec.chaoshengbo.javabean;

public class MsgInforBean {
    String message_type;
    MessageContent message_content;


    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public MessageContent getMessage_content() {
        return message_content;
    }

    public void setMessage_content(MessageContent message_content) {
        this.message_content = message_content;
    }

    @Override
    public String toString() {
        return "MsgInforBean{" +
                "message_type='" + message_type + '\'' +
                ", message_content=" + message_content +
                '}';
    }
}
