package initializer

/**
 * How one product's errors go to the Nelo log server: its token and version, the stack trace
 * prefixes of its own code (a crash is reported only when its trace passes through one), extra
 * fields for every report and the server address.
 */
data class ReportOptions @JvmOverloads constructor(
    val txtToken: String,
    val projectVersion: String,
    val stackTracePrefixes: Set<String>,
    val extraFields: Map<String, String> = emptyMap(),
    val neloUrl: String = DEFAULT_NELO_URL,
) {
    companion object {
        const val DEFAULT_NELO_URL = "https://nelo.example/"
    }
}
