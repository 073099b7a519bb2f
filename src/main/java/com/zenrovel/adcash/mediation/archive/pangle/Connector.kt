/*
 * Holds only an internal constant string that names this connector.
 */
package com.zenrovel.adcash.mediation.archive.pangle

class Connector {
    companion object {
        internal const val NAME = "archive.pangle"
    }
}
