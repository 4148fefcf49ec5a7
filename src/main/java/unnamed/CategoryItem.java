package unnamed;

/**
 * One genre of the site: its name and the url of its title list.
 */
public class CategoryItem {
    public String title;
    public String href;
}
