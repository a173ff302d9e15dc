/*
 * Builds an explicit Intent for a component class and copies key/value pairs into its extras.
 * createIntent makes the Intent and only calls fillIntentArguments when pairs are given. That
 * method picks a putExtra overload from each value's runtime type in a fixed order; a value
 * matching no branch makes unsupportedType throw IllegalArgumentException, and extras put before
 * it stay on the Intent.
 */
package app.support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object IntentFactory {

    @JvmStatic
    fun <T> createIntent(
        ctx: Context,
        clazz: Class<out T>,
        vararg params: Pair<String, Any?>
    ): Intent {
        // The class argument sets the target component, so the Intent is explicit.
        val intent = Intent(ctx, clazz)
        if (params.isNotEmpty()) fillIntentArguments(intent, params)
        return intent
    }

    /**
     * Pairs are applied in order, so a repeated key keeps the value of its last pair.
     */
    private fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        // The first matching branch wins, so a value that is both Serializable and Parcelable is
        // stored as Serializable. Every array is Serializable too; an array of Parcelables is
        // stored as a Parcelable array, as its elements may not be Serializable.
        params.forEach { (key, value) ->
            when (value) {
                // A bare null would fit several putExtra overloads; the cast selects the
                // Serializable one, and the key is still stored with a null value.
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Serializable -> if (value is Array<*> && value.isArrayOf<Parcelable>()) intent.putExtra(key, value as Array<Parcelable>) else intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Array<*> -> {
                    val componentType = value.javaClass.componentType
                    when {
                        CharSequence::class.java.isAssignableFrom(componentType!!) -> {
                            intent.putExtra(key, value as Serializable)
                        }
                        String::class.java.isAssignableFrom(componentType) -> {
                            intent.putExtra(key, value as Serializable)
                        }
                        Parcelable::class.java.isAssignableFrom(componentType) -> {
                            intent.putExtra(key, value as Serializable)
                        }
                        else -> unsupportedType(key, value)
                    }
                }
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is CharArray -> intent.putExtra(key, value)
                is ShortArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                else -> unsupportedType(key, value)
            }
        }
    }

    /**
     * Returning Nothing lets the call stand as a when branch; a pair ("k", Any()) gives the
     * message "Intent extra k has wrong type java.lang.Object".
     */
    private fun unsupportedType(key: String, value: Any): Nothing =
        throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
}
