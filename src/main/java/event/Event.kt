package event

/**
 * One SDK event: who sends it ("gfp", "system", "network"...), what happened ("sdk.initialize",
 * "device.event"...), its values and an optional message.
 */
data class Event @JvmOverloads constructor(
    val type: String,
    val category: String,
    val data: Map<String, Any?>,
    val message: String = "",
)
