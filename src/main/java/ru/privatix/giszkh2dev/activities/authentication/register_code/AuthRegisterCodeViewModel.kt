/*
 * Keeps the state of a two-step PIN entry: a first four-digit code and a confirmation code.
 * addDigit fills the two codes in order and removeDigit trims them in reverse. checkCodes turns a
 * full confirmation into either submitting or mismatch. Everything is exposed as LiveData that the
 * screen observes.
 */
package ru.privatix.giszkh2dev.activities.authentication.register_code

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AuthRegisterCodeViewModel : ViewModel() {
    private val firstCodeState = MutableLiveData("")
    private val secondCodeState = MutableLiveData("")
    private val submittingState = MutableLiveData(false)
    private val mismatchState = MutableLiveData(false)
    private val pendingCodeState = MutableLiveData("")
    private val canSubmitState = MutableLiveData(false)

    val firstCode: MutableLiveData<String>
        get() = firstCodeState

    val secondCode: MutableLiveData<String>
        get() = secondCodeState

    val submitting: MutableLiveData<Boolean>
        get() = submittingState

    val mismatch: MutableLiveData<Boolean>
        get() = mismatchState

    val canSubmit: MutableLiveData<Boolean>
        get() = canSubmitState


    private fun updateCanSubmit() {
        // Recomputed after every add or remove: a first code of "123" gives false and "1234" gives
        // true.
        canSubmitState.value = (firstCodeState.value?.length ?: 0) >= 4
    }

    /**
     * Digits fill the first code up to four, then the confirmation. Once both are full, further
     * digits are ignored; presses 1 to 8 give "1234" and "5678".
     */
    fun addDigit(number: String) {
        if ((firstCodeState.value?.length ?: 0) < 4) {
            firstCodeState.value += number
        } else if ((secondCodeState.value?.length ?: 0) < 4) {
            secondCodeState.value += number
        }
        updateCanSubmit()
    }

    /**
     * Deleting empties the confirmation first, then falls back to the first code.
     */
    fun removeDigit() {
        if ((secondCodeState.value ?: "").isNotBlank()) {
            secondCodeState.value = secondCodeState.value?.dropLast(1)
        } else if ((firstCodeState.value ?: "").isNotBlank()) {
            firstCodeState.value = firstCodeState.value?.dropLast(1)
        }
        updateCanSubmit()
    }

    /**
     * Only a full confirmation is compared, and afterwards exactly one flag is true: "1234"
     * against "1235" sets mismatch.
     */
    fun checkCodes() {
        if ((secondCodeState.value?.length ?: 0) == 4) {
            val codesMatch = firstCodeState.value == secondCodeState.value
            submittingState.value = codesMatch
            mismatchState.value = !codesMatch
        }
    }

    /**
     * postValue queues the updates for the main thread, so observers see the cleared values after
     * reset returns, not right away.
     */
    fun reset() {
        mismatchState.postValue(false)
        firstCodeState.postValue("")
        secondCodeState.postValue("")
        pendingCodeState.postValue("")
        canSubmitState.postValue(false)
    }

    companion object
}
