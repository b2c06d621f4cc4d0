/*
 * Subclasses the Material scrim transformation behavior and adds nothing of its own.
 */
package app.fab.transform;

import com.google.android.material.transformation.FabTransformationScrimBehavior;

public class FabScrimBehavior extends FabTransformationScrimBehavior {
}
