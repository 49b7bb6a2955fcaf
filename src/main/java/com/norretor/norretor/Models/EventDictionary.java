/*
 * One dictionary entry: the label shown and tracked for an event, plus its list of sound names.
 */
package com.norretor.norretor.Models;

import java.util.List;

public class EventDictionary {
    public String Analytics;
    public List<String> Sounds;


    public EventDictionary(String Analytics, List<String> Sounds) {
        this.Analytics = Analytics;
        this.Sounds = Sounds;
    }
}
