/*
 * Empty plain class with no members; it does not extend Service.
 */
package com.cyvelix.evine.who.service;

public class CustomThemePrevService{
}
