/* Stand-in for the onnuridmc ExelBid SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.onnuridmc.exelbid.common;

public enum NativeAsset { TITLE, CTATEXT, ICON, MAINIMAGE, DESC }
