/**
 * Central our camera class to move the camera and show a defined area of the
 * map.
 */
public final class Camera {
    /**
     * The current offset.
     */
    public ScreenPoint camera;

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
        this.camera = new ScreenPoint();
    }

    /**
     * Creates a camera for a 1600x1600 map with the given view size.
     * 
     * @param mapWidth unused, the map width is fixed
     * @param maxX the view width
     * @param maxY the view height
     */
    public Camera(final int mapWidth, final int maxX, final int maxY) {
        this.mapWidth = 1600;
        this.worldHeight = 1600;
        this.viewWidth = maxX;
        this.viewHeight = maxY;
        halfViewWidth = maxX / 2;
        halfViewHeight = maxY / 2;
        this.screenPoint = new ScreenPoint();
        this.camera = new ScreenPoint();
    }

    /**
     * Centers the screen vertically on the given map coordinate point; the
     * horizontal offset is always clamped to the map's left edge.
     * 
     * @param x the x map coordinate
     * @param y the y map coordinate
     */
    public final void scrollTo(final int x, final int y) {
        camera.x = 0 - halfViewWidth;
        camera.y = y - halfViewHeight;
        if (camera.x < 0) {
            camera.x = 0;
        }

        if (camera.x > (mapWidth - viewWidth)) {
            camera.x = mapWidth - viewWidth;
        }

        if (camera.y < 0) {
            camera.y = 0;
        }

        if (camera.y > (worldHeight - viewHeight)) {
            camera.y = worldHeight - viewHeight;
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
        screenPoint.x = x - camera.x;
        screenPoint.y = y - camera.y;
        screenPoint.y = viewHeight - screenPoint.y;
        return screenPoint;
    }

}
