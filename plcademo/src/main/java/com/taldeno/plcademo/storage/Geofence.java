/*
 * Realm-stored geofence keyed by name. Gson can fill name and location through @Expose, but
 * location is @Ignore and so never persisted; longitude and latitude are the stored coordinates,
 * and setLocation does not fill them, so they must be set separately. getAll reads every stored
 * row.
 */
package com.taldeno.plcademo.storage;

import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class Geofence extends RealmObject {
    /**
     * Being the primary key, name identifies the row, so two geofences with the same name map to
     * one Realm object.
     */
    @PrimaryKey @Expose
    private String name;
    /**
     * Exists only in memory, so a geofence read back from Realm returns null here.
     */
    @Ignore @Expose
    private List<Double> location;
    private Double longitude, latitude;

    /**
     * Returns live results bound to the given realm, which must be used on that realm's thread and
     * updates as rows change.
     */
    public static RealmResults<Geofence> getAll(Realm realm) {
        return realm.where(Geofence.class).findAll();
    }

    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public List<Double> getLocation() {
        return this.location;
    }
    public void setLocation(List<Double> location) {
        this.location = location;
    }

    public Double getLongitude() {
        return this.longitude;
    }
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return this.latitude;
    }
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
}
