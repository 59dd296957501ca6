package app.gallery;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Deletes a media entry on long press.
 */
public class ItemLongClickListener implements View.OnLongClickListener {
    public final GalleryFragment.ImageAdapter adapter;

    public ItemLongClickListener(GalleryFragment.ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        // The row to delete is addressed by appending its _ID to this collection URI.
        Uri uriExternal = Uri.parse("content://media/external/images/media");
        Cursor cursor = adapter.fragment.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.BUCKET_ID + " = ? and " + MediaStore.Images.ImageColumns.DATE_TAKEN + " >= 0", new String[]{String.valueOf(adapter.fragment.folderPath)}, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        cursor.moveToFirst();
        adapter.fragment.getActivity().getContentResolver().delete(Uri.withAppendedPath(uriExternal, new StringBuilder().append(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))).toString()), null, null);
        // images is not queried again here, so the list keeps its entries until the fragment is
        // recreated.
        adapter.notifyDataSetChanged();
        // Returning false leaves the long press unconsumed, so the click listener may still run
        // when the finger is released.
        return false;
    }
}
