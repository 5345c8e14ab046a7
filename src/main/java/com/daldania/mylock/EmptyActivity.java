/*
 * Provides a tiny activity that can be started from outside an activity context. onCreate stores
 * the instance in a static field and shrinks its window. onDestroy clears that field only if it
 * still points at this instance, so other code can finish the current one through emptyActivity.
 */
package com.daldania.mylock;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.lock.R;

public class EmptyActivity extends AppCompatActivity {

    public static EmptyActivity emptyActivity;
    //window由不可获取焦点和不可触控的组合
    public static int FLAG_NOT_FOCUSABLE_AND_NOT_TOUCHABLE = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

    public static void launcherEmptyActivity() {
        Intent intent = new Intent(BaseCommonUtil.getApp(), EmptyActivity.class);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseCommonUtil.getApp().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyActivity = this;
        Window window = getWindow();
        hideWindow(window);
        setContentView(R.layout.activity_empty);
    }

    /**
     * 隐藏window
     */
    private void hideWindow(Window window) {
        // setShowWhenLocked only exists from API 27, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        // This gives a 10 by 10 pixel window that takes neither focus nor touch, so input goes to
        // whatever lies beneath it.
        params.width = 10;
        params.height = 10;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
        getWindow().addFlags(FLAG_NOT_FOCUSABLE_AND_NOT_TOUCHABLE);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (emptyActivity == this) {
            emptyActivity = null;
        }
    }


}
