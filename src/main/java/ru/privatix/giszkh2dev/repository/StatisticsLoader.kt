/*
 * Builds chart data for the statistics screens. Charges are requested per account and agency in
 * parallel, and each result is padded into one entry per month or year. Metering resources are
 * collected per account, sorted and merged into one entry per resource. Months enter as zero-based
 * Calendar values and are sent to the API and stored in payments as one-based values. Several
 * steps modify objects in place: the ChargesData passed in and the resource objects returned by
 * the API.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import java.util.Calendar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.api.CalculateAccrualsPeriod
import ru.privatix.giszkh2dev.models.api.CalculateAccrualsRequest
import ru.privatix.giszkh2dev.models.api.MeteringDevicesStatsRequest
import ru.privatix.giszkh2dev.models.api.MeteringDevicesWithYearsStatsRequest
import ru.privatix.giszkh2dev.models.api.MeteringDevicesWithYearsStatsResponse
import ru.privatix.giszkh2dev.models.domain.Account
import ru.privatix.giszkh2dev.models.domain.AccrualsPayment
import ru.privatix.giszkh2dev.models.domain.Area
import ru.privatix.giszkh2dev.models.domain.ChargesData
import ru.privatix.giszkh2dev.models.domain.LivingArea
import ru.privatix.giszkh2dev.models.domain.MeteringDeviceStatElement
import ru.privatix.giszkh2dev.models.domain.MunicipalResourceWithYears
import ru.privatix.giszkh2dev.utils.DateUtils

object StatisticsLoader {
    fun loadCharges(
        addressData: AddressData,
        periodYearFrom: Int,
        periodMonthFrom: Int,
        periodYearTo: Int,
        periodMonthTo: Int,
        isByMonth: Boolean
    ): Task<List<ChargesData>> {
        // An account listed under several agencies lands in each group, so it gets one charges
        // request per agency.
        val accountsByAgencies = mutableMapOf<String, ArrayList<Account>>()
        addressData.accountListSafe.forEach { account ->
            account.getAgenciesSafe().forEach { agency ->
                accountsByAgencies.getOrPut(
                    agency.agencyNameSafe,
                    { ArrayList() }).add(account)
            }
        }

        val requests = ArrayList<Task<ChargesData>>()

        val accountOutputPattern = App.instance.getString(R.string.charges_statistics_account)

        // mutableMapOf keeps insertion order, so the requests, and the result list, follow the
        // order in which agencies first appear.
        accountsByAgencies.forEach { (agency, accounts) ->
            val manyAccounts = accounts.size > 1
            accounts.forEach { account ->
                val outputName = if (!manyAccounts) agency else String.format(
                    accountOutputPattern,
                    agency, account.accountNumber)
                requests.add(
                    requestCharges(ChargesData(account, outputName),
                        periodYearFrom,
                        periodMonthFrom,
                        periodYearTo,
                        periodMonthTo, isByMonth)
                )
            }
        }

        // whenAllResult returns the results in request order and faults if any single request
        // fails.
        return Task.whenAllResult(requests)
    }

    private fun requestCharges(
        data: ChargesData,
        periodYearFrom: Int,
        periodMonthFrom: Int,
        periodYearTo: Int,
        periodMonthTo: Int,
        isByMonth: Boolean
    ): Task<ChargesData> {
        return Task.callInBackground {
            // A null accountID is sent as an empty string. In yearly mode both months are null, so
            // the server is asked for whole years.
            App.getApi().getAccruals(CalculateAccrualsRequest(mutableListOf(data.account.accountID ?: ""),
                CalculateAccrualsPeriod(periodYearFrom,
                    if (isByMonth) periodMonthFrom + 1 else null,
                    periodYearTo, if (isByMonth) periodMonthTo + 1 else null)))
        }.onSuccess { task ->
            val result = task.result
            // An empty reply leaves data.data as it was, so the series keeps whatever it held
            // before.
            if (result.isNotEmpty()) {
                val ranges = mutableMapOf<Calendar, AccrualsPayment>()
                result.forEach { range ->
                    ranges[range.calendar] = range
                }
                // A period is matched only when a reply's calendar equals the Calendar that
                // fillPeriods steps to, so both must be built with the same fields.
                val calendarFrom = makeCalendar(periodYearFrom, periodMonthFrom, isByMonth)
                val calendarTo = makeCalendar(periodYearTo, periodMonthTo, isByMonth)
                data.data.clear()
                data.data.addAll(fillPeriods(ranges, isByMonth, calendarFrom, calendarTo))

            }
            data
        }

    }

    /**
     * month is zero-based, as Calendar.MONTH expects; in yearly mode only the year is replaced on
     * the truncated date.
     */
    private fun makeCalendar(year: Int, month: Int, isByMonth: Boolean) =
        DateUtils.todayTruncatedTo(Calendar.YEAR)
            .apply { set(Calendar.YEAR, year); if (isByMonth) set(Calendar.MONTH, month) }

    // One payment per period from `from` to `to`; periods without data get an empty payment.
    private fun fillPeriods(
        ranges: Map<Calendar, AccrualsPayment>,
        isByMonth: Boolean,
        from: Calendar,
        to: Calendar
    ): MutableList<AccrualsPayment> {
        val res = ArrayList<AccrualsPayment>()
        // Cloned so that stepping does not mutate the caller's from Calendar. If from is after to,
        // the list is empty.
        val current = from.clone() as Calendar
        while (current <= to) {
            res.add(ranges[current] ?: makeEmptyPayment(current, isByMonth))

            if (isByMonth)
                // Calendar is lenient by default, so setting month 12 rolls over to January of the
                // next year. For example, from month 10 to month 1 of the next year gives four
                // entries: 10, 11, 0, 1.
                current.set(Calendar.MONTH, 1 + current.get(Calendar.MONTH))
            else
                current.set(Calendar.YEAR, 1 + current.get(Calendar.YEAR))
        }

        return res
    }

    private fun makeEmptyPayment(current: Calendar, isByMonth: Boolean): AccrualsPayment {
        return AccrualsPayment().apply {
            periodYear = current.get(Calendar.YEAR)
            if (isByMonth)
                // Converts back to the one-based month used in the request. In yearly mode
                // periodMonth is left at its default.
                periodMonth = current.get(Calendar.MONTH) + 1
        }
    }

    fun loadMeteringStats(
        currentResource: MunicipalResourceWithYears,
        area: LivingArea,
        year: Int
    ): Task<List<MeteringDeviceStatElement>> {
        return Task.callInBackground {
            // A null accounts list becomes an empty list and null ids become empty strings, so the
            // request is always built.
            App.getApi().getMeteringDeviceStats(MeteringDevicesStatsRequest(currentResource.accounts?.map { it.accountID?:"" }?.toMutableList() ?: ArrayList(),
                year, area))
        }
    }

    // Joins consecutive resources with the same guid and sort order, collecting their accounts.
    private fun mapResources2(list: List<MunicipalResourceWithYears>): MutableList<MunicipalResourceWithYears> {
        // Only adjacent items are merged, so the input must already be ordered. The first item of
        // each run is kept and gets an accounts list, and later items only add their account to
        // it.
        val result = ArrayList<MunicipalResourceWithYears>()
        list.forEach { item ->
            if (result.isEmpty()) {
                result.add(item)
                if (result.last().account != null) {
                    result.last().accounts = mutableListOf(result.last().account!!)
                }
                return@forEach
            }
            if (result.last().guid == item.guid && result.last().sortOrder == item.sortOrder) {
                if (item.account != null) {
                    result.last().accounts?.add(item.account!!)
                }
            } else {
                result.add(item)
                if (result.last().account != null) {
                    result.last().accounts = mutableListOf(result.last().account!!)
                }
            }
        }
        return result
    }

    fun loadResources(addressData: AddressData): Task<List<MunicipalResourceWithYears>> {
        val accounts = addressData.accountListSafe
        val requests = ArrayList<Task<Pair<MeteringDevicesWithYearsStatsResponse, Account>>>()
        // One background request per account, all running in parallel; each result is paired with
        // its account so resources can be tagged after the join.
        accounts.forEach { account ->
            requests.add(Task.callInBackground {
                val request = MeteringDevicesWithYearsStatsRequest(
                    account.accountID ?: "",
                    Area(addressData.areaSafe)
                )
                App.getApi().getMeteringDevicesYearsStats(request) to account
            })
        }
        return Task.whenAllResult(requests).onSuccess { task ->
            val result = task.result
            var resources = mutableListOf<MunicipalResourceWithYears>()
            val statsWithYears = result.map { it.first }
            val accountsForResources = result.map { it.second }

            statsWithYears.forEachIndexed { index, stat ->
                val account = accountsForResources[index]
                stat.resourceYearPairList.forEach { pair ->
                    val resource = pair.municipalResource
                    val years = pair.years

                    // The API's resource objects are modified in place: years are sorted ascending
                    // and the owning account is recorded.
                    resource.apply {
                        this.years = years.sorted()
                        this.account = account
                    }
                }
                resources.addAll(stat.resourceYearPairList.map { it.municipalResource })
            }

            // sortedBy is stable, so resources with equal sortOrder keep account order. For
            // example, two accounts each returning guid G with sortOrder 1 become adjacent and
            // merge into one resource with accounts [a1, a2].
            resources = resources.sortedBy { it.sortOrder }.toMutableList()

            resources = mapResources2(resources)
            return@onSuccess resources
        }
    }

}
