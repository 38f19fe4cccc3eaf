// Stand-in for the Tencent IM SDK's TIMMessage: in-process working replacement; see README.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String sender = "";
    private long timestamp;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch, set when the message is sent. */
    public long timestamp() {
        return timestamp;
    }

    void setSent(String sender, long timestamp) {
        this.sender = sender;
        this.timestamp = timestamp;
    }
}
