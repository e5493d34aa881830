package app.game.action;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.battle.map.MapView;
import app.chat.ui.ChatPanel;
import app.ui.mainscene.MainSceneUi;

/**
 * Hotword linker
 */
public class LinkTextBuilder
{
    /**
     * Make string clickable
     *
     * @param content
     *            - Raw text
     *
     * @return
     *            - Converted text
     */
    public static SpannableStringBuilder buildClickableText(String content)
    {
        // Null input gives an empty builder with no spans.
        if (content == null)
        {
            content = "";
        }
        SpannableStringBuilder clickableText =
                new SpannableStringBuilder(content);
        // Matches "#x,y" with decimal digits. Group 1 is "x,y", groups 2 and 3 are x and y;
        // "#12,34" becomes "[12,34]", growing from 6 to 7 characters.
        Pattern pattern = Pattern.compile("#((\\d+),(\\d+))"); 
        Matcher matcher = pattern.matcher(content);
        int offset = 0;
        int position;
        String originalText;
        String replacementText;
        // The matcher walks the unmodified input; offset is how far earlier replacements have
        // moved later text in the builder.
        while (matcher.find())
        {
            originalText = matcher.group();
            replacementText = "[" + matcher.group(1) + "]";
            // The builder position is the match start in the input, shifted by the growth of
            // earlier replacements.
            position = matcher.start() + offset;
            offset += replacementText.length() - originalText.length();
            clickableText.replace(position, position + originalText.length(),
                    replacementText);
            // The span covers the whole bracketed text, for example 7 characters for "[12,34]".
            addTappableSpan(clickableText, position, replacementText.length(),
                    matcher.group(2), matcher.group(3));
        }
        return clickableText;
    }

    /**
     * Clickable span
     *
     * @param text
     *            - Original text
     *
     * @param start
     *            - Start index
     *
     * @param length
     *            - Length
     *
     * @param xText
     *            - X coordinate
     *
     * @param yText
     *            - Y coordinate
     */
    public static void addTappableSpan(
            SpannableStringBuilder text, int start,
            int length, final String xText, final String yText)
    {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget)
            {
                try
                {
                    // Digit runs beyond int range make parseInt throw, and the catch shows the
                    // same toast as an out-of-bounds coordinate.
                    int x = Integer.parseInt(xText);
                    int y = Integer.parseInt(yText);
                    // Check map size
                    MapView map =
                        GameActivity.instance.getSceneHolder().getMapView();
                    // Bounds are checked before any UI change, so an invalid coordinate leaves the
                    // chat panel and windows as they were.
                    if (!map.isInMapBounds(x, y))
                    {
                        // Coordinate is out of map bounds
                        MainSceneUi.getInstance().toastView
                            .showToastById(R.string.nv01s301);
                        return;
                    }

                    // Hide chat panel
                    ChatPanel.getInstance().onHide();

                    // For scene type 2 the current map is recentred; for any other type the scene
                    // is loaded at the coordinate.
                    if (GameActivity.instance.getCurrentScene().getType()
                            != 2)
                    {
                        // Load the scene at the coordinates
                        GameActivity.instance.loadSceneAlt(x, y);
                    }
                    else
                    {
                        // Center the map on the tile
                        map.centerOnTile(x, y);
                    }
                    // All windows are closed in both branches, after navigation.
                    GameActivity.instance.windowManager.closeAllWindows();
                }
                catch (Exception e)
                {
                    // Coordinate is error
                    MainSceneUi.getInstance().toastView
                        .showToastById(R.string.nv01s301);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // The base class applies the link colour and underline; the two lines below
                // override both.
                super.updateDrawState(ds);
                // Opaque ARGB colour: alpha FF, then red FF, green 90, blue 00.
                ds.setColor(0xFFFF9000);
                ds.setUnderlineText(false);
            }
        }, start, start + length, 0);
    }
}
