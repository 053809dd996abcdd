/*
 * Resets the view's vertical translation to zero on every call, whatever the percentage, returning
 * it to its laid-out position.
 */
package com.weldarex.app.widget.onboarding.animations.translations;

import android.view.View;

import com.weldarex.app.widget.onboarding.animations.IViewTranslation;

public class DefaultPositionTranslation implements IViewTranslation {

    @Override
    public void translate(View view, float percentage) {
        view.setTranslationY(0);
    }
}
