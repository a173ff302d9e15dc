/*
 * Runs one countdown for a single key of a countdown service, forwarding the remaining
 * milliseconds on every tick and 0 on finish. On finish the task removes itself from the service's
 * timer list and the matching entry of its action list, and stops the service once no timers
 * remain.
 */
package app.countdown

import android.os.CountDownTimer
import android.util.Log
import com.lanrebex.umeapp.service.CountDownIntentService

class CountDownTask(
    @JvmField val service: CountDownIntentService,
    @JvmField val key: String,
    seconds: Long,
    markResetTime: Long,
    millisInFuture: Long, countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * 计数完成之后的操作
     */
    override fun onFinish() {
        CountDownIntentService.dispatchRemaining(service, key, 0)
        //取消当前任务
        cancel()
        // timers and actions are kept index-aligned, so the index is read before removal to drop
        // the action at the same position.
        val indexOf = service.timers.indexOf(this)
        if (indexOf != -1) {
            service.timers.remove(this)
            service.actions.removeAt(indexOf)
        }
        if (service.timers.isEmpty()) {
            //关闭service
            service.stopSelf()
        }
    }

    /**
     * 每隔指定时间的计数操作
     * @param millisUntilFinished
     */
    override fun onTick(millisUntilFinished: Long) {
        Log.d(CountDownIntentService::class.java.simpleName, "millisUntilFinished=$millisUntilFinished")
        CountDownIntentService.dispatchRemaining(service, key, millisUntilFinished)
    }

}
