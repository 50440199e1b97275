package com.zalvarex.xmppmessenger.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells a listener when the soft keyboard shows or hides, from the height of the activity's
 * visible frame.
 */
public class KeyboardUtil {

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    public static void setKeyboardVisibilityListener(Activity activity, KeyboardVisibilityListener listener) {
        View root = activity.findViewById(android.R.id.content);
        // The layout listener stays registered while the view tree lives, so it fires on every
        // layout pass.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so the first report comes when the keyboard first appears, and only
            // changes are reported.
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Example: with a 2000 px root the keyboard counts as shown once the visible frame
                // ends above 1500 px.
                int screenHeight = root.getRootView().getHeight();
                // a keyboard takes more than a quarter of the screen
                boolean isVisible = screenHeight - visible.bottom > screenHeight / 4;
                if (isVisible != wasVisible) {
                    wasVisible = isVisible;
                    listener.onKeyboardVisibilityChanged(isVisible);
                }
            }
        });
    }
}
