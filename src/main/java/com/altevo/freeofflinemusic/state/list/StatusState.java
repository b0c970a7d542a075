/*
 * Wraps a single LoadState in a final field; error, idle and success fix it to one value, while
 * withStatus accepts any LoadState, null included.
 */
package com.altevo.freeofflinemusic.state.list;

public class StatusState {

    public final LoadState status;

    private StatusState(LoadState status) {
        this.status = status;
    }

    public static StatusState error() {
        return new StatusState(LoadState.ERROR);
    }

    public static StatusState idle() {
        return new StatusState(LoadState.IDLE);
    }

    public static StatusState withStatus(LoadState status) {
        return new StatusState(status);
    }

    public static StatusState success() {
        return new StatusState(LoadState.SUCCESS);
    }
}
