/*
 * Registers and unregisters a push token with the backend through Bolts tasks, and exposes
 * Firebase's instance id lookup, which returns a Play services task aliased as GmsTask.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.RegisterRemoveDeviceForReceivePushRequest
import com.google.android.gms.tasks.Task as GmsTask

fun getInstanceId(): GmsTask<InstanceIdResult> = FirebaseInstanceId.getInstance().instanceId

fun unregisterDevice(registrationToken: String?): Task<Unit> =
    Task.callInBackground {
        // A null token skips the API call, and the task still completes without error.
        registrationToken
            ?.let { App.getApi().removeDeviceRegistration(RegisterRemoveDeviceForReceivePushRequest(it)) }
    }

fun registerDevice(registrationToken: String?): Task<Unit> =
    Task.callInBackground {
        // The token is passed to the request even when it is null.
        App.getApi().addDeviceRegistration(RegisterRemoveDeviceForReceivePushRequest(registrationToken))
    }
