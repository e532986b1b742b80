package br.com.lorvevan.lorvevan.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

import jp.wasabeef.picasso.transformations.internal.FastBlur;

/**
 * Picasso transformation that blurs the picture (the library's plain-Java stack blur), for the
 * profile header's background. The source bitmap is recycled, as Picasso requires when a new one
 * is returned.
 */
public class BlurTransformation implements Transformation {

    private static final int RADIUS = 25;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap blurred = FastBlur.blur(source, RADIUS, false);
        source.recycle();
        return blurred;
    }

    @Override
    public String key() {
        return "blur(radius=" + RADIUS + ")";
    }
}
