/*
 * Sets the view fully opaque on every call, ignoring the percentage and undoing any earlier alpha
 * change.
 */
package com.weldarex.app.widget.onboarding.animations.translations;

import android.view.View;

import com.weldarex.app.widget.onboarding.animations.IViewTranslation;

public class DefaultAlphaTranslation implements IViewTranslation {

    @Override
    public void translate(View view, float percentage) {
        view.setAlpha(1);
    }
}
