package com.valvora.easytouch.bean;

/**
 * The net params that the app reads: the address of the accessibility guide.
 */
public final class NetConfig {
    private String accessibility;

    public String getAccessibility() {
        return this.accessibility;
    }
}
