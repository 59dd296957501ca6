/*
 * Full-screen screen that shows a folder-list fragment once storage read permission is available.
 * Below API 23 it loads at once; otherwise it checks the permission and requests it with code 1.
 * The result handler loads the gallery on grant or shows a non-cancelable dialog whose only button
 * asks again, so the prompt repeats until the user grants it. System back and the on-screen back
 * button both pop the fragment back stack and hide the folder-name label, but with an empty stack
 * system back goes to BackPressHandler while the button finishes the activity.
 */
package ixlerex.republicdayphotoframe.Galary;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.FolderListFragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ixlerex.republicdayphotoframe.R;

public class GalleryView extends FragmentActivity {
    public String[] requiredPermissions;
    /**
     * Static, so the label is shared across instances; it is assigned only inside loadGallery,
     * after permission is available.
     */
    public static TextView folderNameView;
    public RelativeLayout backButtonLayout;
    /**
     * Bundle.getInt gives 0 when the "fromsticker" key is absent, though getExtras itself must
     * return a bundle.
     */
    public int fromSticker;
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // An entry on the back stack means a pushed fragment is showing, so back returns to the
        // previous one and hides the folder name.
        if (fm.getBackStackEntryCount() > 0)
        {
            fm.popBackStack();
            folderNameView.setVisibility(View.INVISIBLE);
        } else
            BackPressHandler.handle();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is added before the content view is inflated, so the window is full screen from
        // the first layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galaryview);
        fromSticker = getIntent().getExtras().getInt("fromsticker");
        requiredPermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
        // Below API 23 the storage permission is granted at install time, so no runtime check is
        // needed.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
            loadGallery();
        else {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED)
                loadGallery();
            else {
                // The request code 1 is the one onRequestPermissionsResult handles; any other code
                // falls through to the superclass.
                ActivityCompat.requestPermissions(this, requiredPermissions, 1);
            }
        }
    }
    public  void loadGallery()
    {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction fmTransaction = fm.beginTransaction();

        FolderListFragment folderListFragment = new FolderListFragment();

        // The folder list is added without addToBackStack, so it is the base screen that back
        // navigation returns to.
        fmTransaction.add(R.id.frame, folderListFragment);

        fmTransaction.commit();
        folderNameView = findViewById(R.id.foldername);

        backButtonLayout = findViewById(R.id.btn_back);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentManager fm = getSupportFragmentManager();
                // Unlike onBackPressed, an empty back stack here simply closes the activity.
                if (fm.getBackStackEntryCount() > 0)
                {
                    fm.popBackStack();
                    folderNameView.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
            }

        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
            {
                // an empty result counts as not granted
                boolean allPermissionsGranted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    // One denied permission is enough to fail the whole request, so the loop stops
                    // at the first one.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
                if (allPermissionsGranted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        loadGallery();
                    }
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog cannot be dismissed, so its button is the only way on and always
                    // re-requests the permission with the same code.
                    builder.setCancelable(false);
                    builder.setMessage("ASS");
                    builder.setTitle("ppp");
                    builder.setPositiveButton("Okk", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(GalleryView.this, requiredPermissions, 1);
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // Returning here keeps request code 1 from reaching the superclass handler.
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
