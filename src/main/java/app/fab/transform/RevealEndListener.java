package app.fab.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class RevealEndListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealView;
    public RevealEndListener(FabTransformationBehavior transformationBehavior, CircularRevealWidget child) {
        revealView = child;
    }
    /**
     * Once the animation ends, the reveal info's radius is set to Float.MAX_VALUE and the info
     * is passed back through setRevealInfo.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        revealView.setRevealInfo(revealInfo);
    }
}
