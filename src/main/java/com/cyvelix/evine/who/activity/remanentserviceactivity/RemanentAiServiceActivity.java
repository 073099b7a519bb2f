/*
 * Declares a class with no fields, methods or supertype of its own.
 */
package com.cyvelix.evine.who.activity.remanentserviceactivity;

public class RemanentAiServiceActivity  {

}
