/*
 * Holds the list of device verifications found, set by the constructor or the setter and read
 * either raw or through a null-tolerant getter.
 */
package ru.privatix.giszkh2dev.models.api;

import java.util.ArrayList;
import java.util.List;

import ru.privatix.giszkh2dev.models.domain.DeviceVerification;

/**
 * Ответ сервера с найденными поверками СИ
 * */
public final class MeteringDeviceVerificationsResponse {

    /**
     * Список поверок СИ
     * */
    private List<DeviceVerification> deviceVerifications;

    public MeteringDeviceVerificationsResponse(List<DeviceVerification> deviceVerifications) {
        this.deviceVerifications = deviceVerifications;
    }

    public final List<DeviceVerification> getDeviceVerifications() {
        return this.deviceVerifications;
    }

    /**
     * Never returns null. A missing list becomes a fresh empty ArrayList that is not saved, while
     * a present list is returned directly, so changes to it show up in this response.
     */
    public final List<DeviceVerification> getDeviceVerificationsSafe() {
        List<DeviceVerification> result = this.deviceVerifications;
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

    public final void setDeviceVerifications(List<DeviceVerification> deviceVerifications) {
        this.deviceVerifications = deviceVerifications;
    }
}
