/*
 * Shows the image held in the shared static ImageHolder.bitmap in a crop view, lets the user turn
 * it a quarter turn per tap, and on crop writes the cropped bitmap back into ImageHolder.bitmap
 * before opening MainActivity. It can also load an image returned by a camera or picker result. On
 * API 23+ without read permission it first probes the URI. If that probe fails with an
 * errno-caused error, the URI is parked in pendingUri and the permission is requested, and
 * onRequestPermissionsResult loads it once granted.
 */
package ixlerex.republicdayphotoframe.Galary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.ImageHolder;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;

import ixlerex.republicdayphotoframe.Extras.MainActivity;
import ixlerex.republicdayphotoframe.R;

public class CropActivity extends AppCompatActivity {



    public CropImageView cropImageView;
    public ImageView cropButton,rotateButton;
    /**
     * Holds the URI whose read was refused until the permission answer arrives; it stays null
     * otherwise, and a null value makes the permission callback show the failure toast instead of
     * loading.
     */
    public Uri pendingUri;
    public int rotation = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (resultCode == Activity.RESULT_OK) {
            // Set when a permission request is in flight so the image is not loaded now but later
            // from onRequestPermissionsResult.
            boolean requirePermissions = false;

            // Getting URI of required image: the camera output in the cache dir, otherwise the picked one
            boolean isCamera = true;
            // With a null result or no returned data the result counts as a camera capture; with
            // data, only an ACTION_IMAGE_CAPTURE action counts as camera.
            if (result != null && result.getData() != null) {
                String action = result.getAction();
                isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            Uri  imageUri;
            if (isCamera) {
                File cacheDir = getExternalCacheDir();
                // The camera image is read from a fixed file in the external cache directory;
                // without that directory the URI is null.
                imageUri = cacheDir != null ? Uri.fromFile(new File(cacheDir.getPath(), "pickImageResult.jpeg")) : null;
            } else {
                imageUri = result.getData();
            }

            // For API >= 23 we need to check specifically that we have permissions to read external storage,
            // but we don't know if we need to for the URI so the simplest is to try open the stream and see
            // if we get error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                boolean permissionDeniedException = false;
                try {
                    // Opening and closing the stream is only a probe: success means the URI is
                    // readable without the storage permission.
                    getContentResolver().openInputStream(imageUri).close();
                } catch (FileNotFoundException e) {
                    // Only a FileNotFoundException caused by an ErrnoException counts as a
                    // permission denial; any other failure is ignored and the load below is still
                    // attempted.
                    if (e.getCause() instanceof ErrnoException) {
                        permissionDeniedException = true;
                    }
                } catch (Exception ignored) {
                }
                if (permissionDeniedException) {
                    // requesting permissions for relevant URI to read from device
                    pendingUri = imageUri;
                    requestPermissions(
                            new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
                    requirePermissions = true;
                }
            }

            // Setting image to CropImageView
            if (!requirePermissions) {
                // Loads on a background task inside CropImageView, so the image appears after this
                // method returns.
                cropImageView.setImageUriAsync(imageUri);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.CropImageView);
        // Starts from whatever bitmap ImageHolder currently holds, the same object the rotate and
        // crop buttons later replace.
        cropImageView.setImageBitmap(ImageHolder.bitmap);
        cropButton = findViewById(R.id.crop);
        rotateButton = findViewById(R.id.ivRotate);

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotation = 90;

                        Bitmap original = ImageHolder.bitmap;
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);

                        // Each tap rotates the current shared bitmap, so turns add up and four
                        // taps restore the start; a 400x300 image becomes 300x400 because width
                        // and height swap.
                        ImageHolder.bitmap = Bitmap.createBitmap(original, 0, 0,original.getWidth(), original.getHeight(), matrix, true);
                        cropImageView.setImageBitmap(ImageHolder.bitmap);



            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The crop is requested at 500 by 500 and overwrites the shared bitmap, so
                // MainActivity, started next, can read the result from ImageHolder; this activity
                // stays on the stack.
                ImageHolder.bitmap = cropImageView.getCroppedImage(500,500 ,3 );

                Intent editorIntent = new Intent(CropActivity.this, MainActivity.class);
                startActivity(editorIntent);


            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // pendingUri is set only when reading the picked image required the permission
        if (pendingUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cropImageView.setImageUriAsync(pendingUri);
        } else {
            Toast.makeText(this, "Required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }
}
