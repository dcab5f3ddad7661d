// Stand-in for the YouAPPi SDK (not served here): no ad work; why a load or show failed.
package com.youappi.sdk;

public enum YAErrorCode {
    AD_IS_ALREADY_SHOWING, AD_UNIT_INACTIVE, INVALID_TOKEN, NO_FILL, NO_LOAD, OTHER, PLAYBACK_ERROR, PRELOAD_ERROR, SERVER_ERROR, WARMING_UP
}
