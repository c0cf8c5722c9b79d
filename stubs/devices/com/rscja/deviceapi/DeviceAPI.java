// Stand-in for the handheld maker's device API, which only the device has.
package com.rscja.deviceapi;

public class DeviceAPI {

    private static final DeviceAPI instance = new DeviceAPI();

    public static DeviceAPI getInstance() {
        return instance;
    }

    /** On the device this asks for the ACC state, which then comes as a low-voltage broadcast. */
    public void GetAccState() {
    }
}
