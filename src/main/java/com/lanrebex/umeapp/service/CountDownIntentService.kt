/*
 * Runs named countdown timers inside a started service. startCountDown starts the service with an
 * action name and durations, and onStartCommand starts a CountDownTask for each action that is not
 * already running. sendStop sends a local broadcast on TASK_ACTION, which stopReceiver turns into
 * cancelling the timer with that name. timers and actions are parallel lists: the entries at the
 * same index belong to one countdown, and adding or removing always happens in both lists
 * together. dispatchRemaining broadcasts the remaining milliseconds with the countdown's action
 * name as the intent action, so listeners filter on the name they started with.
 */
package com.lanrebex.umeapp.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.os.IBinder
import app.countdown.CountDownTask
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class CountDownIntentService : android.app.Service() {

    companion object {

        const val TASK_ACTION = "com.lanrebex.umeapp.tools.action.TASK"
        const val EXTRA_STOP = "stop"
        const val KEY_MILLISINFUTURE = "com.lanrebex.umeapp.tools.extra.MILLISINFUTURE"
        const val KEY_COUNTDOWNINTERVAL = "com.lanrebex.umeapp.tools.extra.COUNTDOWNINTERVAL"
        const val EXTRA_MILLISUNTILFINISHED = "com.lanrebex.umeapp.tools.extra.EXTRA_MILLISUNTILFINISHED"

        /**
         * 发送消息到广播接收器，通知CountDownIntentService执行响应的操作。
         * @param action 控制广播接收器执行响应操作的key
         */
        fun sendStop(context: Context, action: String) {
            val stopIntent = Intent(TASK_ACTION)
            stopIntent.putExtra(EXTRA_STOP, action)
            LocalBroadcastManager.getInstance(context).sendBroadcast(stopIntent)
        }

        /**
         * 此方法提供了可供调用方创建一个或多个计时器任务的方法。传入依次调用的唯一key，
         * 计时器到期时，将该key返回给调用方，以便调用方能区分不同计数器发来的消息。
         * @param millisInFuture 计时器自动取消前的毫秒数。
         * @param countDownInterval 在接收onTick回调的间隔
         */
        fun startCountDown(
            context: Context, action: String, millisInFuture: Long, countDownInterval: Long
        ) {
            val intent = Intent(context, CountDownIntentService::class.java)
            intent.action = action
            intent.putExtra(KEY_MILLISINFUTURE, millisInFuture)
            intent.putExtra(KEY_COUNTDOWNINTERVAL, countDownInterval)
            context.startService(intent)
        }

        fun dispatchRemaining(context: Context, action: String, millisUntilFinished: Long) {
            // The action name itself is the broadcast action, so two countdowns with different
            // names never reach each other's receivers.
            val intent = Intent(action)
            intent.putExtra(EXTRA_MILLISUNTILFINISHED, millisUntilFinished)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    // 计时器队列，配合actions属性使用
    internal val timers: MutableList<CountDownTimer> = ArrayList()

    // actionTask的key队列
    internal val actions: MutableList<String> = ArrayList()

    // 取消某个计时器的广播接收器
    private val stopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A stop request whose name is unknown or missing gets index -1 and changes nothing; a
            // null intent throws here.
            val action = intent!!.getStringExtra(EXTRA_STOP)
            if (actions.isNotEmpty()) {
                val index = actions.indexOf(action)
                if (index != -1) {
                    timers[index].cancel() // 取消倒计时
                    timers.removeAt(index)
                    actions.removeAt(index)
                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The receiver only exists between onCreate and onDestroy, so stop requests sent while the
        // service is not running are lost.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(stopReceiver, IntentFilter(TASK_ACTION))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver)
        for (countDownTimer in timers) {
            countDownTimer.cancel()
        }
        actions.clear()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // A null intent, as on a sticky restart, starts no countdown and just returns the
            // default start mode.
            if (intent == null) return super.onStartCommand(intent, flags, startId)
            val action = intent.action
            // The exception is swallowed by the catch below, so a duplicate start request is
            // ignored and the running countdown continues.
            if (actions.contains(action)) {
                throw IllegalArgumentException("action() already exists")
            }
            // Missing extras default to 0, and a duration of 0 is not padded.
            var millisInFuture = intent.getLongExtra(KEY_MILLISINFUTURE, 0)
            val countDownInterval = intent.getLongExtra(KEY_COUNTDOWNINTERVAL, 0)
            if (millisInFuture > 0) {
                // Example: a request for 5000 ms starts the task with 6000 ms.
                millisInFuture += 1000 // 补1s间隔
            }
            // Without an action there is no name to stop it by, so no timer is started.
            if (action != null) {
                // 倒计时过程中把剩余毫秒数广播给调用方
                val countDownTimer = CountDownTask(this, action, 0, 0, millisInFuture, countDownInterval).start()

                // 保存引用，在消息接收器取消某个倒计时时，找到相应的timer cancel掉
                timers.add(countDownTimer)
                // Added right after its timer so that both lists keep the same index for this
                // countdown.
                actions.add(action)
            }
        } catch (ex: Exception) {
        }
        return super.onStartCommand(intent, flags, startId)
    }


}
