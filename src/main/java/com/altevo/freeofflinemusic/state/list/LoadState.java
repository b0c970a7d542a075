/*
 * Load statuses, with distinct values for refreshing and for loading more.
 */
package com.altevo.freeofflinemusic.state.list;

public enum LoadState {
    LOADING, REFRESH, LOADING_MORE, SUCCESS, SUCCESS_MORE, ERROR, IDLE
}
