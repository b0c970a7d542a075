/*
 * Status values for a process: idle, started, succeeded or failed.
 */
package com.altevo.freeofflinemusic.data.resource;

public enum ProcessState {
    IDLE,START, SUCCESS, ERROR
}
