/*
 * Exposes a MainActionFunction as a navigate-up listener. onNavigateUp casts the function's result
 * to Boolean, so it needs the navigateUp action, kind 0.
 */
package app.dictionary.viewmodel

import androidx.navigation.ui.AppBarConfiguration
import kotlin.jvm.internal.FunctionAdapter

class NavigateUpAdapter(function: MainActionFunction) : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    val function: MainActionFunction = function

    /**
     * Equality and hashCode both go through the wrapped function, so two adapters over equal
     * functions match.
     */
    override fun equals(other: Any?): Boolean =
        other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter &&
            this.function == other.functionDelegate

    override fun getFunctionDelegate(): Function<*> = this.function

    override fun hashCode(): Int = this.function.hashCode()

    override fun onNavigateUp(): Boolean = this.function.invoke() as Boolean
}
