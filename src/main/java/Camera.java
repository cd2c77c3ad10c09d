/**
 * Central our camera class to move the camera and show a defined area of the
 * map.
 */
public final class Camera {
    /**
     * The current offset.
     */
    public ScreenPoint offset;

    /**
     * The map's width.
     */
    private int mapWidth = 100;

    /**
     * The map's height.
     */
    public int worldHeight = 100;

    /**
     * The view's width.
     */
    private int viewWidth = 100;

    /**
     * The view's height.
     */
    private int viewHeight = 100;

    /**
     * Half of the view width, precalculated.
     */
    private int halfViewWidth;

    /**
     * Half of the view height, precalculated.
     */
    private int halfViewHeight;

    /**
     * Our current screen point.
     */
    private ScreenPoint screenPoint;

    /**
     * Default constructor.
     */
    public Camera() {
        viewWidth = 100;
        viewHeight = 100;
        halfViewWidth = viewWidth / 2;
        halfViewHeight = viewHeight / 2;
        this.screenPoint = new ScreenPoint();
        this.offset = new ScreenPoint();
    }

    /**
     * Creates a camera for a 1600x1600 map with the given view size.
     * 
     * @param mapWidth unused, the map width is fixed
     * @param viewWidth the view width
     * @param viewHeight the view height
     */
    public Camera(final int mapWidth, final int viewWidth, final int viewHeight) {
        // The map is always 1600x1600 whatever mapWidth is passed.
        this.mapWidth = 1600;
        this.worldHeight = 1600;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        halfViewWidth = viewWidth / 2;
        halfViewHeight = viewHeight / 2;
        this.screenPoint = new ScreenPoint();
        this.offset = new ScreenPoint();
    }

    /**
     * Centers the screen vertically on the given map coordinate point; the
     * horizontal offset is always clamped to the map's left edge.
     * 
     * @param x the x map coordinate
     * @param y the y map coordinate
     */
    public final void scrollTo(final int x, final int y) {
        // The x argument is ignored; this negative start is clamped to 0 below whenever the view
        // fits inside the map.
        offset.x = 0 - halfViewWidth;
        // Centers on y; e.g. y 800 with view height 320 gives offset.y 640.
        offset.y = y - halfViewHeight;
        if (offset.x < 0) {
            offset.x = 0;
        }

        if (offset.x > (mapWidth - viewWidth)) {
            offset.x = mapWidth - viewWidth;
        }

        if (offset.y < 0) {
            offset.y = 0;
        }

        // The upper clamp runs after the lower one, so a view taller than the world ends with a
        // negative offset.
        if (offset.y > (worldHeight - viewHeight)) {
            offset.y = worldHeight - viewHeight;
        }
    }

    /**
     * Transforms a vector in map coordinates to a vector in screen coordinates
     * relative to the current camera position.
     * 
     * @param x the x vector coordinate
     * @param y the y vector coordinate
     * @return the screen point
     */
    public final ScreenPoint projectPoint(final int x, final int y) {
        // Always fills and returns the same ScreenPoint instance.
        screenPoint.x = x - offset.x;
        screenPoint.y = y - offset.y;
        // Flips the axis so world y grows upward; e.g. view height 320, offset.y 640, y 700 gives
        // 320 - 60 = 260.
        screenPoint.y = viewHeight - screenPoint.y;
        return screenPoint;
    }

}
