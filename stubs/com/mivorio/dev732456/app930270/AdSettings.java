/*
 * Stand-in for the ad service's settings (see AdController): the places where an ad may go.
 */
package com.mivorio.dev732456.app930270;

public final class AdSettings {
    public enum AdLocation {
        CONTENT
    }
}
