/*
 * Stand-in for the unserved PIN pad library's view: a digit pad. Digits typed fill the attached
 * dots, and the listener hears onComplete(pin) once the set length is reached.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {
    private static final String DELETE = "\u232B";
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    private int pinLength = 4;
    private int textColor;
    private String pin = "";
    private IndicatorDots dots;
    private PinLockListener listener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setBackgroundColor(0);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> press(key));
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void press(String key) {
        if (key.equals(DELETE)) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin += key;
        } else {
            return;
        }
        if (dots != null) {
            dots.updateDot(pin.length());
        }
        if (listener == null) {
            return;
        }
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin);
        }
        if (pin.length() == pinLength) {
            listener.onComplete(pin);
        }
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (dots != null) {
            dots.initDots(pinLength);
        }
    }

    public int getPinLength() {
        return pinLength;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout line = (LinearLayout) getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                ((Button) line.getChildAt(j)).setTextColor(color);
            }
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.dots = dots;
        dots.initDots(pinLength);
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void resetPinLockView() {
        pin = "";
        if (dots != null) {
            dots.updateDot(0);
        }
    }
}
