/*
 * Shows the game entry screen after the launcher. onCreate pushes the title below the status bar
 * and records the start in LbCache, and one listener handles both buttons. Five taps on the title
 * within one second reveal the text from UniqueDeviceIDUtils.getAppInfoPrint, and the other button
 * opens MainActivity.
 */
package com.daldania.lb.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import com.daldania.basecommon.utils.ScreenUtils;
import com.daldania.lb.R;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.databinding.ActivityAppBinding;
import com.daldania.lb.utils.UniqueDeviceIDUtils;

/**
 * 游戏启动
 */

public class AppActivityGame extends BaseVisceraActivity<ActivityAppBinding> {
    /**
     * Uptimes of the last five title taps, oldest first. It is null until the first tap and is
     * reset to null after each reveal, so the next reveal needs five new taps.
     */
    private long[] mHits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.setListener(mOnClickListener);
       LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)binding.tvTitle.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusHeight();
        binding.tvTitle.setLayoutParams(params);
        LbCache.enterStartApp();
    }

    @Override
    public int initContentViewRes() {
        return R.layout.activity_app;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.tv_title){
                if(mHits == null){
                    mHits = new long[5];
                }
                // Shifts every entry one slot left and puts the newest tap last. Example: taps at
                // 10000, 10200, 10400, 10600 and 10900 leave mHits[0]=10000, and 10900-10000=900
                // passes the 1000 ms check.
                System.arraycopy(mHits,1, mHits,0, mHits.length-1);
                mHits[mHits.length-1] = SystemClock.uptimeMillis();
                if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
                    mHits = null;
                    binding.tvAppInfo.setText("");
                    String printInfo = UniqueDeviceIDUtils.getAppInfoPrint(AppActivityGame.this);
                    binding.tvAppInfo.setText(printInfo);
                    binding.tvAppInfo.setVisibility(View.VISIBLE);
                }
            }else if(v.getId() == R.id.tv_to_main){
                MainActivity.start(AppActivityGame.this);
            }
        }
    };
}
