/*
 * Holds server, token, timestamp, channel list and two ints in public fields; channels starts
 * empty rather than null, and toString prints every field, the token too.
 */
package cn.braletor.ott.education.entity;

import java.util.ArrayList;
import java.util.List;

public class ServerInfo {
    public String server;
    public String token;
    public long timeStamp;
    public List<String> channels = new ArrayList<>();
    public int period;
    public int duration;

    @Override
    public String toString() {
        return "ServerInfo [server=" + server + ", token=" + token + ", timeStamp=" + timeStamp + ", channels=" + channels + ", period=" + period + ", duration=" + duration + "]";
    }
}
