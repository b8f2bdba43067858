package ru.privatix.giszkh2dev.models

import java.util.Calendar

import ru.privatix.giszkh2dev.models.domain.Account
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.DeviceVerification
import ru.privatix.giszkh2dev.models.domain.FiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.LivingArea
import ru.privatix.giszkh2dev.models.domain.MeteringDevice
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentBounds

/**
 * Everything the app keeps for one address of the user: the premise, its accounts and the data
 * loaded for it (metering devices, payment documents and their period bounds).
 */
class AddressData(
    val address: String = "",
    val area: LivingArea? = null,
    val fiasHouseID: String? = null,
    fiasHouseAddress: FiasHouseAddress? = null
) {
    val fiasHouseAddress: FiasHouseAddress = fiasHouseAddress ?: FiasHouseAddress()
    val accountList: MutableList<Account>? = mutableListOf()
    var meteringDeviceList: List<MeteringDevice>? = null
    var meteringDeviceVerificationList: List<DeviceVerification>? = null
    var savedUnpaidAccountDocuments: MutableList<AccountDocument>? = null
    var savedPaidAccountDocuments: MutableList<AccountDocument>? = null

    /** Payment document bounds by status ("PAID", "NOT_PAID"). */
    val bounds: MutableMap<String, PaymentDocumentBounds> = mutableMapOf()

    val areaSafe: LivingArea get() = area ?: LivingArea()
    val fiasHouseIDSafe: String get() = fiasHouseID ?: ""
    val accountListSafe: List<Account> get() = accountList ?: emptyList()
    val firstAccountSafe: Account get() = accountListSafe.firstOrNull() ?: Account()
    val savedUnpaidAccountDocumentsSafe: List<AccountDocument> get() = savedUnpaidAccountDocuments ?: emptyList()
    val savedPaidAccountDocumentsSafe: List<AccountDocument> get() = savedPaidAccountDocuments ?: emptyList()

    /** The most residents registered on one account of the address; 0 without accounts. */
    val maxLivingHuman: Int get() = accountListSafe.maxOfOrNull { it.livingHuman } ?: 0

    /** Votings are for the owners of the premise. */
    fun canVote(): Boolean = areaSafe.ownerSafe

    fun getMeteringDeviceByID(id: String?): MeteringDevice? =
        meteringDeviceList?.firstOrNull { it.meteringDeviceID == id }

    /** The year the documents of the status are paged at; the current year before bounds are known. */
    fun getSafeCurrentYearOfPeriod(status: String): Int =
        bounds[status]?.currentPeriod ?: Calendar.getInstance().get(Calendar.YEAR)

    /** The oldest year with documents of the status; the current year before bounds are known. */
    fun getSafeEndYearOfPeriod(status: String): Int =
        bounds[status]?.minPeriod?.periodYear ?: Calendar.getInstance().get(Calendar.YEAR)
}
