/*
 * Leaves the view untouched on every call, so a view can be given a translation that does nothing.
 */
package com.weldarex.app.widget.onboarding.animations.translations;

import android.view.View;

import com.weldarex.app.widget.onboarding.animations.IViewTranslation;

public class NoTranslation implements IViewTranslation {
    @Override
    public void translate(View view, float percentage) {
        // do nothing
    }
}
