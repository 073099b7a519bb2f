/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvelix.evine.who.newactivity.whonewsearchactivity.net;

public class SearchActivityConnection {
}
