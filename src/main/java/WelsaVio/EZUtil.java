/*
 * Writes a Bitmap to a file path as a quality-100 JPEG, creating missing parent directories first.
 * Both methods follow the same steps: one returns nothing, while the other reports success as a
 * boolean. Both log I/O failures instead of throwing them and close the stream in a finally block.
 */
package WelsaVio;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ezviz.stream.LogUtil;
import com.videogo.exception.InnerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EZUtil {

    private static final String TAG = "EZUtil";

    /**
     * 保存 bitmap到本地
     */
    public static void saveCapturePicture(String fileName, Bitmap bmp) throws InnerException {
        // A null or empty path is ignored silently. The bitmap must be non-null, because compress
        // is called on it without a check.
        if (TextUtils.isEmpty(fileName)) return;
        File captureFile = new File(fileName);
        File dir = captureFile.getParentFile();
        // Directory creation is attempted when the parent is absent or is a plain file. A bare
        // file name has no parent and is written relative to the working directory.
        if (null != dir && (!dir.exists() || dir.isFile())) {
            dir.mkdirs();
        }
        FileOutputStream captureOutputStream = null;
        try {
            if (TextUtils.isEmpty(fileName)) return;
            captureOutputStream = new FileOutputStream(captureFile);
            // 100 is the highest JPEG quality setting, so the image is written with the least
            // compression loss.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, captureOutputStream);
            captureOutputStream.flush();
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            // Closing in finally releases the file handle whether the write succeeded or failed.
            if (captureOutputStream != null) {
                try {
                    captureOutputStream.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }


    public static boolean savePicture(String fileName, Bitmap bmp) throws InnerException {
        // Returns false for an empty path, an unopenable file or a write error. It returns true
        // only after the JPEG has been flushed and closed.
        if (TextUtils.isEmpty(fileName)) return false;
        File mScaleMapFile = new File(fileName);
        File dir = mScaleMapFile.getParentFile();
        if (null != dir && (!dir.exists() || dir.isFile())) {
            dir.mkdirs();
        }
        FileOutputStream captureOutputStream = null;
        try {
            if (TextUtils.isEmpty(fileName)) return false;
            captureOutputStream = new FileOutputStream(mScaleMapFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, captureOutputStream);
            captureOutputStream.flush();
            captureOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if (captureOutputStream != null) {
                try {
                    captureOutputStream.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
        return false;
    }


}
