/*
 * Builds and returns a new, empty IntArray on every call.
 */
package app.config

/**
 * Ids of the sites that are to be disabled soon: opening one shows a warning first. No site is
 * being disabled now.
 */
object DisabledIds {
    fun getAppIds(): IntArray = intArrayOf()
}
