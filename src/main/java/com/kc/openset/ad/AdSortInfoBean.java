package com.kc.openset.ad;

import com.od.core.SortType;

import java.util.Queue;

/** One group of the load queue: entries loaded together, of one sort type. */
public class AdSortInfoBean {
    public final SortType type;
    public final Queue<SortBean> list;

    public AdSortInfoBean(SortType type, Queue<SortBean> list) {
        this.type = type;
        this.list = list;
    }

    @Override
    public String toString() {
        // For logs: the sort type followed by the queued entries.
        return type + list.toString();
    }
}
