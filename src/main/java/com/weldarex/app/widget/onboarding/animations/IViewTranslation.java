package com.weldarex.app.widget.onboarding.animations;

import android.view.View;

/**
 * Each implementation sets view properties from percentage; none shown here clamps it.
 */
public interface IViewTranslation {
    /**
     * Translates a view according to given percentage
     */
    void translate(View view, float percentage);
}
