package app.fab.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

import b.b.a.a.g.c_2;

public class RevealEndListener extends AnimatorListenerAdapter {
    public final c_2 revealView;
    public RevealEndListener(FabTransformationBehavior transformationBehavior, c_2 child) {
        revealView = child;
    }
    /**
     * Once the animation ends, field c of the reveal info is set to Float.MAX_VALUE and the info
     * is passed back through setRevealInfo.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        c_2.e revealInfo = revealView.getRevealInfo();
        revealInfo.c = Float.MAX_VALUE;
        revealView.setRevealInfo(revealInfo);
    }
}
