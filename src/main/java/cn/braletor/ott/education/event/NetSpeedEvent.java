package cn.braletor.ott.education.event;

/**
 * 网速
 */
public class NetSpeedEvent {

    private String result;

    public NetSpeedEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
