package unnamed;

/**
 * A chapter shown by ChapterAdapter as one image.
 */
public class Chapter {
    public String imageUrl;
}
