// Stand-in for the Skyworth SkySDK's SkyAppInfo (vendor SDK, not served): an installed app's version.
package com.obbetia.framework.skysdk.app;

public class SkyAppInfo {

    public int versionCode;
}
