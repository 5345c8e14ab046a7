/*
 * Builds the lock screen content. On construction it inflates the lock layout into this sliding
 * container, then puts the view supplied by AliveManager inside that layout's relContent child.
 */
package com.daldania.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.daldania.lock.AliveManager;
import com.daldania.lock.databinding.ActivityMyLockBinding;

public class CommLockView extends SlidingFinishLayout {

    private ActivityMyLockBinding binding;

    public CommLockView(Context context) {
        this(context, null);
    }

    public CommLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLockView(context);
    }

    private void inflateLockView(Context context) {
        // Attaching with true puts the inflated layout under this view, so relContent exists
        // before the external view is added to it.
        binding = ActivityMyLockBinding.inflate(LayoutInflater.from(context), this, true);
        View lockView = AliveManager.getInstance().getLockView();
        binding.relContent.addView(lockView);
    }
}
