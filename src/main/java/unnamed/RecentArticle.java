package unnamed;

/**
 * One row of the reading history.
 */
public class RecentArticle {
    public String title;
    public String url;

    public RecentArticle(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
