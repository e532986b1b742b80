package br.com.lorvevan.lorvevan.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs the picture with a box blur over its pixels (a horizontal
 * then a vertical pass, repeated), for the profile header's background. The source bitmap is
 * recycled, as Picasso requires when a new one is returned.
 */
public class BlurTransformation implements Transformation {

    private static final int RADIUS = 12;
    private static final int PASSES = 3;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] buffer = new int[width * height];
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, width, height, 1, width);
            boxBlur(buffer, pixels, height, width, width, 1);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);

        source.recycle();

        return result;
    }

    /**
     * Averages each pixel with its RADIUS neighbours along one direction, per channel. Lines are
     * lineCount lines of lineLength pixels; step is the distance between two pixels of a line and
     * lineStep the distance between two lines.
     */
    private static void boxBlur(int[] in, int[] out, int lineLength, int lineCount, int step, int lineStep) {
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;

            // Window for the first pixel, edges clamped to the first and last pixel.
            for (int k = -RADIUS; k <= RADIUS; k++) {
                int p = in[start + clamp(k, lineLength) * step];
                a += (p >>> 24);
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }

            int count = 2 * RADIUS + 1;
            for (int x = 0; x < lineLength; x++) {
                out[start + x * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);

                int leaving = in[start + clamp(x - RADIUS, lineLength) * step];
                int entering = in[start + clamp(x + RADIUS + 1, lineLength) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public String key() {
        return "blur(radius=" + RADIUS + ", passes=" + PASSES + ")";
    }
}
