package ru.privatix.giszkh2dev

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.privatix.giszkh2dev.host.AppHost
import standin.server.StandInServer

/**
 * The start: runs the stand-in server, points the app at it and launches the manifest's launcher
 * activity under Robolectric, printing each screen reached; a PNG of the last one goes to
 * target/launch/last-screen.png. Run with `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun start() {
        val server = StandInServer.start()
        try {
            val host = AppHost(server) { println(it) }
            host.launch()
            host.screenshot(File("target/launch/last-screen.png"))
        } finally {
            server.stop()
        }
    }
}
