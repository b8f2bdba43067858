package ru.privatix.giszkh2dev.utils

import ru.privatix.giszkh2dev.misc.ApiException

/**
 * Разбор ошибок из [bolts.Task]: рекурсивный поиск
 * [ApiException] в агрегированных исключениях и сопоставление кодов ошибок.
 */
object TaskErrorClassifier {
    /**
     * Рекурсивно ищет [ApiException] в исключениях, агрегированных в [bolts.AggregateException].
     *
     * @param errorCode код ошибки, который должен присутствовать в ApiException, чтобы она "подошла"; либо null, если код допускается любой
     * @return [ApiException], как только найдена любая ApiException из списка исключений. Если ничего не найдено или errorCode не подходит под найденные исключения, то возвращается null
     */
    fun findMatchingException(aggregateException: bolts.AggregateException, errorCode: String?): ApiException? {
        // The search is depth-first: a nested AggregateException is searched before the element itself is
        // checked, and the first match in list order wins. An ApiException's message serves as its
        // error code.
        for (exception in aggregateException.innerThrowables) {
            if (exception is bolts.AggregateException) {
                val matchingException = findMatchingException(exception, errorCode)
                if (matchingException != null) {
                    return matchingException
                }
            }
            if (exception is ApiException) {
                if (errorCode == null || (errorCode == exception.message)) {
                    return exception
                }
            }
        }
        return null
    }

    /**
     * Возвращает код ошибки, если он есть. null, если нет ошибок
     */
    fun <T> getErrorCode(task: bolts.Task<T>): String? {
        // When y() is false there is no error code.
        if (!task.isFaulted) {
            return null
        }
        if (task.error is ApiException) {
            // An ApiException without a message still counts as an error.
            return if (task.error.message != null) task.error.message else "ERROR_CODE_UNKNOWN"
        }
        if (task.error is bolts.AggregateException) {
            val aggregate = task.error as bolts.AggregateException
            // Сначала ищем ошибку авторизации
            val unauthorizedErrorCode = "ERROR_AUTH_REQUIRED"
            // The authorization code is searched over the whole tree first, so it wins even when
            // another ApiException comes earlier.
            val unauthorizedException = findMatchingException(aggregate, unauthorizedErrorCode)
            if (unauthorizedException != null) {
                return unauthorizedErrorCode
            }
            // Все остальные ситуации
            val matchingException = findMatchingException(aggregate, null)
            return matchingException?.message ?: "ERROR_CODE_UNKNOWN"
        }
        // Any other exception type is logged and reported as unknown.
        FileUtils.logError("ProviderUtils.getErrorCode(): ${task.error}", task.error)
        return "ERROR_CODE_UNKNOWN"
    }

    /**
     * Возвращает true, если провайдер требует не ошибочной, а ПРАВИЛЬНОЙ авторизации
     */
    fun <T> isAuthRequired(task: bolts.Task<T>): Boolean = "ERROR_AUTH_REQUIRED" == getErrorCode(task)

    /**
     * Each of these checks calls getErrorCode again, which repeats the search and, for other
     * exception types, the logging.
     */
    fun <T> isUserAccountsInternalServerError(task: bolts.Task<T>): Boolean =
        "ERROR_USER_ACCOUNTS_INTERNAL_SERVER" == getErrorCode(task)

    fun <T> isInternalServerError(task: bolts.Task<T>): Boolean =
        "ERROR_INTERNAL_SERVER" == getErrorCode(task)

    fun <T> isNetworkError(task: bolts.Task<T>): Boolean =
        "ERROR_NETWORK" == getErrorCode(task)

    fun <T> isNotFoundError(task: bolts.Task<T>): Boolean =
        "ERROR_NOT_FOUND" == getErrorCode(task)

    fun <T> isUnauthorizedError(task: bolts.Task<T>): Boolean =
        "ERROR_UNAUTHORIZED" == getErrorCode(task)
}
