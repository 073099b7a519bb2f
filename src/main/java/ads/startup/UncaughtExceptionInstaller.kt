package ads.startup

import event.EventHub
import event.EventModule
import java.util.concurrent.atomic.AtomicBoolean

internal class UncaughtExceptionInstaller : EventModule {
    override fun start(hub: EventHub) {
        // The flag is per process, so repeat starts never wrap CrashReportHandler around itself.
        if (installed.compareAndSet(false, true)) {
            // Wrap the current handler so it still runs after the crash is reported
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(CrashReportHandler(defaultUncaughtExceptionHandler))
        }
    }

    companion object {
        private val installed = AtomicBoolean(false)
    }
}
