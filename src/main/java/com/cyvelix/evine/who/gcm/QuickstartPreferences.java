/*
 * Holds string constants for the push code. Each GCM_* key whose name starts GCM_NOTI, GCM_TITLE
 * or GCM_PUSH equals its own name, and WhoFirebaseInstanceIdService reads each of them from a
 * message's data map into NotifyGCMVO. The remaining constants are three registration-state
 * strings and one token key.
 */
package com.cyvelix.evine.who.gcm;

public class QuickstartPreferences {

    public static final String GCM_KEY = "YOUR_GCM_SENDER_ID";

    /**
     * These values must match the data keys the server sends; a mismatch leaves the NotifyGCMVO
     * field at its default.
     */
    public static final String GCM_NOTI_CONNECT = "GCM_NOTI_CONNECT";
    public static final String GCM_NOTI_APP_FLG = "GCM_NOTI_APP_FLG";
    public static final String GCM_PUSH_TYPE = "GCM_PUSH_TYPE";
    public static final String GCM_NOTI_MESSAGE = "GCM_NOTI_MESSAGE";
    public static final String GCM_NOTI_TITLE = "GCM_NOTI_TITLE";
    public static final String GCM_TITLE = "GCM_TITLE";
    public static final String GCM_NOTI_IMAGE = "GCM_NOTI_IMAGE";
    public static final String GCM_NOTI_URL = "GCM_NOTI_URL";

    public static final String REGISTRATION_READY = "registrationReady";
    public static final String REGISTRATION_GENERATING = "registrationGenerating";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";


    //InstanceId 토큰값 변수
    public static final String INSTANCE_ID_TOKEN = "instanceIdToken";

}
