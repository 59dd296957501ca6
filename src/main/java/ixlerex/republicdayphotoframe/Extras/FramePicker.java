package ixlerex.republicdayphotoframe.Extras;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ImageHolder;
import app.frame.BitmapLoader;
import app.frame.FrameAdapter;

import java.io.IOException;

import ixlerex.republicdayphotoframe.R;

/**
 * A grid of the framethumb assets. Mode 0 opens the editor on a tap, mode 2 returns the tapped
 * name as "pathposition". A "picture" path is decoded into the shared holder first.
 */
public class FramePicker extends Activity {
    public RecyclerView frameRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_picker);
        String picture = getIntent().getStringExtra("picture");
        if (picture != null) {
            ImageHolder.bitmap = new BitmapLoader().decodeScaledBitmap(picture);
        }
        String[] names;
        try {
            names = getAssets().list("framethumb");
        } catch (IOException e) {
            names = new String[0];
        }
        frameRecycler = findViewById(R.id.frame_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        frameRecycler.setLayoutManager(layoutManager);
        frameRecycler.setAdapter(new FrameAdapter(this, getIntent().getIntExtra("mode", 0), names, "framethumb", null, layoutManager, frameRecycler));
    }
}
