/*
 * Launcher activity that hands its lifecycle to the DSManager singleton: onCreate fetches it with
 * this activity, then onCreate, onPause and onResume are passed on to it.
 */
package com.tallalia.bhqq;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    private DSManager dsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here before anything else, since onPause and onResume call through this field.
        dsManager = DSManager.getInstance(this);
        dsManager.onCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dsManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dsManager.onResume();
    }
}
