// Stand-in for the zxing scanner (not served; a camera device): decodes the code it is shown with zxing core and reports it.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * What the "camera" sees: a picture a test hands to {@link #scanImage(Bitmap)}, a text a test hands
 * to {@link #scanText(String)} (shown as a QR code), or else, once per view, the JVM system property
 * {@code scanner.image} (path of a PNG/JPG holding a code) or {@code scanner.text} (a text, shown as a
 * QR code). While resumed (onResume until onPause) the view decodes it with zxing core and, on the
 * main looper, reports Result, ParsedResult and the picture to the listener; a picture with no
 * readable code reports nothing.
 */
public class ScannerView extends FrameLayout {
    private static final String TAG = "ScannerView";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable decode = this::decodeShown;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScannerCompletionListener listener;
    private boolean resumed;
    private boolean settingShown;
    private Bitmap handedImage;
    private String handedText;
    private int frameTopMarginDp;
    private ScannerOptions scannerOptions;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The look of the scan frame; kept for drawing. */
    public void setScannerOptions(ScannerOptions scannerOptions) {
        this.scannerOptions = scannerOptions;
        invalidate();
    }

    public ScannerView setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
        return this;
    }

    /** Distance of the scan frame from the top, in dp (0: centred). */
    public ScannerView setLaserFrameTopMargin(int marginDp) {
        frameTopMarginDp = marginDp;
        invalidate();
        return this;
    }

    public void onResume() {
        resumed = true;
        invalidate();
        schedule();
    }

    public void onPause() {
        resumed = false;
        invalidate();
        main.removeCallbacks(decode);
    }

    /** Test hook: holds this picture in front of the camera. */
    public void scanImage(Bitmap image) {
        handedImage = image;
        schedule();
    }

    /** Test hook: holds a QR code of this text in front of the camera. */
    public void scanText(String text) {
        handedText = text;
        schedule();
    }

    private void schedule() {
        if (resumed) {
            main.removeCallbacks(decode);
            main.post(decode);
        }
    }

    private void decodeShown() {
        if (!resumed) {
            return;
        }
        Bitmap image = handedImage;
        String text = handedText;
        handedImage = null;
        handedText = null;
        if (image == null && text == null && !settingShown) {
            settingShown = true;
            String path = System.getProperty("scanner.image");
            if (path != null && !path.isEmpty()) {
                image = BitmapFactory.decodeFile(path);
                if (image == null) {
                    Log.w(TAG, "scanner.image is not a readable picture: " + path);
                }
            } else {
                text = System.getProperty("scanner.text");
            }
        }
        try {
            if (image != null) {
                int[] pixels = new int[image.getWidth() * image.getHeight()];
                image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
                report(pixels, image.getWidth(), image.getHeight(), image);
            } else if (text != null) {
                Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
                int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
                for (int y = 0; y < matrix.getHeight(); y++) {
                    for (int x = 0; x < matrix.getWidth(); x++) {
                        pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                report(pixels, matrix.getWidth(), matrix.getHeight(),
                        Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888));
            }
        } catch (ReaderException e) {
            Log.i(TAG, "no code found in the picture");
        } catch (WriterException e) {
            Log.w(TAG, "could not show the text as a QR code", e);
        }
    }

    private void report(int[] pixels, int width, int height, Bitmap picture) throws ReaderException {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result = new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        if (listener != null) {
            listener.onScannerCompletion(result, ResultParser.parseResult(result), picture);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - size) / 2;
        float top = frameTopMarginDp > 0 ? frameTopMarginDp * density : (getHeight() - size) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(resumed ? 0xFF00C853 : 0xFF9E9E9E);
        canvas.drawRect(left, top, left + size, top + size, paint);
    }
}
