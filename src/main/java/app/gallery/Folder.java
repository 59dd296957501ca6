/*
 * One image folder's directory path, display name, thumbnail image path and image count.
 */
package app.gallery;

public class Folder {

    public int count = 0;

    public String path;
    public String thumbPath;
    public String name;
}
