/*
 * Checks how OSETHttpUtils turns bidding and normal entries into a queue of typed groups, using
 * keys and prices as the visible trace. Beans carry only a key and a price. describe prints each
 * group as its type followed by its bracketed keys and prices, and describeLists prints plain
 * lists in the same form.
 */
package com.kc.openset.ad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/** The load-queue sorting the ad caches rely on. */
@RunWith(RobolectricTestRunner.class)
public class OSETHttpUtilsTest {

    private final OSETHttpUtils utils = OSETHttpUtils.instance;

    @Test
    public void groupsByPriceOrCountWithBiddingFirstAndFpOnlyForType1() {
        // adSpotId is state kept on the singleton; the FP entry takes its key from it, as the
        // slot-1 and key=slot outputs show.
        utils.adSpotId = "slot";
        List<SortBean> bidding = Arrays.asList(bean("b", 9));
        List<SortBean> normal = Arrays.asList(bean("a", 5), bean("c", 5), bean("d", 3), bean("e", 2), bean("f", 2));

        // Grouping by price keeps equal prices together: bidding comes first, then a5 c5, d3 and
        // e2 f2; type 0 adds no FP group.
        assertEquals("BIDDING[b9] NORMAL[a5 c5] NORMAL[d3] NORMAL[e2 f2]", describe(utils.sortByPrice(bidding, normal, 0, "r1")));
        // A count of 3 splits the five normal entries three then two, and type 1 appends an FP
        // group; a null bidding list adds no BIDDING group.
        assertEquals("NORMAL[a5 c5 d3] NORMAL[e2 f2] FP[slot-1]", describe(utils.sortByGroup(null, normal, 1, "r1", 3)));
        // With type 2 and a count of 0, each normal entry gets its own group and no FP group
        // follows.
        assertEquals("BIDDING[b9] NORMAL[a5] NORMAL[c5] NORMAL[d3] NORMAL[e2] NORMAL[f2]",
                describe(utils.sortByGroup(bidding, normal, 2, "r1", 0)));

        Queue<AdSortInfoBean> withFp = utils.sortByPrice(new ArrayList<>(), normal.subList(0, 1), 1, "r2");
        // The second group holds the FP entry for r2, after the one-entry normal group.
        SortBean fp = withFp.toArray(new AdSortInfoBean[0])[1].list.peek();
        assertEquals("SortBean{, key=slot, price=-1, bidding=false, requestId=r2, parentRequestId=r2, adSpotId=slot, "
                + "category=fp, count=0, width=0, height=0}", fp.toString());

        List<List<SortBean>> byPrice = new ArrayList<>();
        utils.splitByPrice(byPrice, normal);
        assertEquals("[a5 c5] [d3] [e2 f2]", describeLists(byPrice));
        List<List<SortBean>> byCount = new ArrayList<>();
        // Splitting by count 2 ignores prices: a5 c5, then d3 e2, then f2.
        utils.splitByCount(byCount, normal, 2);
        assertEquals("[a5 c5] [d3 e2] [f2]", describeLists(byCount));
    }

    private static SortBean bean(String key, int price) {
        SortBean bean = new SortBean();
        bean.setKey(key);
        bean.setPrice(price);
        return bean;
    }

    private static String describe(Queue<AdSortInfoBean> queue) {
        StringBuilder text = new StringBuilder();
        for (AdSortInfoBean group : queue) {
            text.append(' ').append(group.type).append(describeLists(Arrays.asList(new ArrayList<>(group.list))));
        }
        return text.toString().trim();
    }

    private static String describeLists(List<? extends List<SortBean>> lists) {
        StringBuilder text = new StringBuilder();
        for (List<SortBean> list : lists) {
            text.append(" [");
            for (SortBean bean : list) {
                text.append(bean.getKey()).append(bean.getPrice()).append(' ');
            }
            // Drops the space after the last bean before closing the bracket.
            text.setLength(text.length() - 1);
            text.append(']');
        }
        return text.toString().trim();
    }
}
