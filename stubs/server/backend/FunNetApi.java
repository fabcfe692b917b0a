/*
 * Stand-in for the IP-list servers of the Fun network library (tv.fun.com.funnet, HttpUrl: funnet/aws/bj, wh,
 * bj-https): for the device's MAC, the backup addresses of each service host (this server, where every host of the
 * library points) and the STUN server (a UDP stand-in on loopback, started with the first list).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class FunNetApi extends ServiceGroup {

    private StunServer stunServer;

    FunNetApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("aws/bj", this::ipList);
        on("aws/wh", this::ipList);
        on("aws/bj-https", this::ipList);
    }

    /** {retcode, ips:{host: [addresses], stun: ["ip_port_on"]}} */
    private MockResponse ipList(Request request) {
        JsonObject body = new JsonObject();
        if (request.query("mac").isEmpty()) {
            body.addProperty("retcode", "400");
            return new MockResponse().setBody(body.toString());
        }
        HttpUrl url = request.recorded.getRequestUrl();
        JsonArray self = new JsonArray();
        self.add(url.scheme() + "://" + url.host() + ":" + url.port());
        JsonObject ips = new JsonObject();
        for (JsonElement host : catalog.list("funnetHosts"))
            ips.add(host.getAsString(), self);
        JsonArray stun = new JsonArray();
        stun.add("127.0.0.1_" + stunServer().port() + "_on");
        ips.add("stun", stun);
        body.addProperty("retcode", "200");
        body.add("ips", ips);
        return json(body.toString());
    }

    private synchronized StunServer stunServer() {
        if (stunServer == null) {
            try {
                stunServer = new StunServer();
            } catch (IOException e) {
                throw new IllegalStateException("STUN stand-in did not start", e);
            }
        }
        return stunServer;
    }
}
