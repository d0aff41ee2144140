/*
 * Wraps a package-private enum listing four playback states.
 */
package com.mivorio.dev732456.app930270;

public final class PlaybackStates {
	enum PlaybackState{
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
