/*
 * Values a setup screen observes while the dictionary is installed.
 */
package setup.database

/**
 * Steps of the first-run dictionary install, in the order DatabaseSetupViewModel posts them.
 */
enum class Status {
    EMPTY,
    LOADING,
    SUCCESSFUL,
    ERROR
}
