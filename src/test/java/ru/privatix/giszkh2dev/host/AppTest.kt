package ru.privatix.giszkh2dev.host

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.privatix.giszkh2dev.dashboard.DashboardInfoHelper
import standin.server.StandInServer

/** A test of the running app: the stand-in server, the host, and the way through the sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
abstract class AppTest {
    lateinit var server: StandInServer
    lateinit var host: AppHost

    @Before
    fun startApp() {
        // Each test is a new app process: no dashboard counters (nor their loader) of an earlier test.
        DashboardInfoHelper.reset()
        server = StandInServer.start()
        host = AppHost(server) { println(it) }
    }

    @After
    fun stopApp() {
        host.close()
        DashboardInfoHelper.reset()
        server.stop()
    }

    /** Launcher -> splash -> sign-in pages -> the PIN offer skipped -> the dashboard. */
    fun signIn() {
        host.launch()
        host.click("Пропустить")
        host.click("Продолжить")
    }
}
