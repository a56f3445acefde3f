/*
 * Static helpers that check connectivity, decode Base64 image data, copy a file and announce it to
 * the media scanner, and build a timestamped image path in an app-private directory.
 * getNetworkInfo stores the ConnectivityManager and the Wi-Fi and mobile NetworkInfo in public
 * static fields, and each call overwrites them. copyFile does not throw on the checks and I/O
 * errors it handles; it returns one of the CopyFileResult strings instead.
 */
package com.renrolin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.appz.assistive.touch.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static NetworkInfo wifi;
    public static NetworkInfo gprs;
    public static ConnectivityManager conmanger;

    /**
     * Outcome codes returned by copyFile: index 0 is success, and each other entry names the step
     * that failed, so callers compare against these strings.
     */
    public static String[] CopyFileResult = new String[]{"OK", "SRC_DOES_NOT_EXIST",
            "CAN_NOT_READ_SRC",
            "CAN_NOT_CREATE_PARENT_DIR",
            "DST_IS_DIR",
            "CAN_NOT_CREATE_DST",
            "CAN_NOT_WRITE_DST",
            "UNKNOWN_ERROR"};

    /**
     * Returns true only when Wi-Fi is available or mobile is connected, and the active network is
     * also available and connected; any exception, including a NullPointerException when either
     * type-specific NetworkInfo is null, is logged and gives false.
     */
    public static Boolean getNetworkInfo(Context context) {
        try {

            conmanger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifi = conmanger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            gprs = conmanger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wi-Fi only has to be available, not connected, to pass this first test; the
            // active-network check below decides the result.
            if (wifi.isAvailable() || gprs.isConnected()) {
                NetworkInfo networkInfo = conmanger.getActiveNetworkInfo();
                if ((networkInfo != null) && networkInfo.isAvailable() && networkInfo.isConnected()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;

            }
        } catch (Exception e) {
            Log.v("TAG", "EXCEPTION IN NETWORK INFO : " + e);
            return false;
        }
    }

// BASE64 STRING TO BYTE CONVERTER
    public static byte[] decodeBasetoByteAray(String image_data) {

        // Base64.decode throws IllegalArgumentException on malformed input, and this method does
        // not catch it.
        byte[] decodedString = Base64.decode(image_data, Base64.DEFAULT);
        if (decodedString == null) {
            decodedString = null;
        }
        return decodedString;
    }

// BASE64 STRING TO BITMAP CONVERTER
    public static Bitmap decodeBasetoBitmap(String image_data) {

        byte[] decodedString = Base64.decode(image_data, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image, so callers must
        // handle a null bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0,
                decodedString.length);
        if (bitmap == null) {
            bitmap = null;

        }
        return bitmap;
    }

    public static String copyFile(String inputPath, String outputPath, Context c) {
        Log.d("TAGG", String.format("copyFile(%s, %s)", inputPath, outputPath));

        // The checks run in order and return at the first failure: source missing, source
        // unreadable, then parent directory missing and not creatable.
        File src = new File(inputPath);
        if (!src.exists()) {
            return CopyFileResult[1];//"SRC_DOES_NOT_EXIST"
        }
        if (!src.canRead()) {
            return CopyFileResult[2];//"CAN_NOT_READ_SRC"
        }

        File dst = new File(outputPath);
        // getParentFile() is null for a bare file name, so outputPath must include a directory
        // part.
        if ((!dst.getParentFile().exists()) && (!dst.getParentFile().mkdirs())) {
            return CopyFileResult[3]; //"CAN_NOT_CREATE_PARENT_DIR"
        }

        FileChannel in = null;
        FileChannel out = null;
        try {
            // An existing regular file at the destination is overwritten; an existing directory
            // returns DST_IS_DIR.
            if (dst.exists()) {
                if (dst.isDirectory())
                    return CopyFileResult[4];
            } else {
                if (!dst.createNewFile()) {
                    return CopyFileResult[5];
                }

            }
            if (!dst.canWrite()) {
                return CopyFileResult[6];
            }

            FileInputStream fis = new FileInputStream(src);
            in = fis.getChannel();
            FileOutputStream fos = new FileOutputStream(dst);
            out = fos.getChannel();

            // Copies the source with one transferFrom call starting at offset 0, sized by the
            // source channel's length.
            out.transferFrom(in, 0, in.size());
        } catch (IOException e) {
            Log.e("TAGG", "copyFile() IOException", e);
            return CopyFileResult[7];
        } finally {
            // Close errors are ignored so they cannot replace the result, and each opened channel
            // is closed even when the copy failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
        }
        /*after copy */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reached only after a successful copy; on KitKat and later only the copied file is
            // sent to the media scanner, while older versions get a media-mounted broadcast for
            // the whole external storage root.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(outputPath);
            Uri contentUri = Uri.fromFile(file);
            scanIntent.setData(contentUri);
            c.sendBroadcast(scanIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));

            c.sendBroadcast(intent);
        }
        return CopyFileResult[0]; //"OK"
    }

    /**
     * Returns a path but creates no file: a .jpg inside a private directory named after app_name,
     * with the prefix IMG_ for c_selection 0 and IMGP_ for any other value; the name has
     * one-second resolution, so two calls in the same second return the same path.
     */
    public static String saveImageDuplicate(Context c, int c_selection) {

        String appDirectoryName = c.getResources().getString(R.string.app_name);

        //hidden folder
        File imageRoot = c.getDir(appDirectoryName,
                Context.MODE_PRIVATE);
        // getDir already creates the directory when it is missing, so this mkdirs is only a
        // fallback.
        if (!imageRoot.exists()) {

            imageRoot.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        String file = "IMG_" + timeStamp + ".jpg";

        String image_name = "";
        if (c_selection == 0) {
            image_name = "IMG_" + timeStamp + ".jpg";
        } else
            image_name = "IMGP_" + timeStamp + ".jpg";

        File image = new File(imageRoot, image_name);

        Log.v("patheeee", " " + image.getPath());
        return image.getPath();
    }
}
