// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the pop feed's toolbar; a host subclasses it for its own.
package com.zenvitec.buzzad.benefit.pop.toolbar;

import android.app.Activity;
import android.view.View;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;

public class DefaultPopToolbarHolder {
    public View getView(Activity activity, String unitId) {
        return new View(activity);
    }

    /** Opens the SDK's inquiry page for the unit. */
    protected void showInquiry(Activity activity, String unitId) {
        if (BuzzAdBenefit.isInitialized()) BuzzAdBenefit.getInstance().showInquiryPage(activity, unitId);
    }
}
