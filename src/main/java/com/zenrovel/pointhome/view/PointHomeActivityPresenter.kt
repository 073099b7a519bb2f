package com.zenrovel.pointhome.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData

/**
 * The full-screen point home page: shows the page named by the "serviceKey" extra for the
 * "serviceData" extra, and closes when the page or Back closes it.
 */
class PointHomeActivityPresenter : AppCompatActivity() {
    private var presenter: PointHomePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PointHomeSDK.initialize(this)
        val serviceData = IntentCompat.getParcelableExtra(intent, "serviceData", PointHomeServiceData::class.java)
        val url = intent.getStringExtra("serviceKey")
        if (serviceData == null || url.isNullOrEmpty()) {
            finish()
            return
        }
        presenter = PointHomePresenter(
            context = this,
            serviceData = serviceData,
            closedCallback = { finish() },
            inWebBrowsingMode = { },
        ).also {
            setContentView(it)
            it.startServiceSetup(url)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResumed()
    }

    override fun onPause() {
        presenter?.onPaused()
        super.onPause()
    }

    override fun onDestroy() {
        presenter?.onDestroyed()
        presenter = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val current = presenter
        if (current == null) super.onBackPressed() else current.handleBackPress()
    }
}
