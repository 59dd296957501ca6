/*
 * Looks up the MediaStore row whose DATA column equals the pressed image's path, deletes that row
 * by its _ID through the content resolver, then removes the same ImageItem object from the
 * fragment's shared images list and refreshes the grid.
 */
package app.gallery;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Deletes the pressed image's media entry on long press.
 */
public class ItemLongClickListener implements View.OnLongClickListener {
    public final GalleryFragment.ImageAdapter adapter;
    public final ImageItem image;

    public ItemLongClickListener(GalleryFragment.ImageAdapter adapter, ImageItem image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public boolean onLongClick(View view) {
        Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Sorted newest-added first, so if several rows share the path, only the newest row's _ID
        // is used.
        Cursor cursor = adapter.fragment.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{image.path}, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        cursor.moveToFirst();
        // The row URI is the images collection URI with the _ID appended; e.g. _ID 42 gives the
        // collection URI followed by "/42".
        adapter.fragment.getActivity().getContentResolver().delete(Uri.withAppendedPath(uriExternal, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)))), null, null);
        cursor.close();
        adapter.fragment.images.remove(image);
        adapter.notifyDataSetChanged();
        // Consumed, so the release does not also click the image.
        return true;
    }
}
