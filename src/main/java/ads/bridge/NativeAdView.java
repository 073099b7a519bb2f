/*
 * A native ad wrapper whose delegate is an AdLoader built from a context, unit id and load
 * listener. It forwards click and impression view registration, showing, view binder, image
 * controller, required assets, rewarded and timer settings by reflection. The loaded ad data comes
 * back through getNativeAdData, and load requests go through BaseAdView.requestAd. Unlike the
 * banner, the delegate is never added as a child view, so this FrameLayout shows nothing by
 * itself.
 */
package ads.bridge;

import ads.nativead.AdLoadListener;
import ads.nativead.NativeAd;
import ads.nativead.NativeAsset;
import ads.nativead.NativeImageController;
import ads.nativead.ViewBinder;
import app.ads.view.AdLoader;

import android.content.Context;
import android.view.View;

public class NativeAdView extends BaseAdView
{

    public NativeAdView(Context context, String unitId, AdLoadListener listener)
    {
        // Uses the one-argument super constructor, so no AttributeSet reaches FrameLayout.
        super( context );

        final Class[] params = { Context.class, String.class, AdLoadListener.class };
        try
        {
            adClass = AdLoader.class;
            // The listener reaches AdLoader only here at construction; this class has no setter
            // for it.
            adObject = AdLoader.class.getConstructor( params ).newInstance( context, unitId, listener );
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public void registerClickView(View view)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                // Wrapper and delegate names differ: registerClickView calls registerViewForClick,
                // and registerImpressionView below calls registerViewForImpression.
                adClass.getMethod( "registerViewForClick", new Class[] { View.class } ).invoke( adObject, view );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void registerImpressionView(View view)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "registerViewForImpression", new Class[] { View.class } ).invoke( adObject, view );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void showAd()
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "show", null ).invoke( adObject, null );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * The SMS contact popup calls showAd under this name.
     */
    public void show()
    {
        showAd();
    }

    public NativeAd getNativeAdData()
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                // Returns null when no delegate exists or the call fails; a result of another type
                // throws ClassCastException here, which is caught and also yields null.
                return (NativeAd)adClass.getMethod( "getNativeAdData", null ).invoke( adObject, null );
            }
            catch (Exception e) { e.printStackTrace(); }
        }

        return null;
    }

    public void setNativeImageController(NativeImageController controller)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setNativeImageController", new Class[] { NativeImageController.class } ).invoke( adObject, controller );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setNativeViewBinder(ViewBinder binder)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setNativeViewBinder", new Class[] { ViewBinder.class } ).invoke( adObject, binder );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setRequiredAsset(NativeAsset[] assets)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                // The array is wrapped in an Object[] so that invoke passes it as the single
                // argument; passed bare, a NativeAsset[] would be spread as the argument list, so
                // three assets would become three arguments.
                adClass.getMethod( "setRequiredAsset", new Class[] { NativeAsset[].class } ).invoke( adObject, new Object[] { assets } );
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
