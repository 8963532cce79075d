/*
 * Lambda that returns the "environment" value ContextValues reads from the given Context.
 */
package app.environment

import android.content.Context
import app.util.ContextValues

class EnvironmentProvider(
    private val context: Context,
) : () -> Any? {
    override fun invoke(): Any? = ContextValues.read(context, "environment")
}
