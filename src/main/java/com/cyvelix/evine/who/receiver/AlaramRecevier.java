/*
 * Empty class with no members and no behaviour of its own.
 */
package com.cyvelix.evine.who.receiver;

public class AlaramRecevier {
}
