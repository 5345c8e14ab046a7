/*
 * Single callback with no arguments, told when a process succeeds.
 */
package com.elneren.get.listener;

public interface OnProcessListener {
    void onSuccess();
}
