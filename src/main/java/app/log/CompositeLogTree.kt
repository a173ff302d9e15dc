/*
 * Logger that sends each message to every added target that accepts its priority and tag, writing
 * through the target's ConsoleTarget writer, so each accepting target must be a ConsoleTarget.
 * withTag ignores the tag and returns this same logger.
 */
package app.log

import app.logtree.core.ConsoleTarget
import app.logtree.core.LogTarget
import app.logtree.core.Logger

import android.text.TextUtils
import android.util.Log

import androidx.core.util.Preconditions

class CompositeLogTree : Logger {
    val targets: ArrayList<LogTarget> = ArrayList()

     override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
        var message: String? = message
        // Example: message "x" with throwable e becomes "x : " plus e's stack trace; null or empty
        // text becomes a fixed placeholder.
        synchronized(this) {
            if (t != null && message != null) {
                message += " : " + Log.getStackTraceString(t)
            }
            if (t != null && message == null) {
                message = Log.getStackTraceString(t)
            }
            if (TextUtils.isEmpty(message)) {
                message = "Empty/NULL log message"
            }
            for (target in this.targets) {
                if (target.isLoggable(priority, tag)) {
                    (target as ConsoleTarget).writer.write(priority, tag, message!!)
                }
            }
        }
    }

    override fun addAdapter(adapter: LogTarget) {
        this.targets.add(Preconditions.checkNotNull(adapter))
    }

    override fun withTag(tag: String?): Logger {
        return this
    }

}
