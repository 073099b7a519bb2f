/*
 * Fetches the device advertising id and limit-ad-tracking flag by binding to the Google Play
 * services advertising id service and calling its binder directly with raw parcels.
 * requestAdvertisingInfo binds with an AdvertisingConnection, whose onServiceConnected hands the
 * binder to the waiting caller thread through a one-slot queue. AdvertisingInterface then makes
 * two transactions on that binder, and the service is unbound in a finally block. The whole call
 * blocks, so it must run off the main thread.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

object AdvertisingInfoManager {
    private const val NAME = "AdvertisingInfoManager"

    class AdInfo(
        val id: String,
        val isLimitAdTrackingEnabled: Boolean
    )

    @Throws(Exception::class)
    fun requestAdvertisingInfo(context: Context): AdInfo {
        /**
         * Main-thread callers are rejected because getBinder below blocks until the binding
         * callback runs, and the system delivers that callback on the main thread, so waiting
         * there would never return.
         */
        check(Looper.myLooper() != Looper.getMainLooper()) {
            "Cannot be called from the main thread"
        }
        // throws NameNotFoundException when the Play Store is not installed
        val packageManager = context.packageManager
        packageManager.getPackageInfo("com.android.vending", 0)
        val mConnection = AdvertisingConnection()
        val intent = Intent("com.google.android.gms.ads.identifier.service.START")
        intent.setPackage("com.google.android.gms")
        /**
         * bindService returns false when the service cannot be bound; that case becomes an
         * IOException, and nothing is unbound because nothing was bound.
         */
        val connectionFailed =
            !context.applicationContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        if (connectionFailed) {
            throw IOException("Google Play connection failed")
        }
        try {
            // Blocks until onServiceConnected puts the binder into the queue.
            val binder = mConnection.getBinder()
            val mInterface = AdvertisingInterface(binder)
            val id = mInterface.getId()
            val lat = mInterface.isLimitAdTrackingEnabled(true)
            return AdInfo(id, lat)
        } finally {
            // Runs on success and on any failure of the two reads, so the binding never outlives
            // this call.
            context.applicationContext.unbindService(mConnection)
        }
    }

    /**
     * Single-use bridge from the binding callback to the caller: the queue holds at most one
     * binder, and getBinder may be called only once per instance, with a second call throwing
     * IllegalStateException.
     */
    internal class AdvertisingConnection : ServiceConnection {
        private var retrieved = false
        private val queue = LinkedBlockingQueue<IBinder>(1)

        @Throws(InterruptedException::class)
        fun getBinder(): IBinder {
            if (this.retrieved) {
                throw IllegalStateException()
            } else {
                this.retrieved = true
                return this.queue.take()
            }
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                // put waits if the one slot is already full, for example when a second connection
                // arrives before the first binder was taken.
                this.queue.put(service)
            } catch (localInterruptedException: InterruptedException) {
                LogTracer.e(NAME) { "AdvertisingConnection -> onServiceConnected -> InterruptedException:${localInterruptedException.message}" }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    /**
     * Minimal client-side proxy: each method writes the interface token and any arguments into a
     * Parcel, transacts on the binder, then reads the result, and both parcels are recycled on
     * every path.
     */
    private class AdvertisingInterface(private val binder: IBinder) : IInterface {
        override fun asBinder(): IBinder {
            return this.binder
        }

        @Throws(RemoteException::class)
        fun getId(): String {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            var id: String? = null
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                this.binder.transact(1, data, reply, 0)
                // Rethrows any exception the remote side wrote into the reply before the result is
                // read.
                reply.readException()
                id = reply.readString()
            } catch (e: Exception) {
                // falls back to an empty id
                return ""
            } finally {
                reply.recycle()
                data.recycle()
            }
            // A null string in the reply also becomes an empty id.
            return id ?: ""
        }

        @Throws(RemoteException::class)
        fun isLimitAdTrackingEnabled(paramBoolean: Boolean): Boolean {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            var limitAdTracking = false
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                // The boolean argument is sent as an int, 1 for true and 0 for false, and the
                // reply int is read back so that any non-zero value means tracking is limited.
                data.writeInt(if (paramBoolean) 1 else 0)
                this.binder.transact(2, data, reply, 0)
                reply.readException()
                limitAdTracking = reply.readInt() != 0
            } finally {
                reply.recycle()
                data.recycle()
            }
            return limitAdTracking
        }
    }
}
