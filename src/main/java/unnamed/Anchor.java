/*
 * Provides a fixed set of Anchor values told apart only by identity, since the constructor keeps
 * no state, and the private constructor stops any others being made.
 */
package unnamed;

public final class Anchor {

    public static final Anchor MINUS_ONE = new Anchor(-1);
    public static final Anchor ZERO = new Anchor(0);
    public static final Anchor ONE = new Anchor(1);
    public static final Anchor TWO = new Anchor(2);
    public static final Anchor THREE = new Anchor(3);
    public static final Anchor SEVEN;

    static {
        new Anchor(4);
        new Anchor(5);
        new Anchor(6);
        SEVEN = new Anchor(7);
    }

    private Anchor(int id) {
    }
}
