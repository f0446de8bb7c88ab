/*
 * Menu data as a list of groups, each group being a list of entries with a display name and an
 * href.
 */
package cc.pelvevia.novel.bean;

import java.util.List;

public class MineInfoBean {

    private List<List<ListBean>> list;

    public List<List<ListBean>> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        private String href;

        public String getName() {
            return name;
        }

        public String getHref() {
            return href;
        }
    }
}
