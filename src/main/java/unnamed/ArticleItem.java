package unnamed;

/**
 * One title in a list: name, cover image, page url, text of the list entry and view count.
 */
public class ArticleItem {
    public String title;
    public String thumbnail;
    public String url;
    public String description;
    public String hit;
}
