package tv.fun.com.funnet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import cn.braletor.ott.education.AppRunner;

import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.api.SdkCalls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.fun.com.funnet.aws.BackUpHostUrl;
import tv.fun.com.funnet.aws.HostHelper;
import tv.fun.com.funnet.nat.DiscoveryInfo;
import tv.fun.com.funnet.nat.PorxyClient;
import tv.fun.com.funnet.util.AESUtils;
import tv.fun.com.funnet.util.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private static final String GATEWAYS = "funsdk/api/gateway/getGateway?commodity_id=C1&account_id=&price=6.00&token=&mac=m1";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void init() {
        SdkCalls.init();
        AppRunner.runUntil("the NAT proxy server", 10000, DiscoveryInfo::isServerStarted);
    }

    /** a loopback port nothing listens on */
    private static int refusingPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void initTakesTheBackupAddressesAndTheStunServerFromTheIpList() {
        assertTrue(standIns.backend().receivedPaths().contains("funnet/aws/bj"));
        assertArrayEquals(new String[]{HttpUrl.getServerOrigin()}, BackUpHostUrl.getBackupIpArray(BackUpHostUrl.JO_BACK_UP));
        assertEquals("127.0.0.1", DiscoveryInfo.getStunserver());
        assertTrue(DiscoveryInfo.getLocalPort() > 0);
    }

    @Test
    public void requestJsonFallsBackToABackupHostWhenTheFirstHostRefuses() throws IOException {
        String refused = "https://" + HttpUrl.getServerHost() + ":" + refusingPort() + "/" + GATEWAYS;
        String json = ApiManager.getInstance().requestJson(refused, null);
        assertTrue(json, json.contains("\"gateway_id\":\"51\""));
        assertEquals(HttpUrl.getServerOrigin(), HostHelper.getInstance().getJaBackUpHost());
    }

    @Test
    public void twoProxyPeersOnLoopbackRelayARequest() throws Exception {
        ClassLoader peerLoader = new PeerLoader(getClass().getClassLoader());
        Class<?> peerApi = peerLoader.loadClass(ApiManager.class.getName());
        peerApi.getMethod("init", String.class, String.class, String.class)
                .invoke(peerApi.getMethod("getInstance").invoke(null), "peer.b", "", "02:00:00:00:0b:0b");
        Class<?> peerInfo = peerLoader.loadClass(DiscoveryInfo.class.getName());
        AppRunner.runUntil("the other peer's proxy server", 10000,
                () -> invoke(peerInfo, "isServerStarted").equals(true));

        String url = standIns.backend().url() + GATEWAYS;
        ApiManager.getInstance().setTestP2P(true);
        try {
            String[] json = new String[1];
            AppRunner.runUntil("the relayed answer", 20000,
                    () -> (json[0] = ApiManager.getInstance().requestJson(url, null)) != null);
            assertTrue(json[0], json[0].contains("\"gateway_id\":\"50\""));
            assertEquals(invoke(peerInfo, "getLocalPort"), DiscoveryInfo.getProxyPort());
        } finally {
            ApiManager.getInstance().setTestP2P(false);
        }
    }

    @Test
    public void imagesAPeerSendsAreKeptInTheDiskCache() throws Exception {
        initWithImageCache();

        byte[] image = "\u0089PNG image bytes".getBytes(StandardCharsets.ISO_8859_1);
        sendInPieces(170, "http://img/poster.png", Base64.encodeToString(image, Base64.NO_WRAP), 1);
        AppRunner.runUntil("the cached image", 5000,
                () -> ApiManager.getInstance().getFileFromDisk("http://img/poster.png") != null);
        assertArrayEquals(image, Files.readAllBytes(ApiManager.getInstance().getFileFromDisk("http://img/poster.png").toPath()));
    }

    @Test
    public void aReplyAndAnImageSentInMoreThanTenPiecesArePutTogether() throws Exception {
        initWithImageCache();

        String json = "{\"gateway_id\":\"52\",\"gateway_name\":\"a reply cut into twelve pieces\"}";
        sendInPieces(150, "http://api/gateways", AESUtils.encode_2(new StringBuffer(json), ""), 12);
        byte[] image = "\u0089PNG image bytes cut into twelve pieces".getBytes(StandardCharsets.ISO_8859_1);
        sendInPieces(170, "http://img/banner.png", Base64.encodeToString(image, Base64.NO_WRAP), 12);
        AppRunner.runUntil("the reply and the image", 5000,
                () -> PorxyClient.getInstance().getJsonStr("http://api/gateways") != null
                        && ApiManager.getInstance().getFileFromDisk("http://img/banner.png") != null);
        assertEquals(json, PorxyClient.getInstance().getJsonStr("http://api/gateways"));
        assertArrayEquals(image, Files.readAllBytes(ApiManager.getInstance().getFileFromDisk("http://img/banner.png").toPath()));
    }

    /** the library started again with a disk cache for images, once its proxy server listens on the new port */
    private static void initWithImageCache() {
        int before = DiscoveryInfo.getLocalPort();
        File cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "funnet-images");
        ApiManager.getInstance().init("cn.braletor.dalnotra.edu.jinling", "", "02:00:00:00:0a:0a", cacheDir, 1 << 20);
        AppRunner.runUntil("the restarted proxy server", 10000,
                () -> DiscoveryInfo.isServerStarted() && DiscoveryInfo.getLocalPort() != before);
    }

    /** a peer's answer as datagrams of the given type, one a piece, positions 0 to count - 1 */
    private static void sendInPieces(int type, String url, String text, int count) throws IOException {
        try (DatagramSocket peer = new DatagramSocket()) {
            for (int position = 0; position < count; position++) {
                JSONObject message = new JSONObject();
                message.put("type", type);
                message.put("url", url);
                message.put("count", count);
                message.put("position", position);
                message.put("message", text.substring(text.length() * position / count, text.length() * (position + 1) / count));
                byte[] packet = message.toJSONString().getBytes(StandardCharsets.UTF_8);
                peer.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(),
                        DiscoveryInfo.getLocalPort()));
            }
        }
    }

    private static Object invoke(Class<?> type, String staticMethod) {
        try {
            return type.getMethod(staticMethod).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** a second device: its own copy of the network library (its own singletons), the rest shared */
    private static class PeerLoader extends ClassLoader {

        PeerLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith("tv.fun.com.funnet."))
                return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int count; (count = in.read(buffer)) > 0; )
                            bytes.write(buffer, 0, count);
                        loaded = defineClass(name, bytes.toByteArray(), 0, bytes.size());
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return loaded;
            }
        }
    }
}
