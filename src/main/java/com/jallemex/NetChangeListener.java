/*
 * Single-method callback that receives one int named nettype.
 */
package com.jallemex;

public interface NetChangeListener {
    void onNetChange(int nettype);
}
