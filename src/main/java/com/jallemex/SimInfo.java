/*
 * Single-method callback that reports one boolean status.
 */
package com.jallemex;

public interface SimInfo {
    void onResult(boolean status);
}
