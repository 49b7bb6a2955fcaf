/*
 * One history record, pairing an event id with a numeric timestamp.
 */
package com.norretor.norretor.Models;

public class EventLog {


    public String id;
    public long timestamp;

    public EventLog(String id, long timestamp) {

        this.id = id;
        this.timestamp = timestamp;
    }
}
