// Stand-in for the helloyako imagecrop library's ImageCropView: shows a picture, crops its centre.

package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image file and returns the largest centred part of it with the chosen aspect ratio
 * (1:1 unless set). The user cannot move or zoom the crop frame.
 */
public class ImageCropView extends ImageView {

    private Bitmap bitmap;
    private int aspectWidth = 1;
    private int aspectHeight = 1;

    public ImageCropView(Context context) {
        super(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the file and shows it. If the file cannot be decoded, no image is set.
     */
    public void setImageFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
    }

    /**
     * Sets the width-to-height ratio of the crop.
     */
    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
    }

    /**
     * Returns a new bitmap holding the largest centred part of the image with the aspect ratio (as
     * near as whole pixels allow, rounding down), or null when no image is set.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect crop = centredCrop(bitmap.getWidth(), bitmap.getHeight(), aspectWidth, aspectHeight);
        Bitmap cropped = Bitmap.createBitmap(
                bitmap, crop.left, crop.top, crop.width(), crop.height());
        if (cropped == bitmap) {
            // createBitmap hands back the source itself when the crop covers all of it.
            Bitmap.Config config = bitmap.getConfig();
            cropped = bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
        }
        return cropped;
    }

    /**
     * Returns the largest rectangle with the ratio aspectWidth:aspectHeight that fits in an image
     * of the given size, centred in it. Each side is at least 1 pixel.
     */
    private static Rect centredCrop(int width, int height, int aspectWidth, int aspectHeight) {
        int cropWidth;
        int cropHeight;
        // Compares width / height with aspectWidth / aspectHeight without dividing.
        if ((long) width * aspectHeight <= (long) height * aspectWidth) {
            // The image is narrower than the ratio: keep the full width.
            cropWidth = width;
            cropHeight = (int) ((long) width * aspectHeight / aspectWidth);
        } else {
            // The image is wider than the ratio: keep the full height.
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectWidth / aspectHeight);
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /**
     * Clears the image and resets the aspect ratio to 1:1.
     */
    public void restoreState() {
        bitmap = null;
        setImageDrawable(null);
        aspectWidth = 1;
        aspectHeight = 1;
    }
}
