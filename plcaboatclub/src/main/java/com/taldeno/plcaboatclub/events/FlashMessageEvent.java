package com.taldeno.plcaboatclub.events;

/**
 * Posted once fetched flash messages are stored.
 */
public class FlashMessageEvent extends BaseRestEvent {
}
