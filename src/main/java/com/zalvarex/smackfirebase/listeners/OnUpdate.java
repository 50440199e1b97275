/*
 * Callback contract with one parameterless method that returns nothing.
 */
package com.zalvarex.smackfirebase.listeners;

public interface OnUpdate {

    void onCheck();

}
