package ixlerex.republicdayphotoframe.Extras;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.frame.StickerClickListener;
import app.frame.StickerNameComparator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import ixlerex.republicdayphotoframe.R;

/**
 * A grid of the stick assets in the editor's order; a tap sends the "sticker" broadcast with its
 * position and closes this screen.
 */
public class StickerActivity extends Activity {
    public GridView stickerGrid;
    public String[] stickerNames = new String[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        stickerGrid = findViewById(R.id.sticker_grid);
        new LoadStickersTask().execute();
    }

    public class LoadStickersTask extends AsyncTask<Void, Void, String[]> {
        @Override
        public String[] doInBackground(Void... params) {
            try {
                String[] names = getAssets().list("stick");
                // Sorted by the digits in the names, as the editor sorts them, so positions match.
                Arrays.sort(names, new StickerNameComparator(this));
                return names;
            } catch (IOException e) {
                return new String[0];
            }
        }

        @Override
        public void onPostExecute(String[] names) {
            stickerNames = names;
            stickerGrid.setAdapter(new StickerAdapter());
        }
    }

    public class StickerAdapter extends BaseAdapter {
        public StickerActivity activity = StickerActivity.this;

        @Override
        public int getCount() {
            return stickerNames.length;
        }

        @Override
        public Object getItem(int position) {
            return stickerNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
            try (InputStream in = getAssets().open("stick/" + stickerNames[position])) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                imageView.setImageBitmap(null);
            }
            imageView.setOnClickListener(new StickerClickListener(this, position));
            return imageView;
        }
    }
}
