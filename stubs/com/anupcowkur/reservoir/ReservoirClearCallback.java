/*
 * Stand-in for the Reservoir library's clear callback.
 */
package com.anupcowkur.reservoir;

public interface ReservoirClearCallback {
    void onSuccess();

    void onFailure(Exception e);
}
