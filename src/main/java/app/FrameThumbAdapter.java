/*
 * Backs an adapter view with a list of asset paths and shows one ImageView per position. getCount
 * and getItem read the list directly, so the caller's list and the adapter share one list. getView
 * decodes the asset again on every call, with no cache, and reuses any ImageView the adapter view
 * hands back.
 */
package app;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each asset image of a list of asset paths, such as "framethumb/x.png", one cell each.
 */
public class FrameThumbAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list itself, so changes the caller makes later show once
     * the adapter view asks again.
     */
    public final ArrayList<String> assetPaths;
    public final Context context;

    public FrameThumbAdapter(ArrayList<String> assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return assetPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return assetPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not an ImageView is dropped and a fresh ImageView is made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // An asset that can't be read leaves the cell empty.
        try (InputStream in = context.getAssets().open(assetPaths.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // The bitmap has to be cleared because a reused view may still show the image of an
            // earlier position.
            imageView.setImageBitmap(null);
        }
        return imageView;
    }
}
