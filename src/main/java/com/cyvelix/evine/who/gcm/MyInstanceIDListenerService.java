/*
 * Declares a class in the gcm package with no fields or methods.
 */
package com.cyvelix.evine.who.gcm;

public class MyInstanceIDListenerService {
}
