package ru.privatix.giszkh2dev.misc.interceptors

import com.elvishew.xlog.XLog
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor every API call goes through: logs the request and the status it got.
 */
class DefaultInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        XLog.d("${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
