/*
 * Robolectric tests that run the SDK against an in-process CameraCloudServer. Before each test
 * they clear three static singletons by reflection, point the app's metadata and ConfigManager at
 * the cloud, and initialise FenrofenSdk with a callback that collects messageArrived payloads.
 * Login results land in answer, and await polls for them while pumping the main looper. The tests
 * check that login stores the token and reports the cloud's code for a wrong password, that a
 * message published on the user's topic through a TLS-only MQTT broker reaches messageArrived, and
 * that the set-up QR code decodes back to its text.
 */
package com.fenrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.fenrofen.cloud.CameraCloudServer;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IMessageCallback;
import com.fenrofen.sdk.mqttUtils.MqttMangerUtils;
import com.fenrofen.sdk.preferences.UserPreferences;
import com.fenrofen.sdk.service.BellCallJobService;
import com.fenrofen.sdk.service.JobSchedulerManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mw.audio.api.impl.ConfigManager;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FenrofenSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so await can read it while callbacks add to it.
     */
    private final List<String> messages = new CopyOnWriteArrayList<>();
    /**
     * Slot 0 holds the UserInfo on success or the error code on failure, and slot 1 holds the
     * error message.
     */
    private final Object[] answer = new Object[2];
    private CameraCloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        // A new process: no signed-in user or job service held from an earlier test.
        for (Field field : new Field[]{UserRequestManager.class.getDeclaredField("mUserRequestManager"),
                JobSchedulerManager.class.getDeclaredField("mJobManager"),
                BellCallJobService.class.getDeclaredField("mBellCallJobService")}) {
            field.setAccessible(true);
            // The fields are private static, so they need setAccessible. Setting them to null
            // makes the next getInstance build a new object.
            field.set(null, null);
        }
        cloud = new CameraCloudServer("ixsalia-smart-app", "ixsalia-smart-secret").start();
        // The SDK looks up this metadata key in the app's package info, so it is set on the
        // shadow's copy to point at the local cloud.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("fenrofen_redirect_host", cloud.baseUrl());
        ConfigManager.configServer = cloud.baseUrl();
        ConfigManager.infoServer = cloud.baseUrl();
        FenrofenSdk.init(app, new IMessageCallback() {
            @Override
            public void messageArrived(String message) {
                messages.add(message);
            }

            @Override
            public void checkSuccess(String message) {
            }

            @Override
            public void checkFailed(String message) {
            }
        });
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 1000 rounds of 10 ms, about ten seconds. Each round runs whatever was posted
        // to the main looper, so callbacks posted there can fire. The final assert fails the test
        // if the condition never became true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private ILoginCallback loginCallback() {
        return new ILoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                answer[0] = userInfo;
            }

            @Override
            public void onError(int code, String message) {
                answer[0] = code;
                answer[1] = message;
            }
        };
    }

    @Test
    public void loginStoresTheUserAndItsTokenAndAWrongPasswordGetsTheServersCode() throws Exception {
        cloud.addUser("amy@example.com", "right horse");
        FenrofenUser.getInstance().login("amy@example.com", "right horse", "86", "CN", this, loginCallback());
        await(() -> answer[0] != null);
        String token = cloud.user("amy@example.com").token;
        // The token in the callback is the one the cloud issued for this user.
        assertEquals(token, ((UserInfo) answer[0]).getUserToken());
        assertTrue(FenrofenUser.getInstance().isLogin());
        // The token is also written to UserPreferences, so a fresh reader loads it.
        assertEquals(token, new UserPreferences(app).load().getUserToken());

        answer[0] = null;
        FenrofenUser.getInstance().login("amy@example.com", "wrong horse", "86", "CN", this, loginCallback());
        await(() -> answer[0] != null);
        // The SDK passes on 1017, the cloud's code for this failed login, as the error code.
        assertEquals(1017, answer[0]);
    }

    @Test
    public void aDoorbellCallOnTheUsersMqttTopicReachesMessageArrived() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            // A free port is found by binding port 0 and closing the socket, and the broker then
            // takes that port.
            port = socket.getLocalPort();
        }
        // The broker listens on TLS alone, with a certificate made for this run.
        File keys = File.createTempFile("broker", ".jks");
        // Only the unique name is kept, so keytool creates the keystore file itself.
        keys.delete();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-alias", "broker", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "JKS",
                "-keystore", keys.getPath(), "-storepass", "storepass", "-keypass", "storepass").start().waitFor());
        Process export = new ProcessBuilder(keytool, "-exportcert", "-rfc", "-alias", "broker",
                "-keystore", keys.getPath(), "-storepass", "storepass").start();
        // -rfc exports PEM text, which the cloud later hands to the client as its CA certificate.
        String caCert = new String(export.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        // The plain listener is disabled, so only ssl_port accepts connections.
        properties.setProperty("port", "disabled");
        properties.setProperty("ssl_port", String.valueOf(port));
        properties.setProperty("jks_path", keys.getPath());
        properties.setProperty("key_store_type", "jks");
        properties.setProperty("key_store_password", "storepass");
        properties.setProperty("key_manager_password", "storepass");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("websocket_port", "0");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(properties));
        try {
            // The cloud includes this host, port and certificate in its login answer, and the SDK
            // connects with them.
            cloud.setMqttBroker("127.0.0.1", port, caCert);
            cloud.addUser("carol", "");
            FenrofenUser.getInstance().loginWithUid("CN", "86", "carol", this, loginCallback());
            await(() -> answer[0] != null);
            // Waits for a finished connect, not one still in progress.
            await(() -> MqttMangerUtils.getInstance().getConnection().isConnected()
                    && !MqttMangerUtils.getInstance().getConnection().isConnecting());

            // The system runs the bell-call job FenrofenSdk.init scheduled.
            JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo job = scheduler.getPendingJob(2);
            assertNotNull(job);
            assertEquals(BellCallJobService.class.getName(), job.getService().getClassName());
            // The test creates the job service and calls onStartJob itself, with null parameters,
            // before anything is published.
            Robolectric.buildService(BellCallJobService.class).create().get().onStartJob(null);

            // Published at QoS 1 on the topic the cloud gives carol, with "bell-1" as the
            // publishing client id.
            broker.internalPublish(MqttMessageBuilders.publish().topicName(CameraCloudServer.userTopic(cloud.user("carol")))
                    .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer("{\"deviceID\":\"7\",\"call\":1}".getBytes()))
                    .build(), "bell-1");
            await(() -> !messages.isEmpty());
            // The raw payload arrives unchanged as the message text.
            assertEquals("{\"deviceID\":\"7\",\"call\":1}", messages.get(0));
        } finally {
            // A forced disconnect stops the auto-reconnecting client before the broker goes away.
            MqttMangerUtils.getInstance().getConnection().getClient().disconnectForcibly(1000);
            broker.stopServer();
            keys.delete();
        }
    }

    @Test
    public void theSetUpQrCodeReadsBackAsTheWifiAndToken() throws Exception {
        final Bitmap[] qr = new Bitmap[1];
        // The bitmap is read straight after this call, so the callback has to run before createQR
        // returns.
        FenrofenUser.getInstance().createQR("home wifi", "pass word", "token42", this, bitmap -> qr[0] = bitmap);
        int[] pixels = new int[qr[0].getWidth() * qr[0].getHeight()];
        qr[0].getPixels(pixels, 0, qr[0].getWidth(), 0, 0, qr[0].getWidth(), qr[0].getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr[0].getWidth(), qr[0].getHeight(), pixels)))).getText();
        // The text joins the three values as s, p and t fields, each in double quotes, with spaces
        // kept.
        assertEquals("s:\"home wifi\",p:\"pass word\",t:\"token42\"", text);
    }
}
