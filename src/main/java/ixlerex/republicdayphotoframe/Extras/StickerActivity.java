package ixlerex.republicdayphotoframe.Extras;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.FrameThumbAdapter;
import app.frame.StickerClickListener;
import app.frame.StickerNameComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import ixlerex.republicdayphotoframe.R;

/**
 * A grid of the stick assets in the editor's order; a tap sends the "sticker" broadcast with its
 * position and closes this screen.
 */
public class StickerActivity extends Activity {
    public GridView stickerGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        stickerGrid = findViewById(R.id.sticker_grid);
        new LoadStickersTask().execute();
    }

    public class LoadStickersTask extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        public ArrayList<String> doInBackground(Void... params) {
            ArrayList<String> paths = new ArrayList<>();
            try {
                String[] names = getAssets().list("stick");
                // Sorted by the digits in the names, as the editor sorts them, so positions match.
                Arrays.sort(names, new StickerNameComparator(this));
                for (String name : names) {
                    paths.add("stick/" + name);
                }
            } catch (IOException e) {
                // An unreadable folder shows an empty grid.
            }
            return paths;
        }

        @Override
        public void onPostExecute(ArrayList<String> paths) {
            stickerGrid.setAdapter(new StickerAdapter(paths));
        }
    }

    public class StickerAdapter extends FrameThumbAdapter {
        public StickerActivity activity = StickerActivity.this;

        public StickerAdapter(ArrayList<String> assetPaths) {
            super(assetPaths, StickerActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            view.setOnClickListener(new StickerClickListener(this, position));
            return view;
        }
    }
}
