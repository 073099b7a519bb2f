/*
 * Shared base for the ad wrapper views: subclasses store a delegate class and instance in adClass
 * and adObject, and each method here looks up a public method on that class by name and invokes
 * it. A call only happens when both fields are set. If either is unset, or the lookup or call
 * throws, the method returns with no effect, and any exception is printed; the getters return
 * null. No state is kept here beyond the two fields, so settings made before a subclass assigns
 * them are lost.
 */
package ads.bridge;

import ads.nativead.PageRedirectListener;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout
{
    /**
     * Set by subclass constructors; adClass may be non-null while adObject is null if building the
     * delegate failed.
     */
    protected Class   adClass  = null;
    protected Object  adObject = null;

    public BaseAdView(Context context)
    {
        super( context );
    }

    public BaseAdView(Context context, AttributeSet attributeSet)
    {
        super( context, attributeSet );
    }

    public void loadAd()
    {
        // Loads and shows at once, the same as requestAd(true).
        requestAd( true );
    }

    public void requestAd(boolean showNow)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                // The delegate's method is named loadAd and receives showNow unchanged, so
                // requestAd(false) invokes loadAd(false).
                adClass.getMethod( "loadAd", new Class[] { boolean.class } ).invoke( adObject, showNow );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public String getAdCampaignId()
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                Object object = adClass.getMethod( "getAdCampaignId", null ).invoke( adObject, null );
                // Any non-String result, including null, leads to the null return below rather
                // than a cast error.
                if ( object instanceof String )
                {
                    return (String)object;
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }

        return null;
    }

    public String getAdCreativeId()
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                Object object = adClass.getMethod( "getAdCreativeId", null ).invoke( adObject, null );
                // Same rule as getAdCampaignId: only a String result is returned.
                if ( object instanceof String )
                {
                    return (String)object;
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }

        return null;
    }

    public void setAdUnitId(String unitId)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setAdUnitId", new Class[] { String.class } ).invoke( adObject, unitId );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public  void setCoppa(boolean value)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setCoppa", new Class[] { boolean.class } ).invoke( adObject, value );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setGender(boolean female)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setGender", new Class[] { boolean.class } ).invoke( adObject, female );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setLocation(Location location)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                // A null location goes to the delegate as is; this wrapper checks nothing.
                adClass.getMethod( "setLocation", new Class[] { Location.class } ).invoke( adObject, location );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setOnInterceptPageRedirect(PageRedirectListener listener)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setOnInterceptPageRedirect", new Class[] { PageRedirectListener.class } ).invoke( adObject, listener );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setTestMode(boolean enabled)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setTestMode", new Class[] { boolean.class } ).invoke( adObject, enabled );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setYob(String yob)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setYob", new Class[] { String.class } ).invoke( adObject, yob );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
