/*
 * Owns one ad-loading stack per unit id and one view model per ad key, and routes binding,
 * listeners and ad requests through them. The constructor builds a single service shared by the
 * get, load and refresh use cases, while the auto-refresh flag comes from a NativeRemoteConfig for
 * the same unit id. Any keyed call creates that key's view model on first use, and
 * moveViewModelsTo can hand all of them to another pool.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.presentation

import com.zenvitec.buzzad.benefit.nativead.infrastructure.NativeRemoteConfig
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2EventListener
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2StateChangedListener
import com.zenvitec.buzzad.benefit.nativead2.internal.application.GetNativeAdUseCase
import com.zenvitec.buzzad.benefit.nativead2.internal.application.IsAutoRefreshEnabledOnUseCase
import com.zenvitec.buzzad.benefit.nativead2.internal.application.LoadAdsUseCase
import com.zenvitec.buzzad.benefit.nativead2.internal.application.RefreshNativeAdUseCase
import com.zenvitec.buzzad.benefit.nativead2.internal.data.repository.NativeAdRepositoryImpl
import com.zenvitec.buzzad.benefit.nativead2.internal.data.service.NativeAdServiceImpl

internal class NativeAd2PoolInternal(
    unitId: String,
) {
    /**
     * Keyed by adKey; filled lazily by getViewModel and emptied only by moveViewModelsTo.
     */
    private val nativeAd2ViewModels: HashMap<Int, NativeAd2ViewModel> = hashMapOf()

    private val nativeAdServiceImpl: NativeAdServiceImpl

    private val loadAdsUseCase: LoadAdsUseCase

    private val getNativeAdUseCase: GetNativeAdUseCase

    private val isAutoRefreshEnabledOnUseCase: IsAutoRefreshEnabledOnUseCase

    private val refreshNativeAdUseCase: RefreshNativeAdUseCase

    init {
        val nativeRemoteConfig = NativeRemoteConfig(unitId)
        // Sharing this one instance means ads preloaded by loadAds are what getNativeAd hands out,
        // and refreshNativeAd replaces the same per-key entries.
        nativeAdServiceImpl = NativeAdServiceImpl(
            NativeAdRepositoryImpl(unitId)
        )
        loadAdsUseCase = LoadAdsUseCase(nativeAdServiceImpl)
        getNativeAdUseCase = GetNativeAdUseCase(nativeAdServiceImpl)
        isAutoRefreshEnabledOnUseCase = IsAutoRefreshEnabledOnUseCase(nativeRemoteConfig)
        refreshNativeAdUseCase = RefreshNativeAdUseCase(nativeAdServiceImpl)
    }

    /**
     * Returns the existing model or creates and stores a new one, so even unbind or removing a
     * listener for an unknown key adds an entry and raises getViewModelsSize by one.
     */
    private fun getViewModel(adKey: Int): NativeAd2ViewModel {
        return if (nativeAd2ViewModels.containsKey(adKey)) {
            nativeAd2ViewModels[adKey]!!
        } else {
            val nativeAd2ViewModel = NativeAd2ViewModel()
            putViewModel(adKey, nativeAd2ViewModel)
            nativeAd2ViewModel
        }
    }

    private fun putViewModel(adKey: Int, nativeAd2ViewModel: NativeAd2ViewModel) {
        nativeAd2ViewModels[adKey] = nativeAd2ViewModel
    }

    internal fun getViewModelsSize(): Int {
        return nativeAd2ViewModels.size
    }

    internal fun bind(adKey: Int, nativeAd2ViewComponents: NativeAd2ViewComponents) {
        val nativeAd2ViewModel = getViewModel(adKey)
        // Passing this pool ties the view model to whichever pool bound it last; after
        // moveViewModelsTo, a bind through the other pool passes that pool instead.
        nativeAd2ViewModel.bind(
            parent = this@NativeAd2PoolInternal,
            adKey = adKey,
            nativeAd2ViewComponents = nativeAd2ViewComponents
        )
    }

    internal fun unbind(adKey: Int, nativeAd2ViewComponents: NativeAd2ViewComponents) {
        val nativeAd2ViewModel = getViewModel(adKey)
        nativeAd2ViewModel.unbindView(nativeAd2ViewComponents)
    }

    /**
     * Disposes each view model and clears the service's ad map and queue, but leaves this pool's
     * view-model map in place.
     */
    internal fun dispose() {
        for ((_, viewModel) in nativeAd2ViewModels) {
            viewModel.dispose()
        }
        nativeAdServiceImpl.dispose()
    }

    internal fun addNativeAd2EventListener(adKey: Int, listener: NativeAd2EventListener) {
        val nativeAd2ViewModel = getViewModel(adKey)
        nativeAd2ViewModel.addNativeAd2EventListener(listener)
    }

    internal fun removeNativeAd2EventListener(adKey: Int, listener: NativeAd2EventListener) {
        val nativeAd2ViewModel = getViewModel(adKey)
        nativeAd2ViewModel.removeNativeAd2EventListener(listener)
    }

    internal fun addNativeAd2StateChangedListener(
        adKey: Int,
        listener: NativeAd2StateChangedListener
    ) {
        val nativeAd2ViewModel = getViewModel(adKey)
        nativeAd2ViewModel.addNativeAd2StateChangedListener(listener)
    }

    internal fun removeNativeAd2StateChangedListener(
        adKey: Int,
        listener: NativeAd2StateChangedListener
    ) {
        val nativeAd2ViewModel = getViewModel(adKey)
        nativeAd2ViewModel.removeNativeAd2StateChangedListener(listener)
    }

    /**
     * A single view model is put into other under the given adKey; with several, each keeps its
     * own key. Then this pool's map is emptied.
     */
    internal fun moveViewModelsTo(adKey: Int, other: NativeAd2PoolInternal) {
        // Example: a lone model under key 3 moved with adKey 7 lands at key 7 in other, while
        // models under 3 and 5 stay at 3 and 5. An entry already in other under the same key is
        // replaced, and an empty pool moves nothing.
        val isSingle = nativeAd2ViewModels.size == 1
        for ((key, nativeAd2ViewModel) in nativeAd2ViewModels) {
            other.putViewModel(if (isSingle) adKey else key, nativeAd2ViewModel)
        }
        nativeAd2ViewModels.clear()
    }

    internal fun getNativeAd(adKey: Int) = getNativeAdUseCase(adKey)

    internal fun loadAds(requestAdCount: Int) = loadAdsUseCase(requestAdCount)

    internal fun refreshNativeAd(adKey: Int) = refreshNativeAdUseCase(adKey)

    internal fun isAutoRefreshEnabled() = isAutoRefreshEnabledOnUseCase()

    companion object {
        internal const val MAX_AD_COUNT = 10
    }
}
