/*
 * Shows the images that sit directly in one folder as a three-column grid. onCreateView queries
 * MediaStore for paths under folderPath, reverses the rows read, and hands the list to an
 * ImageAdapter, which sizes each cell from the screen width, loads it with Glide and attaches
 * click and long-click listeners. Those listeners reach back through the adapter to this fragment:
 * the long-click one removes entries from images, which getItemCount and onBindViewHolder read
 * directly. folderPath has to be set before the view is created.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.frame.ImageUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ixlerex.republicdayphotoframe.Galary.GalleryView;
import ixlerex.republicdayphotoframe.R;

public class GalleryFragment extends Fragment {
    /**
     * Must end with "/": without it, a file such as "/a/Camera/x.jpg" for folderPath "/a/Camera"
     * also matches the exclude pattern "/a/Camera%/%" and is dropped.
     */
    public String folderPath;
    public List<ImageItem> images;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;


    /**
     * The framework re-creates fragments through a public no-argument constructor.
     */
    public GalleryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View gridfragment = inflater.inflate(R.layout.gridfragment, container, false);
        List<ImageItem> foundImages = new ArrayList<>();
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // photos
        final String[] columns_photos = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE};

        // Paths that start with folderPath and have no further "/", so images of subfolders stay
        // out. A % or _ in the path acts as a wildcard.
        Cursor cursor_photos = getActivity().
                getContentResolver().query(imagesUri, columns_photos,
                MediaStore.Images.Media.DATA + " like ? and " + MediaStore.Images.Media.DATA + " not like ? ",
                new String[]{folderPath + "%", folderPath + "%/%"},
                null);


        try {

            // On an empty cursor the first read throws, and the catch leaves the list empty. A
            // null cursor ends the same way. In both cases the grid shows nothing, and finally
            // closes the cursor.
            cursor_photos.moveToFirst();
            do {
                ImageItem img = new ImageItem();
                img.path = cursor_photos.getString(cursor_photos
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                foundImages.add(img);
            } while (cursor_photos.moveToNext());
            // Newest images first.
            List<ImageItem> reversed = new ArrayList<>();
            // Walks from the last index down to 0; for rows [a, b, c] the list becomes [c, b, a].
            for (int i = (foundImages.size() - 1); i > -1; i--) {
                reversed.add(foundImages.get(i));
            }
            foundImages = reversed;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor_photos != null) cursor_photos.close();
        }

        // If a read fails partway through, this holds the rows read so far in cursor order,
        // because the reversal is skipped.
        images = foundImages;
        recyclerView = gridfragment.findViewById(R.id.gridbucket);
        recyclerView.setHasFixedSize(true);
        // Three columns, scrolling vertically.
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing actually applied comes from the constants inside
        // GridSpacingDecoration.getItemOffsets.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, 10, true));
        final ImageAdapter adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        return gridfragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        public GalleryFragment fragment;
        public int mode;

        public ImageAdapter() {
            this.fragment = GalleryFragment.this;
            // Read once here from the hosting activity, which must be a GalleryView;
            // ItemClickListener passes it on as the "frameOrCake" extra.
            mode = ((GalleryView) getActivity()).fromSticker;
        }


        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            return new ImageHolder(inflater.inflate(R.layout.albumlist, parent, false));
        }


        @SuppressWarnings("deprecation")
        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            final ImageItem image = images.get(position);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screen width less 20 px, split across three columns; e.g. a 1080 px wide screen
            // gives (1080 - 20) / 3 = 353 px square cells.
            int width = (metrics.widthPixels - 20) / 3;
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            Glide.with(getActivity()).load(image.path)
                    .apply(ImageUtils.placeholderOptions)
                    .into(holder.image);


            // New listeners are attached on every bind, and each listener holds the image
            // bound at that position.
            holder.image.setOnClickListener(new ItemClickListener(this, image));
            holder.image.setOnLongClickListener(new ItemLongClickListener(this, image));
        }

        /**
         * Each position gets its own view type, so a holder is only reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Reads images live, so a removal made by ItemLongClickListener shows once
            // notifyDataSetChanged runs.
            return images.size();
        }

        public class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public ImageHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.albumimages);
            }
        }
    }

    /**
     * The offsets use the constants inside getItemOffsets, 3 columns and 10 px.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int spanCount = 3;
            int spacing = 10;
            int column;
            int itemPosition = parent.getChildAdapterPosition(view);
            // Column of this cell; e.g. position 7 is in column 1.
            column = itemPosition % spanCount;

            // Worked for spacing 10 with integer division: column 0 gets left 10 and right 3,
            // column 1 left 7 and right 6, column 2 left 4 and right 10, so neighbouring cells end
            // up 10 apart.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // top edge
            if (itemPosition < spanCount) {
                // Only the first row gets a top gap, while every cell gets a bottom gap, so rows
                // are also 10 apart.
                outRect.top = spacing;
            }
            // item bottom
            outRect.bottom = spacing;
        }
    }
}
