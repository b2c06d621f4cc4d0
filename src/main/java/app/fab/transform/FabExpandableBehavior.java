package app.fab.transform;

import b.b.a.a.g.b_2;

/**
 * Declares no members of its own; all behavior comes from the superclass.
 */
public class FabExpandableBehavior extends b_2 {
}
