/*
 * Tests the audio SDK's config handling and audio routing. configFile builds a config file in the
 * layout the SDK reads, optionally with a corrupted check code. The first test serves that file
 * from a local HttpServer, runs sdkInit, and waits for both requests and the changed params. It
 * then checks the saved file, the applied values and the record source used for talk-back capture.
 * The second test writes a bad file directly and shows that loadConfig leaves the params
 * unchanged, and the third checks speakerphone switching through AudioManager.
 */
package com.mw.audio.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.preference.PreferenceManager;

import com.mw.audio.api.impl.ConfigManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MwAudioSdkTest {
    /**
     * The tests read some of these back: aecMode 2 and aecFixedDelay 40 once applied, and
     * audioSource 1 for the recorder.
     */
    private static final String CONFIG = "{\"nAecMode\":2,\"nAecFixedDelay\":40,\"nAecNlp\":1,\"nFarVad\":1,"
            + "\"nFarAgc\":1,\"nFarNs\":2,\"nFarAdj\":5,\"nRefOvrfAdj\":6,\"nNeAdj\":7,\"nNeVad\":1,\"audioSource\":1}";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The vendor's config file: a 16-byte header, the hex check code, then the base64 payload. */
    private static byte[] configFile(boolean rightCheckCode) throws Exception {
        byte[] payload = Base64.getEncoder().encode(CONFIG.getBytes());
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The check code is an MD5 over a fixed prefix followed by the base64 payload.
        md5.update("M..Vqe".getBytes());
        md5.update(payload);
        // BigInteger with signum 1 keeps the digest non-negative, and %032x pads with leading
        // zeros, so the code is always 32 lowercase hex digits.
        String checkCode = String.format("%032x", new java.math.BigInteger(1, md5.digest()));
        if (!rightCheckCode) {
            // Every occurrence of the first digit is swapped for a different letter, so the bad
            // code stays 32 characters but no longer matches.
            checkCode = checkCode.replace(checkCode.charAt(0), checkCode.charAt(0) == 'a' ? 'b' : 'a');
        }
        // The layout is 16 header bytes, then 32 check-code bytes, then the payload; a 200-byte
        // payload, for example, makes a 248-byte file.
        ByteBuffer file = ByteBuffer.allocate(16 + 32 + payload.length);
        // These puts use absolute offsets 2, 4, 5 and 8 and leave the other header bytes zero;
        // offset 8 holds the payload length as an int.
        file.putShort(2, (short) 32).put(4, (byte) 1).put(5, (byte) 1).putInt(8, payload.length);
        // Absolute puts don't move the position, so it is set to 16 before the relative puts of
        // the check code and payload.
        file.position(16);
        file.put(checkCode.getBytes()).put(payload);
        return file.array();
    }

    @Test
    public void sdkInitFetchesTheModelsConfigAppliesItToTheRecorderAndUploadsTheDeviceInfo() throws Exception {
        byte[] served = configFile(true);
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Paths under /vqe_configs/ get the file; any other request gets a 200 with length -1,
        // meaning no body.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = exchange.getRequestURI().getPath().startsWith("/vqe_configs/") ? served : new byte[0];
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String local = "http://127.0.0.1:" + server.getAddress().getPort();
            ConfigManager.configServer = local;
            ConfigManager.infoServer = local;
            // aecMode starts at 1 so that the wait loop and the asserts can tell when the served
            // value 2 has been applied.
            ConfigManager.params.aecMode = 1;

            MwAudioSdk.sdkInit(app);
            // Polls for up to 10 s until both the config fetch and the info upload have arrived
            // and the params show the new mode.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && (requests.size() < 2 || ConfigManager.params.aecMode != 2); ) {
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        // The config is requested by Build.DEVICE, and the raw file is saved unchanged as
        // param_file in the app's files dir.
        assertTrue(requests.contains("/vqe_configs/" + Build.DEVICE + ".json.out"));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/sdk/update_info?uniId=")));
        assertArrayEquals(served, Files.readAllBytes(new File(app.getFilesDir(), "param_file").toPath()));
        assertEquals(2, ConfigManager.params.aecMode);
        assertEquals(40, ConfigManager.params.aecFixedDelay);

        // The talk-back capture takes the served source: 1, the microphone.
        int[] source = {-1};
        // The provider is called for each AudioRecord built, so it captures the source the SDK
        // chose for capture.
        ShadowAudioRecord.setSourceProvider(record -> {
            source[0] = record.getAudioSource();
            return new ShadowAudioRecord.AudioRecordSource() {
            };
        });
        MwAudioSdk.UsSCamAudioDupluxOpen(16000);
        MwAudioSdk.UsSCamAudioInputStart((buffer, size) -> { });
        MwAudioSdk.UsSCamAudioInputStop();
        assertEquals(MediaRecorder.AudioSource.MIC, source[0]);
    }

    @Test
    public void aStoredConfigWithAWrongCheckCodeIsNotApplied() throws Exception {
        Files.write(new File(app.getFilesDir(), "param_file").toPath(), configFile(false));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("first_check", System.currentTimeMillis()).commit();
        ConfigManager.params.aecMode = 1;

        // The stored file's check code doesn't match, so aecMode keeps its starting value of 1.
        ConfigManager.loadConfig(app);

        assertEquals(1, ConfigManager.params.aecMode);
    }

    @Test
    public void setSpeakerOnSwitchesTheSpeakerphoneInCommunicationMode() {
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        // Turning the speaker on also puts the audio manager in communication mode.
        MwAudioSdk.setSpeakerOn(app, true);
        assertTrue(audioManager.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        MwAudioSdk.setSpeakerOn(app, false);
        assertFalse(audioManager.isSpeakerphoneOn());
    }
}
