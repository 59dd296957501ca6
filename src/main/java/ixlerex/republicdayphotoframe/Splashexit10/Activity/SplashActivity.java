/*
 * Shows the splash layout and starts HomeActivity when the start button is tapped; the activity
 * does not finish itself.
 */
package ixlerex.republicdayphotoframe.Splashexit10.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ixlerex.republicdayphotoframe.HomeActivity;
import ixlerex.republicdayphotoframe.R;

/**
 * The launcher: its start button opens HomeActivity.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explicit intent names HomeActivity, so no other activity can answer it.
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            }
        });
    }
}
