// Stand-in for the AppBrain ad SDK, which is not rebuilt here: the ad placements the app names.
package com.appbrain;

public enum AdId {
    EXIT, DEFAULT
}
