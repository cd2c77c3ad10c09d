/**
 * A point in screen or map coordinates.
 */
public final class ScreenPoint {
    /**
     * The x coordinate.
     */
    public int x;

    /**
     * The y coordinate.
     */
    public int y;
}
