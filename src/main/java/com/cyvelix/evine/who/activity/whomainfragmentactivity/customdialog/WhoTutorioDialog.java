/*
 * Empty placeholder class with only a no-argument constructor and no fields.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.customdialog;

public class WhoTutorioDialog {

    public WhoTutorioDialog() {
    }

}
