/*
 * TextView that replaces its typeface with an Open Sans asset picked from the android:textStyle
 * attribute. Each constructor runs the TextView superclass first so its attributes and style are
 * applied, then calls applyCustomFont. That method reads the style flag and passes it to
 * selectTypeface. The typeface obtained from FontCache.getTypeface overrides whatever typeface the
 * superclass had set.
 */
package br.com.lorvevan.lorvevan.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class OpenSansTextView extends TextView
{
    /**
     * Namespace used to look up the standard android: attributes in the layout XML.
     */
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public OpenSansTextView(Context context)
    {
        super(context);
        applyCustomFont(context, null);
    }

    public OpenSansTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public OpenSansTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    /**
     * Reads textStyle as a bit flag; for example, bold|italic arrives as 3 and maps to the bold
     * italic file.
     */
    private void applyCustomFont(Context context, AttributeSet attrs)
    {
        // Views created from code have no attributes; fall back to the regular style
        int textStyle = attrs != null
                ? attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL)
                : Typeface.NORMAL;
        Typeface customFont = selectTypeface(context, textStyle);

        // Only the typeface is set, with no style flag, so the font file itself carries the weight
        // and slant.
        setTypeface(customFont);
    }

    private Typeface selectTypeface(Context context, int textStyle)
    {
        Typeface font;

        /*
            TypefaceBold(1)         = OpenSans-Bold.ttf
            TypefaceItalic(2)       = OpenSans-Italic.ttf
            TypefaceBoldItalic(3)   = OpenSans-BoldItalic.ttf
            TypefaceNormal(0)       = OpenSans-Regular.ttf
         */

        switch(textStyle) {
            case Typeface.BOLD: // bold
                font = FontCache.getTypeface("fonts/OpenSans-Bold.ttf", context);
                break;

            case Typeface.ITALIC: // italic
                font = FontCache.getTypeface("fonts/OpenSans-Italic.ttf", context);
                break;

            case Typeface.BOLD_ITALIC: // Bold Italic
                font = FontCache.getTypeface("fonts/OpenSans-BoldItalic.ttf", context);
                break;

            // Unrecognised style values fall through to the regular file, so every path assigns
            // font.
            case Typeface.NORMAL:
            default:
                font = FontCache.getTypeface("fonts/OpenSans-Regular.ttf", context);
                break;
        }

        return font;
    }
}
