package unnamed;

/**
 * A favourite title, stored as {"title", "url"} in the JSON array FavoritesStore keeps.
 */
public class FavoriteArticle {
    public String title;
    public String url;
}
