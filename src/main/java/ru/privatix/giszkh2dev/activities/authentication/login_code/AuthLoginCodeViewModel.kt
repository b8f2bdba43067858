/*
 * Holds the PIN typed so far and the wrong-code and biometric failure counters as LiveData that
 * the login screen observes.
 */
package ru.privatix.giszkh2dev.activities.authentication.login_code

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AuthLoginCodeViewModel: ViewModel() {
    val code = MutableLiveData("")
    val wrongCodeAttempts = MutableLiveData(0)
    val biometricFailures = MutableLiveData(0)

    fun appendDigit(digit: String) {
        // Once four characters are present, nothing is appended, e.g. "123" plus "4" gives "1234"
        // and a fifth tap is ignored.
        if ((code.value?.length ?: 0) >= 4) return
        code.postValue(code.value + digit)
    }

    fun deleteLastDigit() {
        code.value = code.value?.dropLast(1)
    }

    fun registerWrongCode() {
        wrongCodeAttempts.value = (wrongCodeAttempts.value ?: 0) + 1
    }

    fun clearCode() {
        // setValue, so the next appendDigit already reads the empty code
        code.value = ""
    }

    fun registerBiometricFailure() {
        biometricFailures.postValue((biometricFailures.value ?: 0) + 1)
    }
}
