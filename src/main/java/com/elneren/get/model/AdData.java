/*
 * One ad source of a position's waterfall, either parsed from a config or built in code by the two
 * convenience constructors. Before loading, AdConfigHelper replaces a type of 0 or less with the
 * aggregation's type.
 */
package com.elneren.get.model;

/**
 * One ad source of a position: the network (pid 1 CSJ/Pangolin, 11 MTG, ...) and its slot id (sid).
 */
public class AdData {

    /** Ad network id. */
    public int pid;
    /** Slot id at the network; for pid 5 the image address. */
    public String sid;
    /** Request id of the position config. */
    public String rid;
    /** Ad type code: 1 reward, 2 feed, 3 splash, 4 interstitial, 7 full-screen video. 0 = the aggregation's. */
    public int type;
    public float bid;
    /** Waterfall layer; lower layers load first. */
    public int sort;
    /** 1 = bidding source. */
    public int bidding;
    /** 1 = template, otherwise native. */
    public int render_type;
    /** Native layout style: 201/202/203/300. */
    public int style_type;
    /** Jump address (pid 5). */
    public String url;
    public String ad_aggregate_sid;
    public int ad_aggregate_pid;

    public AdData() {
    }

    /**
     * The built-in configs pass 1 (template) or 2 (native) as the third value.
     */
    public AdData(int pid, String sid, int render_type) {
        // type and sort stay 0, so the type is later taken from the aggregation.
        this.pid = pid;
        this.sid = sid;
        this.render_type = render_type;
    }

    /**
     * Image source: sid holds the image and url the jump address, while render_type stays 0.
     */
    public AdData(int pid, String img, String jumpUrl) {
        this.pid = pid;
        this.sid = img;
        this.url = jumpUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out rid, style_type, url and the aggregate fields. A null sid prints as 'null'.
        return "AdData{pid=" + pid + ", sid='" + sid + "', type=" + type + ", sort=" + sort + ", bid=" + bid
                + ", bidding=" + bidding + ", render_type=" + render_type + "}";
    }
}
