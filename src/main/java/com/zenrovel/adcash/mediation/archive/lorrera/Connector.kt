/*
 * Holds only an internal constant string that names this connector.
 */
package com.zenrovel.adcash.mediation.archive.lorrera

class Connector {
    companion object {
        internal const val NAME = "archive.modwith"
    }
}
