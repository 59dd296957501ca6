/*
 * Carries the file path of one image in the gallery grid.
 */
package app.gallery;

public class ImageItem {
    public String path;
}
