/*
 * AdLoaderBase subclass built from a UnifiedAdApi; its Builder forwards context and AdParam and
 * returns itself from self().
 */
package ads.core

import android.content.Context

class UnifiedAdProvider : AdLoaderBase {
    constructor(unifiedAdApi: UnifiedAdApi) : super(unifiedAdApi)

    class Builder(context: Context, adParam: AdParam) :
        AdLoaderBase.Builder(context, adParam) {
        override fun self(): Builder {
            return this
        }
    }
}
