/*
 * Event that carries geofence text on top of BaseRestEvent; the text stays null until
 * setGeofenceText is called.
 */
package com.taldeno.plcademo.events;

public class CheckGeofenceEvent extends BaseRestEvent {
    private String geofenceText;

    public String getGeofenceText() {
        return geofenceText;
    }

    public void setGeofenceText(String geofenceText) {
        this.geofenceText = geofenceText;
    }
}
