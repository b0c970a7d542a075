/*
 * Status values for an update: loading, updating, success, error or idle.
 */
package com.altevo.freeofflinemusic.data.resource;

public enum UpdateState {
    LOADING, UPDATE, SUCCESS, ERROR, IDLE
}
