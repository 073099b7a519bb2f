package ads.core

/**
 * What an in-stream video player tells of its non-linear (overlay) ad; read through
 * InStreamVideoPlayerController.getNonLinearAdInfo(). No reader takes members from it yet.
 */
interface NonLinearAdInfo
