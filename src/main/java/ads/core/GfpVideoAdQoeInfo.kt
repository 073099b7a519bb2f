package ads.core

/**
 * The playback-quality (QoE) record an in-stream video player keeps for its ad; read through
 * InStreamVideoPlayerController.gfpVideoAdQoeInfo. No reader takes members from it yet.
 */
interface GfpVideoAdQoeInfo
