/*
 * Names a stream's state as NONE, LIVE or DONE, in that declared order.
 */
package com.albelix.videoPlayer;

public enum VideoStreamStatus {
    NONE,
    LIVE,
    DONE
}
