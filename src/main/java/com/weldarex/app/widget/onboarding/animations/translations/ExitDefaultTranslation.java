/*
 * Moves a view vertically from its layout position at percentage 0 to a full y_offset shift at 1.
 */
package com.weldarex.app.widget.onboarding.animations.translations;

import android.view.View;

import com.weldarex.app.R;
import com.weldarex.app.widget.onboarding.animations.IViewTranslation;

public class ExitDefaultTranslation implements IViewTranslation {

    @Override
    public void translate(View view, float percentage) {
        // With a 100 px offset, percentage 0.25 gives translationY 25 px.
        view.setTranslationY(percentage * view.getResources().getDimensionPixelOffset(R.dimen.y_offset));
    }
}
