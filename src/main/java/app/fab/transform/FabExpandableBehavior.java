/*
 * Subclasses the Material sheet transformation behavior and adds nothing of its own.
 */
package app.fab.transform;

import com.google.android.material.transformation.FabTransformationSheetBehavior;

public class FabExpandableBehavior extends FabTransformationSheetBehavior {
}
