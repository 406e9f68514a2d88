package com.albelix.utils;

/**
 * The screen an event log entry comes from, sent as its sourceTypeId.
 */
public enum EventSourceType {
    MF_SCHEDULE_LIST(1);

    private final int id;

    EventSourceType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
