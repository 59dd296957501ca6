/*
 * Handles a tap on one grid image, branching on the hosting GalleryView's fromSticker value. For 1
 * or 2 it returns the image path to the caller under the extra "path" with result code 2 or 1; for
 * any other value it opens FramePicker with the path, mode 0 and the adapter's mode. In every case
 * the gallery activity then finishes.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import ixlerex.republicdayphotoframe.Extras.FramePicker;
import ixlerex.republicdayphotoframe.Galary.GalleryView;

public class ItemClickListener implements View.OnClickListener {
    public final GalleryFragment.ImageAdapter adapter;
    public final ImageItem image;

    public ItemClickListener(GalleryFragment.ImageAdapter adapter, ImageItem image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        if (((GalleryView) adapter.fragment.getActivity()).fromSticker == 1) {
            Intent i = new Intent();
            i.putExtra("path", image.path);
            adapter.fragment.getActivity().setResult(2, i);
        }
        else if (((GalleryView) adapter.fragment.getActivity()).fromSticker == 2) {
            Intent i = new Intent();
            i.putExtra("path", image.path);
            adapter.fragment.getActivity().setResult(1, i);
        }
        else {
            Intent intent = new Intent(adapter.fragment.getActivity(), FramePicker.class);
            intent.putExtra("picture", image.path);
            intent.putExtra("mode", 0);
            intent.putExtra("frameOrCake", adapter.mode);
            adapter.fragment.startActivity(intent);
        }
        // Runs after all three branches, so a result set above is delivered to the caller when the
        // activity closes.
        adapter.fragment.getActivity().finish();
    }
}
