/*
 * Lets the user pick a frame for the photo in ImageHolder.bitmap. onCreate first decodes a camera
 * file into that holder when a "picture" path is given. It then lists the frame_original and
 * framethumb asset folders into two path lists. The grid shows the thumbnails, and a tap decodes
 * the full frame at the same index from framePaths into the static selectedBitmap before
 * MainActivity starts, so the two folders need matching entries in the same order.
 */
package ixlerex.republicdayphotoframe;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import app.FrameThumbAdapter;
import app.ImageHolder;
import app.frame.BitmapLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ixlerex.republicdayphotoframe.Extras.MainActivity;

public class FrameActivity extends AppCompatActivity {


    /**
     * Static, so the decoded frame stays reachable after this screen starts MainActivity; each tap
     * replaces it.
     */
    public static Bitmap selectedBitmap;
    public GridView frameGrid;

    public ArrayList<String> thumbPaths;
    public ArrayList<String> framePaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // The window is made fullscreen after the layout is set, hiding the status bar on this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A camera photo arrives as a file path under "picture"; a gallery pick is already in the holder.
        String picture = getIntent().getStringExtra("picture");
        if (picture != null) ImageHolder.bitmap = new BitmapLoader().decodeScaledBitmap(picture);

        framePaths = new ArrayList<String>();
        AssetManager am = getResources().getAssets();
        try {
            // An IOException here is only logged and leaves the list empty or partly filled.
            String[] assetNames = am.list("frame_original");
            if (assetNames != null) {
                for (int i = 0; i < assetNames.length; i++) {
                    framePaths.add("frame_original/" + assetNames[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        thumbPaths = new ArrayList<String>();
        try {
            String[] assetNames = am.list("framethumb");
            if (assetNames != null) {
                for (int j = 0; j < assetNames.length; j++) {
                    thumbPaths.add("framethumb/" + assetNames[j]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        frameGrid = findViewById(R.id.hlframe);
        final FrameThumbAdapter adapter = new FrameThumbAdapter(thumbPaths, this);
        frameGrid.setAdapter(adapter);
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AssetManager am = getAssets();
                InputStream inputStream = null;
                try {
                    // The tapped position indexes framePaths, not thumbPaths, so thumbnail N
                    // stands for frame N. If opening or decoding fails, the exception is logged
                    // and MainActivity is not started.
                    inputStream = am.open(framePaths.get(position));
                    selectedBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    Intent intent = new Intent(FrameActivity.this, MainActivity.class);
                    startActivity(intent);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
