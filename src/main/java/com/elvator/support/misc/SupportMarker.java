package com.elvator.support.misc;

/**
 * Empty marker interface.
 */
public interface SupportMarker {

}
