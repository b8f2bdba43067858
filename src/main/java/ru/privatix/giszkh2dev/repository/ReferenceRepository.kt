/*
 * Runs reference lookups against the API on background threads: address and region search, OKTMO
 * codes for a house, organizations for an appeal, and appeal topics. The OKTMO, organization and
 * topic calls add a success continuation on the UI thread that unwraps, passes through or filters
 * the response. When the call fails, that continuation is skipped and the failure surfaces on the
 * returned task. Address and region searches return the raw background task.
 */
package ru.privatix.giszkh2dev.repository

import android.text.TextUtils

import bolts.Task

import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.FindAddressResponse
import ru.privatix.giszkh2dev.models.api.FoundOktmoResponse
import ru.privatix.giszkh2dev.models.api.House
import ru.privatix.giszkh2dev.models.api.PpaOrganizationsRequest
import ru.privatix.giszkh2dev.models.api.PpaOrganizationsResponse
import ru.privatix.giszkh2dev.models.api.PpaOrganizationsTopic
import ru.privatix.giszkh2dev.models.api.Region
import ru.privatix.giszkh2dev.models.api.SearchRequest
import ru.privatix.giszkh2dev.models.api.support.RegionSearchResponse
import ru.privatix.giszkh2dev.models.domain.FiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.NsiAppealTopic
import ru.privatix.giszkh2dev.models.domain.Oktmo
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.appeals.AppealAnswer

object ReferenceRepository {
    private fun findAddress(query: String, page: Int, itemsOnPage: Int) = App.getApi().searchAddress(query, page, itemsOnPage)
    private fun findRegions() = App.getApi().getRegionSearch()
    /**
     * The query is passed as given, null included, and page and itemsOnPage are sent as strings.
     */
    private fun findOktmo(query: String?, address: FiasHouseAddress, page: Int, itemsOnPage: Int) = App.getApi().searchOktmo(SearchRequest().setSearchString(query).setFiasHouseAddress(address), "$page", "$itemsOnPage")
    private fun extractOktmoList(task: Task<FoundOktmoResponse>) = task.result.oktmoListSafe
    private fun fetchPpaOrganizations(request: PpaOrganizationsRequest) = App.getApi().getPpaOrganizations(request)
    private fun extractPpaOrganizations(task: Task<PpaOrganizationsResponse>) = task.result
    private fun fetchTopics(onlyActual: Boolean, parentGuid: String) = App.getApi().getNsiAppealTopics(onlyActual, parentGuid)
    /**
     * A null task result yields an empty list. Under the root guid, topics with a group name are
     * kept. Any topic failing that test, and every topic under another guid, is kept only at level
     * 2 with an appeal name, where a null level counts as 0. E.g. under "abc" a level-1 topic is
     * dropped and a named level-2 topic is kept.
     */
    private fun filterTopics(parentGuid: String, task: Task<List<NsiAppealTopic>?>): List<NsiAppealTopic> {
        val resultList = ArrayList<NsiAppealTopic>()
        // "null" stands for the root parent guid, 2 for the last topic level
        task.result?.forEach {
            if (parentGuid == "null" && !TextUtils.isEmpty(it.appealGroupNameSafe)) {
                resultList.add(it)
            } else if ((it.level ?: 0) == 2 && !TextUtils.isEmpty(it.appealNameSafe)) {
                resultList.add(it)
            }
        }
        return resultList
    }

    fun searchAddresses(query: String, page: Int, itemsOnPage: Int): Task<FindAddressResponse> = Task.callInBackground { findAddress(query, page, itemsOnPage) }
    fun loadRegions(): Task<RegionSearchResponse> = Task.callInBackground { findRegions() }
    fun searchOktmo(query: String?, fiasHouseAddress: FiasHouseAddress, page: Int, itemsOnPage: Int): Task<List<Oktmo>> = Task.callInBackground { findOktmo(query, fiasHouseAddress, page, itemsOnPage) }.onSuccess({ extractOktmoList(it) }, Task.UI_THREAD_EXECUTOR)
    fun loadPpaOrganizations(topic: NsiAppealTopic, address: ShortFiasHouseAddress, oktmo: Oktmo, appealType: AppealAnswer.AnswerType): Task<PpaOrganizationsResponse> {
        // The request is built on the calling thread before the background call. A missing topic
        // guid, topic code or OKTMO code becomes an empty string, and the house code is sent both
        // at the top level and inside House.
        val request = PpaOrganizationsRequest(
                address.houseCodeSave,
                PpaOrganizationsTopic(topic.guid ?: "", topic.code ?: ""),
                oktmo.code ?: "",
                appealType,
                ru.privatix.giszkh2dev.models.api.FiasHouseAddress(
                        Region(address.regionGuidSave, address.regionCodeSave),
                        House(address.guidSave, address.houseCodeSave)
                )
        )
        return Task.callInBackground { fetchPpaOrganizations(request) }.onSuccess({ extractPpaOrganizations(it) }, Task.UI_THREAD_EXECUTOR)
    }
    fun loadTopics(onlyActual: Boolean, parentGuid: String): Task<List<NsiAppealTopic>> = Task.callInBackground { fetchTopics(onlyActual, parentGuid) }.onSuccess({ filterTopics(parentGuid, it) }, Task.UI_THREAD_EXECUTOR)
}
