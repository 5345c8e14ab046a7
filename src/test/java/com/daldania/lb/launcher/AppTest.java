/*
 * Checks under Robolectric that the Application Android builds is the App that every base-layer
 * accessor hands out, and that the base layer follows the activity on top through its lifecycle.
 * It also checks that data binding maps layouts to their generated bindings, both for a layout of
 * another module and for a plainly inflated layout of this module. The two tests share nothing but
 * the Application Robolectric builds for each of them.
 */
package com.daldania.lb.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import a.day.king.out.databinding.FgFunction1Binding;
import a.day.king.out.databinding.FgFunction1BindingImpl;

import androidx.databinding.DataBindingUtil;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.lb.R;
import com.daldania.lb.databinding.TitleBarBinding;

import net.talrolor.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void androidCreatesTheAppThatTheBaseLayerHandsOut() {
        // Robolectric builds this Application from the manifest, so the instanceof check shows the
        // manifest names App.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // assertSame compares identity, so each accessor must return this very object and not an
        // equal one.
        assertSame(app, App.getInstance());
        assertSame(app, App.getAppContext());
        assertSame(app, BaseApp.Companion.get());
        assertSame(app, BaseCommonUtil.getApp());

        // The base layer follows the app's activities: the live one on top, none once it is gone.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), BaseCommonUtil.getTopActivity());
        // Taking the activity through pause, stop and destroy in the lifecycle's order lets
        // destroy be what clears the top activity.
        controller.pause().stop().destroy();
        assertNull(BaseCommonUtil.getTopActivity());
    }

    @Test
    public void dataBindingFindsEachModulesBindingByItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        // A layout of the out module, reached through the app mapper's dependencies.
        FgFunction1Binding out = DataBindingUtil.inflate(inflater, a.day.king.out.R.layout.fg_function_1, null, false);
        // The Impl class shows the mapper returned the generated implementation for this layout.
        assertTrue(out instanceof FgFunction1BindingImpl);
        for (View v : new View[]{out.clickView, out.imgCleanIcon, out.ivDialogClose, out.ivTest,
                out.tvDesc, out.tvTimeDown, out.tvTimerCountdown, out.tvTitle}) {
            assertNotNull(v);
        }
        // getBinding finds only a binding that inflate attached to the root, so identity proves
        // inflate tagged the root with it.
        assertSame(out, DataBindingUtil.getBinding(out.getRoot()));
        // A one-element array lets the lambda count clicks, since it cannot reassign a local.
        int[] clicks = {0};
        out.setListener(v -> clicks[0]++);
        // Applies the pending listener to clickView before the click; without it the click could
        // land before binding and leave the count at 0.
        out.executePendingBindings();
        out.clickView.performClick();
        assertEquals(1, clicks[0]);

        // A plainly inflated layout of the app module is bound by its root tag.
        View root = inflater.inflate(R.layout.title_bar, null, false);
        // bind() picks TitleBarBinding from the layout tag on the root, not from the class named
        // at the call.
        TitleBarBinding title = DataBindingUtil.bind(root);
        assertSame(root, title.getRoot());
        assertSame(root.findViewById(R.id.tv_title), title.tvTitle);
        assertNotNull(title.btnBack);
        assertNotNull(title.rlTitleBar);
    }
}
