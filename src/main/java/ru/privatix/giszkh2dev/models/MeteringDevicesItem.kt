/*
 * Wraps one metering device as a list row whose Type records whether it shows the device, a
 * resource of it, or both; the factory methods pair each Type with its resource.
 */
package ru.privatix.giszkh2dev.models

import ru.privatix.giszkh2dev.models.domain.MeteringDevice
import ru.privatix.giszkh2dev.models.domain.Resource

class MeteringDevicesItem(val type: Type, val meteringDevice: MeteringDevice, val resource: Resource? = null) {
    enum class Type {
        DEVICE,
        RESOURCE,
        DEVICE_WITH_RESOURCE,
    }

    companion object {
        fun makeResource(meteringDevice: MeteringDevice, resource: Resource): MeteringDevicesItem {
            return MeteringDevicesItem(Type.RESOURCE, meteringDevice, resource)
        }

        /**
         * Leaves resource at its default null, so DEVICE rows carry no resource, while the other
         * two factories always set one.
         */
        fun makeDevice(meteringDevice: MeteringDevice): MeteringDevicesItem {
            return MeteringDevicesItem(Type.DEVICE, meteringDevice)
        }

        fun makeDeviceWithResource(meteringDevice: MeteringDevice,
                                   resource: Resource): MeteringDevicesItem {
            return MeteringDevicesItem(Type.DEVICE_WITH_RESOURCE, meteringDevice, resource)
        }
    }
}
