package app.task

/** A request callback step that may throw. */
typealias p0_2 = org.chromium.net.impl.JavaUrlRequestUtils.CheckedRunnable
