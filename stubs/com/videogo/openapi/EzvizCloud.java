// Stand-in for the Ezviz cloud behind the Ezviz Open SDK stand-in (not an SDK class): the account's
// data in memory, where a test or the host example puts it as the cloud would hold it.
package com.videogo.openapi;

import com.videogo.exception.BaseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One account: {"accessToken", "user":{username, nickname, avatarUrl, areaDomain},
 * "devices":[{deviceSerial, deviceName, deviceType, deviceVersion, newestVersion, status (1 online),
 * isEncrypt, verifyCode, defence, supportTalk, supportPTZ, supportZoom, supportAudioOnOff,
 * "cameras":[{cameraNo, videoLevel}]}], "alarms":[{alarmId, deviceSerial, cameraNo, alarmName,
 * alarmType, alarmStartTime "yyyy-MM-dd HH:mm:ss", alarmPicUrl, isRead, isEncrypt, preTime,
 * delayTime}]}. The host example loads it from the JSON file named by -Dezviz.cloud. The SDK's
 * calls read and change it under this class's lock.
 */
public final class EzvizCloud {

    public static final int ACCESS_TOKEN_INVALID = 110002;
    public static final int DEVICE_NOT_EXIST = 120002;
    public static final int VERIFY_CODE_WRONG = 120010;
    /** A device that can't be reached; the views show it as deviceOffline. */
    public static final int DEVICE_OFFLINE = 400901;

    private static JSONObject account = new JSONObject();

    static {
        String file = System.getProperty("ezviz.cloud");
        if (file != null) {
            try {
                load(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("ezviz.cloud " + file, e);
            }
        }
    }

    private EzvizCloud() {
    }

    /**
     * Puts the account's data as the cloud holds it, in place of what was there.
     */
    public static synchronized void load(String json) throws JSONException {
        account = new JSONObject(json);
    }

    /**
     * Encrypts a picture as the cloud keeps those of an encrypted device: AES/CBC under the MD5
     * of the device's verify code, the random IV first.
     */
    public static byte[] encrypt(byte[] data, String verifyCode) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, verifyCode, iv).doFinal(data);
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    /**
     * Reverses encrypt; null when the data wasn't encrypted under that verify code.
     */
    static byte[] decrypt(byte[] data, String verifyCode) {
        if (data == null || data.length < 32) {
            return null;
        }
        try {
            return cipher(Cipher.DECRYPT_MODE, verifyCode, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String verifyCode, byte[] iv) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(verifyCode).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** The account's token, or null when the cloud holds no account. */
    static synchronized String accessToken() {
        return account.optString("accessToken", null);
    }

    /** The account, when the token is its token. */
    static JSONObject account(String accessToken) throws BaseException {
        if (accessToken == null || !accessToken.equals(account.optString("accessToken", null))) {
            throw new BaseException("accessToken invalid", ACCESS_TOKEN_INVALID);
        }
        return account;
    }

    static JSONArray list(String accessToken, String name) throws BaseException {
        JSONArray list = account(accessToken).optJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    static JSONObject device(String accessToken, String deviceSerial) throws BaseException {
        JSONArray devices = list(accessToken, "devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.optJSONObject(i).optString("deviceSerial").equals(deviceSerial)) {
                return devices.optJSONObject(i);
            }
        }
        throw new BaseException("device not exist", DEVICE_NOT_EXIST);
    }

    /** A device the cloud can reach (status 1) for a change of its settings. */
    static JSONObject onlineDevice(String accessToken, String deviceSerial) throws BaseException {
        JSONObject device = device(accessToken, deviceSerial);
        if (device.optInt("status") != 1) {
            throw new BaseException("device offline", DEVICE_OFFLINE);
        }
        return device;
    }

    static JSONObject copy(JSONObject data) {
        try {
            return data == null ? null : new JSONObject(data.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
