/*
 * Holds the process-wide AudioConfig tuning, fetches per-device tuning and reports device details
 * to a server. loadConfig decides once per local calendar day whether to reuse the stored
 * param_file or to request this device model's config. A stored file goes through applyConfig, and
 * a fetched response goes to ParamFileWriter. applyConfig checks a binary header, optionally
 * verifies an MD5 check code, and parses a Base64 JSON payload into params. uploadDeviceInfo
 * builds a '#'-separated device string, encrypts it with AES-CBC and queues it as a URL parameter.
 * The upload is limited to one per 30 minutes by a timestamp file that checkRegFile maintains.
 */
package com.mw.audio.api.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.mw.audio.callback.HttpRequest;
import com.mw.audio.callback.RequestQueue;
import com.mw.audio.media.javaimpl.AudioConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager {
    /**
     * Shared tuning values. The static block sets the defaults, and applyConfig overwrites them
     * field by field.
     */
    public static AudioConfig params;
    private static final String logTag = "ConfigManager";
    private static final int blockSize = 16;
    /**
     * Key and IV are used as their getBytes() bytes. Cipher.init requires a 16-byte IV for CBC and
     * a 16, 24 or 32 byte AES key.
     */
    private static final String aesKey = "AES_KEY_PLACEHLD";
    private static final String aesIv = "AES_IV_PLACEHOLD";
    private static final String versionTag = "VQE_APP_CLIENTCO_1.0.3";
    /** The per-model config server and the device-info server; a run or test points them here. */
    public static String configServer = "http://vqe.audiovendor.example:7474";
    public static String infoServer = "http://vqe.audiovendor.example:8088";

    static {
        params = new AudioConfig();
        params.aecMode = 1;
        params.aecFixedDelay = 0;
        params.aecNlp = 3;
        params.farAdj = 10;
        params.refOvrfAdj = 10;
        params.neNs = 3;
        params.neAdj = 20;
    }

    /**
     * Returns the MD5 of the platform-charset bytes as lowercase hex. Each byte is masked to
     * 0..255 and left-padded to two digits, so 0x0A becomes "0a" and the result is 32 characters.
     * Returns "" when MD5 is unavailable.
     */
    private static String md5Hex(String szStr) {
        try {
            MessageDigest oMd5 = MessageDigest.getInstance("MD5");
            oMd5.update(szStr.getBytes());
            byte szMd5[] = oMd5.digest();
            StringBuilder oBldr = new StringBuilder();
            for (byte aSzMd5 : szMd5) {
                String xStrHex = Integer.toHexString(aSzMd5 & 0xff);
                while (xStrHex.length() < 2) {
                    xStrHex = '0' + xStrHex;
                }
                oBldr.append(xStrHex);
            }
            return oBldr.toString();
        } catch (NoSuchAlgorithmException eNoSuchAlgApi) {
            eNoSuchAlgApi.printStackTrace();
        }
        return "";
    }

    public static void uploadDeviceInfo(Context ctx)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // checkRegFile returns false only when the timestamp file exists, is readable and is at
        // most 30 minutes old. In every other case it returns true, and an upload follows.
        boolean isReUpload = checkRegFile(ctx);
        if (!isReUpload) {
            return;
        }
        // Fields in order: the version tag, the MD5 of the serial, the manufacturer, the device,
        // the OS name, the SDK level, then a fixed suffix.
        String szReq = "VQE_APP_CLIENTCO_1.0.3" + '#' + md5Hex(Build.SERIAL) + '#'
                + Build.MANUFACTURER + '#' + Build.DEVICE + "#Android" + '#'
                + "" + Build.VERSION.SDK_INT + "#voip#1.03";
        IvParameterSpec ivSpec = new IvParameterSpec(aesIv.getBytes());
        SecretKeySpec secretSpec = new SecretKeySpec(aesKey.getBytes(), "AES");

        Cipher xCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        xCipher.init(Cipher.ENCRYPT_MODE, secretSpec, ivSpec);

        byte xCipText[] = xCipher.doFinal(szReq.getBytes());
        // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP drops line breaks, so the text
        // can go straight into the query string. '=' padding is still kept.
        String xTransText = Base64.encodeToString(xCipText, Base64.URL_SAFE
                | Base64.NO_WRAP);
        String szLocUrl = infoServer + "/sdk/update_info?uniId="
                + xTransText;
        // The request is only queued here, and LoggingCallback receives the response.
        HttpRequest oHttpReq = new HttpRequest(szLocUrl, new LoggingCallback());
        RequestQueue.getInstance().add(oHttpReq);
    }

    /**
     * Writes the current epoch milliseconds as decimal text only when createNewFile actually made
     * a new file. If the file already exists, it is left unchanged and the failure is logged.
     */
    private static void createRegFile(File xFile) {
        // create file
        try {
            boolean bNewFile = xFile.createNewFile();
            if (bNewFile) {
                FileOutputStream oOutStream = new FileOutputStream(xFile);
                Log.i(logTag, "created a new reg file!");
                BufferedWriter oBufWriter = new BufferedWriter(
                        new OutputStreamWriter(oOutStream));
                long nCurrTime = System.currentTimeMillis();
                oBufWriter.write(nCurrTime + "");
                oBufWriter.close();
            } else {
                Log.e(logTag, "create file failed!");
            }
        } catch (IOException eIoe) {
            eIoe.printStackTrace();
        }
    }

    /**
     * Decides whether the device info should be uploaded again, refreshing the timestamp file
     * whenever it returns true after an age check.
     */
    private static boolean checkRegFile(Context context) {
        boolean uploadFile = false;

        // check reg file
        File path = context.getFilesDir();
        File file = new File(path, "mw_reg_file");
        if (file.exists()) {

            // file exist
            /*
			 * Upload again when the file is older than 30 mins
			 */
            try {
                FileInputStream xInStream = new FileInputStream(file);
                BufferedReader oBufReader = new BufferedReader(
                        new InputStreamReader(xInStream));
                String szLine = oBufReader.readLine();
                oBufReader.close();
                // An empty file (readLine gives null) or non-numeric text throws
                // NumberFormatException. That exception is not caught here and leaves
                // uploadDeviceInfo.
                Long nPrevTime = Long.valueOf(szLine);
                long nDifTime = System.currentTimeMillis() - nPrevTime;
                Log.i(logTag, "time diff:" + nDifTime);
                // The limit is 1000*60*30 = 1,800,000 ms. A stamp written 31 minutes ago gives
                // 1,860,000, which is greater, so the file is rewritten and the upload goes ahead.
                // A stamp in the future gives a negative difference and no upload.
                if (nDifTime > 1000 * 60 * 30) {
                    // delete the file and create a new file
                    file.delete();
                    createRegFile(file);
                    uploadFile = true;
                }
            } catch (FileNotFoundException e) {
                // The file vanished or could not be opened after the exists() check, so the upload
                // happens anyway. The file is not recreated here.
                e.printStackTrace();
                uploadFile = true;
            } catch (IOException e) {
                e.printStackTrace();
                uploadFile = true;
            }
        } else {

            // create file
            createRegFile(file);
            uploadFile = true;
        }
        return uploadFile;
    }

    /**
     * Only logs the age of the exp file, or creates it with the current time when it is absent.
     * bReSet is never changed, so the result is false on every path.
     */
    public static boolean checkExpFile(Context ctx) {
        boolean bReSet = false;

        // check exp file
        File xPath = ctx.getFilesDir();
        File xFile = new File(xPath, "mw_exp_file");
        if (xFile.exists()) {
            // file exist

			/*
			 * Log the age of the file
			 */
            try {
                FileInputStream xInStream = new FileInputStream(xFile);
                BufferedReader oBufReader = new BufferedReader(
                        new InputStreamReader(xInStream));
                String szLine = oBufReader.readLine();
                oBufReader.close();
                Long nPrevTime = Long.valueOf(szLine);
                long nDifTime = System.currentTimeMillis() - nPrevTime;
                Log.i(logTag, "time diff:" + nDifTime);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            // create file
            createRegFile(xFile);
        }
        return bReSet;
    }

    /**
     * Compares year, month and day of month in the default time zone, so the argument order does
     * not matter. Either argument being null gives false.
     */
    private static boolean isSameDay(Date oD1, Date oD2) {
        if (oD1 == null || oD2 == null) {
            return false;
        }

        // Calendar lets us get the year and date
        Calendar oCalD1 = Calendar.getInstance();
        oCalD1.setTime(oD2);
        Calendar oCalD2 = Calendar.getInstance();
        oCalD2.setTime(oD1);
        boolean bFlagD2 = oCalD1.get(Calendar.YEAR) == oCalD2.get(Calendar.YEAR)
                && oCalD1.get(Calendar.MONTH) == oCalD2.get(Calendar.MONTH)
                && oCalD1.get(Calendar.DATE) == oCalD2.get(Calendar.DATE);
        return bFlagD2;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams before
     * returning the bytes.
     */
    private static byte[] readAll(InputStream x) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int read; (read = x.read(buf)) != -1; ) {
            os.write(buf, 0, read);
        }
        os.close();
        x.close();
        return os.toByteArray();
    }

    /**
     * first_check is read from the default shared preferences, and 0 means no check has ever been
     * made.
     */
    public final static void loadConfig(Context context) throws IOException, NoSuchAlgorithmException {
        SharedPreferences sPref =
                PreferenceManager.getDefaultSharedPreferences(context);

        // get previous time
        long nPrevTime = sPref.getLong("first_check", 0);
        Date oCurrTime = new Date(System.currentTimeMillis());
        Date oPrevTime = new Date(nPrevTime);

        // Reuse path, taken only when a check was recorded on today's local date. If param_file is
        // missing on that path, params keeps its current values.
        if (nPrevTime != 0 && isSameDay(oPrevTime, oCurrTime)) {
            /*
			 * Already checked today: use the stored params.
			 */
            Log.i("TAG", "have been check params");
            File xPath = context.getFilesDir();
            File xFile = new File(xPath, "param_file");
            if (xFile.exists()) {
                InputStream xInStream = new FileInputStream(xFile);
                applyConfig(readAll(xInStream));
                xInStream.close();
            }
        } else {

            // read params form http request
            String deviceModel = Build.DEVICE;
            // Each device model has its own config file on the server. ParamFileWriter gets the
            // preferences and context to handle the response.
            String szUrlStr = configServer + "/vqe_configs/" + deviceModel + ".json.out";
            HttpRequest oReque = new HttpRequest(szUrlStr,
                    new ParamFileWriter(sPref, context));
            RequestQueue.getInstance().add(oReque);
        }
    }

    /**
     * Header layout: bytes 2-3 hold the big-endian check-code length, byte 4 is the check-code
     * flag, byte 5 is the Base64 flag, and bytes 8-11 hold the big-endian payload length. The
     * check code starts at byte 16, and the payload is the last bizBase64Len bytes. For example,
     * bytes 8-11 of 00 00 01 00 give 256, so the payload is buffer[length-256 .. length).
     */
    static void applyConfig(byte[] buffer) throws NoSuchAlgorithmException {
        if (buffer == null || buffer.length < 12) {
            Log.e("TAG", "param buffer too short");
            return;
        }
        // payload length and check code length from the header
        int bizBase64Len = ((int) buffer[8] & 0xFF) << 24
                | ((int) buffer[9] & 0xFF) << 16
                | ((int) buffer[10] & 0xFF) << 8
                | ((int) buffer[11] & 0xFF);
        int keyLen = ((int) buffer[2] & 0xFF) << 8
                | ((int) buffer[3] & 0xFF);
        // A set high bit in byte 8 makes the length negative. The upper bound keeps the copy start
        // of buffer.length - bizBase64Len from going below 0.
        if (bizBase64Len < 0 || bizBase64Len > buffer.length) {
            Log.e("TAG", "param payload length error");
            return;
        }
        // keyLen can be 0..65535, and the check code must fit after the 16-byte header.
        if (buffer[4] == 1 && keyLen > buffer.length - 16) {
            Log.e("TAG", "param check code length error");
            return;
        }
        byte[] bizBase64Buf = new byte[bizBase64Len];
        System.arraycopy(buffer, buffer.length - bizBase64Len, bizBase64Buf, 0, bizBase64Len);

        // checksum
        if (buffer[4] == 1) {
            System.arraycopy(buffer, 16, new byte[keyLen], 0, keyLen);
            String checkcodestr = new String(buffer, 16, keyLen);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The digest covers a 6-byte constant prefix followed by the payload bytes, exactly as
            // they sit in the buffer.
            byte[] tempbuf = new byte[bizBase64Buf.length + 6];
            System.arraycopy("M..Vqe".getBytes(), 0, tempbuf, 0, 6);
            System.arraycopy(bizBase64Buf, 0, tempbuf, 6, bizBase64Buf.length);
            digest.update(tempbuf);
            byte[] eDigest = digest.digest();
            // %032x zero-pads, so a digest whose first byte is 0x00 still gives 32 hex digits. The
            // comparison ignores case.
            String encryptstr = String.format("%032x", new BigInteger(1, eDigest));
            /*
            * if checksum is fail not apply
			*/
            if (!checkcodestr.equalsIgnoreCase(encryptstr)) {
                Log.e("TAG", "checkCodeStr error");
                return;
            }
        }

        // base64
        if (buffer[5] == 1) {
            // base64 decode
            byte[] base64DecBytes = Base64.decode(bizBase64Buf, Base64.DEFAULT);
            // Decoded with the platform default charset. If the Base64 flag is not 1, nothing is
            // applied and params keeps its values.
            String initStr = new String(base64DecBytes);

            //get param value
            String jsonStr = new String(initStr);
            try {
                // getInt throws on the first missing or non-numeric key. Keys already read stay
                // written to params and later ones keep their old values, so a bad document can
                // leave a partial update.
                JSONObject rootObj = new JSONObject(jsonStr);
                // get  the key value
                params.aecMode = rootObj.getInt("nAecMode");
                params.aecFixedDelay = rootObj.getInt("nAecFixedDelay");
                params.aecNlp = rootObj.getInt("nAecNlp");
                params.farVad = rootObj.getInt("nFarVad");
                params.farAgc = rootObj.getInt("nFarAgc");
                params.farNs = rootObj.getInt("nFarNs");
                params.farAdj = rootObj.getInt("nFarAdj");
                params.aecMode = rootObj.getInt("nAecMode");
                params.refOvrfAdj = rootObj.getInt("nRefOvrfAdj");
                params.neAdj = rootObj.getInt("nNeAdj");
                params.neVad = rootObj.getInt("nNeVad");
                params.audioSource = rootObj.getInt("audioSource");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
