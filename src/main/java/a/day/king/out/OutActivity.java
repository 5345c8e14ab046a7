/*
 * Shows one guide popup. onCreate checks the position passed by newIntent and the stored out
 * config, then adds an FgView to the fg_content layout and hands it the activity, position and
 * scene. The static showing flag lets OutManager skip new popups while one is open, and onDestroy
 * releases the view and clears the flag.
 */
package a.day.king.out;

import a.day.king.out.base.DataBindingActivity;
import a.day.king.out.bean.OutInfoManager;
import a.day.king.out.databinding.FgContentBinding;
import a.day.king.out.view.FgView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Hosts the out popup: fg_content with one FgView showing guide function EXTRA_POSITION (1 to 5)
 * for scene EXTRA_FROM. FgView finishes it after a click or the close button.
 */
public class OutActivity extends DataBindingActivity<FgContentBinding> {

    public static final String EXTRA_POSITION = "out_position";
    public static final String EXTRA_FROM = "out_from";

    /**
     * Static and read by OutManager.tryShow, so it spans all instances of this activity.
     */
    private static boolean showing;

    private FgView fgView;

    public static Intent newIntent(Context context, int position, String from) {
        Intent intent = new Intent(context, OutActivity.class);
        // Needed because OutManager starts the popup from the application context, which has no
        // task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /**
     * true from the popup's creation until it is destroyed.
     */
    public static boolean isShowing() {
        return showing;
    }

    @Override
    public int initContentViewRes() {
        return R.layout.fg_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 and falls into the finish branch below.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // FgView reads the stored out config and knows positions 1 to 5 only.
        if (position < 1 || position > 5 || OutInfoManager.getInstance().getOutInfo() == null) {
            finish();
            return;
        }
        // Set only after the checks, so a popup that finishes at once never blocks later ones.
        showing = true;
        fgView = new FgView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.relContent.addView(fgView, lp);
        fgView.init(this, position, getIntent().getStringExtra(EXTRA_FROM));
    }

    @Override
    public void onBackPressed() {
        // Back closes the popup the way its close button does.
        if (fgView != null) {
            fgView.doClose();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Only a popup that got past onCreate's checks resets the flag. One that finished early
        // leaves the flag as the showing popup set it.
        if (fgView != null) {
            fgView.release();
            fgView = null;
            showing = false;
        }
        super.onDestroy();
    }
}
