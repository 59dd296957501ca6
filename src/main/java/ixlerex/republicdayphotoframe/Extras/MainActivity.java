/*
 * An Android editing screen that lays a frame bitmap from the assets over a user photo shown in a
 * zoomable view. It lets the user swap the frame, pick a filter, add image stickers from the
 * assets, the gallery or a "sticker" broadcast, add styled text stickers, and save the result as a
 * PNG. onCreate binds the views, lists the asset folders and registers the listeners. onClick
 * routes each button by id, and onActivityResult takes the results of the gallery and frame-picker
 * screens it launches. The static selectedSticker, stickerView and allStickers are shared with
 * helper classes, and the text-style fields are copied onto the selected text sticker by
 * applyTextStyle. The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package ixlerex.republicdayphotoframe.Extras;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.FrameThumbAdapter;
import app.ImageHolder;
import app.StickerImageView;
import app.frame.BitmapLoader;
import app.frame.ColorPickListener;
import app.frame.FilterClickListener;
import app.frame.FrameAdapter;
import app.frame.ImageUtils;
import app.frame.NumericNameComparator;
import app.frame.PathPickListener;
import app.frame.ShowControlsListener;
import app.frame.StickerCallback;
import app.frame.StickerRemoveListener;
import app.gesture.GestureCallback;
import app.sticker.Sticker;
import app.sticker.TextSticker;
import app.sticker2.StickerView2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import ixlerex.republicdayphotoframe.Flyingsticker.StickerView;
import ixlerex.republicdayphotoframe.FrameActivity;
import ixlerex.republicdayphotoframe.Galary.GalleryView;
import ixlerex.republicdayphotoframe.HorizontalListView;
import ixlerex.republicdayphotoframe.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Every button registered in onCreate sends its clicks to this activity's onClick, and frame
 * choices from a FrameAdapter arrive through onFrameSelected.
 */
public class MainActivity extends Activity implements View.OnClickListener, FrameAdapter.FrameSelectListener {

    /**
     * Ids given to StickerImageView instances by addStickerView. hideAllStickerBorders looks each
     * one up again inside frameLayout.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * StickerView2 stickers currently placed on frameLayout. Both image-sticker paths add to it,
     * and the delete paths remove the selected sticker from it.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();

    /**
     * The image sticker whose controls are showing, set by showStickerControls. The flip, rotate
     * and delete cases of onClick act on it directly, so they need a sticker to have been selected
     * first.
     */
    public static StickerView2 selectedSticker;

    public RelativeLayout alignLeftBtn,alignCenterBtn,alignRightBtn,normalStyleBtn,boldBtn,italicBtn,boldItalicBtn,shadowStyleBtn,underlineStyleBtn;
    /**
     * Index 0 holds a Typeface style as a decimal string, which applyTextStyle parses with
     * Integer.parseInt (0 normal, 1 bold, 2 italic, 3 bold italic). Index 1 holds the asset path
     * of the font passed to Typeface.createFromAsset.
     */
    public String[] fontArgs = new String[2];
    public RelativeLayout rightLayout;
    /**
     * A GestureCallback with no overrides. It is handed to every StickerImageView made by
     * addStickerView.
     */
    public GestureCallback stickerListener = new GestureCallback() {};
    /**
     * The view that holds the text stickers. applyTextStyle and the text dialog edit its
     * currentSticker and stickers fields directly, and the save button captures its drawing cache.
     */
    public static StickerView stickerView;
    public Animation scaleUpAnim;
    public Animation scaleDownAnim;
    public StickerImageView currentStickerView;
    /**
     * Chooses what the download button opens: StickerActivity when true, the frame picker when
     * false. The sticker and add buttons set it, and hideAllPanels clears it.
     */
    public boolean stickerMode = false;

    public EffectAdapter effectAdapter;
    public ArrayList<String> frameThumbs;
    public ArrayList<String> frameAssets;
    public HorizontalListView frameList;
    public GridView stickerList;
    public String[] stickerAssets;
    /**
     * One of "Normal", "Bold", "Italic" or "Bolditalic". applyTextStyle stores it on the sticker
     * as fontFamily, and updateTextStyle switches on it.
     */
    public String currentFontStyle = "Normal";
    public RecyclerView fontRecycler;
    public RecyclerView colorRecycler;
    public ArrayList<TextSticker> textStickers = new ArrayList<>();
    /**
     * 1-based position of the edited text sticker in textStickers, so every read uses
     * selectedIndex - 1. Each new text sticker sets it to the new list size, so after the first
     * sticker it is 1 and reads textStickers.get(0).
     */
    public int selectedIndex = 1;
    /**
     * True only while the dialog opened from the keyboard tab is up. It tells the OK handler to
     * restyle the existing sticker instead of making a new one, and both dialog buttons reset it.
     */
    public boolean awaitingTextInput = false;
    public FontAdapter fontAdapter;
    /**
     * Text alpha from 0 to 255, set by the color-tab seek bar and copied to the sticker by
     * applyTextStyle.
     */
    public int opacity;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public boolean shadowEnabled = false;
    public int textColor = Color.BLACK;
    public boolean underlineEnabled = false;
    public ColorAdapter colorAdapter;
    public SeekBar opacitySeekBar;

    public static ArrayList<StickerView2> allStickers = new ArrayList<StickerView2>();
    public String currentText;
    public float filterStrength = 2.0F;

    public Zoonimageview touchImageView;
    public ImageView frameImageView, shadowStyleImg, arrowIcon, textIcon;
    public LinearLayout galleryBtn, saveBtn, stickerBtn, rotateBtn, flipVBtn, flipHBtn, addBtn, deleteBtn, stickerArrowBtn;
    public LinearLayout frameBtn, filterBtn, arrowBtn, textBtn, flipBtn,fullBottomLayout,styleButtonLayout;
    public RelativeLayout backBtn;
    public Bitmap frameImage;
    public Bitmap sourceBitmap;
    public RelativeLayout userLayout, frameLayout, seekBarLayout,textOperationLayout,colorOpacityLayout;
    public RelativeLayout downloadLayout;
    public ImageView rightBtn;
    public Bitmap stickerBitmap;
    public RelativeLayout bottomLayout;
    public RecyclerView filterRecycler;
    public MyCustomLayoutManager layoutManager;
    public Bitmap frameBitmap;
    public String framePath;
    public LinearLayout stickerOptions;
    public LinearLayout rootLayout;
    public int generatedId;
    public CardView frameCard;
    public GPUImage gpuImage;
    public Animation slideDownAnim;
    public Animation slideUpAnim;
    public ImageView downloadBtn;
    public Bundle extras;
    public RelativeLayout keyboardTab, fontStyleTab, listTab, colorTab, addTextTab, doneTab;
    /**
     * A filter's position in this array is the value kept in ImageUtils.selectedPosition and shown
     * by EffectAdapter. The lowercased name picks the thumbnail drawable, so "Gamma" loads
     * drawable/gamma.
     */
    public String[] effectNames = {"Original", "Gamma", "Blur", "Gray", "Exposure", "Hue", "Vignette", "Sepia", "Red", "Green",
            "Blue", "Mono", "Sharpen", "Emboss", "Lookup", "Haze", "Sketch", "Invert"};

    /**
     * Takes the "sticker" broadcast. Its int extra "pos" (0 if absent) indexes stickerAssets, the
     * sorted list filled by LoadStickersTask, and the asset "stick/<name>" is decoded and added
     * through addImageSticker.
     */
    public BroadcastReceiver stickerReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bitmap bitmapFromAsset = loadAssetBitmap(MainActivity.this.getApplicationContext(), "stick/" + stickerAssets[intent.getIntExtra("pos", 0)]);
            addImageSticker(bitmapFromAsset, frameLayout);
        }
    };
    /**
     * Asset paths of fonts from R.array.FontFamily. Entry 0 is the default for every new text
     * sticker.
     */
    public String[] fontFamilies;
    /**
     * Stays null until the first text sticker is created in the dialog. Until then the bold and
     * italic buttons fall back to fontFamilies[0], while the normal button copies the null.
     */
    public String defaultFont;
    /**
     * "stick/" paths in AssetManager list order, shown by the sticker grid. The grid indexes this
     * unsorted list, while the broadcast path indexes the sorted stickerAssets.
     */
    public ArrayList<String> stickerFiles = new ArrayList<String>();

    /**
     * Static, so it takes the activity as a parameter. activity.stickerBitmap must already be
     * decoded, as the grid listener does just before calling it. The new StickerImageView is added
     * straight to frameLayout with no layout params.
     */
    public static void addStickerView(MainActivity activity){
        activity.currentStickerView = new StickerImageView(activity,activity.stickerListener);
        activity.currentStickerView.setImageBitmap(activity.stickerBitmap);
        Random random = new Random();
        activity.generatedId = random.nextInt();
        // Makes the random id non-negative by subtracting twice its value. For example, -7 becomes
        // -7 - (-14) = 7.
        if(activity.generatedId < 0) {
            activity.generatedId -= activity.generatedId *2;
        }
        activity.currentStickerView.setId(activity.generatedId);
        // Recording the id lets hideAllStickerBorders find this view later without keeping a
        // reference to it.
        activity.stickerIds.add(activity.generatedId);


        activity.currentStickerView.setOnClickListener(new ShowControlsListener(activity));

        activity.frameLayout.addView(activity.currentStickerView);

        // The grid closes once a sticker is chosen, so the next tap lands on the frame and not on
        // another cell.
        activity.stickerList.setVisibility(View.GONE);
    }

    /**
     * Deselects both kinds of sticker at once: the selected image sticker leaves edit mode and the
     * text sticker view loses its current sticker. The invalidate redraws the view without
     * selection marks. Most panel changes call this first.
     */
    public void clearEditState(){
        if(selectedSticker!=null) {
            selectedSticker.setInEdit(false);
        }
        stickerView.currentSticker = null;
        stickerView.invalidate();
    }

    /**
     * The positive button finishes the activity and drops all edits. The negative button has an
     * empty handler, so the dialog just closes. The back button and onBackPressed both use this
     * dialog.
     */
    public void showDiscardDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        String message = getString(R.string.discard_msg);
        alertDialogBuilder.setMessage(message);
        String discardText = getResources().getString(R.string.discard_btn);
        DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        };
        alertDialogBuilder.setPositiveButton(discardText, discardListener);
        String cancelText = getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        };
        alertDialogBuilder.setNegativeButton(cancelText, cancelListener);
        alertDialogBuilder.create().show();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is accepted only with its matching result code. 2/2 adds a gallery
        // image as a sticker, 1/1 replaces the base photo, and 12 with RESULT_OK changes the frame.
        // Any other pair is ignored.
        if (requestCode == 2 && resultCode == 2)
        {
            String selectedImagePath = data.getStringExtra("path");
            if (selectedImagePath != null)
            {
                // BitmapLoader.instance is created lazily the first time a picked image is
                // decoded, and then shared.
                if (BitmapLoader.instance == null)
                {
                    BitmapLoader.instance = new BitmapLoader();
                }
                BitmapLoader loader = BitmapLoader.instance;
                // The picked file is decoded through decodeScaledBitmap instead of being decoded
                // at full size.
                final Bitmap stickerBitmap = loader.decodeScaledBitmap(selectedImagePath);
                final StickerView2 stickerImageView = new StickerView2(this);
                stickerImageView.setBitmap(stickerBitmap);
                // The sticker view covers the whole frame layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // StickerRemoveListener gets both the activity and the new view, which lets it act
                // on this sticker.
                stickerImageView.setOperationListener(new StickerRemoveListener(this, stickerImageView));
                stickerImageView.setLayoutParams(layoutParams);
                frameLayout.addView(stickerImageView);
                stickerViews.add(stickerImageView);
                fadeIn(stickerImageView);
                // Besides stickerViews, the sticker goes into the static allStickers, which is
                // cleared only in onDestroy.
                allStickers.add(stickerImageView);
                stickerImageView.invalidate();
                frameLayout.invalidate();
                // Gallery images get the shadow bar (true), while asset stickers added through
                // addImageSticker get only the opacity bar.
                showStickerControls(stickerImageView, true);
            }
        }
        else
        {
            if (requestCode == 1 && resultCode == 1)
            {
                String selectedImagePath = data.getStringExtra("path");
                if(selectedImagePath != null) {
                    if(BitmapLoader.instance == null) BitmapLoader.instance = new BitmapLoader();
                    Bitmap bitmap = BitmapLoader.instance.decodeScaledBitmap(selectedImagePath);
                    sourceBitmap = bitmap;
                    touchImageView.setImageBt(sourceBitmap);
                    // A new base photo is unfiltered, so the highlighted filter goes back to
                    // position 0, "Original". hideAllPanels then restores the bottom panel and
                    // leaves sticker mode.
                    ImageUtils.selectedPosition = 0;
                    hideAllPanels();
                }
            }
            else if (requestCode == 12 && resultCode == RESULT_OK)
            {
                // The name from the "pathposition" extra goes through ImageUtils.stripExtension,
                // gets ".png" appended and is looked up under frame_original in the assets.
                framePath = ImageUtils.stripExtension(data.getStringExtra("pathposition")) + ".png";
                frameImage = loadAssetBitmap(getApplicationContext(), "frame_original/" + framePath);
                frameImageView.setImageBitmap(frameImage);
                // Any scale left on the frame card is cleared so the new frame shows at its normal
                // size.
                resetFrameScale();
            }
        }
    }

    /**
     * Lists the "stick" asset folder on a background thread and sorts the names with
     * NumericNameComparator. Only the broadcast receiver reads the result, and if listing fails,
     * stickerAssets stays unset.
     */
    public class LoadStickersTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            try {
                stickerAssets = getAssets().list("stick");
                Arrays.sort(stickerAssets, new NumericNameComparator(this));
            } catch (Exception e) {
                // Failures leave the sticker asset list unset
            }
            return null;
        }

        @Override
        public void onPostExecute(Void n) {
            super.onPostExecute(n);
        }
    }

    /**
     * Each case first hides the lists that would clash with the panel it opens, then does its own
     * work. The text-style cases read textStickers.get(selectedIndex - 1), so they need at least
     * one text sticker to exist.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        switch (view.getId())
        {
            // The three alignment cases store a Layout.Alignment and reapply the whole current
            // style. ALIGN_NORMAL is left and ALIGN_OPPOSITE is right for left-to-right text.
            case R.id.alignLeft:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                break;
            case R.id.alignCenter:
                alignment = Layout.Alignment.ALIGN_CENTER;
                applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                break;
            case R.id.alignRight:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                break;
            case R.id.btn_filter:
                stickerList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);
                hideBottomPanel();
                clearEditState();
                // Scrolls the list to the filter now applied. The loop tests every position from 0
                // to 17, so a selectedPosition outside that range scrolls nowhere.
                for (int i = 0; i < effectNames.length; i++) {
                    if (ImageUtils.selectedPosition == i) {
                        filterRecycler.scrollToPosition(i);
                    }
                }
                downloadLayout.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                // The adapter is set again on each open, so the highlighted card matches the
                // current ImageUtils.selectedPosition.
                filterRecycler.setAdapter(effectAdapter);
                break;
            // Opens the gallery with "fromsticker" 1 and request code 2. onActivityResult turns
            // the returned path into a StickerView2 with a shadow bar.
            case R.id.right_layout:
            case R.id.right_btn:
                Intent stickerGalleryIntent = new Intent(this.getApplicationContext(), GalleryView.class);
                stickerGalleryIntent.putExtra("fromsticker", 1);
                startActivityForResult(stickerGalleryIntent, 2);
                break;
            // Opens the same gallery with "fromsticker" 2 and request code 1. The returned path
            // replaces the base photo.
            case R.id.btn_galary:
                frameList.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                clearEditState();
                Intent galleryIntent = new Intent(this.getApplicationContext(), GalleryView.class);
                galleryIntent.putExtra("fromsticker", 2);
                stickerList.setVisibility(View.GONE);
                startActivityForResult(galleryIntent, 1);
                break;
            case R.id.downloadbtn:
            case R.id.download_layout:
                Log.d("MainActivity", "stickerMode: " + stickerMode);

                // In sticker mode the sticker screen opens; it can send the "sticker" broadcast
                // back. Otherwise FramePicker opens with mode 2, and its RESULT_OK arrives as
                // request 12.
                if (stickerMode) {
                    Intent stickerIntent = new Intent(getApplicationContext(), StickerActivity.class);
                    startActivity(stickerIntent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), FramePicker.class);
                    intent.putExtra("mode", 2);
                    startActivityForResult(intent, 12);
                }
                break;
            case R.id.btn_back:
                showDiscardDialog();
                filterRecycler.setVisibility(View.GONE);
                break;
            case R.id.btn_flip:
                // Mirrors the base photo through ImageUtils.flipBitmap with mode 2. Toggling
                // touchImageView.flipped means two taps leave the flag back at its first value.
                touchImageView.setImageBitmap(ImageUtils.flipBitmap(touchImageView.bitmap, 2));
                touchImageView.flipped = !touchImageView.flipped;
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                break;
            case R.id.btn_flipv:
                frameList.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                StickerView2 flipVSticker = selectedSticker;
                StickerView2.OperationListener flipVListener = flipVSticker.operationListener;
                // The sticker's listener is told about a touch before the transform, just as for a
                // real touch.
                if (flipVListener != null) {
                    flipVListener.onTouchDown(flipVSticker);
                }
                PointF flipVCenter = new PointF();
                flipVSticker.computeCenter(flipVCenter);
                Matrix flipVMatrix = new Matrix();
                // A scale of (1, -1) about the centre mirrors the bitmap top to bottom. With a
                // centre y of 100, a point at y 40 moves to 160.
                flipVMatrix.postScale(1, -1, flipVCenter.x, flipVCenter.y);
                flipVSticker.transformBitmap(flipVMatrix);
                flipVSticker.invalidate();
                break;
            case R.id.btn_fliph:
                frameList.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                StickerView2 flipHSticker = selectedSticker;
                StickerView2.OperationListener flipHListener = flipHSticker.operationListener;
                if (flipHListener != null) {
                    flipHListener.onTouchDown(flipHSticker);
                }
                PointF flipHCenter = new PointF();
                flipHSticker.computeCenter(flipHCenter);
                Matrix flipHMatrix = new Matrix();
                // A scale of (-1, 1) about the centre mirrors left to right. Only this flip
                // toggles the sticker's flipped flag.
                flipHMatrix.postScale(-1, 1, flipHCenter.x, flipHCenter.y);
                flipHSticker.transformBitmap(flipHMatrix);
                flipHSticker.flipped = !flipHSticker.flipped;
                flipHSticker.invalidate();
                break;
            case R.id.btn_rotate:
                frameList.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                StickerView2 rotateSticker = selectedSticker;
                StickerView2.OperationListener rotateListener = rotateSticker.operationListener;
                if (rotateListener != null) {
                    rotateListener.onTouchDown(rotateSticker);
                }
                PointF rotateCenter = new PointF();
                rotateSticker.computeCenter(rotateCenter);
                Matrix rotateMatrix = new Matrix();
                // Each tap turns the sticker bitmap a further 90 degrees through transformBitmap,
                // so four taps bring it back to the start.
                rotateMatrix.postRotate(90);
                rotateSticker.transformBitmap(rotateMatrix);
                rotateSticker.invalidate();
                break;
            case R.id.btn_save:
                frameList.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                // Before capture, every selection, option panel, border and list is hidden so none
                // of them shows in the saved image. stickerView is then redrawn and its drawing
                // cache built.
                clearEditState();
                if(selectedSticker!=null) {
                    selectedSticker.setInEdit(false);
                }
                hideStickerOptions();
                hideAllStickerBorders();
                stickerList.setVisibility(View.GONE);
                stickerView.invalidate();
                stickerView.postInvalidate();
                stickerView.setDrawingCacheEnabled(true);
                stickerView.buildDrawingCache();
                final String[] paths = new String[1];
                Bitmap originalImageBitmap ;
                originalImageBitmap=stickerView.getDrawingCache();

                // Output goes to a folder named after the app in external storage, created on
                // first save.
                File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                if (!sdCardDirectory.exists()) {
                    sdCardDirectory.mkdirs();
                }
                // The random int can be negative, so names such as "Img-42.png" are possible. The
                // number is stored in ImageUtils.savedImageNumber before the write, so it is set
                // even if the write fails.
                long imageNumber = new Random().nextInt();
                File imageFile = new File(sdCardDirectory,"Img"+imageNumber+".png");
                ImageUtils.savedImageNumber = imageNumber;

                // An older file with the same random name is deleted and overwritten by this save.
                if (imageFile.exists()) {
                    imageFile.delete();
                }

                // Try-with-resources closes the stream. PNG is lossless, so the quality value of
                // 100 has no effect on the output.
                try (FileOutputStream out = new FileOutputStream(imageFile)) {

                    originalImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();

                } catch (Exception e) {
                    // Nothing was saved: the partial file goes, with no scan and no preview.
                    e.printStackTrace();
                    imageFile.delete();
                    Toast.makeText(MainActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                    break;
                }
                paths[0] = imageFile.getAbsolutePath();
                final String[] mimeTypes = {"image/png"};
                // The media scanner is given the new path, which adds the image to the device's
                // media store. The preview screen then opens with a fade.
                MediaScannerConnection.scanFile(MainActivity.this, paths, mimeTypes, null);
                Intent previewIntent = new Intent(MainActivity.this, Saveimageview.class);
                startActivity(previewIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_frame:
                // hideAllPanels hides the download button and clears stickerMode, so the button is
                // shown again after that call and now opens the frame picker.
                frameList.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.GONE);
                hideAllPanels();
                downloadLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_sticker:
                // Enters sticker mode: the grid, the download button (now opening StickerActivity)
                // and the right button (gallery sticker) become visible.
                stickerList.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                hideBottomPanel();
                clearEditState();
                stickerMode = true;
                downloadLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_arrow:
                // The tag "down" means the bottom panel is showing: this branch slides it away and
                // sets "up". An "up" tag goes through hideAllPanels, whose hideBottomPanel slides
                // it back. The tag must be set in the layout, or getTag returns null here.
                if (arrowIcon.getTag().equals("down"))
                {
                    animateBottomLayout(0);
                    arrowIcon.setImageResource(R.drawable.arrow_up);
                    arrowIcon.setTag("up");
                    filterRecycler.setVisibility(View.GONE);
                }
                else
                {
                    hideAllPanels();
                }
                break;
            case R.id.btn_text:
                frameList.setVisibility(View.GONE);
                clearEditState();
                stickerList.setVisibility(View.GONE);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                // awaitingTextInput is false on this path, so OK in the dialog creates a new text
                // sticker preset to "Hello!".
                showTextInputDialog("Hello!");
                break;

            case R.id.addTextTab:
                showTextInputDialog("Hello!");
                break;
            case R.id.keyBoardTab:
                // Setting the flag before the dialog opens makes OK restyle the selected sticker
                // with the edited text. The dialog starts with that sticker's text, or empty if
                // none exists.
                awaitingTextInput = true;
                if(textStickers.size()!=0)
                showTextInputDialog(textStickers.get(selectedIndex - 1).text);
                else
                    showTextInputDialog("");
                break;
            case R.id.fontStyleTab:
                fontRecycler.setVisibility(View.VISIBLE);

                colorOpacityLayout.setVisibility(View.GONE);
                styleButtonLayout.setVisibility(View.GONE);

                // A new FontAdapter is made on every visit. A GridLayoutManager with span 1 and
                // vertical orientation acts as a plain vertical list.
                fontAdapter = new FontAdapter();

                LinearLayoutManager fontLayoutManager = new GridLayoutManager(this, 1);
                fontLayoutManager.setOrientation(RecyclerView.VERTICAL);
                fontRecycler.setLayoutManager(fontLayoutManager);
                fontRecycler.setAdapter(fontAdapter);
                break;
            case R.id.listTab:
                fontRecycler.setVisibility(View.GONE);
                colorOpacityLayout.setVisibility(View.GONE);
                updateTextStyle(currentFontStyle);
                styleButtonLayout.setVisibility(View.VISIBLE);
                // fontAdapter must already exist; the font tab or the new-sticker dialog creates
                // it.
                fontAdapter.notifyDataSetChanged();
                break;
            case R.id.colorTab:
                fontRecycler.setVisibility(View.GONE);
                styleButtonLayout.setVisibility(View.GONE);
                colorOpacityLayout.setVisibility(View.VISIBLE);
                colorAdapter = new ColorAdapter();
                // A span-1 grid set to horizontal lays the colors out as one scrolling row.
                LinearLayoutManager colorLayoutManager = new GridLayoutManager(this, 1);
                colorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                colorRecycler.setLayoutManager(colorLayoutManager);
                colorRecycler.setAdapter(colorAdapter);
                // The bar spans the full alpha range, 0 to 255, and starts at the selected
                // sticker's alpha if any text sticker exists.
                opacitySeekBar.setMax(255);
                if (textStickers.size() != 0)
                    opacitySeekBar.setProgress(textStickers.get(selectedIndex - 1).alpha);
                // Each move copies the progress into opacity and reapplies the full style. The
                // listener is replaced on every visit to this tab.
                opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if(textStickers.size()!=0) {
                            opacity = progress;
                            applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case R.id.doneTab:
                // Done leaves the text sticker where it is but clears its selection and closes the
                // text panel.
                stickerView.currentSticker = null;
                stickerView.invalidate();

                hideTextOptions();
                styleButtonLayout.setVisibility(View.GONE);
                break;

            case R.id.txtNormal:
                // Style 0 is Typeface.NORMAL. The font is defaultFont even when it is still null,
                // unlike the three cases below.
                fontArgs[1] = defaultFont;
                fontArgs[0] = String.valueOf(0);
                currentFontStyle = "Normal";
                applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                updateTextStyle(currentFontStyle);
                break;
            case R.id.txtBold:
                // Bold, italic and bold italic use styles 1, 2 and 3 (Typeface.BOLD, ITALIC,
                // BOLD_ITALIC). If no text sticker has set defaultFont yet, they use
                // fontFamilies[0].
                if (defaultFont != null) {
                    fontArgs[1] = defaultFont;
                    fontArgs[0] = String.valueOf(1);
                } else {
                    fontArgs[1] = fontFamilies[0];
                    fontArgs[0] = String.valueOf(1);
                }
                currentFontStyle = "Bold";
                applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                updateTextStyle(currentFontStyle);
                break;
            case R.id.txtItalic:
                if (defaultFont != null) {
                    fontArgs[1] = defaultFont;
                    fontArgs[0] = String.valueOf(2);
                } else {
                    fontArgs[1] = fontFamilies[0];
                    fontArgs[0] = String.valueOf(2);
                }
                currentFontStyle = "Italic";
                applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                updateTextStyle(currentFontStyle);
                break;
            case R.id.txtBoldItalic:
                if (defaultFont != null) {
                    fontArgs[1] = defaultFont;
                    fontArgs[0] = String.valueOf(3);
                } else {
                    fontArgs[1] = fontFamilies[0];
                    fontArgs[0] = String.valueOf(3);
                }
                currentFontStyle = "Bolditalic";
                applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                updateTextStyle(currentFontStyle);
                break;
            case R.id.txtShadow:
                // Shadow and underline are toggles. Each tap flips the flag and reapplies the
                // whole style, so other settings stay as they were.
                if (shadowEnabled) {
                    shadowEnabled = false;
                } else {
                    shadowEnabled = true;
                }
                applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                break;
            case R.id.txtUnderline:
                if (underlineEnabled) {
                    underlineEnabled = false;
                } else {
                    underlineEnabled = true;
                }
                applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                break;

            case R.id.btn_add:
                // Closes the controls and returns to sticker mode so the download button opens
                // StickerActivity. The download button's visibility is not changed here.
                hideStickerOptions();
                hideBottomPanel();
                clearEditState();
                stickerMode =true;
                filterRecycler.setVisibility(View.GONE);
                break;
            case R.id.btn_delete:
                // The view leaves stickerViews and frameLayout, but stays in allStickers, and
                // selectedSticker still points to it.
                stickerViews.remove(selectedSticker);
                frameLayout.removeView(selectedSticker);
                frameLayout.invalidate();
                hideStickerOptions();
                filterRecycler.setVisibility(View.GONE);
                break;
            case R.id.btn_sticker_arrow:
                frameList.setVisibility(View.GONE);
                // Ends editing of the current image sticker and closes its options, leaving the
                // sticker in place.
                if(selectedSticker!=null) {
                    selectedSticker.setInEdit(false);
                }
                hideStickerOptions();
                break;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(final Bundle savedInstanceState) {
        // Full screen is set before the content view is created.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        // The "pathposition" extra names the frame. Without extras, framePath stays null, the
        // asset lookup fails inside loadAssetBitmap, and the frame image falls back to
        // FrameActivity.selectedBitmap below.
        extras = getIntent().getExtras();
        if (this.extras != null)
        {
            framePath = ImageUtils.stripExtension(this.extras.getString("pathposition")) + ".png";
        }
        frameImage = loadAssetBitmap(getApplicationContext(), "frame_original/" + framePath);
        frameList = findViewById(R.id.frameadpater);
        frameList.setVisibility(View.VISIBLE);

        // Full-size frame asset paths. Thumbnail position i in the list below is opened as
        // frameAssets.get(i), so the two folders must list in matching order.
        frameAssets = new ArrayList<String>();
        AssetManager mgr = getResources().getAssets();
        try {
            String[] list = mgr.list("frame_original");
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    frameAssets.add("frame_original/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        frameThumbs = new ArrayList<String>();
        try {
            String[] list = mgr.list("framethumb");
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    frameThumbs.add("framethumb/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FrameThumbAdapter frameListAdapter = new FrameThumbAdapter(frameThumbs, this);
        frameList.setAdapter(frameListAdapter);
        // A tap decodes the full frame into frameBitmap and shows it. frameImage and the card
        // scale are left unchanged on this path.
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager mgr = getAssets();
                InputStream is = null;
                try {
                    is = mgr.open(frameAssets.get(position));
                    frameBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    frameImageView.setImageBitmap(frameBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        bottomLayout = findViewById(R.id.bottmomlayout);
        frameCard = findViewById(R.id.frame_rel);
        stickerOptions = findViewById(R.id.sticker_opt);
        seekBarLayout = findViewById(R.id.seekbarlayout);
        touchImageView = findViewById(R.id.touchimg);
        frameImageView = findViewById(R.id.frameimageview);
        userLayout = findViewById(R.id.rel_user);
        frameLayout = findViewById(R.id.rel_frame);
        rootLayout = findViewById(R.id.activity_main);
        stickerList = findViewById(R.id.stickerlist);
        // A touch on bare background deselects everything and closes both option panels. Returning
        // false leaves the touch unconsumed, so the view's own handling still runs.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                clearEditState();
                hideStickerOptions();
                hideTextOptions();
                return false;
            }
        });

        // If the frame asset could not be loaded, the bitmap held by FrameActivity is shown
        // instead.
        frameImageView.setImageBitmap(frameImage != null ? frameImage : FrameActivity.selectedBitmap);

        ImageUtils.selectedPosition = 0;
        // The sticker names load in the background. A "sticker" broadcast that arrives before this
        // finishes finds stickerAssets still unset.
        new LoadStickersTask().execute(new Void[0]);
        backBtn = findViewById(R.id.btn_back);
        filterBtn = findViewById(R.id.btn_filter);
        galleryBtn = findViewById(R.id.btn_galary);
        saveBtn = findViewById(R.id.btn_save);
        frameBtn = findViewById(R.id.btn_frame);
        stickerBtn = findViewById(R.id.btn_sticker);
        textBtn = findViewById(R.id.btn_text);
        textBtn.setVisibility(View.VISIBLE);
        flipBtn = findViewById(R.id.btn_flip);
        arrowBtn = findViewById(R.id.btn_arrow);
        rightBtn = findViewById(R.id.right_btn);
        rightLayout = findViewById(R.id.right_layout);
        downloadBtn = findViewById(R.id.downloadbtn);
        downloadLayout = findViewById(R.id.download_layout);
        textIcon = findViewById(R.id.img_text);
        textIcon.setVisibility(View.VISIBLE);

        arrowIcon = findViewById(R.id.img_arrow);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        textOperationLayout = findViewById(R.id.textStickerOperationLayout);
        keyboardTab = findViewById(R.id.keyBoardTab);
        fontStyleTab = findViewById(R.id.fontStyleTab);
        listTab = findViewById(R.id.listTab);
        colorTab = findViewById(R.id.colorTab);
        addTextTab = findViewById(R.id.addTextTab);
        doneTab = findViewById(R.id.doneTab);
        shadowStyleImg = findViewById(R.id.txt_shadow);

        stickerView = findViewById(R.id.str);
        alignLeftBtn = findViewById(R.id.alignLeft);
        alignCenterBtn = findViewById(R.id.alignCenter);
        alignRightBtn = findViewById(R.id.alignRight);
        colorOpacityLayout = findViewById(R.id.colorOpacityLayout);
        fontRecycler = findViewById(R.id.rvListandFont);
        opacitySeekBar = findViewById(R.id.opacitySeekBar);
        colorRecycler = findViewById(R.id.textColorGridRecyclerview);

        normalStyleBtn = findViewById(R.id.txtNormal);
        boldBtn = findViewById(R.id.txtBold);
        italicBtn = findViewById(R.id.txtItalic);
        boldItalicBtn = findViewById(R.id.txtBoldItalic);
        shadowStyleBtn = findViewById(R.id.txtShadow);
        underlineStyleBtn = findViewById(R.id.txtUnderline);
        styleButtonLayout = findViewById(R.id.btnLayout);

        fullBottomLayout = findViewById(R.id.fullBottom);


        rotateBtn = findViewById(R.id.btn_rotate);
        flipVBtn = findViewById(R.id.btn_flipv);
        flipHBtn = findViewById(R.id.btn_fliph);
        addBtn = findViewById(R.id.btn_add);
        deleteBtn = findViewById(R.id.btn_delete);
        stickerArrowBtn = findViewById(R.id.btn_sticker_arrow);


        backBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        galleryBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        frameBtn.setOnClickListener(this);
        stickerBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        textBtn.setOnClickListener(this);
        flipBtn.setOnClickListener(this);
        arrowBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        keyboardTab.setOnClickListener(this);
        fontStyleTab.setOnClickListener(this);
        listTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        addTextTab.setOnClickListener(this);
        doneTab.setOnClickListener(this);
        alignLeftBtn.setOnClickListener(this);
        alignRightBtn.setOnClickListener(this);
        alignCenterBtn.setOnClickListener(this);

        normalStyleBtn.setOnClickListener(this);
        boldBtn.setOnClickListener(this);
        italicBtn.setOnClickListener(this);
        boldItalicBtn.setOnClickListener(this);
        shadowStyleBtn.setOnClickListener(this);
        underlineStyleBtn.setOnClickListener(this);

        rotateBtn.setOnClickListener(this);
        flipVBtn.setOnClickListener(this);
        flipHBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        stickerArrowBtn.setOnClickListener(this);

        userLayout.invalidate();
        // The base photo comes from the static ImageHolder.bitmap. The zoom view gets the frame,
        // user and bottom layouts before it gets the bitmap.
        sourceBitmap = ImageHolder.bitmap;
        touchImageView.setTopLayout(frameLayout);

        touchImageView.setUserLayout(userLayout);
        touchImageView.bottomLayout=bottomLayout;

        touchImageView.setImageBt(sourceBitmap);

        filterRecycler = findViewById(R.id.filter_recycleview);
        // MyCustomLayoutManager asks its superclass for VERTICAL, but its overridden
        // setOrientation makes the filter list horizontal.
        layoutManager = new MyCustomLayoutManager(getApplicationContext());
        filterRecycler.setLayoutManager(layoutManager);
        gpuImage = new GPUImage(getApplicationContext());

        effectAdapter = new EffectAdapter();
        // Same deselect-and-close behaviour as the root layout, for touches that reach the frame
        // area.
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                clearEditState();
                hideStickerOptions();
                hideTextOptions();
                return false;
            }
        });


        scaleUpAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scal_up);
        scaleDownAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scal_down);
        LayoutTransition layoutTransition = new LayoutTransition();
        // All five transition kinds are disabled, so children of stickerView are added and removed
        // without layout animation.
        layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        stickerView.setLayoutTransition(layoutTransition);

        // Text defaults used until a new sticker resets them. fontArgs[0] is not set here; the
        // dialog and the style buttons set it.
        fontFamilies = getResources().getStringArray(R.array.FontFamily);
        currentText = "Hello!";
        fontArgs[1] = fontFamilies[0];
        opacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        textColor = Color.BLACK;
        underlineEnabled = false;
        shadowEnabled = false;


        // StickerCallback receives the text sticker view's events. The dialog later casts the
        // listener back to it to reach this activity.
        stickerView.setOnStickerOperationListener(new StickerCallback(this));
        clearEditState();

        downloadLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        stickerMode=false;

        stickerFiles = new ArrayList<String>();
        try {
            String[] list = mgr.list("stick");
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    stickerFiles.add("stick/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FrameThumbAdapter stickerAdapter = new FrameThumbAdapter(stickerFiles, this);
        stickerList.setAdapter(stickerAdapter);

        // stickerBitmap is decoded before addStickerView runs, because that method reads the
        // field. A failed open skips adding the sticker.
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assets = getAssets();
                InputStream in = null;
                try {
                    in = assets.open(stickerFiles.get(position));
                    stickerBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    addStickerView(MainActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        IntentFilter intentFilter= new IntentFilter();
        // Listens for the "sticker" action once, from here until onDestroy, so a sticker tapped on
        // StickerActivity still arrives while this screen is paused. Its int extra "pos" selects
        // the asset sticker to add.
        intentFilter.addAction("sticker");
        // Registered once here and unregistered in onDestroy.
        registerReceiver(this.stickerReceiver, intentFilter);

    }

    /**
     * One cell per ImageUtils.colorHexes entry, parsed with Color.parseColor. The cell whose
     * parsed color equals textColor exactly gets its marker filled; for example, an entry
     * "#000000" parses to 0xFF000000 and matches the default Color.BLACK.
     */
    public class ColorAdapter extends RecyclerView.Adapter {
        public MainActivity mainActivity = MainActivity.this;


        @Override
        public int getItemCount() {
            return ImageUtils.colorHexes.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
            ((ColorViewHolder) viewHolder).colorImg.setBackgroundColor(Color.parseColor(ImageUtils.colorHexes[i]));
            ((ColorViewHolder) viewHolder).selectedImg.setBackgroundColor(Color.TRANSPARENT);

            // Highlight the color currently used for the text
            if (textColor == Color.parseColor(ImageUtils.colorHexes[i])) {
                ((ColorViewHolder) viewHolder).selectedImg.setBackgroundColor(Color.parseColor(ImageUtils.colorHexes[i]));
            }

            ((ColorViewHolder) viewHolder).colorImg.setOnClickListener(new ColorPickListener(this, i));
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorImg;
            public ImageView selectedImg;

            public ColorViewHolder(View view) {
                super(view);
                colorImg = view.findViewById(R.id.colorimg);
                selectedImg = view.findViewById(R.id.simg);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_color_grid, viewGroup, false));
        }

        /**
         * Returning the position as the view type gives each position its own type, so holders are
         * never recycled between positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


    }

    /**
     * One row per font family. Each row's text is drawn in its own font, loaded from the assets on
     * every bind, and the row matching fontArgs[1] uses the accent color.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        public MainActivity mainActivity = MainActivity.this;

        @Override
        public int getItemCount() {
            return fontFamilies.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontFamilies[i]);

            ((FontViewHolder) viewHolder).textView.setTypeface(typeface);

            // The selected font is shown in the accent color
            int colorRes;
            if (fontArgs[1].equals(fontFamilies[i])) {
                colorRes = R.color.colorAccent;
            } else {
                colorRes = R.color.colorPrimary;
            }
            ((FontViewHolder) viewHolder).textView.setTextColor(ContextCompat.getColor(MainActivity.this, colorRes));

            ((FontViewHolder) viewHolder).textView.setOnClickListener(new PathPickListener(this, i));


        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public FontViewHolder(View view) {
                super(view);
                RelativeLayout lay = view.findViewById(R.id.lay);
                textView = view.findViewById(R.id.textStyle);


            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_list, viewGroup, false));
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Copies every style field onto the given sticker, sizes it from currentText, fits the text,
     * and then swaps it into the view in place of the current sticker. typeFace is stored only as
     * the sticker's fontFamily label; the typeface itself comes from fontArgs.
     */
    public void applyTextStyle(TextSticker textSticker, String typeFace) {
        int height;
        int width;
        // The size is a rough estimate from text length. "Hello!" (6 chars, 1 line) gives height
        // 50 + 30 = 80 and width 50 + 22*6 = 182. "ab\ncd" (5 chars, 2 lines) gives height 110 and
        // width (int)(50 + 17.5) = 67.
        height = 50 + 30*(countLines(currentText));
        if(countLines(currentText )>1){
            width = (int) (50 + 3.5f *(currentText.length()));
        }
        else{
            width = 50 + 22*(currentText.length());
        }
        textSticker.height = height;
        textSticker.width = width;
        textSticker.setBackground(ContextCompat.getDrawable(MainActivity.this,R.drawable.sticker_transparent_background));
        textSticker.setText(currentText);
        textSticker.alignment = alignment;
        textSticker.alpha = opacity;
        textSticker.fontFamily = typeFace;

        if (shadowEnabled) {
            // Shadow is a black blur of radius 5 with no offset. A radius of 0 turns it off.
            textSticker.paint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.BLACK);
            textSticker.shadow = true;
        } else {
            textSticker.paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            textSticker.shadow = false;
        }

        if (underlineEnabled) {
            textSticker.paint.setUnderlineText(true);
            textSticker.underline = true;
        } else {
            textSticker.paint.setUnderlineText(false);
            textSticker.underline = false;
        }

        // The font file is loaded, then Typeface.create derives the style numbered in fontArgs[0]
        // from it.
        Typeface tf = Typeface.create(Typeface.createFromAsset(getAssets(), fontArgs[1]), Integer.parseInt(fontArgs[0]));
        textSticker.fontPath = fontArgs[1];
        textSticker.paint.setTypeface(tf);

        textSticker.textColor = textColor;
        textSticker.paint.setColor(textSticker.textColor);

        textSticker.fitText();
        StickerView stickerView = MainActivity.stickerView;

        // Replace the sticker being edited, keeping its position
        Sticker oldSticker = stickerView.currentSticker;
        // The styled sticker takes over the old one's matrix and flip state and its slot in the
        // stickers list, so position, size and draw order stay the same. With no current sticker,
        // the styled sticker is not placed in the view here.
        if (oldSticker != null) {
            textSticker.matrix.set(oldSticker.matrix);
            textSticker.flipped = oldSticker.flipped;
            List<Sticker> list = stickerView.stickers;
            list.set(list.indexOf(oldSticker), textSticker);
            stickerView.currentSticker = textSticker;
            stickerView.invalidate();
        }

    }

    /**
     * A horizontal-only LinearLayoutManager whose smooth scrolls run slower than the default
     * speed.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        public Context context;

        public MyCustomLayoutManager(Context context) {
            super(context, VERTICAL, false);
            this.context = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                // Scroll speed per pixel
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel of scrolling. At 420 dpi this is 350/420, about 0.83
                    // ms per pixel.
                    return 350f / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * Ignores the requested value. This also covers the VERTICAL passed to the constructor and
         * the setOrientation calls that adapters make.
         */
        @Override
        @SuppressLint("WrongConstant")
        public void setOrientation(int orientation) {
            // Always horizontal
            super.setOrientation(HORIZONTAL);
        }
    }


    /**
     * Lists every filter name with its drawable thumbnail. The card at ImageUtils.selectedPosition
     * gets the accent background and padding, and FilterClickListener handles taps.
     */
    public class EffectAdapter extends RecyclerView.Adapter {
        public MainActivity activity = MainActivity.this;
        public int cardPadding = 0;


        public EffectAdapter() {
            // 3 dp in pixels, used as padding round the selected card. At density 2.0 it is 6 px.
            cardPadding = (int) (getResources().getDisplayMetrics().density * 3);
        }

        @Override
        public int getItemCount() {
            return effectNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            EffectViewHolder holder = (EffectViewHolder) viewHolder;
            // Every card is first reset to transparent with no padding, because recycled holders
            // may still show a previous highlight.
            holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
            holder.cardView.setContentPadding(0, 0, 0, 0);
            if (i == ImageUtils.selectedPosition) {
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                holder.cardView.setContentPadding(cardPadding, cardPadding, cardPadding, cardPadding);
            }
            // getIdentifier looks up a drawable by the lowercased filter name in this app's
            // package.
            holder.imageView.setImageResource(getResources().
                    getIdentifier("drawable/" + effectNames[i].toLowerCase(), null, getPackageName()));
            holder.nameView.setText(effectNames[i]);
            holder.imageView.setOnClickListener(new FilterClickListener(this, i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new EffectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_effect_img, viewGroup, false));
        }

        public class EffectViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView nameView;
            public CardView cardView;

            public EffectViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.recycleImage);
                nameView = view.findViewById(R.id.txt_effect);
                cardView = view.findViewById(R.id.filter_rel);
            }
        }
    }


    @Override
    public void onFrameSelected(String path) {
         // The frame chosen in the adapter is loaded from frame_original with its extension
         // replaced by ".png". It fades in and the card scale is reset.
         frameImage = loadAssetBitmap(getApplicationContext(), "frame_original/" + ImageUtils.stripExtension(path)+".png");

         fadeIn(frameImageView);
         frameImageView.setImageBitmap(frameImage);
         resetFrameScale();

    }



    /**
     * Places an asset sticker as a full-size StickerView2 over frameLayout and selects it with
     * only the opacity bar. The broadcast receiver uses it.
     */
    public void addImageSticker(Bitmap bitmap,RelativeLayout frame) {
        final StickerView2 stickerImageView = new StickerView2(this);
        stickerImageView.setBitmap(bitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        stickerImageView.setOperationListener(new StickerView2.OperationListener()
        {
            @Override
            public void onDoubleTap(StickerView2 sticker){}

            @Override
            public void onSelected(StickerView2 sticker) {}

            @Override
            public void onTouchDown(StickerView2 sticker) {}

            // Removes the selected sticker from stickerViews and this sticker's view from
            // frameLayout, then closes the options.
            @Override
            public void onDelete() {
                stickerViews.remove(selectedSticker);
                frameLayout.removeView(stickerImageView);
                frameLayout.invalidate();
                hideStickerOptions();
            }
        });
        stickerImageView.setLayoutParams(layoutParams);
        frameLayout.addView(stickerImageView);
        stickerViews.add(stickerImageView);
        fadeIn(stickerImageView);
        allStickers.add(stickerImageView);
        stickerImageView.invalidate();
        frameLayout.invalidate();

        showStickerControls(stickerImageView, false);
    }

    /**
     * Resets the frame card to scale 1 on both axes. Panel changes call it so the frame returns to
     * its normal size.
     */
    @SuppressLint("WrongConstant")
    public void resetFrameScale()
    {
        frameCard.setScaleX(1.0f);
        frameCard.setScaleY(1.0f);
    }

    /**
     * Selects the sticker and rebuilds the seek-bar panel for it. The opacity bar is always built,
     * and the shadow bar only when showShadow is true.
     */
    @SuppressLint("WrongConstant")
    public void showStickerControls(final StickerView2 sticker, boolean showShadow)
    {
        // Deselecting first means only one sticker is ever in edit mode. bringToFront then draws
        // this sticker above its siblings.
        clearEditState();

        selectedSticker = sticker;
        sticker.bringToFront();
        selectedSticker.setInEdit(true);

        hideTextOptions();

        // The panel animates in only when it is INVISIBLE, which is the state hideStickerOptions
        // leaves it in.
        if (stickerOptions.getVisibility() == View.INVISIBLE)
        {
            stickerOptions.startAnimation(this.scaleUpAnim);
            stickerOptions.setVisibility(View.VISIBLE);
            if(bottomLayout.getVisibility() != View.VISIBLE)
                resetFrameScale();
        }
        // Old bars from a previous sticker are removed before new ones are built.
        seekBarLayout.removeAllViews();
        seekBarLayout.invalidate();
        // A transparent button filling a RelativeLayout is added first, underneath the bars.
        Button transparentButton = new Button(getApplicationContext());
        transparentButton.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        transparentButton.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.addView(transparentButton);
        seekBarLayout.addView(relativeLayout);
        LinearLayout verticalParent = new LinearLayout(getApplicationContext());
        verticalParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        verticalParent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout opacityHorizontal = new LinearLayout(getApplicationContext());
        opacityHorizontal.setGravity(Gravity.CENTER);
        opacityHorizontal.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout shadowHorizontal = new LinearLayout(getApplicationContext());
        shadowHorizontal.setOrientation(LinearLayout.HORIZONTAL);
        shadowHorizontal.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        horizontalLayoutParams.weight = 1.0f;
        opacityHorizontal.setLayoutParams(horizontalLayoutParams);
        shadowHorizontal.setLayoutParams(horizontalLayoutParams);

        ImageView opacityIcon = new ImageView(getApplicationContext());
        opacityIcon.setImageResource(R.drawable.opacity);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float marginDp = 20;
        // 20 dp converted with the system display density. At density 3.0 the icon gets a 60 px
        // right margin.
        iconLayoutParams.rightMargin = (int) (Resources.getSystem().getDisplayMetrics().density * marginDp);
        opacityIcon.setLayoutParams(iconLayoutParams);
        opacityHorizontal.addView(opacityIcon);
        SeekBar opacityBar = new SeekBar(getApplicationContext());
        LinearLayout.LayoutParams opacityBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        opacityBarParams.gravity = Gravity.CENTER;
        opacityBar.setLayoutParams(opacityBarParams);
        // The custom progress drawable is set only from API 23 up. Older devices keep the default
        // track but still get the custom thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            opacityBar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
        }
        opacityBar.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.thumb_drawable));
        // The range 0 to 255 matches the bitmap alpha, and each change is applied to the sticker
        // at once.
        opacityBar.setMax(255);
        opacityBar.setProgress(sticker.getBitmapAlpha());
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                sticker.setBitmapAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        opacityHorizontal.addView(opacityBar);
        verticalParent.addView(opacityHorizontal);

        if (showShadow)
        {
            ImageView shadowIcon = new ImageView(getApplicationContext());
            shadowIcon.setImageResource(R.drawable.shadow);
            LinearLayout.LayoutParams shadowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            shadowLayoutParams.rightMargin = (int)(marginDp * Resources.getSystem().getDisplayMetrics().density);
            shadowIcon.setLayoutParams(shadowLayoutParams);
            shadowHorizontal.addView(shadowIcon);
            // A stored radius other than 0 or 1 is applied again to the bitmap before the bar is
            // shown.
            if(sticker.getShadowRadius() != 1 && sticker.getShadowRadius() != 0){
                sticker.setshadow(sticker.getShadowRadius());
            }
            SeekBar shadowBar = new SeekBar(getApplicationContext());
            LinearLayout.LayoutParams shadowBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            shadowBarParams.gravity = Gravity.CENTER;
            shadowBar.setLayoutParams(shadowBarParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                shadowBar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            }
            shadowBar.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.thumb_drawable));
            // The shadow radius runs from 0 to 50 and the bar starts at the sticker's stored
            // radius.
            shadowBar.setMax(50);
            shadowBar.setProgress(sticker.getShadowRadius());
            shadowBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar,  int progress, boolean fromUser)
                {
                    // Zero restores the bitmap without shadow
                    if (progress == 0) {
                        // At 0 the original bitmap comes back, but the stored radius keeps its
                        // last nonzero value, so the bar reopens at that value.
                        sticker.mainBitmap = sticker.originalbmp;
                        sticker.invalidate();
                        return;
                    }
                    sticker.setshadow(progress);
                    sticker.setShadowRadius(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            shadowHorizontal.addView(shadowBar);
            verticalParent.addView(shadowHorizontal);
        }
        seekBarLayout.addView(verticalParent);
    }



    /**
     * Returns null if the asset cannot be opened. BitmapFactory.decodeStream also returns null for
     * data it cannot decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName)
    {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try
        {
            InputStream inputStream = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * A value of 1 makes the bottom panel visible and slides it up from one panel height below.
     * Any other value slides it down and sets it to GONE when the slide ends. The slide runs on
     * fullBottomLayout while the visibility is set on bottomLayout, and before layout getHeight is
     * 0, so nothing moves.
     */
    @SuppressLint("WrongConstant")
    public void animateBottomLayout(int visibility)
    {
        TranslateAnimation animation;
        if (visibility == 1) {
            animation = new TranslateAnimation(0.0f, 0.0f, bottomLayout.getHeight(), 0.0f);
            bottomLayout.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    resetFrameScale();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        } else {
            animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, bottomLayout.getHeight());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomLayout.setVisibility(View.GONE);
                    resetFrameScale();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
        // Both directions take 200 ms and speed up as they go. Each resets the frame scale when it
        // ends.
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator(1.0f));
        fullBottomLayout.startAnimation(animation);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed()
    {
        // Back first closes an open sticker panel. Only when no panel is open does it ask whether
        // to discard.
        if(stickerOptions.getVisibility() == View.VISIBLE) {
            hideStickerOptions();
        }else
            showDiscardDialog();
    }

    @Override
    public void onDestroy()
    {
        // allStickers is static and would outlive this screen, so it is cleared here. The receiver
        // field is set to null after unregistering, so a later pass does not unregister it twice.
        super.onDestroy();
        allStickers.clear();

        if (this.stickerReceiver != null)
        {
            unregisterReceiver(this.stickerReceiver);
            this.stickerReceiver = null;
        }
    }



    public int countLines(String stringToCountLines){
        // The pattern is a character class, so it splits on a newline or a carriage return.
        // Trailing empty pieces are dropped. "abc\n" counts 1, "a|b" counts 1, "a\r\nb" counts 3
        // because of the empty piece between \r and \n, and "" counts 1.
        String[] lines = stringToCountLines.split("[\n\r]");
        return lines.length;
    }

    @SuppressLint("WrongConstant")
    public void hideStickerOptions(){

        // Sets INVISIBLE rather than GONE, so showStickerControls can detect it and animate it
        // back. If the bottom panel was away, hideAllPanels brings it back.
        if(stickerOptions.getVisibility() == View.VISIBLE) {
            stickerOptions.startAnimation(scaleDownAnim);
            stickerOptions.setVisibility(View.INVISIBLE);
            if(bottomLayout.getVisibility() != View.VISIBLE)
                hideAllPanels();
        }
    }
    @SuppressLint("WrongConstant")
    public void hideTextOptions(){

        // The text panel hides and slides down. If the bottom panel is away, hideAllPanels
        // restores it; otherwise only the frame scale is reset.
        if(textOperationLayout.getVisibility() == View.VISIBLE) {
            textOperationLayout.setVisibility(View.GONE);
            textOperationLayout.startAnimation(slideDownAnim);
            if(bottomLayout.getVisibility() != View.VISIBLE)
                hideAllPanels();
            else
                resetFrameScale();
        }
    }


    public void updateTextStyle(String newStyle) {
        // No per-style UI changes are made
        switch (newStyle) {
            case "Normal":
                break;

            case "Bold":
                break;

            case "Italic":
                break;

            case "Bolditalic":
                break;

        }
    }

    /**
     * Opens an untitled, non-cancelable input dialog, so only OK or Cancel can close it. On OK,
     * text that is empty or only spaces shows an error and the dialog stays open.
     */
    public void showTextInputDialog(String dialogStringText) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.input_dialog);
        dialog.setCancelable(false);

        final EditText editText = dialog.findViewById(R.id.edittext);
        editText.setText(dialogStringText);
        editText.setSelection(editText.getText().length());
        editText.requestFocus();

        Button okButton = dialog.findViewById(R.id.okay);
        okButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().trim().isEmpty()) {
                    editText.setError(getString(R.string.et_error));
                } else {
                    currentText = editText.getText().toString();

                    // A new text sticker is created unless an existing one is being edited
                    if (awaitingTextInput != true) {

                        // Starting a new sticker resets every style field to the defaults set in
                        // onCreate and makes fontFamilies[0] the defaultFont.
                        stickerView.currentSticker = null;

                        colorOpacityLayout.setVisibility(View.GONE);
                        styleButtonLayout.setVisibility(View.GONE);
                        fontRecycler.setVisibility(View.VISIBLE);

                        fontAdapter = new FontAdapter();

                        LinearLayoutManager fontLayoutManager = new GridLayoutManager(MainActivity.this, 1);
                        fontLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        fontRecycler.setLayoutManager(fontLayoutManager);
                        fontRecycler.setAdapter(fontAdapter);

                        fontArgs[1] = fontFamilies[0];
                        fontArgs[0] = String.valueOf(0);
                        defaultFont = fontFamilies[0];
                        opacity = 255;
                        alignment = Layout.Alignment.ALIGN_CENTER;
                        textColor = Color.BLACK;
                        shadowEnabled = false;
                        underlineEnabled = false;
                        opacitySeekBar.setProgress(255);
                        currentFontStyle = "Normal";

                        Sticker toBeRemovedSticker = stickerView.currentSticker;
                        // The current sticker is taken out of the view only if the list holds it.
                        // Otherwise just a debug line is logged.
                        if (stickerView.stickers.contains(toBeRemovedSticker)) {
                            stickerView.stickers.remove(toBeRemovedSticker);

                            StickerView.StickerEventListener stickerEventListener = stickerView.eventListener;
                            if (stickerEventListener != null) {
                                ((StickerCallback) stickerEventListener).activity.hideTextOptions();
                            }


                            if (stickerView.currentSticker == toBeRemovedSticker) {
                                stickerView.currentSticker = null;
                            }
                            stickerView.invalidate();
                        } else {
                            Log.d("StickerView", "remove: the sticker is not in this StickerView");
                        }

                        // Uses the same size estimate as applyTextStyle, so a new "Hello!" sticker
                        // starts at 182 by 80.
                        int height = 50 + 30 * (countLines(MainActivity.this.currentText));
                        int width;

                        if (countLines(MainActivity.this.currentText) > 1) {
                            width = (int) (50 + 3.5f * (MainActivity.this.currentText.length()));
                        } else {
                            width = 50 + 22 * (MainActivity.this.currentText.length());
                        }

                        TextSticker textSticker = new TextSticker(MainActivity.this);
                        textSticker.width = width;
                        textSticker.height = height;
                        textSticker.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.sticker_transparent_background));
                        textSticker.setText(MainActivity.this.currentText);
                        textSticker.alignment = alignment;

                        Typeface tf = Typeface.createFromAsset(MainActivity.this.getAssets(), fontArgs[1]);
                        textSticker.fontPath = fontArgs[1];
                        textSticker.paint.setTypeface(tf);

                        textSticker.alpha = opacity;
                        textSticker.textColor = textColor;
                        textSticker.paint.setColor(textSticker.textColor);

                        textSticker.fitText();
                        StickerView stickerView = MainActivity.stickerView;

                        // Center the new sticker in the view
                        textSticker.matrix.postTranslate((stickerView.getWidth() - textSticker.width) / 2, (stickerView.getHeight() - textSticker.height) / 2);

                        final float scaleFactor;
                        // Scales by half the view's smaller side over the background's matching
                        // intrinsic size, about the view centre. A 1080 by 1600 view with a 540 px
                        // wide background gives 1080 / 540 / 2 = 1.0.
                        if (stickerView.getWidth() < stickerView.getHeight()) {
                            scaleFactor = (float) stickerView.getWidth() / (float) textSticker.background.getIntrinsicWidth() / 2.0f;
                        } else {
                            scaleFactor = (float) stickerView.getHeight() / (float) textSticker.background.getIntrinsicHeight() / 2.0f;
                        }

                        textSticker.matrix.postScale(scaleFactor, scaleFactor, stickerView.getWidth() / 2, stickerView.getHeight() / 2);

                        stickerView.currentSticker = textSticker;
                        stickerView.stickers.add(textSticker);
                        stickerView.invalidate();

                        // index is 1-based and equals the list size, and selectedIndex follows it,
                        // so the style tabs act on this newest sticker.
                        textStickers.add(textSticker);
                        textSticker.index = textStickers.size();
                        selectedIndex = textSticker.index;

                        if(selectedSticker!=null) {
                            selectedSticker.setInEdit(false);
                        }
                        hideStickerOptions();
                        textOperationLayout.setVisibility(View.VISIBLE);
                        resetFrameScale();
                    }
                    awaitingTextInput = false;
                    // Runs on both paths. It gives a new sticker its full style, or gives the
                    // edited sticker its new text from currentText.
                    applyTextStyle(textStickers.get(selectedIndex - 1), currentFontStyle);
                    dialog.dismiss();
                }
            }
        });

        Button cancelButton = dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                awaitingTextInput = false;
                dialog.dismiss();
            }
        });
        // The soft keyboard opens with the dialog, so typing can start at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Acts only when the tag is "up", meaning the panel is away. It slides the panel back in and
     * sets the tag to "down"; otherwise it does nothing.
     */
    public void hideBottomPanel()
    {
        if (arrowIcon.getTag().equals("up"))
        {
            this.animateBottomLayout(1);
            arrowIcon.setImageResource(R.drawable.arrow_down);
            arrowIcon.setTag("down");
        }
    }


    /**
     * Returns to the plain editing state: the bottom panel is back, nothing is selected, the
     * sticker-mode controls and grid are hidden, and stickerMode is false.
     */
    @SuppressLint("WrongConstant")
    public void hideAllPanels()
    {
        hideBottomPanel();
        clearEditState();
        downloadLayout.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        stickerMode=false;
    }

    public final void hideAllStickerBorders() {
        // Ids whose views are gone from frameLayout give null, which fails the instanceof test and
        // is skipped.
        for (int i = 0; i < stickerIds.size(); i++) {
            final View sticker = frameLayout.findViewById(stickerIds.get(i));
            if (sticker instanceof StickerImageView) {
                ((StickerImageView) sticker).setControlItemsHidden(true);
            }
        }
    }

    /**
     * A 400 ms fade from transparent to opaque. New stickers and a newly chosen frame use it.
     */
    public final void fadeIn(final View stickerImageView)
    {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400);
        stickerImageView.startAnimation(alphaAnimation);
    }

}
