// Replaces the StartApp SDK's TimeSources, which no registry serves: where a time reading came from.
package com.startapp.networkTest.enums;

public enum TimeSources {
    Device, GPS, NTP
}
