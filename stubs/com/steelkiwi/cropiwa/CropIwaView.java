// Stand-in for CropIwa (not served): shows an image with a centred crop frame and saves the framed part, scaled.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A square frame is drawn over the image. crop() cuts the largest centred area of the image with the
 * aspect ratio of the requested output size (square when no size is set), scales it to that size,
 * writes it to the config's uri and reports through CropIwaResultReceiver (delivered on the main looper).
 */
public class CropIwaView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;
    private Uri imageUri;

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image to crop; an unreadable uri leaves nothing to crop. */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        image = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            image = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            image = null;
        }
        invalidate();
    }

    private static Rect frame(int imageWidth, int imageHeight, int outWidth, int outHeight) {
        float ratio = outWidth > 0 && outHeight > 0 ? outWidth / (float) outHeight : 1f;
        int w = imageWidth, h = Math.round(imageWidth / ratio);
        if (h > imageHeight) {
            h = imageHeight;
            w = Math.round(imageHeight * ratio);
        }
        int left = (imageWidth - w) / 2, top = (imageHeight - h) / 2;
        return new Rect(left, top, left + Math.max(1, w), top + Math.max(1, h));
    }

    public void crop(CropIwaSaveConfig config) {
        try {
            if (image == null) {
                throw new FileNotFoundException("no image loaded from " + imageUri);
            }
            Rect area = frame(image.getWidth(), image.getHeight(), config.getWidth(), config.getHeight());
            Bitmap cropped = Bitmap.createBitmap(image, area.left, area.top, area.width(), area.height());
            if (config.getWidth() > 0 && config.getHeight() > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, config.getWidth(), config.getHeight(), true);
            }
            Uri dst = config.getDstUri();
            try (OutputStream out = "file".equals(dst.getScheme()) ? new FileOutputStream(dst.getPath())
                    : getContext().getContentResolver().openOutputStream(dst)) {
                if (out == null || !cropped.compress(config.getCompressFormat(), config.getQuality(), out)) {
                    throw new IOException("could not write " + dst);
                }
            }
            CropIwaResultReceiver.onCropCompleted(getContext(), dst);
        } catch (IOException | RuntimeException e) {
            CropIwaResultReceiver.onCropFailed(getContext(), e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
        float dx = (getWidth() - image.getWidth() * scale) / 2, dy = (getHeight() - image.getHeight() * scale) / 2;
        canvas.drawBitmap(image, null, new RectF(dx, dy, dx + image.getWidth() * scale, dy + image.getHeight() * scale), null);
        Rect area = frame(image.getWidth(), image.getHeight(), 1, 1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(dx + area.left * scale, dy + area.top * scale, dx + area.right * scale, dy + area.bottom * scale, paint);
    }
}
