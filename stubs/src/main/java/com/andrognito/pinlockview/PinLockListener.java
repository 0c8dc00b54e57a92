/* Stand-in for the unserved PIN pad library's listener: told of each change and of a full PIN. */
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
