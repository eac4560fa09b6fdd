package opg.hongkouandroidapp.view.tools;

import android.graphics.Bitmap;

/** A box blur: each pixel becomes the mean of the square of side 2 * radius + 1 around it (edge pixels repeated). */
public final class FastBlur {

    private FastBlur() {
    }

    /** A new bitmap of the source's size, the source untouched; null for a radius below 1. */
    public static Bitmap blur(Bitmap source, int radius) {
        if (radius < 1) return null;
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h], rows = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        pass(pixels, rows, w, h, 1, w, radius);
        pass(rows, pixels, h, w, w, 1, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages along lines of len pixels (step apart; lines lineStep apart) with a running sum per channel. */
    private static void pass(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        int[] sum = new int[4];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            for (int i = -radius; i <= radius; i++) add(sum, in[base + clamp(i, len) * step], 1);
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16 | (sum[2] / window) << 8 | sum[3] / window;
                add(sum, in[base + clamp(i + radius + 1, len) * step], 1);
                add(sum, in[base + clamp(i - radius, len) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xFF);
        sum[2] += sign * (color >> 8 & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }

    private static int clamp(int i, int len) {
        return Math.max(0, Math.min(len - 1, i));
    }
}
