/*
 * Button that replaces its typeface with an Open Sans asset chosen from the android:textStyle
 * attribute. Each constructor first lets the Button superclass apply its attributes and style,
 * then calls applyCustomFont. That method reads the style flag and hands it to selectTypeface. The
 * typeface returned by FontCache.getTypeface then overrides whatever typeface the superclass set.
 */
package br.com.lorvevan.lorvevan.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class OpenSansButton extends Button
{
    /**
     * Namespace used to read the standard android: attributes declared in the layout XML.
     */
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public OpenSansButton(Context context)
    {
        super(context);
        applyCustomFont(context, null);
    }

    public OpenSansButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public OpenSansButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    /**
     * Reads textStyle as a bit flag, so bold|italic in XML arrives as 3 and picks the bold italic
     * file.
     */
    private void applyCustomFont(Context context, AttributeSet attrs)
    {
        // Views created from code have no attributes; fall back to the regular style
        int textStyle = attrs != null
                ? attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL)
                : Typeface.NORMAL;
        Typeface customFont = selectTypeface(context, textStyle);

        // Only the typeface is passed, with no style argument, so the chosen file alone supplies
        // the weight and slant.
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

            // Any value outside the four known styles falls through to the regular file instead of
            // leaving font unset.
            case Typeface.NORMAL:
            default:
                font = FontCache.getTypeface("fonts/OpenSans-Regular.ttf", context);
                break;
        }

        return font;
    }
}
