/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp;

public enum AdSize { BANNER_320x50, BANNER_320x100, BANNER_300x250 }
