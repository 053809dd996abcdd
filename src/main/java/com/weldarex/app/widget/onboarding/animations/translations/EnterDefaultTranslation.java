/*
 * Moves a view vertically from a y_offset shift at percentage 0 back to its layout position at 1.
 */
package com.weldarex.app.widget.onboarding.animations.translations;

import android.view.View;

import com.weldarex.app.R;
import com.weldarex.app.widget.onboarding.animations.IViewTranslation;

public class EnterDefaultTranslation implements IViewTranslation {

    @Override
    public void translate(View view, float percentage) {
        // With a 100 px offset, percentage 0.25 gives translationY 75 px.
        view.setTranslationY((1 - percentage) * view.getResources().getDimensionPixelOffset(R.dimen.y_offset));
    }
}
