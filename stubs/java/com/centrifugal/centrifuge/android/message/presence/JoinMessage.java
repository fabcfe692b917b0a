// Stand-in for the Centrifugo Android client's JoinMessage (library not served): a user joining a subscribed channel.
package com.centrifugal.centrifuge.android.message.presence;

public class JoinMessage {
}
