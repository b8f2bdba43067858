package ru.privatix.giszkh2dev.models.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable is implemented by hand, so writeToParcel and createFromParcel must list the fields in
 * the same order; a new field needs a matching write and read at the same position.
 */
data class Okei(
    /**
     * ИД записи в специальном ресурсе
     */
    val guid: String?,
    /**
     * Код ОКЕИ
     */
    val code: String,
    /**
     * ИД корневой записи
     */
    val rootEntityGuid: String? = null,
    /**
     * Признак актуальности записи справочника
     */
    val actual: Boolean,
    /**
     * Дата последнего обновления записи в справочнике
     */
    val lastUpdateDate: String,
    /**
     * Дата внесения записи в справочник
     */
    val createDate: String,
    /**
     * Наименование единицы измерения
     */
    val name: String,
    /**
     * Национальное символьное обозначение
     */
    val nationalSymbolName: String,
    /**
     * Международное символьное обозначение
     */
    val internationalSymbolName: String?,
    /**
     * Национальный код единицы измерения
     */
    val nationalCodeName: String,
    /**
     * Международный код единицы измерения
     */
    val internationalCodeName: String?,
    /**
     * Признак наличия дочернего элемента
     */
    val hasChildren: Boolean,
    /**
     * Признак внесения из ОКЕИ
     */
    val fromOkei: Boolean,
    /**
     * Основание исключения
     */
    val removalReason: String? = null,
    /**
     * Признак наличия этой единицы измерения в других версиях справочника
     */
    val existingEntry: Boolean,
    /**
     * Статус
     */
    val status: String,
    /**
     * Комментарий
     */
    val comment: String? = null,
    /**
     * Описание
     */
    val description: String? = null,
    /**
     * ИД родительской записи
     */
    val parentGuid: String? = null,
    /**
     * Подраздел справочника
     */
    val podrazdel: Int

) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(guid)
        out.writeString(code)
        out.writeString(rootEntityGuid)
        // Booleans are stored as 1 or 0 and read back as "!= 0".
        out.writeInt(if (actual) 1 else 0)
        out.writeString(lastUpdateDate)
        out.writeString(createDate)
        out.writeString(name)
        out.writeString(nationalSymbolName)
        out.writeString(internationalSymbolName)
        out.writeString(nationalCodeName)
        out.writeString(internationalCodeName)
        out.writeInt(if (hasChildren) 1 else 0)
        out.writeInt(if (fromOkei) 1 else 0)
        out.writeString(removalReason)
        out.writeInt(if (existingEntry) 1 else 0)
        out.writeString(status)
        out.writeString(comment)
        out.writeString(description)
        out.writeString(parentGuid)
        out.writeInt(podrazdel)
    }

    companion object CREATOR : Parcelable.Creator<Okei> {
        override fun createFromParcel(parcel: Parcel): Okei {
            // Arguments are positional and follow the write order exactly; reading null for a
            // non-null field throws NullPointerException through !!.
            return Okei(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt())
        }

        /**
         * Entries start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<Okei?> {
            return arrayOfNulls(size)
        }
    }
}
