/*
 * A banner view that builds an AdView2 delegate, adds it as a child of this FrameLayout, and
 * forwards listener, web view and visibility settings to it by reflection. Loading and targeting
 * calls come from BaseAdView and go through the same adClass and adObject fields.
 */
package ads.bridge;

import ads.nativead.AdEventListener;
import app.ads.view.AdView2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerAdView2 extends BaseAdView
{

    public BannerAdView2(Context context)
    {
        this( context, null );
    }

    public BannerAdView2(Context context, AttributeSet attributeSet)
    {
        super( context, attributeSet );

        final Class[] params = { Context.class, AttributeSet.class };
        try
        {
            adClass = AdView2.class;
            // If the constructor throws, adObject stays null and every forwarding call on this
            // view becomes a no-op.
            adObject = AdView2.class.getConstructor( params ).newInstance( context, attributeSet );
            // Goes through the override below, so the delegate starts with the same visibility as
            // this wrapper.
            setVisibility( getVisibility() );
            // The delegate must be a FrameLayout; otherwise the cast throws here and nothing is
            // added, although adObject is already set and later calls still reach it.
            addView( (FrameLayout)adObject );
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public void setAdListener(AdEventListener listener)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setAdListener", new Class[] { AdEventListener.class } ).invoke( adObject, listener );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setFullWebView(boolean enabled)
    {
        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setFullWebView", new Class[] { boolean.class } ).invoke( adObject, enabled );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    @Deprecated
    public void setFullWebview(boolean enabled)
    {
        setFullWebView( enabled );
    }

    @Override
    public void setVisibility(int visible)
    {
        // The wrapper's own visibility changes first, even when no delegate exists.
        super.setVisibility( visible );

        if ( adClass != null && adObject != null )
        {
            try
            {
                adClass.getMethod( "setVisibility", new Class[] { int.class } ).invoke( adObject, visible );
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
