/*
 * Holds read time, coin and sign totals, video-watch figures and three lists of task configs for
 * sign, interact and daily read. Every scalar is a String, so callers must parse any number
 * themselves. The lists stay null unless filled.
 */
package cc.pelvevia.novel.bean;

import java.util.List;

public class WealBean {

    private String today_read_time;
    /**
     * d, w, m and year are kept as raw strings; nothing here parses them or gives them a meaning.
     */
    private String d;
    private String w;
    private String m;
    private String year;
    private String coin;
    private String sign_total_coin;
    private String watch_video_times;
    private String watch_video_coin;
    private List<SignConfigBean> sign_config;
    private List<InteractConfigBean> interact_config;
    private List<DailyReadConfigBean> daily_read_config;

    public String getToday_read_time() {
        return today_read_time;
    }

    public String getD() {
        return d;
    }

    public String getW() {
        return w;
    }

    public String getM() {
        return m;
    }

    public String getYear() {
        return year;
    }

    public String getCoin() {
        return coin;
    }

    public String getSign_total_coin() {
        return sign_total_coin;
    }

    public String getWatch_video_times() {
        return watch_video_times;
    }

    /**
     * One of only two setters in the file; watch_video_times can be replaced in place, for example
     * with a new count, without rebuilding the object.
     */
    public void setWatch_video_times(String watch_video_times) {
        this.watch_video_times = watch_video_times;
    }

    public String getWatch_video_coin() {
        return watch_video_coin;
    }

    public List<SignConfigBean> getSign_config() {
        return sign_config;
    }

    public List<InteractConfigBean> getInteract_config() {
        return interact_config;
    }

    public List<DailyReadConfigBean> getDaily_read_config() {
        return daily_read_config;
    }

    /**
     * Sign entry with a title and a coin amount, both strings.
     */
    public static class SignConfigBean {

        private String title;
        private String coin;

        public String getTitle() {
            return title;
        }

        public String getCoin() {
            return coin;
        }
    }

    /**
     * Interact entry; unlike the other two config types it also carries a times value that can be
     * changed.
     */
    public static class InteractConfigBean {

        private String title;
        private String coin;
        private String times;

        public String getTitle() {
            return title;
        }

        public String getCoin() {
            return coin;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }

    public static class DailyReadConfigBean {

        private String title;
        private String coin;

        public String getTitle() {
            return title;
        }

        public String getCoin() {
            return coin;
        }
    }
}
