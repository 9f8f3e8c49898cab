package com.google.android.material.behavior;

import androidx.customview.widget.ViewDragHelper;

/** Reaches SwipeDismissBehavior's package-level drag helper for app code. */
public final class SwipeDismissAccess {
    private SwipeDismissAccess() {
    }

    public static ViewDragHelper viewDragHelper(SwipeDismissBehavior behavior) {
        return behavior.viewDragHelper;
    }
}
