/*
 * Plain class with no fields, methods or supertype declared.
 */
package com.cyvelix.evine.who.service;

public class NewInCallService {
}
