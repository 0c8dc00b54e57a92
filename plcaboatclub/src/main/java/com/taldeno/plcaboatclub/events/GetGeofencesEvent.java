/*
 * Event type that adds no fields or methods to BaseRestEvent; only its class identifies it.
 */
package com.taldeno.plcaboatclub.events;

public class GetGeofencesEvent extends BaseRestEvent {
}
