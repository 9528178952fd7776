/*
 * Stand-in for the Reservoir library's get callback.
 */
package com.anupcowkur.reservoir;

public interface ReservoirGetCallback<T> {
    void onSuccess(T object);

    void onFailure(Exception e);
}
