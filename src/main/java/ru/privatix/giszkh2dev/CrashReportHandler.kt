/*
 * Handles an uncaught exception by writing its stack trace to standard error, starting the given
 * activity with the trace in its extras, and then ending the process.
 */
package ru.privatix.giszkh2dev

import android.content.Context
import android.content.Intent
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Класс для депаговой информации о краше;
 */
class CrashReportHandler(private val myContext: Context, myActivityClass: Class<*>) :
    Thread.UncaughtExceptionHandler {
    // you need to create this activity and place in your androidManifest
    private val activityClass = myActivityClass

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        val errorString = StringWriter()
        val printWriter = PrintWriter(errorString)
        exception.printStackTrace(printWriter)
        System.err.println(errorString)

        val intent = Intent(myContext, activityClass)
        val stacktrace = errorString.toString()
        // Both extras carry the same trace text; uncaughtException only adds the "Exception is: "
        // prefix.
        intent.putExtra("uncaughtException", "Exception is: $errorString")
        intent.putExtra("stacktrace", stacktrace)
        myContext.startActivity(intent)

        // No other handler is called; the process ends here with status 0.
        System.exit(0)
    }
}
