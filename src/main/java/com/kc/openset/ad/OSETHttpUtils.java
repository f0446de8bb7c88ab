/*
 * Builds the order in which ad sources are tried for one request: an optional bidding group first,
 * then normal sources grouped by runs of equal price or by a fixed count, then a fallback entry
 * when fpType is 1. Each group becomes an AdSortInfoBean in a LinkedList queue, so groups come out
 * in insertion order. splitByPrice and splitByCount do the same two kinds of grouping into plain
 * lists. adSpotId must be set before sorting when a fallback entry is wanted, because addFpBean
 * copies it into that entry. The HTTP client built in the constructor is kept in a static field.
 */
package com.kc.openset.ad;

import android.os.Handler;
import android.os.Looper;

import com.od.constant.AdConstants;
import com.od.core.RequestInterceptor;
import com.od.core.SortType;
import com.od.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class OSETHttpUtils {

    /**
     * Static but assigned in the constructor, so each new OSETHttpUtils replaces the shared
     * client; the static instance creates the first one at class initialization.
     */
    public static OkHttpClient okHttpClient;
    public String adSpotId;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final OSETHttpUtils instance = new OSETHttpUtils();

    public OSETHttpUtils() {
        // Keeps up to 5 idle connections for 3 seconds, gives up connecting after 5 seconds,
        // returns redirect responses without following them, and runs RequestInterceptor on every
        // call.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .connectionPool(new ConnectionPool(5, 3, TimeUnit.SECONDS))//复用连接池 3s 超时
                .connectTimeout(5, TimeUnit.SECONDS)//链接超时
                .followRedirects(false)// 是否开启重定向，默认开启
                .build();
    }



    /**
     * Groups only adjacent equal prices, so normalList must already be ordered by price; for
     * example, prices [10,10,8,5,5] give groups [10,10], [8] and [5,5]. biddingList may be null,
     * but normalList may not.
     */
    public final Queue<AdSortInfoBean> sortByPrice(final List<SortBean> biddingList,
                                                   final List<SortBean> normalList,
                                                   final int fpType,
                                                   String requestId) {
        Queue<AdSortInfoBean> linkedList = new LinkedList<>();

        //把竞价放进去

        if (biddingList != null && !biddingList.isEmpty()) {
            // Copies the bidding list so that the queued group does not share the caller's list
            // object.
            LinkedList<SortBean> tBiddingList = new LinkedList<>(biddingList);
            AdSortInfoBean adSortInfoBean = new AdSortInfoBean(SortType.BIDDING, tBiddingList);
            linkedList.add(adSortInfoBean);
        }
        int start = 0;
        int end;

        // Each price change closes the run from start to i-1 and starts a new run at i.
        for (int i = 1; i < normalList.size(); i++) {
            if (normalList.get(i).getPrice() != normalList.get(i - 1).getPrice()) {
                end = i - 1;
                LinkedList<SortBean> groupList = new LinkedList<>();
                for (int k = start; k <= end; k++) {
                    groupList.add(normalList.get(k));
                }
                AdSortInfoBean adSortInfoBean = new AdSortInfoBean(SortType.NORMAL, groupList);
                linkedList.add(adSortInfoBean);
                start = i;
            }
        }
        // For a non-empty list, start is always below size here, so the final run is always added;
        // an empty list adds no normal group.
        if (start != normalList.size()) {
            end = normalList.size() - 1;
            LinkedList<SortBean> groupList = new LinkedList<>();
            for (int i = start; i <= end; i++) {
                groupList.add(normalList.get(i));
            }
            AdSortInfoBean adSortInfoBean = new AdSortInfoBean(SortType.NORMAL, groupList);
            linkedList.add(adSortInfoBean);
        }
        addFpBean(linkedList, fpType, requestId);
        LogUtil.error("OSETHttpUtils", "按价格排序后的集合->" + linkedList);
        return linkedList;
    }

    /**
     * Ignores price and cuts normalList into chunks of groupNum in order, with groupNum of 0 or
     * less treated as 1; for example, five sources with groupNum 2 give [a,b], [c,d] and [e].
     */
    public final Queue<AdSortInfoBean> sortByGroup(final List<SortBean> biddingList,
                                                   final List<SortBean> normalList,
                                                   final int fpType,
                                                   String requestId,
                                                   final int groupNum) {
        Queue<AdSortInfoBean> linkedList = new LinkedList<>();

        //把竞价放进去

        if (biddingList != null && !biddingList.isEmpty()) {
            LinkedList<SortBean> tBiddingList = new LinkedList<>(biddingList);
            AdSortInfoBean adSortInfoBean = new AdSortInfoBean(SortType.BIDDING, tBiddingList);
            linkedList.add(adSortInfoBean);
        }

        int temp = groupNum <= 0 ? 1 : groupNum;

        List<LinkedList<SortBean>> tBeanList = new ArrayList<>();
        for (int i = 0; i < normalList.size(); i += temp) {
            LinkedList<SortBean> tBean = new LinkedList<>();
            for (int j = 0; j < temp; j++) {
                int index = i + j;
                if (index < normalList.size()) {
                    tBean.add(normalList.get(index));
                } else {
                    break;
                }
            }
            tBeanList.add(tBean);
        }

        for (LinkedList<SortBean> tBean : tBeanList) {
            AdSortInfoBean adSortInfoBean = new AdSortInfoBean(SortType.NORMAL, new LinkedList<>(tBean));
            linkedList.add(adSortInfoBean);
        }

        addFpBean(linkedList, fpType, requestId);
        LogUtil.error("OSETHttpUtils", "按分组排序后的集合->" + linkedList);

        return linkedList;
    }

    /**
     * Records the first index of each price run plus a closing index of size; for example, prices
     * [3,3,1] give indices [0,2,3], so the groups are [0,2) and [2,3).
     */
    public final void splitByPrice(List<List<SortBean>> targetList, List<SortBean> temList) {
        //通过比较前后价格是否相等来分组
        if (temList.size() > 1) {
            List<Integer> listIndex = new ArrayList<>();
            for (int i = 0; i < temList.size(); i++) {
                if (i == 0 || temList.get(i).getPrice() != temList.get(i - 1).getPrice()) {
                    listIndex.add(i);
                }
            }
            listIndex.add(temList.size());

            for (int k = 0; k < listIndex.size() - 1; k++) {
                List<SortBean> groupList = new LinkedList<>();
                int startPos = listIndex.get(k);
                int endPos = listIndex.get(k + 1);
                for (int j = startPos; j < endPos; j++) {
                    groupList.add(temList.get(j));
                }
                targetList.add(groupList);
            }
        } else {
            // Lists of zero or one element are added as the same list object rather than a copy,
            // so an empty input still adds one empty group.
            targetList.add(temList);
        }
    }

    /**
     * Uses the same chunking as sortByGroup but appends plain lists to targetList; an empty
     * temList adds nothing.
     */
    public final void splitByCount(List<List<SortBean>> targetList, List<SortBean> temList, int groupNum) {
        int temp = groupNum <= 0 ? 1 : groupNum;
        for (int i = 0; i < temList.size(); i += temp) {
            List<SortBean> tBean = new LinkedList<>();
            for (int j = 0; j < temp; j++) {
                int index = i + j;
                if (index < temList.size()) {
                    tBean.add(temList.get(index));
                } else {
                    break;
                }
            }
            targetList.add(tBean);
        }
    }

    /**
     * Only fpType 1 adds the single fallback entry with price -1; concatenating with "" turns a
     * null requestId or adSpotId into the text "null" in the id and key fields, while
     * parentRequestId and adSpotId keep the raw values.
     */
    public final void addFpBean(Queue<AdSortInfoBean> linkedList,
                                int fpType,
                                String requestId) {
        if (fpType == 1) {
            Queue<SortBean> fpList = new LinkedList<>();
            SortBean fp = new SortBean();
            fp.setPrice(-1);
            fp.setAdvertisingAgency("");
            fp.setRequestId(requestId + "");
            fp.setParentRequestId(requestId);
            fp.setKey(adSpotId + "");
            fp.setAdSpotId(adSpotId);
            fp.setCategory(AdConstants.Category.FP.name().toLowerCase());
            fpList.add(fp);
            AdSortInfoBean fpBean = new AdSortInfoBean(SortType.FP, fpList);
            linkedList.add(fpBean);
        }
    }


    /**
     * Reports the result of one request: the loaded AdInfoBean on success, or the request id and
     * placement id on failure.
     */
    public interface ICallBack{
        //请求成功
        void onSuccess(AdInfoBean sortBean);
        //请求失败
        void onLoadFail(String requestId, String posId);
    }

}
