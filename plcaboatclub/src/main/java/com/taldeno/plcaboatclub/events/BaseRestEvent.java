package com.taldeno.plcaboatclub.events;

/**
 * Base of the events that report a REST call: wasSuccessful says whether it worked.
 */
public class BaseRestEvent {
    public boolean wasSuccessful;

    public boolean isWasSuccessful() {
        return wasSuccessful;
    }
}
