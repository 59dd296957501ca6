package ixlerex.republicdayphotoframe.Extras;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ixlerex.republicdayphotoframe.R;

/**
 * Asks for the storage permissions; on grant it starts the intent it got as "previous_intent".
 * Either way it then finishes.
 */
public class RequestPermissionsActivity extends Activity {
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permissions);
        requestPermissions(REQUIRED_PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        Intent previous = getIntent().getParcelableExtra("previous_intent");
        if (granted && previous != null) {
            startActivity(previous);
        }
        finish();
    }
}
