/*
 * An immutable record of one ad event: the slot code, ad type, event name, a count, a time and an
 * optional eCPM. All fields are final and set only by the constructor.
 */
package com.telrotia.smallgamesdk.model;

/**
 * 一条广告事件记录，写入本地数据库等待上报
 */
public class AdBean {
    public final String codeId;
    public final String type;
    public final String event;
    public final int count;
    public final long time;
    /**
     * This is a boxed Double, so it can be null when no eCPM is known; toString then prints
     * "ecpm=null".
     */
    public final Double ecpm;

    public AdBean(String codeId, String type, String event, int count, long time, Double ecpm) {
        this.codeId = codeId;
        this.type = type;
        this.event = event;
        this.count = count;
        this.time = time;
        this.ecpm = ecpm;
    }

    @Override
    public String toString() {
        return "AdBean{codeId='" + codeId + "', type='" + type + "', event='" + event + "', count=" + count
                + ", time=" + time + ", ecpm=" + ecpm + "}";
    }
}
