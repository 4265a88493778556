/*
 * Names the analytics event ids and display labels for the club screens, uploads, searches and
 * floating-ball actions, and forwards them to Analytics. Both helpers end in
 * Analytics.onEventWithValue. An empty key there falls back to a plain labelled event, and a
 * non-empty key sends a one-entry attribute map.
 */
package d.a.a.t.analytics;

public class GachaEvents {

    public static final String BALL_UPLOAD = "ball_upload";
    public static final String BALL_BACKTOP = "ball-backtop";

    public static final String CLUB = "gachaclub";

    public static final String DETAIL = "gachaclub_detail";

    public static final String UPLOAD = "gachaclub_upload";
    public static final String MY_UPLOAD = "gachaclub_my_upload";
    public static final String COPY = "gachaclub_copy";

    public static final String CCPLAY = "gachaclub_ccplay";

    public static final String DOUYIN = "gachaclub_douyin";
    public static final String KUAISHOU = "gachaclub_kuaishou";

    public static final String SEARCH = "gachaclub_search";

    public static final String PICTURE = "gachaclub_picture";

    public static final String LOGOUT = "gachaclub_logout";

    public static final String CCPLAY_SEARCH = "gachaclub_ccplay_search";

    /**
     * Although this is an inner, non-static class, it holds only compile-time constants, which are
     * read as GachaEvents.EventLabels.X without an instance.
     */
    public class EventLabels {
        public static final String CLUB_NAME = "加查俱乐部";

        public static final String DETAIL_PAGE = "详情页";

        public static final String COPY_CHARACTER = "复制人设";

        public static final String MY_UPLOAD_LABEL = "我上传的";

        public static final String UPLOAD_CHARACTER = "上传人设";

        public static final String BACK_TO_TOP = "回到顶部";

        public static final String FLOAT_BALL_UPLOAD = "悬浮球-上传地图";

        public static final String DOWNLOAD = "下载";

        public static final String JUMP_DOUYIN = "跳转抖音";
        public static final String JUMP_KUAISHOU = "跳转快手";

        public static final String SEARCH_LABEL = "搜索";

        public static final String VIEW_LARGE_PIC = "查看大图";

        public static final String LOGOUT_LABEL = "退出登录";

        public static final String SEARCH_ASSISTANT = "去搜索助手";

    }


    /**
     * The event id doubles as the attribute key. For example, logPage(DETAIL, DETAIL_PAGE) sends
     * event gachaclub_detail with the map {gachaclub_detail: label}. An empty eventId would take
     * the plain-label branch instead.
     */
    public static void logPage(String eventId, String label) {
        Analytics.onEventWithValue(eventId, eventId, label);
    }


    /**
     * section becomes the attribute key. An empty or null section sends value as a plain label
     * instead.
     */
    public static void logEventWithValue(String eventId, String section, String value) {
        Analytics.onEventWithValue(eventId, section, value);
    }
}
