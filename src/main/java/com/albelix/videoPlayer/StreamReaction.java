package com.albelix.videoPlayer;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A reaction viewers can send on a stream; its id is its place in the stream's list.
 */
public class StreamReaction implements Serializable {

    public int id;
    public String name;

    public StreamReaction(JSONObject json) {
        this.name = json.optString("name", null);
    }
}
