/*
 * Gets an image from the camera or the gallery and hands it to FrameActivity. On Android M and
 * later, onCreate first checks the required permissions; if any is missing, it hands off to
 * RequestPermissionsActivity and ends before any view is wired. The camera path writes into a file
 * made by createImageFile, whose path is kept in imagePath across recreation and passed on when
 * request 2 returns. The gallery path (request 1) decodes the pick into ImageHolder.bitmap
 * instead.
 */
package ixlerex.republicdayphotoframe;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Trace;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import app.ImageHolder;
import app.frame.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ixlerex.republicdayphotoframe.Extras.RequestPermissionsActivity;
import ixlerex.republicdayphotoframe.Splashexit10.Activity.SplashActivity;

public class HomeActivity extends AppCompatActivity {
    public ImageView cameraButton;
    public ImageView galleryButton;
    public LinearLayout linearLayout;
    public String imagePath;
    public ImageView creationButton;

    @Override
    public void onBackPressed() {
        // Back opens SplashActivity and shows an ad; super is not called, so the press does not
        // finish this activity.
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        AdHelper.showAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // The camera's file path outlives this instance, should the system recreate it meanwhile.
        if (savedInstanceState != null) imagePath = savedInstanceState.getString("imagePath");


        // Runtime permission checks only apply from API 23, where checkSelfPermission exists;
        // older versions grant permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Check whether every required permission has already been granted
            Trace.beginSection("hasPermission");
            boolean hasPermissions = true;
            // The loop stops at the first missing permission; the finally block closes the trace
            // section even if a check throws.
            try {
                for (String permission : RequestPermissionsActivity.REQUIRED_PERMISSIONS) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        hasPermissions = false;
                        break;
                    }
                }
            } finally {
                Trace.endSection();
            }

            if (!hasPermissions) {

                Intent intent = new Intent(this, RequestPermissionsActivity.class);
                // The launching intent is attached under "previous_intent", and finish plus return
                // stop this instance before its buttons are set up.
                intent.putExtra("previous_intent", getIntent());
                startActivity(intent);
                finish();
                return;
            }
        }
        cameraButton = findViewById(R.id.homeCameraButton);
        galleryButton = findViewById(R.id.homeGalleryButton);
        creationButton = findViewById(R.id.creation);

        linearLayout = findViewById(R.id.linear);
        Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up);
        linearLayout.startAnimation(slideUp);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dispatchTakePictureIntent();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent photoPicker = new Intent(Intent.ACTION_PICK);
                photoPicker.setType("image/*");
                startActivityForResult(photoPicker, 1);

            }
        });

        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCreationActivity = new Intent(HomeActivity.this, My_Creation_Activity.class);
                startActivity(openCreationActivity);
            }
        });
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no app can take pictures, resolveActivity gives null and the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // photoFile stays null after the toast, so the camera is not launched.
                Toast.makeText(this, "Error occurred while creating the File", Toast.LENGTH_SHORT).show();
            }

            if (photoFile != null) {
                // The authority string has to match a FileProvider declared for the app, or
                // getUriForFile throws; the camera gets a content URI, not the raw file path.
                Uri uri = FileProvider.getUriForFile(this,
                        "ixlerex.republicdayphotoframe.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                // For API 21 and below, the URI is also set as ClipData with read and write grant
                // flags, so the grant covers the URI the camera app writes to.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.setClipData(ClipData.newRawUri("", uri));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Request code 2 marks a camera result in onActivityResult.
                startActivityForResult(takePictureIntent, 2);

            }
        }
    }


    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // createTempFile adds a generated string between the prefix and ".jpg", so two shots in
        // the same second still get distinct files. A null storageDir from getExternalFilesDir
        // makes it use the default temporary directory.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Remember the path so it can be passed on once the camera returns
        imagePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes into the file given as EXTRA_OUTPUT, so data is not read here; the
        // saved imagePath is passed on and FrameActivity decodes it.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            Intent openFrames = new Intent(getApplicationContext(), FrameActivity.class);
            openFrames.putExtra("picture", imagePath);
            openFrames.putExtra("mode", 0);
            startActivity(openFrames);

        }

        // The picked image is decoded at full size into ImageHolder.bitmap before FrameActivity opens.
        // On any exception a toast shows and nothing opens.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri image = data.getData();

            if (image != null) {

                try {
                    ImageHolder.bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), image);
                    Intent i = new Intent(this, FrameActivity.class);
                    startActivity(i);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it, a recreation during capture would leave
        // imagePath null when request 2 returns.
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first start, so a value left by an
        // earlier visit to other screens is cleared.
        ImageUtils.selectedPosition = 0;
    }
}
