package app.usage

/** The screen a service call is made for. */
enum class UsageSource { TRANSLATOR }
