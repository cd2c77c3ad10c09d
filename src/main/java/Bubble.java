import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A floating bubble that drifts along the screen.
 */
public final class Bubble
{
    private int x;
    public int worldY;
    private int maxY;
    private int minY;
    private int speed;
    private int kind;
    private ScreenPoint position = new ScreenPoint();
    private static int range;
    private static Image[] images;
    private int imageIndex = 0;
    private int startOffset;

    /**
     * Create a bubble.
     *
     */
    public Bubble()
    {
    }
    
    /**
     * Creates a bubble with the given spawn height range, images, speed and
     * kind.
     *
     * @param minY the minimum y coordinate for the bubble to spawn
     * @param maxY the maximum y coordinate for the bubble to spawn
     * @param images the different bubble images
     * @param speed the speed of the bubble
     * @param width the width the bubble drifts across
     * @param x2 unused
     * @param kind the kind of bubble
     */
    public Bubble(final int minY, final int maxY, final Image[] images, final int speed, final int width, final int x2, final int kind)
    {
        this.maxY = maxY;
        this.minY = minY;
        this.images = images;
        this.speed = speed;
        // range and images are static, so every bubble shares the values from the most recent
        // construction; a width of 240 gives range 285.
        this.range = width + 45;
        this.startOffset = 45;
        this.kind = kind;
    }

    /**
     * Spawns the bubble somewhere else entirely.
     *
     */
    public final void spawn()
    {
        randomize();
        // The mask clears the sign bit so the modulo is never negative; x lands in [-startOffset,
        // range - startOffset), e.g. -45 to 239 for range 285, overriding the x set by randomize.
        this.x = (MobileBungee.random.nextInt() & 268435455)%(range) - startOffset;
    }

    /**
     * Moves the bubble back to the start with a random height between its
     * minimum and maximum and a random image for its kind.
     *
     */
    private void randomize()
    {
        // worldY falls in [minY, maxY); maxY must exceed minY or the modulo by zero throws
        // ArithmeticException.
        worldY = (MobileBungee.random.nextInt() & 268435455)%(maxY - minY) + minY;
        x = 0 - startOffset;

        // Picks one of two variants; kind 1 shifts to indices 2-3 and kind 2 to 4-5, so images
        // needs six entries when kind 2 is used.
        imageIndex = MobileBungee.random.nextInt() & 0x1;

        switch (kind)
        {
            case 2:
                imageIndex += 4;
                break;
            case 1:
                imageIndex += 2;
                break;
            default:
                break;
        }
    }

    /**
     * Update the position of the bubble on the screen.
     *
     */
    public final void update()
    {
        x = x + speed;

        // Past the right end the bubble restarts at -startOffset with a new height and image.
        if (x > range)
        {
            randomize();
        }
    }

    /**
     * The drawing function of the bubble.
     *
     * @param g the graphics to output this bubble to
     * @param camera the camera used to draw this bubble at an offset to the world
     */
    public final void draw(final Graphics g, final Camera camera)
    {
        // projectPoint hands back the camera's shared point, which the next projection overwrites,
        // so it is used straight away.
        position = camera.projectPoint(x, worldY);
        g.drawImage(images[imageIndex], position.x, position.y, Graphics.LEFT | Graphics.TOP);
    }
}
