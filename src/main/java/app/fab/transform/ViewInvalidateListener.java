/*
 * Redraws a view on every frame of a value animation by invalidating it in each update callback,
 * so animated drawing state reaches the screen.
 */
package app.fab.transform;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

public class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public ViewInvalidateListener(FabTransformationBehavior transformationBehavior, View child) {
        view = child;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
