package app.fab.transform;

import b.b.a.a.g.d.a_2;

/**
 * Declares no members of its own; all behavior comes from the superclass.
 */
public class FabScrimBehavior extends a_2 {
}
