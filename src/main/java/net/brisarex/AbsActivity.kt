/*
 * Base activity, also a UiPage, that hands itself to the shared event logger's logPageShow each
 * time it resumes.
 */
package net.brisarex

import android.app.`Activity$Intent`

import com.external.KeepSource_LibBase

import net.talmetec.UiPage
import net.talrolor.BaseApp

@KeepSource_LibBase
abstract class AbsActivity : `Activity$Intent`(), UiPage {


    override fun onResume() {
        super.onResume()
        BaseApp.get().eventLogger.logPageShow(this)
    }


}
