/*
 * Names a stream's kind; VOD and LIVE are the only two values.
 */
package com.albelix.videoPlayer;

public enum VideoStreamType {
    VOD,
    LIVE
}
