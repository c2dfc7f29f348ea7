// Stand-in for the Vivo push SDK (not served by any registry).
package com.vivo.push.model;

import java.io.Serializable;

/** A Vivo notification as handed to the app when it is clicked. */
public class UPSNotificationMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private long msgId;
    private String skipContent;

    public UPSNotificationMessage() {
    }

    public UPSNotificationMessage(long msgId, String skipContent) {
        this.msgId = msgId;
        this.skipContent = skipContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
