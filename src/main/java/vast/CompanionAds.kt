package vast

import ads.vast.MediaConstraints.RequirementMode

/** A VAST CompanionAds element: how many of its companions must be shown (null when not said). */
interface CompanionAds {
    val required: RequirementMode?
}
