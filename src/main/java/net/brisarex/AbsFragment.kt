/*
 * Base fragment that records whether its view exists, set on view creation and cleared when the
 * view is destroyed.
 */
package net.brisarex

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import net.talrolor.BaseApp

abstract class AbsFragment : Fragment() {
    protected val eventLogger = BaseApp.get().eventLogger
    var isViewCreated:Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before calling super, so the flag already reads true during the superclass callback.
        isViewCreated = true
        super.onViewCreated(view, savedInstanceState)
    }


}
