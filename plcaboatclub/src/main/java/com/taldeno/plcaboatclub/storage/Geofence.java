/*
 * Holds a named geofence as a Realm row, keyed by its name, with latitude and longitude stored as
 * separate columns and a coordinate list kept only in memory for JSON. getAll reads every stored
 * row from a given Realm. No method here links the list to the two stored coordinates.
 */
package com.taldeno.plcaboatclub.storage;

import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

@SuppressWarnings("all")
public class Geofence extends RealmObject {

    /**
     * As the primary key, name allows only one stored Geofence per value.
     */
    @PrimaryKey
    @Expose
    private String name;

    /**
     * Ignored by Realm, so this list is lost once the object is stored and read back; it is still
     * exposed to Gson.
     */
    @Ignore
    @Expose
    private List<Double> location;

    private Double latitude;
    private Double longitude;

    /**
     * Returns every stored Geofence from the given Realm, in no set order.
     */
    public static RealmResults<Geofence> getAll(Realm realm) {
        return realm.where(Geofence.class).findAll();
    }

    //region getters and setters
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Double> getLocation() {
        return location;
    }

    /**
     * Setting the list leaves latitude and longitude unchanged, and the reverse holds too.
     */
    public void setLocation(List<Double> location) {
        this.location = location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
    //endregion

}
