package com.solberio.android;

import android.content.Intent;
import android.os.Bundle;

/**
 * @title 新功能介绍: the introduction pages end at the login screen.
 */
public class NewFeatureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }
}
