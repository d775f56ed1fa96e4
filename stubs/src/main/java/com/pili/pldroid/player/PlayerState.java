// Stand-in for the Pili video player SDK (com.pili.pldroid.player, not served): player states.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, DESTROYED
}
