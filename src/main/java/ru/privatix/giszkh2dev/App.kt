/*
 * Sets up the process-wide objects the rest of the code reaches through the companion. On create
 * it stores itself as the single instance, builds two Gson converters that share the Period
 * adapters, creates the API client and makes sure a State exists. The companion getters read
 * fields of that instance, so none of them may run before onCreate has assigned it, or the
 * lateinit access throws.
 */
package ru.privatix.giszkh2dev

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Locale
import ru.privatix.giszkh2dev.dashboard.LocaleContextHelper
import ru.privatix.giszkh2dev.misc.initialize
import ru.privatix.giszkh2dev.misc.PeriodDeserializer
import ru.privatix.giszkh2dev.misc.PeriodSerializer
import ru.privatix.giszkh2dev.models.State
import ru.privatix.giszkh2dev.models.domain.Period

class App : MultiDexApplication() {
    private lateinit var gson: Gson
    private lateinit var gsonNulls: Gson
    private lateinit var api: GosuslugiApiClient
    private var state: State? = null

    override fun attachBaseContext(base: Context) {
        // Every context derived from the application starts from a ru_RU locale, applied before
        // the base context is attached.
        super.attachBaseContext(LocaleContextHelper.withLocale(base, Locale("ru", "RU")))
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(Period::class.java, PeriodDeserializer())
        gsonBuilder.registerTypeAdapter(Period::class.java, PeriodSerializer())
        gson = gsonBuilder.create()
        // serializeNulls changes the shared builder only after gson was created, so gson leaves
        // out null fields while gsonNulls writes them as JSON null.
        gsonNulls = gsonBuilder.serializeNulls().create()

        api = GosuslugiApiClient()

        initialize()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    companion object {
        lateinit var instance: App
            private set

        fun resetState(): State? {
            // Replaces any kept state with an empty one, dropping what it held.
            instance.state = State()
            return instance.state
        }

        fun getStateOrNull(): State? {
            return instance.state
        }

        fun getStateOrNew(): State {
            // Unlike resetState, the fresh State made here is not stored, so each call with no
            // kept state returns another new object.
            return instance.state ?: State()
        }

        val gson: Gson
            get() = instance.gson
        val gsonNulls: Gson
            get() = instance.gsonNulls
        val api: GosuslugiApiClient
            get() = instance.api

        // The same values under the names the callers use.
        /** The kept state, created and kept when there is none. */
        fun getOrInitStateData(): State = instance.state ?: resetState()!!
        @JvmName("stateOf") fun getState(): State = getOrInitStateData()
        val state: State get() = getOrInitStateData()
        val userData: State get() = getOrInitStateData()
        val stateOrNew: State @JvmName("stateOrNewValue") get() = getStateOrNew()
        fun getStateNotSafety(): State? = getStateOrNull()
        @JvmName("apiOf") fun getApi(): GosuslugiApiClient = api
        @JvmName("gsonOf") fun getGson(): Gson = gson
        @JvmName("instanceOf") fun getInstance(): App = instance
        fun requireApp(): App = instance
        fun jsonConverter(): Gson = gson
        /**
         * Creates and keeps a State only if none is kept yet; calling it again leaves an existing
         * State untouched.
         */
        fun initialize() {
            getOrInitStateData()
        }
    }
}
