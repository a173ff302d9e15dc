package app.support

import android.content.Context
import android.content.Intent

/**
 * The same as [IntentFactory.createIntent], as a top-level function and as a Context extension
 * named by the target class: `context.createIntent<SomeActivity>("key" to value)`.
 */
fun createIntent(ctx: Context, clazz: Class<*>, vararg params: Pair<String, Any?>): Intent =
    IntentFactory.createIntent(ctx, clazz, *params)

inline fun <reified T : Any> Context.createIntent(vararg params: Pair<String, Any?>): Intent =
    IntentFactory.createIntent(this, T::class.java, *params)
