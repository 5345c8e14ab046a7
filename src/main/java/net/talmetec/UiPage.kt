package net.talmetec

/**
 * A screen whose shows are logged through EventLogger.logPageShow.
 */
interface UiPage
