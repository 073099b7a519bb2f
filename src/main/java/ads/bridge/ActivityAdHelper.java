/*
 * Forwards an Activity's lifecycle events and a back-button query to an ActivityAdImpl built for
 * that Activity, calling each delegate method by name through reflection. The constructor must
 * succeed first; until both delegate fields are set, every dispatch method does nothing. Every
 * reflective failure is printed and swallowed, so callers never see an exception from this class.
 */
package ads.bridge;

import ads.activity.ActivityAdImpl;

import android.app.Activity;

public class ActivityAdHelper
{
    /**
     * Assigned before the delegate constructor runs, so it can be set while delegateObject stays
     * null if construction throws; that is why every guard checks both fields.
     */
    private Class   delegateClass  = null;
    private Object  delegateObject = null;

    public ActivityAdHelper(Activity activity)
    {
        final Class[] params = { Activity.class };
        try
        {
            delegateClass = ActivityAdImpl.class;
            delegateObject = ActivityAdImpl.class.getConstructor( params ).newInstance( activity );
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public boolean isBackButtonEnabled()
    {
        if ( delegateClass != null && delegateObject != null )
        {
            try
            {
                // A missing method, a failed call or a null result, which fails the unboxing, all
                // fall through to the default of true below.
                return (Boolean)delegateClass.getMethod( "backButtonEnabled", null ).invoke( delegateObject, null );
            }
            catch (Exception e) { e.printStackTrace(); }
        }

        return true;
    }

    public void dispatchCreate()
    {
        if ( delegateClass != null && delegateObject != null )
        {
            try
            {
                delegateClass.getMethod( "onCreate", null ).invoke( delegateObject, null );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void dispatchDestroy()
    {
        if ( delegateClass != null && delegateObject != null )
        {
            try
            {
                delegateClass.getMethod( "onDestroy", null ).invoke( delegateObject, null );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void dispatchPause()
    {
        if ( delegateClass != null && delegateObject != null )
        {
            try
            {
                delegateClass.getMethod( "onPause", null ).invoke( delegateObject, null );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void dispatchResume()
    {
        if ( delegateClass != null && delegateObject != null )
        {
            try
            {
                delegateClass.getMethod( "onResume", null ).invoke( delegateObject, null );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
