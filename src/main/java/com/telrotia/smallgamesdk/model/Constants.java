/*
 * One global mutable string for the device id, which stays empty until some code assigns it.
 */
package com.telrotia.smallgamesdk.model;

public class Constants {
    /**
     * 设备 oaid
     */
    public static String UUID = "";
}
