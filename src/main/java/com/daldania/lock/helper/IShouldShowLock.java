package com.daldania.lock.helper;

/**
 * Answer of {@link LockEventHelper#shouldShowLock(IShouldShowLock)}: exactly one of the two
 * methods is called.
 */
public interface IShouldShowLock {
    void showLock();

    void dontShowLock();
}
