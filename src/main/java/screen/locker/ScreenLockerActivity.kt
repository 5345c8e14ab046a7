/*
 * Runs the lock screen and keeps its state in companion fields that other code reads: the show
 * type, and whether the locker is showing, has been seen, was completed, or was ended by an
 * unlock. Both onCreate and onNewIntent go through onShow, which records the type and resets the
 * outcome flags. finish records the outcome once, and onDestroy clears the showing state only for
 * the instance still referenced.
 */
package screen.locker

import android.app.Activity
import android.app.BaseActivity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import com.daldania.basecommon.utils.SharedPrefsUtil
import com.daldania.lock.helper.LockEventHelper
import com.daldania.lock.manager.BackEngine
import com.daldania.lock.view.CommLockView

import java.lang.ref.WeakReference

/**
 * The locker: shows CommLockView over the system keyguard. It ends when slid aside (the
 * SlidingFinishLayout finishes it) or, for a locker shown at screen off, when the user unlocks
 * the device. The show type comes in the BackEngine.LOCK_OPEN_FROM extra (0 screen off,
 * 2 after user present, 4 forced).
 */
class ScreenLockerActivity : BaseActivity() {

    companion object {
        const val KEY_LOCK_SHOWING = "key_lock_showing"
        const val SHOW_TYPE_SCREEN_OFF = 0

        /**
         * Held weakly, so the companion does not keep a destroyed locker in memory.
         */
        private var lockActivityRef: WeakReference<ScreenLockerActivity>? = null
        /**
         * Keeps its last value, so a locker created after an unlock still sees it in onCreate.
         */
        private var userPresent = false
        private var showed = false
        private var showing = false
        private var currentShowType = 0
        private var lockComplete = false
        private var userPresentEnd = false

        /**
         * Set by the user-present path; the locker refreshes its content on its next resume.
         */
        var lockNewsShouldRefresh = false

        /**
         * present = true ends a locker shown at screen off (type 0); the lockers opened after user
         * present (2) or forced (4) stay until slid aside.
         */
        fun setUserPresentStatus(present: Boolean) {
            userPresent = present
            if (present) {
                val activity = lockActivityRef?.get()
                if (activity != null && !activity.isFinishing && currentShowType == SHOW_TYPE_SCREEN_OFF) {
                    userPresentEnd = true
                    activity.finish()
                }
            }
        }

        /**
         * Whether the current locker has been on screen (resumed); cleared before a new start.
         */
        fun setIsShowed(isShowed: Boolean) {
            showed = isShowed
        }

        val lockActivity: Activity?
            get() = lockActivityRef?.get()

        /** From onCreate to onDestroy of the locker; the same value is kept under key_lock_showing. */
        val isLockShowing: Boolean
            get() = showing

        val showType: Int
            get() = currentShowType

        /** The last locker that was on screen has been dismissed. */
        val isLockComplete: Boolean
            get() = lockComplete

        /** The last locker was ended by the user unlocking the device. */
        val isUserPresentEnd: Boolean
            get() = userPresentEnd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockActivityRef = WeakReference(this)
        // API 27 and later have setShowWhenLocked; older versions need the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
        // The show type has to be recorded before the user-present check below.
        onShow(intent)
        setContentView(CommLockView(this))
        if (userPresent && currentShowType == SHOW_TYPE_SCREEN_OFF) {
            // The device was unlocked before this locker came up: it has nothing left to cover.
            userPresentEnd = true
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the latest start.
        setIntent(intent)
        onShow(intent)
    }

    private fun onShow(intent: Intent?) {
        // A missing extra gives 0, so a start without a type is treated as a screen-off locker and
        // ends on unlock.
        currentShowType = intent?.getIntExtra(BackEngine.LOCK_OPEN_FROM, 0) ?: 0
        // Each show starts with no outcome recorded; finish or an unlock sets the flags again.
        lockComplete = false
        userPresentEnd = false
        setShowing(true)
        LockEventHelper.onLockShow(this, currentShowType)
    }

    override fun onResume() {
        super.onResume()
        showed = true
        // The flag is cleared before the refresh, so one request from the user-present path causes
        // exactly one refresh.
        if (lockNewsShouldRefresh) {
            lockNewsShouldRefresh = false
            LockEventHelper.onLockRefresh()
        }
    }

    override fun finish() {
        // finish can be reached through the slide, an unlock or onCreate. The guard reports the
        // finish to LockEventHelper only once.
        if (!isFinishing) {
            // A locker that was never resumed finishes without counting as completed.
            if (showed) {
                lockComplete = true
            }
            LockEventHelper.onLockFinish(this, currentShowType)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A newer locker may be created before this one is destroyed. Only the locker still
        // referenced clears the reference and the showing flag.
        if (lockActivityRef?.get() === this) {
            lockActivityRef = null
            setShowing(false)
        }
    }

    private fun setShowing(value: Boolean) {
        showing = value
        // The flag is also written to shared preferences under key_lock_showing, so it can be read
        // without going through this class.
        SharedPrefsUtil.putBoolean(this, KEY_LOCK_SHOWING, value)
    }
}
