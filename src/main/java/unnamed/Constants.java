/*
 * Holds app-wide strings: the site base URL and the path pieces added to it, names used to pick
 * items out of pages, the SharedPreferences file and key names, and key names with defaults for
 * remote settings such as ad unit ids and link targets. Every field is public, static and not
 * final, so any code can replace a value at run time.
 */
package unnamed;

public final class Constants {
    public static String BASE_URL = "https://mangakakalot.com";
    public static String HOT_MANGA_PATH = "/hot-manga/";
    public static String UPDATE_APP_KEY = "updateapp";
    public static String SCREEN_DEMO_KEY = "screendemo";
    public static String MANGAHUB_KEY = "mangahubv6";
    public static String DEFAULT_ZERO = "0";
    public static String NUMBER_CLICK_KEY = "numberclick";
    public static String SOURCE_KEY = "src";
    public static String DOMAIN_KEY = "domain";
    public static String VIDEO_LINK_KEY = "linkvideodemo";
    public static String URL_LINK_KEY = "linkurldemo";
    public static String PACKAGE_RATE_KEY = "packagerate";
    public static String TOTAL_USE_APP = "TOTAL_USE_APP";
    public static String CHECK_USE_APP = "CHECK_USE_APP";
    /**
     * File name that PageAdapter and PageFragment pass to getSharedPreferences for the click
     * counter and saved title to URL entries.
     */
    public static String SHARED_PREF_NAME = "K_SHAREDPRE_MANGAGO";
    /**
     * Counter that goes up on every tap of the direct button in PageAdapter and PageFragment, read
     * with a default of 1.
     */
    public static String KEY_CLICK_DIRECT = "KEY_CLICK_DIRECT";
    /**
     * Paths ending in "page=" take a page number appended right after them, for example
     * TOP_VIEW_PATH followed by 2.
     */
    public static String SEARCH_PATH = "/advanced_search?s=all&g_i=_2_&sts=ongoing&page=";
    public static String TOP_VIEW_PATH = "/advanced_search?s=all&g_i=_2_&sts=ongoing&orby=topview&page=";
    public static String COMPLETED_PATH = "/advanced_search?s=all&g_i=_2_&sts=completed&orby=topview&page=";
    public static String LATEST_PATH = "/latest-releases/";
    public static String SEARCH_SERVICE_PATH = "/service/advanced_search";
    public static String CATEGORY_PATH = "/category/";
    public static String ITEM_WRAP_CLASS = "list-truyen-item-wrap";
    public static String STORY_ITEM_CLASS = "story_item";
    public static String URL_LINK = "";
    public static String VIDEO_LINK = "";
    public static String SCREEN_DEMO = "0";
    public static String KEY_SEND_URL = "KEY_SEND_URL";
    public static String FIREBASE_URL = "https://your-project-id.firebaseio.com/";
    public static String AD_INTERSTITIAL_ID = "";
    public static String AD_BANNER_ID = "";
    public static String NUMBER_CLICK = "6";
    public static String APP_PACKAGE = "com.example.player";
    public static String AD_INTERSTITIAL_KEY = "idadmobinterstitial";
    public static String AD_BANNER_KEY = "idbanner";
    /**
     * PageAdapter and PageFragment hide the direct button whenever this equals "a". Otherwise it
     * is the package whose SplashActivity they launch and the id of the store page they open as a
     * fallback.
     */
    public static String PACKAGE_NAME = "a";
    public static String PLAYER_KEY = "player";
}
