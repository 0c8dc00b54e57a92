package com.taldeno.plcaboatclub.events;

/**
 * Posted once a fetched user profile is stored in UserPref.
 */
public class UserProfileEvent extends BaseRestEvent {
}
