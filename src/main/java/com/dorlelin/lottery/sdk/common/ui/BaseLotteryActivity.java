/*
 * Base activity for the SDK's pages; a subclass gets the window without a title bar as long as it
 * calls super.onCreate before its own setContentView.
 */
package com.dorlelin.lottery.sdk.common.ui;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's pages: they draw their own title bar, so the window has none, whatever theme
 * the app gives them.
 */
public class BaseLotteryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the subclass's setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
