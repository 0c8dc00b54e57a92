/*
 * BaseRestEvent subclass holding one mutable geofence text string, which stays null until
 * setGeofenceText is called.
 */
package com.taldeno.plcaboatclub.events;

public class CheckGeofenceEvent extends BaseRestEvent {

    private String geofenceText;

    public String getGeofenceText() {
        return geofenceText;
    }

    public void setGeofenceText(String text) {
        this.geofenceText = text;
    }
}
