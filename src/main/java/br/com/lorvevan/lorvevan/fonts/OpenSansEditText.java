/*
 * EditText that swaps its typeface for an Open Sans asset chosen from the android:textStyle
 * attribute. Each constructor lets the EditText superclass apply attributes and style first, then
 * calls applyCustomFont. That method reads the style flag and passes it to selectTypeface. The
 * typeface from FontCache.getTypeface replaces anything the superclass set, which is why it must
 * run after super.
 */
package br.com.lorvevan.lorvevan.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class OpenSansEditText extends EditText
{
    /**
     * Namespace for reading the standard android: attributes from the layout XML.
     */
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public OpenSansEditText(Context context)
    {
        super(context);
        applyCustomFont(context, null);
    }

    public OpenSansEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public OpenSansEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    /**
     * textStyle is a bit flag, so a layout declaring bold|italic yields 3 and selects the bold
     * italic file.
     */
    private void applyCustomFont(Context context, AttributeSet attrs)
    {
        // Views created from code have no attributes; fall back to the regular style
        int textStyle = attrs != null
                ? attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL)
                : Typeface.NORMAL;
        Typeface customFont = selectTypeface(context, textStyle);

        // No style argument is given here, so weight and slant come only from the chosen font
        // file.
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

            // Values other than 0 to 3 land here and get the regular file, so font is always
            // assigned.
            case Typeface.NORMAL:
            default:
                font = FontCache.getTypeface("fonts/OpenSans-Regular.ttf", context);
                break;
        }

        return font;
    }
}
