/*
 * Event subclass of BaseRestEvent that adds no fields of its own.
 */
package com.taldeno.plcademo.events;

public class GetGeofencesEvent extends BaseRestEvent {

}
