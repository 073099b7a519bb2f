/* Stand-in for the Coupang Ads SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.coupang.ads.viewmodels;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.adresult.AdLoadResult;

public class AdsViewModel {
    private final MutableLiveData<AdLoadResult> dataResult = new MutableLiveData<>();
    private final AdsRequest request;

    public AdsViewModel(AdsRequest request) { this.request = request; }

    public LiveData<AdLoadResult> getDataResultJava() { return dataResult; }

    public void observeJava(LifecycleOwner owner, Observer<AdLoadResult> observer) { dataResult.observe(owner, observer); }

    /** No fill, posted like a real answer would arrive. */
    public void loadAdData() { dataResult.postValue(new AdLoadResult(false, "No ad")); }
}
