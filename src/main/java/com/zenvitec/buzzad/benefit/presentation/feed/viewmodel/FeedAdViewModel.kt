/*
 * Drives one tab of a feed screen by loading feed items, filters and SDK ad and banner fill, and
 * exposing the results to the view through LiveData. Items are fetched into the loader's cache,
 * then the visible list is always rebuilt from that cache: failed ads are dropped, then the filter
 * header, error view and privacy row are added. The remote config, the tab index and onResume can
 * arrive in any order, and the filter setup runs once all three are present. A list of active load
 * types decides the loading flag, and the flag gates auto-loading and the empty-response error.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedBannerProviderLoader
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRequestData
import com.zenvitec.buzzad.benefit.presentation.feed.filter.FeedFilter
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FeedAdViewModel(
    private val context: Context,
    private val privacyPolicyManager: PrivacyPolicyManager,
    private val sdkLoader: FeedSdkAdsLoader,
    private val bannerProviderLoader: FeedBannerProviderLoader,
    private val feedListItemLoader: FeedListItemLoader,
    private val totalRewardUseCase: TotalRewardUseCase,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val eventTracker: FeedEventTracker
) : ViewModel() {
    /**
     * Stays null until the filter config is applied, and applyRemoteConfig uses that null as its
     * "not yet applied" marker.
     */
    val filterNames: MutableLiveData<List<String>> = MutableLiveData()
    val isFilterVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    val feedListItems: MutableLiveData<List<FeedListItem>> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    val error: MutableLiveData<AdError?> = MutableLiveData()
    val changedSdkItemIndex: MutableLiveData<Int> = MutableLiveData()
    /**
     * Fired after a filter change so the view can decide whether to request more items.
     */
    val loadIfSpaceAvailable: SingleLiveEvent<Void> = SingleLiveEvent()
    val remoteConfig: MutableLiveData<FeedRemoteConfig?> = MutableLiveData()
    val sessionId: MutableLiveData<String?> = MutableLiveData()
    /**
     * Ids of SDK ads and banners that failed or got no fill; buildFeedFromCache drops ad items
     * whose id is in this set.
     */
    private val failedAdIds: MutableSet<Int> = mutableSetOf()
    /**
     * Holds DEFAULT_FILTER_TYPE when no filter is chosen; buildRequestData then sends a null
     * filter type.
     */
    var currentFilter: String = ""
    private var resumed = false
    /**
     * One entry per running load, with duplicates allowed; loading is true while this list is
     * non-empty.
     */
    private val loadingTypes: MutableLiveData<MutableList<LoadType>> = MutableLiveData(mutableListOf())
    /**
     * A var because clearDisposables replaces it, so later loads can still subscribe after a
     * filter change or reset.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Kept apart from disposables so clearing feed loads does not cancel the remote config
     * request.
     */
    private val configDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * -1 means setTabIndex has not been called yet, and applyRemoteConfig and
     * trackFilterClickEvent both check for it.
     */
    private var tabIndex = -1

    init {
        observeLoadingTypes()
        observeRemoteConfig()
    }

    // -- Filter/item decoration --
    private fun resolveDefaultFilter(remoteConfig: FeedRemoteConfig?): String {
        // Returns the default filter when the config is missing or filter UI is off for this tab;
        // otherwise it returns the tab's first filter name, e.g. names ["All", "Food"] give "All".
        return remoteConfig?.let { config ->
            if (!config.isFilterUiEnabled(tabIndex)) {
                return DEFAULT_FILTER_TYPE
            }
            config.getFilterNames(tabIndex)[0]
        } ?: DEFAULT_FILTER_TYPE
    }

    /**
     * Header, items, error row and privacy row are added in that order, e.g. a visible filter and
     * 3 items give 5 entries; an empty list gives header, ErrorView and PrivacyPolicy.
     */
    private fun decorateItems(feedItemList: List<FeedListItem>): MutableList<FeedListItem> {
        val items = mutableListOf<FeedListItem>()
        if (isFilterVisible.value == true) {
            items.add(FeedListItem.Filter(filterNames.value ?: emptyList()))
        }
        items.addAll(feedItemList)
        if (feedItemList.isEmpty()) {
            // Reuses the error already set, such as a fetch failure, so the error row shows its
            // real cause; with no error set it falls back to EMPTY_RESPONSE.
            val errorType = error.value?.adErrorType ?: AdError.AdErrorType.EMPTY_RESPONSE
            items.add(FeedListItem.ErrorView(errorType))
        }
        items.add(FeedListItem.PrivacyPolicy)
        return items
    }

    private fun indexOfItem(feedListItem: FeedListItem): Int {
        // Gives 0 when there is no list yet, and -1 from indexOf when the item is not in it.
        return feedListItems.value?.indexOf(feedListItem) ?: 0
    }

    private fun findLastContentIndex(): Int {
        // Index of the last entry that is not a UiObjects row, so trailing rows like the privacy
        // row are skipped; -1 when the list is null or holds only UI rows.
        return feedListItems.value?.let { items ->
            items.indexOfLast { it !is FeedListItem.UiObjects }
        } ?: -1
    }

    // -- Remote config --
    private fun observeRemoteConfig() {
        // The config is stored and applied in doOnSuccess, before the subscriber runs; a failure
        // is only logged, and the feed stays unconfigured.
        configDisposables.add(feedRemoteConfigService.getFeedRemoteConfig()
            .doOnSuccess { config ->
                onRemoteConfigSaved(config)
            }
            .subscribe(
                { config -> onRemoteConfigFetched(config) },
                { throwable -> onRemoteConfigFailed(throwable) }
            ))
    }

    private fun applyRemoteConfig() {
        // Runs only after the config, the tab index and the first resume are all present, and only
        // once, because applyFilterConfig makes filterNames non-null.
        val config = remoteConfig.value ?: return
        if (tabIndex == -1 || !resumed || filterNames.value != null) {
            return
        }
        applyFilterConfig(config, tabIndex)
    }

    private fun applyFilterConfig(remoteConfig: FeedRemoteConfig, tabIndex: Int) {
        // Filter names and visibility are set before loading from cache, because decorateItems
        // reads them to decide on the header row.
        filterNames.value = remoteConfig.getFilterNames(tabIndex)
        isFilterVisible.value = remoteConfig.isFilterUiEnabled(tabIndex)
        currentFilter = resolveDefaultFilter(remoteConfig)
        loadCacheIfConfigured()
    }

    // -- Loading type state machine --
    private fun observeLoadingTypes() {
        // loading mirrors loadingTypes, so every add or remove of a load type updates the public
        // flag.
        loadingTypes.observeForever { types -> onLoadingTypesChanged(types) }
    }

    private fun onLoadingTypesChanged(types: List<LoadType>) {
        loading.value = types.isNotEmpty()
    }

    private fun addLoadingType(type: LoadType) {
        // Assigns a new list copy instead of changing the current one, so the observer fires and
        // loading is recomputed.
        loadingTypes.value = (loadingTypes.value?.toMutableList() ?: mutableListOf()).apply { add(type) }
    }


    private fun removeLoadingType(type: LoadType) {
        // Removes a single occurrence: [SDK, SDK, HTML] becomes [SDK, HTML], unlike
        // removeLoadingTypes.
        loadingTypes.value = (loadingTypes.value?.toMutableList() ?: mutableListOf()).apply { remove(type) }
    }

    private fun isLoadingType(type: LoadType): Boolean {
        // A missing list counts as loading, which makes fetchFeedItems skip the request.
        return loadingTypes.value?.contains(type) ?: true
    }

    private fun clearDisposables() {
        // Cancels running feed and banner loads, then resets the load types so loading returns to
        // false.
        disposables.clear()
        disposables = CompositeDisposable()
        loadingTypes.value = mutableListOf()
    }

    private fun removeLoadingTypes(type: LoadType) {
        // Removes every occurrence: [SDK, SDK, HTML] becomes [HTML].
        loadingTypes.value = loadingTypes.value.orEmpty().filter { it != type }.toMutableList()
    }

    // -- Feed loading --
    private fun fetchFeedItems(refresh: Boolean) {
        // Guards run in this order: privacy consent, a valid request for the current tab and
        // filter, then no feed fetch already running.
        if (!privacyPolicyManager.canAllocateAd()) {
            val errType = AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED
            feedListItems.value = listOf(FeedListItem.ErrorView(errType))
            error.value = AdError(errType)

            return
        }
        val requestData = buildRequestData(remoteConfig.value) ?: run {
            error.value = AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
            return
        }
        if (isLoadingType(LoadType.FEED_LIST_ITEM)) {
            return
        }
        addLoadingType(LoadType.FEED_LIST_ITEM)
        // The old error is cleared before fetching, so shouldAutoLoad and the error row do not act
        // on a stale failure.
        error.value = null
        val disposable = feedListItemLoader
            .fetch(refresh, requestData.revenueTypes, requestData.categories, requestData.cpsCategories, requestData.shouldLoadArticle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items -> onFeedItemsFetched(items) },
                { throwable -> onFetchError(throwable) }
            )
        // The returned list is not used; onFeedItemsFetched rebuilds the feed from the loader's
        // cache instead.
        disposables.add(disposable)
    }

    private fun buildRequestData(remoteConfig: FeedRemoteConfig?): FeedRequestData? {
        remoteConfig ?: return null
        // The default filter becomes a null filter type, so the config builds the tab's unfiltered
        // request.
        val filterType = if (currentFilter != DEFAULT_FILTER_TYPE) {
            currentFilter
        } else {
            null
        }
        return remoteConfig.getRequestData(tabIndex, filterType)
    }

    private fun onFetchError(throwable: Throwable) {
        BuzzLog.e(TAG, throwable.toString(), throwable)
        // The feed is rebuilt after the error is set, so decorateItems uses this error's type when
        // the cache is empty.
        error.value = (throwable as? AdError) ?: AdError(throwable)
        buildFeedFromCache()
        removeLoadingType(LoadType.FEED_LIST_ITEM)
    }

    private fun onFeedItemsFetched(list: List<FeedListItem>) {
        buildFeedFromCache()
        removeLoadingType(LoadType.FEED_LIST_ITEM)
    }

    private fun loadFromCache() {
        if (!privacyPolicyManager.canAllocateAd()) {
            val errType = AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED
            feedListItems.value = listOf(FeedListItem.ErrorView(errType))
            error.value = AdError(errType)

            return
        }
        val requestData = buildRequestData(remoteConfig.value) ?: run {
            error.value = AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
            return
        }
        // An empty cache starts a network fetch with refresh true; otherwise the feed is shown
        // from cache with no request.
        val cached = feedListItemLoader.loadCache(false, requestData.revenueTypes, requestData.categories, requestData.cpsCategories, requestData.shouldLoadArticle)
        if (cached.isEmpty()) {
            fetchFeedItems(refresh = true)
        } else {
            buildFeedFromCache()
        }
    }

    private fun loadCacheIfConfigured() {
        if (remoteConfig.value != null) {
            loadFromCache()
        }
    }

    private fun onRemoteConfigSaved(config: FeedRemoteConfig) {
        remoteConfig.value = config
        applyRemoteConfig()
    }

    private fun onRemoteConfigFetched(config: FeedRemoteConfig) {
        // The config is already applied in doOnSuccess.
    }

    private fun onRemoteConfigFailed(throwable: Throwable) {
        BuzzLog.e(TAG, "Failed to load FeedRemoteConfigRecord", throwable)
    }

    private fun buildFeedFromCache() {
        if (!privacyPolicyManager.canAllocateAd()) {
            val errType = AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED
            feedListItems.value = listOf(FeedListItem.ErrorView(errType))
            error.value = AdError(errType)

            return
        }
        val requestData = buildRequestData(remoteConfig.value) ?: run {
            error.value = AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
            return
        }
        val cached = feedListItemLoader.loadCache(false, requestData.revenueTypes, requestData.categories, requestData.cpsCategories, requestData.shouldLoadArticle)
        // Only AdHolder items are checked against failedAdIds; all other items pass through.
        val filtered = cached.filter {
            if (it is FeedListItem.AdHolder) {
                !failedAdIds.contains(it.ad.id)
            } else {
                true
            }
        }
        val decorated = decorateItems(filtered)
        feedListItems.value = decorated
        // Tells the reward use case that the feed changed after each rebuild.
        updateTotalReward()
    }

    private fun reset() {
        // Clears the loader, the feed, the filter, the errors, the loading state and the SDK fill,
        // then cancels subscriptions, so a refresh starts from an empty feed.
        feedListItemLoader.reset()
        feedListItems.value = null
        currentFilter = resolveDefaultFilter(remoteConfig.value)
        error.value = null
        loading.value = false
        loadingTypes.value = mutableListOf()
        sdkLoader.clear()
        clearDisposables()
    }

    // -- SDK ads --
    private fun isSdkFilled(): Boolean {
        // SDK ad rows count toward itemsAvailable only when this loader reports fill.
        return sdkLoader.isAdnFilled()
    }

    private fun isBannerFilled(): Boolean {
        return bannerProviderLoader.isFilled()
    }

    fun getSdkRenderer(nativeAd: NativeAd): SdkRenderer? {
        return sdkLoader.getSdkRenderer(nativeAd)
    }

    fun isLoadAttemptedSdkAd(nativeAd: NativeAd): Boolean {
        return sdkLoader.hasAdLoadAttempted(nativeAd)
    }

    fun loadSdkAds() {
        addLoadingType(LoadType.SDK)
        // Passes the current list so the loader can find the SDK ad rows to fill.
        sdkLoader.loadAds(
            feedListItems.value ?: emptyList(),
            object : FeedSdkAdsLoader.SdkLoadEventListener {
                override fun onComplete() {
                    removeLoadingTypes(LoadType.SDK)
                    // After loading finishes, SDK ad rows with no renderer are marked failed, and
                    // the next cache rebuild drops them.
                    feedListItems.value?.filterIsInstance<FeedListItem.SdkAd>()?.forEach { item ->
                        if (sdkLoader.getSdkRenderer(item.nativeAd) == null) {
                            failedAdIds.add(item.ad.id)
                        }
                    }
                }

                override fun onNotifyItemChanged(itemIndex: Int) {
                    changedSdkItemIndex.value = itemIndex
                }

                override fun onSdkAdsNoFill() {
                    removeLoadingTypes(LoadType.SDK)
                    // The empty check runs right after SDK is removed from the load types, so it
                    // sees loading as false once no other load is running.
                    checkEmptyResponse()
                    feedListItems.value?.filterIsInstance<FeedListItem.SdkAd>()?.let { items ->
                        failedAdIds.addAll(items.map { it.ad.id.toInt() })
                    }
                }
            })
    }

    // -- Banner providers --
    fun getBannerProvider(feedListItem: FeedListItem): SdkBannerProvider? {
        // Returns null for non-banner rows; on the first call for a banner it starts loading and
        // returns null, and onSdkBannerLoaded then posts the row index so the view binds it again
        // and gets the provider.
        if (feedListItem !is FeedListItem.SdkBanner) {
            return null
        }
        return if (isLoadAttemptedBannerAd(feedListItem.nativeAd)) {
            bannerProviderLoader.getBannerProvider(feedListItem.nativeAd)
        } else {
            loadSdkBanner(feedListItem)
            null
        }
    }

    fun isLoadAttemptedBannerAd(nativeAd: NativeAd): Boolean {
        return bannerProviderLoader.hasAttemptedBannerLoad(nativeAd)
    }

    private fun loadSdkBanner(feedListItem: FeedListItem) {
        if (feedListItem !is FeedListItem.SdkBanner) {
            return
        }
        val nativeAd = feedListItem.nativeAd
        addLoadingType(LoadType.SDK_BANNER)
        val disposable = bannerProviderLoader
            .loadBannerProvider(context, nativeAd)
            .subscribe(
                { provider -> onSdkBannerLoaded(feedListItem, provider) },
                { throwable -> onSdkBannerFailed(feedListItem, throwable) }
            )
        disposables.add(disposable)
    }

    fun onBannerError(feedListItem: FeedListItem) {
        (feedListItem as? FeedListItem.SdkBanner)?.let { bannerItem ->
            bannerProviderLoader.onBannerRefreshFailed(bannerItem.nativeAd)
            // Marks the banner failed so the next cache rebuild drops it.
            failedAdIds.add(bannerItem.ad.id.toInt())
        }
        checkEmptyResponse()
    }

    private fun onSdkBannerLoaded(feedListItem: FeedListItem, provider: SdkBannerProvider) {
        removeLoadingType(LoadType.SDK_BANNER)
        // Posts the loaded banner's position so the view refreshes only that row.
        changedSdkItemIndex.value = indexOfItem(feedListItem)
    }

    private fun onSdkBannerFailed(feedListItem: FeedListItem, throwable: Throwable) {
        removeLoadingType(LoadType.SDK_BANNER)
        onBannerError(feedListItem)
    }

    // -- Public actions --
    fun load(refresh: Boolean) {
        // Consent and request data are checked before reset, so a refresh with no valid config
        // leaves the current feed in place.
        if (!privacyPolicyManager.canAllocateAd()) {
            val errType = AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED
            feedListItems.value = listOf(FeedListItem.ErrorView(errType))
            error.value = AdError(errType)

            return
        }
        buildRequestData(remoteConfig.value) ?: run {
            error.value = AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
            return
        }
        if (refresh) {
            reset()
        }
        fetchFeedItems(refresh)
    }

    fun itemsAvailable(): Boolean {
        // Counts content rows, leaving out UI rows, SDK banners and SDK ads; e.g. two SDK ads and
        // no content rows count as available only if the SDK loader reports fill.
        val adItemCount = feedListItems.value?.count { item ->
            item !is FeedListItem.UiObjects && item !is FeedListItem.SdkBanner && item !is FeedListItem.SdkAd
        } ?: 0
        val sdkAdCount = feedListItems.value?.count { it is FeedListItem.SdkAd } ?: 0
        val bannerCount = feedListItems.value?.count { it is FeedListItem.SdkBanner } ?: 0
        return when {
            adItemCount > 0 -> true
            sdkAdCount > 0 && isSdkFilled() -> true
            bannerCount > 0 && isBannerFilled() -> true
            else -> false
        }
    }

    private fun checkEmptyResponse() {
        // Empty response is reported only when no load is running, so a load still in progress is
        // not taken as empty.
        val isLoading = loading.value == true
        if (!isLoading && !itemsAvailable()) {
            error.value = AdError(AdError.AdErrorType.EMPTY_RESPONSE)
        }
    }

    fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
        // Whichever of tab index, resume and config arrives last triggers the filter setup.
        applyRemoteConfig()
    }

    fun onResume() {
        resumed = true
        applyRemoteConfig()
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId.value = sessionId
    }

    fun onFilterChanged(filterType: String) {
        if (filterType == currentFilter) {
            return
        }
        // Cancels running loads under the old filter before the feed is rebuilt from cache for the
        // new one.
        clearDisposables()
        currentFilter = filterType
        buildFeedFromCache()
        loadIfSpaceAvailable.call()
    }

    fun onHtmlLoading() = addLoadingType(LoadType.HTML)

    fun onHtmlLoadFinished() = removeLoadingType(LoadType.HTML)

    fun updateTotalReward() = totalRewardUseCase.notifyDataChanged()

    override fun onCleared() {
        // Disposing both containers stops callbacks from writing to LiveData after the ViewModel
        // is gone.
        BuzzLog.i(TAG, "onCleared")
        super.onCleared()
        disposables.dispose()
        configDisposables.dispose()
    }

    fun getItemPosition(nativeAd: NativeAd): Int {
        // Returns 0 when there is no list and -1 when no ad row matches; an exception while
        // comparing ads counts as no match for that row.
        val items = feedListItems.value ?: return 0
        val item = items.firstOrNull { item ->
            try {
                item is FeedListItem.AdHolder && item.ad == nativeAd.ad
            } catch (e: Exception) {
                false
            }
        }
        return if (item == null) -1 else items.indexOf(item)
    }

    /**
     * The kinds of work tracked in loadingTypes; any entry makes loading true.
     */
    private enum class LoadType {
        FEED_LIST_ITEM,
        SDK,
        SDK_BANNER,
        HTML
    }

    // -- Analytics --
    fun trackFilterClickEvent(filter: FeedFilter) {
        // With a config loaded but no tab index set, nothing is tracked; with no config, the event
        // is sent without a tab name.
        val attributes = mutableMapOf<String, Any?>()
        attributes[FeedEventTracker.EventAttributeKey.TAB_INDEX.toString()] = tabIndex
        val remoteConfig = remoteConfig.value
        if (remoteConfig != null) {
            if (tabIndex == -1) return
            attributes[FeedEventTracker.EventAttributeKey.TAB_NAME.toString()] = remoteConfig.tabNames[tabIndex].orEmpty()
        }
        val displayText = filter.getDisplayText()
        attributes[FeedEventTracker.EventAttributeKey.FILTER_NAME.toString()] = displayText
        // The filter index is added only when the clicked filter's display text is in the tab's
        // filter names.
        filterNames.value?.let { filters ->
            attributes[FeedEventTracker.EventAttributeKey.TAB_FILTER_LIST.toString()] = filters
            if (filters.contains(displayText)) {
                attributes[FeedEventTracker.EventAttributeKey.FILTER_INDEX.toString()] = filters.indexOf(displayText)
            }
        }
        eventTracker.trackEvent(
            FeedEventTracker.EventType.FEED_CLICK,
            FeedEventTracker.EventName.CUSTOM_FILTER,
            attributes,
            sessionId.value
        )
    }

    fun shouldAutoLoad(lastVisiblePosition: Int): Boolean {
        val isLoading = loading.value ?: false
        // Auto-loads only when the config allows it, nothing is loading, there is no error, and
        // the last visible position has reached the last content row, e.g. position 9 with the
        // last content row at 9 gives true.
        return remoteConfig.value?.isAutoLoadingEnabled == true
            && !isLoading
            && error.value == null
            && lastVisiblePosition >= findLastContentIndex()
    }

    fun trackAutoLoadingEvent() {
        // Sent with the current session id, which may be null before setSessionId is called.
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED_SCROLL_DOWN, FeedEventTracker.EventName.TRIGGER_AUTO_LOADING, sessionId.value)
    }

    companion object {
        private const val TAG = "FeedAdViewModel"
        /**
         * Compared with currentFilter to tell whether a real filter is selected.
         */
        private const val DEFAULT_FILTER_TYPE = ""
    }
}
