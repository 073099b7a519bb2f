package com.naver.gfpsdk.internal.mediation.nda

/**
 * Interface for Native extension renderer configurations.
 */
interface ExtensionDescriptor {
    /**
     * A numeric type code paired with the name of a configuration class.
     */
    val extensionType: Int
    val className: String
}
