/*
 * Fades a view out linearly as the percentage rises from 0 to 1.
 */
package com.weldarex.app.widget.onboarding.animations.translations;

import android.view.View;

import com.weldarex.app.widget.onboarding.animations.IViewTranslation;

public class AlphaTranslation implements IViewTranslation {

    @Override
    public void translate(View view, float percentage) {
        // Example: percentage 0.25 gives alpha 0.75.
        view.setAlpha(1 - percentage);
    }
}
