/*
 * Empty class with no fields or methods, so it adds no behavior.
 */
package com.cyvelix.evine.who.activity.sampleactivity.net;

public class ConnectHttpSevletClass {

}
