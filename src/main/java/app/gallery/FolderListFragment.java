/*
 * Builds the list of image folders on the device and opens one when tapped. onCreateView reads
 * every external image from MediaStore, cuts each image path back to its folder directory, and
 * merges images of the same directory into one Folder with a running count and a thumbnail. The
 * resulting list is shared by the FolderAdapter, which draws each row, and by the click listener,
 * which maps a row position back to its Folder. A tap replaces this fragment with a
 * GalleryFragment for that folder's path and pushes the change on the back stack.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ixlerex.republicdayphotoframe.Galary.GalleryView;
import ixlerex.republicdayphotoframe.R;

public class FolderListFragment extends Fragment {
    public ListView listView;
    public FolderAdapter adapter;
    /**
     * Replaced wholesale at the end of onCreateView; the adapter and the click listener both index
     * into this same list, so their positions match.
     */
    public ArrayList<Folder> folders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listFragment = inflater.inflate(R.layout.listfragment, container, false);
        listView = listFragment.findViewById(R.id.bucketList);
        // paths holds exactly one entry per Folder in foundFolders, added in the same order, and
        // serves as the set of directories already seen.
        ArrayList<Folder> foundFolders = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] columns_photos = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID};

        // No selection, arguments or sort order, so every external image is read in the provider's
        // default order. getContext() is only non-null while the fragment is attached.
        final Cursor cursor_photos = getContext().getContentResolver().query(imagesUri, columns_photos, null, null, null);

        try {
            // A null or empty cursor throws on the first read. The catch then leaves the folder
            // list empty, and finally closes the cursor.
            if (cursor_photos != null) {
                cursor_photos.moveToFirst();
            }
            String bucketName;

            do {
                // A new Folder is made for every row but only kept when its directory has not been
                // seen yet.
                Folder folder = new Folder();
                bucketName = cursor_photos.getString(cursor_photos.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String imagePath = cursor_photos.getString(cursor_photos.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Cuts the path back to its directory. For example, "/sdcard/DCIM/Camera/a.jpg"
                // with bucket "Camera" gives "/sdcard/DCIM/Camera/". An image whose path lacks the
                // bucket name plus "/" is skipped, and the scan goes on with the next one.
                int folderStart = imagePath.lastIndexOf(bucketName + "/");
                if (folderStart < 0) continue;
                String folderPath = imagePath.substring(0, folderStart);
                folderPath = folderPath + bucketName + "/";
                if (!paths.contains(folderPath)) {
                    paths.add(folderPath);
                    folder.path = folderPath;
                    folder.name = bucketName;
                    // thumbPath is overwritten by each later image of the same directory in the
                    // else branch, so it ends as that folder's last image in cursor order.
                    folder.thumbPath = imagePath;
                    folder.count = folder.count + 1;
                    foundFolders.add(folder);
                } else {
                    // Only one Folder can match, since paths holds each directory once, yet the
                    // loop still scans the whole list. Example: a third image in
                    // "/sdcard/DCIM/Camera/" raises that folder's count from 2 to 3.
                    for (int i = 0; i < foundFolders.size(); i++) {
                        if (foundFolders.get(i).path.equals(folderPath)) {
                            foundFolders.get(i).thumbPath = imagePath;
                            foundFolders.get(i).count = foundFolders.get(i).count + 1;
                        }
                    }
                }

            } while (cursor_photos.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor_photos != null) cursor_photos.close();
        }
        for (int j = 0; j < foundFolders.size(); j++)
            Log.d("picture folders", foundFolders.get(j).name + " and path = " + foundFolders.get(j).path + " " + foundFolders.get(j).count);
        folders = foundFolders;
        adapter = new FolderAdapter(folders, getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, which indexes folders directly because the adapter was
                // built on this same list.
                Folder data = folders.get(i);
                // folderNameView is a static view on GalleryView; it is made visible and set to
                // the tapped folder's name.
                GalleryView.folderNameView.setVisibility(View.VISIBLE);
                GalleryView.folderNameView.setText(data.name);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                GalleryFragment galleryFragment = new GalleryFragment();
                // Must be set before commit, because GalleryFragment reads folderPath in its
                // onCreateView. The value ends with "/", which GalleryFragment's subfolder filter
                // depends on.
                galleryFragment.folderPath = data.path;
                // Swaps whatever fragment is in R.id.frame; addToBackStack below lets the back
                // button return to this list.
                fragmentTransaction.replace(R.id.frame, galleryFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack("tag1");
                fragmentTransaction.commit();

            }
        });
        return listFragment;
    }

    public class FolderAdapter extends BaseAdapter {

        public ArrayList<Folder> folders;
        public Context context;

        public FolderAdapter(ArrayList<Folder> folders, Context context) {
            this.context = context;
            this.folders = folders;
        }

        @Override
        public int getCount() {
            // A null or empty list both give 0 rows, so the ListView asks getItem and getView for
            // no position.
            return (folders != null && !folders.isEmpty()) ? folders.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderAdapter.FolderHolder holder;
            // A recycled row keeps its FolderHolder in the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listfragmentadapteritem, null);
                holder = new FolderAdapter.FolderHolder();
                holder.thumbnail = convertView.findViewById(R.id.bucketImage);
                holder.countText = convertView.findViewById(R.id.imageCount);
                convertView.setTag(holder);
            } else {
                holder = (FolderAdapter.FolderHolder) convertView.getTag();
            }



            Folder folder = folders.get(position);
            // Glide loads the folder's thumbnail file, center-cropped into the row's image view.
            Glide.with(context)
                    .load(folder.thumbPath).apply(new RequestOptions()
                    .centerCrop())
                    .into(holder.thumbnail);


            // For example, 12 images in "Camera" give "(12) Camera".
            String label = "(" + folder.count + ") " + folder.name;
            holder.countText.setText(label);
            return convertView;
        }

        public class FolderHolder {
            public ImageView thumbnail;
            public TextView countText;
        }
    }
}
