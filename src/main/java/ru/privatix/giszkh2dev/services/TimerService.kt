/*
 * Runs a session countdown whose length comes from the app state. When it ends, the service marks
 * the session expired, broadcasts locally and starts a 30-second dialog countdown, whose end sends
 * a second broadcast and stops the service. onCreate builds both timers, each start command
 * restarts the session countdown, and onDestroy cancels both.
 */
package ru.privatix.giszkh2dev.services

import android.app.Service
import android.content.Intent
import android.os.CountDownTimer
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ru.privatix.giszkh2dev.App

/**
 * Сервис для контроля сессии пользователя
 * * При старте сессии сервис стартнет обратный отсчет
 * * По окончании отсчета сервис устанавливает признак истечения сессии, рассылает оповещение и запускает таймер диалога
 */
class TimerService : Service() {
    private var sessionTimer: CountDownTimer? = null
    private var dialogTimer: CountDownTimer? = null

    override fun onCreate() {
        // Ticks are ignored. The duration is read once at creation, so a changed
        // sessionDurationInMillis applies only after the service is recreated.
        sessionTimer = object : CountDownTimer(App.stateOrNew!!.sessionDurationInMillis, 1000) {
            override fun onTick(l: Long) {}
            override fun onFinish() {
                App.stateOrNew!!.sessionExpired = true
                LocalBroadcastManager.getInstance(App.requireApp()!!).sendBroadcast(Intent("local:TimerService.BROADCAST_FINISH_SESSION_TIMER"))
                if (dialogTimer != null) dialogTimer!!.start()
            }
        }
        dialogTimer = object : CountDownTimer((30000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                LocalBroadcastManager.getInstance(App.requireApp()!!).sendBroadcast(Intent("local:TimerService.BROADCAST_FINISH_DISPLAYING_TIMER_DIALOG"))
                stopSelf()
            }

        }
    }

    override fun onDestroy() {
        if (sessionTimer != null) sessionTimer!!.cancel()
        if (dialogTimer != null) dialogTimer!!.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Cancelling first makes each start command reset the countdown to its full length.
        if (sessionTimer != null) sessionTimer!!.cancel()
        if (sessionTimer != null) sessionTimer!!.start()
        // If the process is killed, the service is not recreated until something starts it again.
        return Service.START_NOT_STICKY
    }

    companion object
}
