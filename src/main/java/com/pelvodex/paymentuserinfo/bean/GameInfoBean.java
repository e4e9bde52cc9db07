package com.pelvodex.paymentuserinfo.bean;

import java.util.List;

/**
 * Reply of user/game/gameinfolist: the game's gift bags. A gift bag's url holds the code that the
 * user received, and is empty while the gift bag is not received.
 */
public class GameInfoBean {

    /**
     * data is null, not an empty list, until it is filled. Check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String content;
        private String codeid;
        /**
         * Holds the received code, not a link. Test for empty before showing it as a code.
         */
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCodeid() {
            return codeid;
        }

        public String getUrl() {
            return url;
        }
    }
}
