// Stand-in for the Centrifugo Android client's LeftMessage (library not served): a user leaving a subscribed channel.
package com.centrifugal.centrifuge.android.message.presence;

public class LeftMessage {
}
