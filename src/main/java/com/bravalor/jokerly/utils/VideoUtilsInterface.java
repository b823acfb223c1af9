/*
 * Callback contract with one no-argument, no-result method for implementers to handle a
 * notification.
 */
package com.bravalor.jokerly.utils;

public interface VideoUtilsInterface {
    void onItemSelected();
}
