/*
 * Empty placeholder class with only a no-argument constructor and no state.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.customdialog;

public class PopupChkDialog {

   public PopupChkDialog() {}

}
