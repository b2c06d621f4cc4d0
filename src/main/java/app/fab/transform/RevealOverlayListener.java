/*
 * Shows an overlay drawable on a circular-reveal view only while an animation runs. It is attached
 * when the animation starts and cleared when it ends.
 */
package app.fab.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class RevealOverlayListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealView;
    public final Drawable overlayDrawable;
    public RevealOverlayListener(FabTransformationBehavior transformationBehavior, CircularRevealWidget child, Drawable overlayDrawable) {
        revealView = child;
        this.overlayDrawable = overlayDrawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        revealView.setCircularRevealOverlayDrawable(overlayDrawable);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Passing null removes the overlay, so the view does not keep it after the animation has
        // finished.
        revealView.setCircularRevealOverlayDrawable(null);
    }
}
