/*
 * Lists the folder named after the app under external storage and shows each file as a grid cell.
 * The array is read and sorted once in onCreate, so files written later appear only when the
 * activity is created again. The adapter reads that same array for count, items and views, and
 * decodes each file at full size on every getView call.
 */
package ixlerex.republicdayphotoframe;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

/**
 * A grid of the images that save wrote to the app's folder in external storage.
 */
public class My_Creation_Activity extends Activity {
    public File[] creations;
    public GridView creationGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        // A folder that does not exist yet lists nothing.
        creations = folder.listFiles();
        if (creations == null) {
            creations = new File[0];
        }
        // File compares by path string, so "Img10.png" sorts before "Img2.png".
        Arrays.sort(creations);
        creationGrid = findViewById(R.id.creation_grid);
        creationGrid.setAdapter(new CreationAdapter());
    }

    public class CreationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return creations.length;
        }

        @Override
        public Object getItem(int position) {
            return creations[position];
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position in the sorted array.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(My_Creation_Activity.this);
            // A file that cannot be decoded gives a null bitmap, which leaves the cell empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(creations[position].getAbsolutePath()));
            return imageView;
        }
    }
}
