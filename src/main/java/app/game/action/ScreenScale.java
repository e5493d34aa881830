package app.game.action;

/**
 * Screen scale
 */
public class ScreenScale
{
    /** Screen resolution (vertical screen - long side) */
    public static int screenLongSide;

    /** Screen resolution(vertical screen - short side) */
    public static int screenShortSide;

    /** Width of map tile */
    public static int tileWidth = 128;

    /** Height of map tile */
    public static int tileHeight = 128;

    /** Scale */
    public static int scaleLevel;

    /** Width of each map cell */
    public static int cellWidth;

    /** Height of each map cell */
    public static int cellHeight;

    /**
     * Fetch scale ratio
     *
     * @return
     *         - Ratio
     */
    public static float getScaleRatio()
    {
        // Check scale
        float ratio;
        // Examples: level 4 gives 3.0, level 3 gives 2.0, levels 1 and 2 give 1.0. Any other
        // level, such as 0 before a layout is applied, gives 0.0.
        switch (scaleLevel)
        {
            case 4:
                ratio = 3.0f;
                break;

            case 3:
                ratio = 2.0f;
                break;

            case 1:
            case 2:
                ratio = 1.0f;
                break;

            default:
                ratio = 0.0f;
                break;
        }
        return ratio;
    }

    /**
     * Get appended extension of orientation and screen size
     *
     * @return
     *         - Corresponding extension name
     */
    public static String getResourceSuffix()
    {
        // Always "md", whatever the orientation or screen size.
        return "md";
    }

    /**
     * Update screen layout based on screen resolution
     */
    public static void refreshScreenLayout()
    {
        // Bands on the long side: 1920 and above is level 1, 1280 is level 2, 800 is level 3, 480
        // and 320 are level 4. Below 320 nothing changes, so earlier values stay.
        if (screenLongSide >= 1920)
        {
            tileWidth = 280;
            tileHeight = 250;
            scaleLevel = 1;
        }
        else if (screenLongSide >= 1280)
        {
            tileWidth = 180;
            tileHeight = 200;
            scaleLevel = 2;
        }
        else if (screenLongSide >= 800)
        {
            tileWidth = 140;
            tileHeight = 128;
            scaleLevel = 3;
        }
        else if (screenLongSide >= 480)
        {
            // The 480 and 320 bands share level 4 and differ only in tile size.
            tileWidth = tileHeight = 86;
            scaleLevel = 4;
        }
        else if (screenLongSide >= 320)
        {
            tileWidth = tileHeight = 76;
            scaleLevel = 4;
        }
    }

    /**
     * Construct screen layout
     */
    public static void applyScreenLayout()
    {
        // Same bands as refreshScreenLayout; keep the two methods in step.
        if (screenLongSide >= 1920)
        {
            tileWidth = 280;
            tileHeight = 250;
            scaleLevel = 1;
        }
        else if (screenLongSide >= 1280)
        {
            tileWidth = 180;
            tileHeight = 200;
            scaleLevel = 2;
        }
        else if (screenLongSide >= 800)
        {
            tileWidth = 140;
            tileHeight = 128;
            scaleLevel = 3;
        }
        else if (screenLongSide >= 480)
        {
            tileWidth = tileHeight = 86;
            scaleLevel = 4;
        }
        else if (screenLongSide >= 320)
        {
            tileWidth = tileHeight = 76;
            scaleLevel = 4;
        }
    }

    /**
     * Update screen size
     */
    public static void updateScreenSize()
    {
        // Make sure the long side holds the larger value; swap if not
        int tempWidth;
        // Example: long 720 and short 1280 swap to 1280 and 720, which gives level 2 with 180x200
        // tiles.
        if (screenShortSide > screenLongSide)
        {
            tempWidth = screenLongSide;
            screenLongSide = screenShortSide;
            screenShortSide = tempWidth;
        }
        // Both layout calls map the same input to the same values, so the result equals a single
        // call.
        applyScreenLayout();

        // Re-construct with new size
        refreshScreenLayout();
    }
}
