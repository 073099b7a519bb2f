package math

abstract class Rounding {
    /**
     * HalfRounder
     * Truncates a number towards zero and adds a half when a positive fraction remains.
     */
    companion object HalfRounder {
        /**
         * Truncation keeps the integer part: 2.3 gives 2.0, then 2.5; whole numbers come back
         * unchanged.
         */
        fun roundToHalf(x: Double): Double {
            val floor = x.toInt().toDouble()
            return if(x - floor > 0) floor + 0.5 else floor
        }
    }
}
