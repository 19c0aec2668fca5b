package com.dorravik.wonderfulstore.module;

import android.app.Activity;
import android.os.Bundle;

import com.dorravik.wonderfulstore.R;

public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
