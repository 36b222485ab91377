package com.valvora.easytouch;

public final class AppConstants {
    /**
     * The touch's styles, stored by value under key_save_touch_type.
     */
    public enum TouchType {
        LINEAR(0),
        BALL(1);

        private final int value;

        TouchType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
