/*
 * Base for observers of ViewGroupObserverEntry values; each subclass must supply its own
 * isInvalidated check.
 */
package com.naver.gfpsdk.internal.mediation.nda

import observer.BaseObserver
import observer.ObserverCallback

internal abstract class ViewabilityObserver(callback: ObserverCallback<ViewGroupObserverEntry>) :
    BaseObserver<ViewGroupObserverEntry>(callback) {
    abstract override fun isInvalidated(): Boolean
}
