/*
 * Pairs a camera by playing an audio-encoded string built from an SSID and password while
 * listening on UDP port 8899 for a reply carrying a device ID. voiceSearch sets up a shared
 * AudioTrack at full music volume, encodes the message, and then starts a listener thread and a
 * playback thread. Both threads poll isstop. voiceSearchStop sets that flag, releases the track
 * under the shared lock, restores the saved volume and closes the socket.
 */
package com.raltazo.ihomecare.control;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.raltazo.echo.EchoCancel;
import com.util.LogUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CameraPairController {

    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * and thread-safely by JVM class initialization.
     */
    public static CameraPairController getInstance() {
        return CameraPairControllerHolder.instance;
    }


    private CameraPairController() {


    }

    private static class CameraPairControllerHolder {
        private static final CameraPairController instance = new CameraPairController();
    }

    /**
     * Both methods may run on the listener thread. didFailed also runs on the caller's thread when
     * encoding returns null.
     */
    public interface CallBack {

        public void didReceiveDid(String did);

        public void didFailed();
    }

    /**
     * Cleared by voiceSearch and set by voiceSearchStop. Each worker loop checks it on every pass
     * and exits once it is true.
     */
    private boolean isstop = false;

    /**
     * Holds the music volume saved before it was raised. A value of -1 means there is nothing to
     * restore.
     */
    private int curvolume = -1;

    private AudioManager audioManager = null;

    /**
     * Sets isstop first so both loops wind down. It then nulls the track under the lock, and
     * because the playback thread checks for null under the same lock, it never writes to a
     * released track. Closing the socket makes a blocked receive throw, so the listener's catch
     * reports didFailed.
     */
    public void voiceSearchStop() {
        isstop = true;
        lock.lock();
        try {
            if (m_audioTrack != null) {
                m_audioTrack.stop();
                m_audioTrack.release();
                m_audioTrack = null;
            }
        } finally {
            lock.unlock();
        }
        if (audioManager != null && curvolume >= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curvolume, 0);
            curvolume = -1;
        }
        if (sender != null) {
            sender.close();
            sender = null;
        }

    }



    /**
     * Holds the accepted device IDs. Replies are matched with contains against a String, so only
     * String elements can match.
     */
    private List _didArray;// 需要搜索到的did列表

    /**
     * An SSID outside 1–32 characters returns at once with no callback. An AudioTrack left from an
     * earlier search is reused if it has not been released.
     */
    public void voiceSearch(String SSID, String pwd, List atrr, Context c, CallBack cb) {
        if (SSID.length() <= 0 || SSID.length() > 32) {
            return;
        }
        isstop = false;

        this._didArray = atrr;

        prepareAudioTack(c);

        byte[] data = encodeVoiceMsg(SSID, pwd);
        if (data != null) {
            LogUtil.log(TAG, " data length" + data.length);
            startListener(c, cb);
            LogUtil.log(TAG, " start voice");
            startPlayVoice(data);
            LogUtil.log(TAG, " already start voice");
        } else {
            LogUtil.log(TAG, " start fail");
            if (cb != null) {
                cb.didFailed();
            }
        }
    }

    private Timer timer;

    private AudioTrack m_audioTrack = null;

    /**
     * Mono 16-bit PCM at 16 kHz is 32,000 bytes per second, so the 640-byte buffer holds 20 ms of
     * sound, the same chunk size startPlayVoice writes. The current music volume is saved before
     * the stream is raised to its maximum.
     */
    private void prepareAudioTack(Context c) {
        if (m_audioTrack == null) {
            LogUtil.log(TAG, "ready to start AudioTrack");
            m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 640, AudioTrack.MODE_STREAM);
            if (m_audioTrack != null) {
                LogUtil.log(TAG, " start AudioTrack");
                m_audioTrack.play();
                EchoCancel.setplayertospeaker(c);
                audioManager = (AudioManager) c.getApplicationContext().getSystemService(c.AUDIO_SERVICE);
                curvolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }

        }
    }

    /**
     * For SSID "home" and password "abc" the string is "Shome\nabc". Its length of 9 is counted in
     * characters, not encoded bytes.
     */
    private byte[] encodeVoiceMsg(String ssid, String pwd) {
        String ssid_pwd = "S" + ssid + "\n" + pwd;
        LogUtil.log(TAG, "ssid:" + ssid);
        byte[] data = EchoCancel.voiceEncode(ssid_pwd, ssid_pwd.length());
        return data;
    }

    private static final String TAG = "CameraPairController";

    /**
     * Created by the listener thread, and closed and nulled there after a matching reply or by
     * voiceSearchStop. Otherwise the next search reuses it.
     */
    private DatagramSocket sender = null;


    private void startListener(Context c, CallBack cb) {

        new Thread(new Runnable() {

            InetAddress getBroadcastAddress(Context mContext) throws UnknownHostException {
                WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcp = wifi.getDhcpInfo();
                if (dhcp == null) {
                    return InetAddress.getByName("255.255.255.255");
                }

                int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
                byte[] quads = new byte[4];
                for (int k = 0; k < 4; k++)
                    quads[k] = (byte) ((broadcast >> k * 8) & 0xff);
                return InetAddress.getByAddress(quads);
            }


            @Override
            public void run() {

                WifiManager wifi = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // This local variable holds the Wi-Fi multicast lock and shadows the ReentrantLock
                // field. It is held for the whole receive loop, which the thread leaves only by
                // break.
                WifiManager.MulticastLock lock;
                lock = wifi.createMulticastLock("nulticase_lock");
                lock.acquire();
                for (; ; ) {
                    if (isstop) break;
                    try {
                        if (sender == null) {
                            sender = new DatagramSocket(8899, InetAddress.getByName("255.255.255.255"));
                            sender.setReuseAddress(true);
                        }


                        // At most 41 bytes are received. getData still returns the whole 100-byte
                        // array, and bytes past 41 stay zero.
                        DatagramPacket packet = new DatagramPacket(new byte[100], 41);
                        sender.receive(packet);

                        byte[] data = packet.getData();

                        if (data.length <= 0) {
                            LogUtil.log(TAG, "resp data error");
                            continue;
                        }
                        // Bytes 0–10 hold the start flag, bytes 12–28 hold a 17-byte ID, and bytes
                        // 30–40 hold the end flag, with bytes 11 and 29 skipped. trim strips NUL
                        // and space padding.
                        String startflag = new String(Arrays.copyOfRange(data, 0, 11)).trim();
                        String did = new String(Arrays.copyOfRange(data, 12, 29)).trim();
                        String endflag = new String(Arrays.copyOfRange(data, 30, 41)).trim();

                        LogUtil.log(TAG, "startflag:" + startflag + "--" + "did:" + did + "--" + "endflag:" + endflag);
                        LogUtil.log(TAG, "_didArray.contains(did):" + _didArray.contains(did));
                        // Both flags must equal "iotcare_lan", ignoring case. An unlisted ID waits
                        // for the next packet. A listed ID reports didReceiveDid and closes the
                        // socket, while bad flags report didFailed, and both of these cases then
                        // break out of the loop.
                        if (startflag.equalsIgnoreCase("iotcare_lan") && endflag.equalsIgnoreCase("iotcare_lan")) {
                            if (!_didArray.contains(did)) {
                                continue;
                            }
                            if (cb != null) {
                                cb.didReceiveDid(did);
                            }
                            sender.close();
                            sender = null;
                        } else {
                            if (cb != null) {
                                cb.didFailed();
                            }
                        }

                        break;
                    } catch (Exception e) {
                        LogUtil.log(TAG, "线程出错 " + e);
                        if (cb != null) {
                            cb.didFailed();
                        }
                        break;

                    }
                }
                lock.release();
            }
        }).start();


    }

    /**
     * Guards m_audioTrack between the playback writes and voiceSearchStop, which releases and
     * nulls it.
     */
    private Lock lock = new ReentrantLock();


    /**
     * Plays the clip up to 36 times in 640-byte writes, sleeping 18 ms after each write and 2 s
     * after each pass. A 3,000-byte clip, for example, goes out as four 640-byte writes followed
     * by one 440-byte write.
     */
    private void startPlayVoice(byte[] audiodata) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < 36; j++) {
                    if (isstop) break;
                    int read = audiodata.length;
                    int pos = 0;
                    while (read > 0) {
                        if (isstop) break;
                        lock.lock();
                        // Once the track is null, pos and read stop changing. The loop then ends
                        // through isstop, which voiceSearchStop sets before nulling the track.
                        if (read >= 640) {
                            if (m_audioTrack != null) {
                                m_audioTrack.write(audiodata, pos, 640);
                                pos += 640;
                                read -= 640;
                            }
                        } else {
                            if (m_audioTrack != null) {
                                m_audioTrack.write(audiodata, pos, read);
                                read = 0;
                            }
                        }
                        lock.unlock();
                        try {
                            Thread.sleep(18);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.i("aaaa", "voice play end");
            }
        }).start();
    }


}
