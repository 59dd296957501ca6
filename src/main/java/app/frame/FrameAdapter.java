/*
 * Lists frame thumbnails in a RecyclerView, loading each cell's image from the assets folder
 * framethumb by the file name at its position and sizing every cell to about half the screen
 * width. Each bound cell gets a FrameClickListener that reads this adapter's mode, paths and
 * activity. In mode 1 it also reads the layout manager, recycler view and selection listener, so
 * those fields are set in the constructor before any tap.
 */
package app.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;

import ixlerex.republicdayphotoframe.R;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>  {

    public String[] framePaths;
    public int cellWidth;
    public int cellHeight;
    public Activity activity;
    public int mode=0;
    public FrameSelectListener selectListener;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public int density;
    @Override
    public int getItemCount() {
        return framePaths.length;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        // Clears any background left on a recycled cell before the thumbnail is set.
        holder.imageView.setBackgroundResource(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        holder.container.setLayoutParams(params);
        InputStream in = null;

        try {
            in = activity.getAssets().open("framethumb" + "/" + framePaths[position]);

        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            if (in != null) in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.imageView.setImageBitmap(bitmap);
        // A fresh listener per bind captures this position, so a recycled holder reports the item
        // it now shows.
        holder.imageView.setOnClickListener(new FrameClickListener(this,position));

    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frameadapter_item, parent, false));
    }

    public interface  FrameSelectListener{
        void onFrameSelected(String path);
    }


    public class FrameViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public RelativeLayout container;
        public FrameViewHolder(View itemView) {
            super(itemView);

            imageView= itemView.findViewById(R.id.imgeViewGrid);
            container=itemView.findViewById(R.id.parentLyt);
        }
    }

    public FrameAdapter(Activity activity, int mode, String[] framePaths, String folder, ImageView featherView, LinearLayoutManager layoutmanager,RecyclerView recyclerview) {
        this.activity = activity;
        this.mode=mode;
        this.framePaths = framePaths;
        // Only mode 1 keeps the layout manager and recycler view. In that mode the activity must
        // implement FrameSelectListener, or this cast throws ClassCastException.
        if(mode==1)
        {
            selectListener=(FrameSelectListener) activity;
            recyclerView=recyclerview;
            layoutManager=layoutmanager;
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Truncated to an int, so a density of 2.75 is stored as 2. The cell width below uses the
        // unrounded density instead.
        density = (int) activity.getResources().getDisplayMetrics().density;
        int reservedDp=60;
        // Reserves 60 dp at the display's full density and halves the rest. Example: width 1080
        // and density 3 give (1080 - 180) / 2 = 450, so height = 450 * 900 / 640 = 632 after
        // integer division.
        this.cellWidth = (displayMetrics.widthPixels - (int) (reservedDp * activity.getResources().getDisplayMetrics().density + 0.5f)) / 2;
        this.cellHeight = cellWidth * 900 /640;


    }
}
