/*
 * Finds devices on the local network over UDP. `sendGetUserMsg` sends a 4-byte request to
 * `broadcastIp`, port 18523, from the `sender` socket. The `GetPacket` thread started by `join`
 * receives replies on that same socket. It parses replies whose first two bytes read as 18521,
 * takes an IP and a device id from fixed offsets, and passes them to `CallBack`. Call order:
 * construct, then `join`, then `sendGetUserMsg`. `closesender` ends the receive loop.
 */
package com.raltazo.ihomecare.module;

import com.util.LogUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Arrays;

public class LanSearchModule {

    /** Where the search request goes: the broadcast address; a run or test points it at this machine. */
    public static String broadcastIp = "255.255.255.255";
    /**
     * Used both as the local port of `broadSocket` and as the destination port of requests.
     */
    private static final int BROADCAST_INT_PORT = 18523;
    MulticastSocket broadSocket;
    InetAddress broadAddress;
    DatagramSocket sender;

    private CallBack mCallBack;

    /**
     * `broadcastIp` is read only here, so changing it affects only later instances. On failure the
     * error is printed and the remaining fields stay null.
     */
    public LanSearchModule(CallBack callBack) {
        try {
            //初始化，绑定端口，设置接收地址和数据报发出地址
            broadSocket = new MulticastSocket(BROADCAST_INT_PORT);
            broadAddress = InetAddress.getByName(broadcastIp);
            sender = new DatagramSocket();
            mCallBack = callBack;
        } catch (Exception e) {
            System.out.println("*****lanSend初始化失败*****" + e.toString());
        }
    }

    //加入组播
    public void join() {
        try {
            // Each call starts one more receive thread.
            new Thread(new GetPacket()).start();
        } catch (Exception e) {
            System.out.println("*****加入组播失败*****");
        }
    }

    /**
     * Closing makes a blocked `receive` throw. Setting the field to null is what lets the
     * `GetPacket` loop exit.
     */
    public void closesender() {
        if (sender != null) {
            sender.close();
            sender = null;
        }
    }

    //将低16位按大端顺序写入4字节数组的前两位
    public static byte[] short2bytes(int value) {
        // For example, 0x4859 gives {0x48, 0x59, 0, 0}; bytes 2 and 3 are left for the caller to
        // fill.
        byte[] dst = new byte[4];
        dst[0] = (byte) ((value >>> 8) & 0xff);
        dst[1] = (byte) ((value >>> 0) & 0xff);
        return dst;
    }

    //解析byte[]数据
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input gives null. Otherwise each byte becomes two lowercase hex digits and
        // a space, so {0x48, 0x05} gives "48 05 " with a trailing space.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    //发送设备查找请求
    public void sendGetUserMsg() {
        try {
            // The request on the wire is the bytes 48 59 01 01.
            byte[] data = short2bytes(0x4859); //请求命令code
            //标识位flag
            data[2] = 0x01;
            data[3] = 0x01;

            // The packet is sent from `sender`'s local port, so replies come back to `sender`,
            // which is the socket `GetPacket` reads.
            DatagramPacket packet = new DatagramPacket(data, data.length, broadAddress, BROADCAST_INT_PORT);
            System.out.println(bytesToHexString(data));
            sender.send(packet);
            System.out.println("*****已发送请求*****");
        } catch (Exception e) {
            System.out.println("*****查找出错*****");
        }
    }

    public static int bytes2int(byte[] buff) {
        int port = 0;
        if (buff.length == 2) {
            // Reads little-endian: `buff[1]` is the high byte. {0x59, 0x48} gives 0x4859 = 18521.
            // Any length other than 2 gives 0.
            port = (buff[1] & 0xff) << 8 | buff[0] & 0xff << 0;
        }
        return port;
    }

    public static long bytes2long(byte[] buff) {
        long temp = 0;
        if (buff.length == 6) {
            // Reads six bytes big-endian into the low 48 bits. Any other length gives 0.
            temp = ((buff[0] & 0xffL) << 40) + ((buff[1] & 0xffL) << 32) + ((buff[2] & 0xffL) << 24) + ((buff[3] & 0xffL) << 16) + ((buff[4] & 0xffL) << 8) + (buff[5] & 0xff);

        }
        return temp;
    }


    class GetPacket implements Runnable {
        public void run() {

            // Reused for every packet; it holds only the first two bytes.
            byte[] startcodeb = new byte[2];

            // Runs until `closesender` sets `sender` to null. After the close, each `receive`
            // throws until then.
            while (sender != null) {
                try {
                    byte[] b = new byte[280];
                    DatagramPacket packet = new DatagramPacket(b, b.length);
                    sender.receive(packet);
                    // `getData` returns the whole 280-byte array, so the offsets below index a
                    // fixed layout, and bytes past the received length stay zero.
                    byte[] buff = packet.getData();

                    if (buff.length > 0) {

                        System.arraycopy(buff, 0, startcodeb, 0, 2);
                        int startcode = bytes2int(startcodeb);
                        System.out.println("startcode:" + startcode);

                        // 18521 is 0x4859, the request code, but it is read little-endian here, so
                        // a reply must start with the bytes 59 48.
                        if (startcode == 18521) {

                            // Bytes 84 to 89, six bytes.
                            byte[] macaddrb = Arrays.copyOfRange(buff, 84, 90);
                            System.out.println("mac:" + macaddrb);
                            // Bytes 4 to 19 are decoded with the default charset. `trim` drops the
                            // zero padding, because it strips characters at or below a space.
                            String ip = new String(Arrays.copyOfRange(buff, 4, 20)).trim();
                            // With a 280-byte buffer this is bytes 256 to 275, 20 bytes.
                            String did = new String(Arrays.copyOfRange(buff, buff.length - 24, buff.length - 4)).trim();
                            LogUtil.i("aaaa", "ip:" + ip.trim() + "--did:" + did.trim());
                            if (mCallBack != null) {
                                // Called on the receive thread once per matching reply. Repeated
                                // replies from the same device are not filtered.
                                mCallBack.onReceiveData(did.trim(), ip.trim());
                            }
                        }

                    } else {
                        LogUtil.i("aaaa", "resp data error");
                    }
                } catch (Exception e) {
                    System.out.println("线程出错 " + e);
                }
            }
        }
    }


    /**
     * 回调接口
     */
    public interface CallBack {
        void onReceiveData(String did, String ip);
    }

}
