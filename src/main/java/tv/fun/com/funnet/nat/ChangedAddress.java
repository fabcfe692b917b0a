/*
 * Holds a proxy address read from a fastjson object with keys "proxyIp" and "proxyPort". The
 * constructor resolves the host with InetAddress.getByName and throws if it cannot; a missing port
 * reads as 0.
 */
package tv.fun.com.funnet.nat;

import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;

public class ChangedAddress {
    private InetAddress porxyIp;
    private int  porxyPort;

    public ChangedAddress(JSONObject jsonObj) throws Exception {
        this.porxyIp=InetAddress.getByName(jsonObj.getString("proxyIp"));
        this.porxyPort=jsonObj.getIntValue("proxyPort");
    }

    public InetAddress getPorxyIp() {
        return porxyIp;
    }

    public int getPorxyPort() {
        return porxyPort;
    }
}
