/*
 * Empty class; it declares no fields, methods or supertype at all.
 */
package com.cyvelix.evine.who.receiver;

public class MMSReceiver {
}
