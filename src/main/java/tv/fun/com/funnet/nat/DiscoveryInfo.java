package tv.fun.com.funnet.nat;

/**
 * NAT 穿透的状态：本地端口、NAT 类型、STUN 服务器、代理节点
 */
public class DiscoveryInfo {

    public static final int NAT_OPEN = 0;
    public static final int NAT_CONE = 1;

    public static int timerThreadNum = 0;

    private static volatile String stunserver;
    private static volatile int stunport;
    private static volatile int localPort;
    private static volatile int natType = NAT_OPEN;
    private static volatile boolean blockedUDP;
    private static volatile boolean serverStarted;
    private static volatile boolean natSuccess;
    private static volatile String proxyIp;
    private static volatile int proxyPort;

    public static String getStunserver() {
        return stunserver;
    }

    public static void setStunserver(String stunserver) {
        DiscoveryInfo.stunserver = stunserver;
    }

    public static int getStunport() {
        return stunport;
    }

    public static void setStunport(int stunport) {
        DiscoveryInfo.stunport = stunport;
    }

    public static int getLocalPort() {
        return localPort;
    }

    static void setLocalPort(int localPort) {
        DiscoveryInfo.localPort = localPort;
    }

    public static int getNatType() {
        return natType;
    }

    static void setNatType(int natType) {
        DiscoveryInfo.natType = natType;
    }

    public static boolean isBlockedUDP() {
        return blockedUDP;
    }

    static void setBlockedUDP(boolean blockedUDP) {
        DiscoveryInfo.blockedUDP = blockedUDP;
    }

    public static boolean isServerStarted() {
        return serverStarted;
    }

    public static void setServerStarted(boolean serverStarted) {
        DiscoveryInfo.serverStarted = serverStarted;
    }

    public static boolean isNatSuccess() {
        return natSuccess;
    }

    public static void setNatSuccess(boolean natSuccess) {
        DiscoveryInfo.natSuccess = natSuccess;
    }

    public static String getProxyIp() {
        return proxyIp;
    }

    public static void setProxyIp(String proxyIp) {
        DiscoveryInfo.proxyIp = proxyIp;
    }

    public static int getProxyPort() {
        return proxyPort;
    }

    public static void setProxyPort(int proxyPort) {
        DiscoveryInfo.proxyPort = proxyPort;
    }
}
