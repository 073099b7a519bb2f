/*
 * An interstitial ad wrapper that builds an InterstitialAdImpl for a unit id and rewarded flag,
 * then forwards readiness checks, showing, container binding, listener, rewarded and timer
 * settings to it by reflection. prepareAd feeds BaseAdView.requestAd, which invokes the delegate's
 * loadAd, while isReady and showAd call separate delegate methods.
 */
package ads.bridge;

import ads.nativead.InterstitialAdListener;
import app.ads.view.InterstitialAdImpl;

import android.content.Context;
import android.view.ViewGroup;

public class InterstitialAdView extends BaseAdView
{

    public InterstitialAdView(Context context, String unitId)
    {
        // Defaults to a non-rewarded ad.
        this( context, unitId, false );
    }

    public InterstitialAdView(Context context, String unitId, boolean rewarded)
    {
        // A view built in code has no AttributeSet, so null is passed to FrameLayout.
        super( context, null );

        final Class[] params = { Context.class, String.class, boolean.class };
        try
        {
            adClass = InterstitialAdImpl.class;
            adObject = InterstitialAdImpl.class.getConstructor( params ).newInstance( context, unitId, rewarded );
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public boolean isReady()
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                // A missing delegate, a failed call or a null result all fall through to false.
                return (Boolean)adClass.getMethod( "isReady", null ).invoke( adObject, null );
            }
            catch (Exception e) { e.printStackTrace(); }
        }

        return false;
    }

    public void prepareAd()
    {
        // Same as prepareAd(true), which requestAd forwards as loadAd(true).
        prepareAd( true );
    }

    public void prepareAd(boolean showNow)
    {
        requestAd( showNow );
    }

    public void showAd()
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                // The delegate's method is named show, not showAd.
                adClass.getMethod( "show", null ).invoke( adObject, null );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setAdBindLayout(ViewGroup container)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setAdBindLayout", new Class[] { ViewGroup.class } ).invoke( adObject, container );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setInterstitialAdListener(InterstitialAdListener listener)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setInterstitialAdListener", new Class[] { InterstitialAdListener.class } ).invoke( adObject, listener );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setRewarded(boolean rewarded)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                // Forwards a new rewarded flag to the existing delegate; the constructor's value
                // is not stored in this wrapper.
                adClass.getMethod( "setRewarded", new Class[] { boolean.class } ).invoke( adObject, rewarded );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setTimer(int sec)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setTimer", new Class[] { int.class } ).invoke( adObject, sec );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
