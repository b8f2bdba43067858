/*
 * Wraps the server's HTTP API. Each public endpoint method passes a path, a request object or
 * name/value arguments, and a result type to a set of generic helpers. The helpers pick the base
 * URL (the mobile services prefix, the bare server URL or an absolute URL) and serialize requests
 * with App.gson. They end in executeRequest or executeVoidRequest, which build an OkHttp request,
 * run it synchronously, parse the JSON answer and turn failures into ApiException. Cookies and the
 * session GUID are read from App.getStateOrNew() on each call, and Set-Cookie answers are stored
 * back there. Uploads and downloads have their own paths but reuse the URL, cookie and error
 * helpers.
 */
package ru.privatix.giszkh2dev

import android.net.Uri
import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.reflect.TypeToken
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.Okio
import okio.Source
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.interceptors.DefaultInterceptor
import ru.privatix.giszkh2dev.models.CookieType
import ru.privatix.giszkh2dev.models.Details
import ru.privatix.giszkh2dev.models.MaxSearchValuesDepthResponse
import ru.privatix.giszkh2dev.models.api.AgreementInformationResponse
import ru.privatix.giszkh2dev.models.api.AgreementsResponse
import ru.privatix.giszkh2dev.models.api.ApiVersionsResponse
import ru.privatix.giszkh2dev.models.api.BindDeviceRequest
import ru.privatix.giszkh2dev.models.api.BindNewAccountRequest
import ru.privatix.giszkh2dev.models.api.BindNewAccountResponse
import ru.privatix.giszkh2dev.models.api.CalculateAccrualsRequest
import ru.privatix.giszkh2dev.models.api.CanSelectPaymentReceiverResponse
import ru.privatix.giszkh2dev.models.api.DeviceValuesRequest
import ru.privatix.giszkh2dev.models.api.DeviceValuesResponse
import ru.privatix.giszkh2dev.models.api.ErrorResponse
import ru.privatix.giszkh2dev.models.api.FindAddressResponse
import ru.privatix.giszkh2dev.models.api.FoundOktmoResponse
import ru.privatix.giszkh2dev.models.api.FoundOrganizationsResponse
import ru.privatix.giszkh2dev.models.api.InsuranceProductRequest
import ru.privatix.giszkh2dev.models.api.InsuranceProductResponse
import ru.privatix.giszkh2dev.models.api.InsuranceProductsResponse
import ru.privatix.giszkh2dev.models.api.InvoicesResponse
import ru.privatix.giszkh2dev.models.api.MeteringDeviceValuesRequest
import ru.privatix.giszkh2dev.models.api.MeteringDeviceValuesResponse
import ru.privatix.giszkh2dev.models.api.MeteringDeviceVerificationsResponse
import ru.privatix.giszkh2dev.models.api.MeteringDevicesRequest
import ru.privatix.giszkh2dev.models.api.MeteringDevicesResponse
import ru.privatix.giszkh2dev.models.api.MeteringDevicesStatsRequest
import ru.privatix.giszkh2dev.models.api.MeteringDevicesWithYearsStatsRequest
import ru.privatix.giszkh2dev.models.api.MeteringDevicesWithYearsStatsResponse
import ru.privatix.giszkh2dev.models.api.MultipleBeneficiariesPaymentPossibilityRequest
import ru.privatix.giszkh2dev.models.api.MultipleBeneficiariesPaymentPossibilityResponse
import ru.privatix.giszkh2dev.models.api.PaymentDocumentBoundsRequest
import ru.privatix.giszkh2dev.models.api.PaymentDocumentBoundsResponse
import ru.privatix.giszkh2dev.models.api.PaymentDocumentsRequest
import ru.privatix.giszkh2dev.models.api.PaymentDocumentsResponse
import ru.privatix.giszkh2dev.models.api.PaymentFreeRequest
import ru.privatix.giszkh2dev.models.api.PaymentFreeResponse
import ru.privatix.giszkh2dev.models.api.PaymentPossibilityRequest
import ru.privatix.giszkh2dev.models.api.PaymentPossibilityResponse
import ru.privatix.giszkh2dev.models.api.PaymentRequest
import ru.privatix.giszkh2dev.models.api.PaymentResponse
import ru.privatix.giszkh2dev.models.api.PpaOrganizationsRequest
import ru.privatix.giszkh2dev.models.api.PpaOrganizationsResponse
import ru.privatix.giszkh2dev.models.api.PremiseServiceExecutorsRequest
import ru.privatix.giszkh2dev.models.api.RegisterRemoveDeviceForReceivePushRequest
import ru.privatix.giszkh2dev.models.api.RegistrationRequest
import ru.privatix.giszkh2dev.models.api.RegistrationResponse
import ru.privatix.giszkh2dev.models.api.RestoreSessionRequest
import ru.privatix.giszkh2dev.models.api.RestoreSessionResponse
import ru.privatix.giszkh2dev.models.api.SearchRequest
import ru.privatix.giszkh2dev.models.api.ServerScheduledWorksResponse
import ru.privatix.giszkh2dev.models.api.ServiceChargeDetailsRequest
import ru.privatix.giszkh2dev.models.api.ServiceChargeDetailsResponse
import ru.privatix.giszkh2dev.models.api.ServicesRequest
import ru.privatix.giszkh2dev.models.api.ServicesResponse
import ru.privatix.giszkh2dev.models.api.SessionResponse
import ru.privatix.giszkh2dev.models.api.UpdateEmailRequest
import ru.privatix.giszkh2dev.models.api.UpdateEmailResponse
import ru.privatix.giszkh2dev.models.api.UploadFileResponse
import ru.privatix.giszkh2dev.models.api.ValidateRequest
import ru.privatix.giszkh2dev.models.api.ValidateResponse
import ru.privatix.giszkh2dev.models.api.WhoAmIResponse
import ru.privatix.giszkh2dev.models.api.appeals.AppealAssessAnswerRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealCreateUpdateRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealCreateUpdateResponse
import ru.privatix.giszkh2dev.models.api.appeals.AppealDeleteRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealDetailsRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealRecallRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealViewRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealsRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealsResponse
import ru.privatix.giszkh2dev.models.api.appeals.RecreateAppealRequest
import ru.privatix.giszkh2dev.models.api.appeals.RecreateAppealResponse
import ru.privatix.giszkh2dev.models.api.dashboard.AppealsDashboardInfoRequest
import ru.privatix.giszkh2dev.models.api.dashboard.AppealsDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.dashboard.DocumentsDashboardInfoRequest
import ru.privatix.giszkh2dev.models.api.dashboard.DocumentsDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.dashboard.MeteringDevicesDashboardInfoRequest
import ru.privatix.giszkh2dev.models.api.dashboard.MeteringDevicesDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.dashboard.VotingsDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.debts.GetDebtsRequest
import ru.privatix.giszkh2dev.models.api.debts.GetDebtsResponse
import ru.privatix.giszkh2dev.models.api.debts.dto.DebtResultDTO
import ru.privatix.giszkh2dev.models.api.notifications.NotificationsCountResponse
import ru.privatix.giszkh2dev.models.api.notifications.NotificationsResponse
import ru.privatix.giszkh2dev.models.api.notifications.UpdateNotificationStateRequest
import ru.privatix.giszkh2dev.models.api.support.CreateContactingSupportRequest
import ru.privatix.giszkh2dev.models.api.support.RegionSearchResponse
import ru.privatix.giszkh2dev.models.api.votings.VotingAddRequest
import ru.privatix.giszkh2dev.models.api.votings.VotingDetailsRequest
import ru.privatix.giszkh2dev.models.api.votings.VotingMessageRequest
import ru.privatix.giszkh2dev.models.api.votings.VotingRequest
import ru.privatix.giszkh2dev.models.api.votings.VotingResponse
import ru.privatix.giszkh2dev.models.api.votings.VotingsAllowResponse
import ru.privatix.giszkh2dev.models.domain.AccrualsPayment
import ru.privatix.giszkh2dev.models.domain.MeteringDeviceStatElement
import ru.privatix.giszkh2dev.models.domain.MobileAppLinkResponse
import ru.privatix.giszkh2dev.models.domain.NsiAppealTopic
import ru.privatix.giszkh2dev.models.domain.PremiseServiceExecutor
import ru.privatix.giszkh2dev.models.domain.UserPremises
import ru.privatix.giszkh2dev.models.domain.appeals.AppealDetails
import ru.privatix.giszkh2dev.models.domain.appeals.AppealView
import ru.privatix.giszkh2dev.models.domain.voting.VotingDetails
import ru.privatix.giszkh2dev.models.domain.voting.VotingMessage
import ru.privatix.giszkh2dev.repository.GosuslugiClientFactory
import ru.privatix.giszkh2dev.utils.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import java.util.regex.Pattern

/**
 * Every request here blocks the calling thread. The OkHttp call runs through
 * FirebasePerfOkHttpClient.execute, and the answer body is read completely before the method
 * returns.
 */
class GosuslugiApiClient {
    /**
     * The init block at the end of the class sets this field. Initializers and init blocks run in
     * text order, so this null assignment comes first. Moving init above this line would leave the
     * client null. Each request path calls the client through ?., and a null client still ends in
     * an ApiException.
     */
    private var httpClient: OkHttpClient? = null
    /**
     * Like most endpoint methods here, this posts the request as JSON under the mobile services
     * prefix with no extra arguments and returns the parsed body. A non-2xx status, a body that
     * fails to parse or a body that parses to null ends in an ApiException from executeRequest.
     */
    fun getVotingDetails(request: VotingDetailsRequest): VotingDetails {
        return requestPost(
            "voting/detail",
            request,
            VotingDetails::class.java,
            false
        )
    }

    /**
     * This is the only endpoint in this class that serializes its request with App.gsonNulls
     * (through requestPostRaw) instead of App.gson. The rest of the path matches requestPost.
     */
    fun getVotingMessage(request: VotingMessageRequest): VotingMessage {
        return requestPostRaw(
            "voting/message",
            request,
            VotingMessage::class.java,
            false
        )
    }

    /**
     * argumentsAsHeaders is false, so buildUrl turns page and itemsPerPage into query parameters.
     * For example, page 2 with 20 items gives voting/list?page=2&itemsPerPage=20.
     */
    fun getVotingList(request: VotingRequest, page: Int, itemsPerPage: Int): VotingResponse {
        return requestPost(
            "voting/list",
            request,
            VotingResponse::class.java,
            false,
            "page",
            page,
            "itemsPerPage",
            itemsPerPage
        )
    }

    fun getVotingsDashboardInfo(raoHouseGuid: String): VotingsDashboardInfoResponse {
        return getMobile(
            "voting/housing/count/$raoHouseGuid",
            VotingsDashboardInfoResponse::class.java
        )
    }

    /**
     * Goes through requestRestApi. The URL is the server URL plus this path without the mobile
     * prefix, and withAuth is false. No Cookie, Request-GUID or Session-GUID header is sent, so
     * the token travels only as a query parameter.
     */
    fun getSessionInfo(token: String): SessionResponse {
        return getRest(
            "auth/api/rest/services/auth/info",
            SessionResponse::class.java,
            "token",
            token
        )
    }

    fun getWhoAmI(): WhoAmIResponse {
        return getMobile(
            "user/whoAmI",
            WhoAmIResponse::class.java
        )
    }

    fun searchAddress(searchString: String, page: Int, itemsPerPage: Int): FindAddressResponse {
        return getMobile(
            "address/house/search",
            FindAddressResponse::class.java,
            "searchString",
            searchString,
            "page",
            page,
            "itemsPerPage",
            itemsPerPage
        )
    }

    fun getRegionSearch(): RegionSearchResponse {
        return getMobile(
            "nsi/region/search",
            RegionSearchResponse::class.java
        )
    }

    fun getServiceChargeDetails(request: ServiceChargeDetailsRequest): ServiceChargeDetailsResponse {
        return requestPost(
            "payment/document/service/charge/list",
            request,
            ServiceChargeDetailsResponse::class.java,
            false
        )
    }

    fun getServices(request: ServicesRequest): ServicesResponse {
        return requestPost(
            "payment/document/service/list",
            request,
            ServicesResponse::class.java,
            false
        )
    }

    /**
     * The answer is a bare JSON number. This auth/ path still sits under the mobile prefix, so
     * cookieTypeByName picks the MOBILE cookie.
     */
    fun getSessionSetting(): Int {
        return getMobile(
            "auth/settings/nsess1",
            Int::class.java
        )
    }

    fun getAgreementInformation(): AgreementInformationResponse {
        return getMobile(
            "user/agreement",
            AgreementInformationResponse::class.java
        )
    }

    fun getAcquiringAgreements(): AgreementsResponse {
        return getMobile(
            "acquiring/agreements",
            AgreementsResponse::class.java
        )
    }

    fun recreateAppeal(request: RecreateAppealRequest): RecreateAppealResponse {
        return requestPost(
            "appeal/add/base/on/declined",
            request,
            RecreateAppealResponse::class.java,
            false
        )
    }

    fun getApiVersions(): ApiVersionsResponse {
        return getMobile(
            "auth/Versions",
            ApiVersionsResponse::class.java
        )
    }

    /**
     * A void call. executeVoidRequest checks only the status and ignores any success body, but it
     * still stores cookies from a successful answer.
     */
    fun addDeviceRegistration(request: RegisterRemoveDeviceForReceivePushRequest) {
        postMobileVoid(
            "user/device/registration/add",
            request,
            false,
            false
        )
    }

    fun getAppealDetails(request: AppealDetailsRequest): AppealDetails {
        return requestPost(
            "appeal/detail",
            request,
            AppealDetails::class.java,
            false
        )
    }

    fun registerUser(request: RegistrationRequest): RegistrationResponse {
        return requestPost(
            "user/registration",
            request,
            RegistrationResponse::class.java,
            false
        )
    }

    fun getAppealView(request: AppealViewRequest): AppealView {
        return requestPost(
            "appeal/history",
            request,
            AppealView::class.java,
            false
        )
    }

    fun removeDeviceRegistration(request: RegisterRemoveDeviceForReceivePushRequest) {
        postMobileVoid(
            "user/device/registration/remove",
            request,
            false,
            false
        )
    }

    fun getAppeals(request: AppealsRequest, page: Int, itemsPerPage: Int): AppealsResponse {
        return requestPost(
            "appeal/list",
            request,
            AppealsResponse::class.java,
            false,
            "page",
            page,
            "itemsPerPage",
            itemsPerPage
        )
    }

    /**
     * Uses the rest path without auth headers, like getSessionInfo, so it needs no stored cookie.
     * Any Set-Cookie in the answer is stored, with the cookie type taken from its Path attribute.
     */
    fun restoreSession(restoreSessionRequest: RestoreSessionRequest): RestoreSessionResponse {
        return requestRest(
            "auth/api/rest/services/auth/device/session",
            restoreSessionRequest,
            RestoreSessionResponse::class.java,
            false
        )
    }

    fun getAppealsDashboardInfo(request: AppealsDashboardInfoRequest): AppealsDashboardInfoResponse {
        return requestPost(
            "MainScreenInfo/appeals",
            request,
            AppealsDashboardInfoResponse::class.java,
            false
        )
    }

    fun assessAppealAnswer(request: AppealAssessAnswerRequest) {
        postMobileVoid(
            "appeal/assess/answer",
            request,
            false,
            false
        )
    }

    /**
     * The TypeToken keeps the List element type, which a Class cannot carry. The boolean is sent
     * as the query text actual=true.
     */
    fun getDebtResults(): List<DebtResultDTO> {
        return getMobileWithToken(
            "nsi/debtreq/results",
            object : TypeToken<List<DebtResultDTO>>() {},
            "actual",
            true
        )
    }

    fun createAppeal(request: AppealCreateUpdateRequest): AppealCreateUpdateResponse {
        return requestPost(
            "appeal/add",
            request,
            AppealCreateUpdateResponse::class.java,
            false
        )
    }

    fun getAccruals(request: CalculateAccrualsRequest): List<AccrualsPayment> {
        return postMobileWithToken(
            "payment/charge/stat",
            request,
            object : TypeToken<List<AccrualsPayment>>() {},
            false
        )
    }

    fun deleteAppeal(request: AppealDeleteRequest) {
        postMobileVoid(
            "appeal/delete",
            request,
            false,
            false
        )
    }

    fun recallAppeal(request: AppealRecallRequest) {
        postMobileVoid(
            "appeal/recall",
            request,
            false,
            false
        )
    }

    fun updateAppeal(request: AppealCreateUpdateRequest): AppealCreateUpdateResponse {
        return requestPost(
            "appeal/update",
            request,
            AppealCreateUpdateResponse::class.java,
            false
        )
    }

    fun searchDebts(request: GetDebtsRequest, page: Int, itemsPerPage: Int): GetDebtsResponse {
        return requestPost(
            "debtreq/citizen/search",
            request,
            GetDebtsResponse::class.java,
            false,
            "page",
            page,
            "itemsPerPage",
            itemsPerPage
        )
    }

    /**
     * With String as the result class, executeRequest returns the answer text as it is instead of
     * parsing it as JSON.
     */
    fun createSupportIssue(request: CreateContactingSupportRequest): String {
        return requestPost(
            "support/create-jira-issue",
            request,
            String::class.java,
            false
        )
    }

    fun getDocumentsDashboardInfo(request: DocumentsDashboardInfoRequest): DocumentsDashboardInfoResponse {
        return postMobileWithToken(
            "payment/document/unpaid/count",
            request,
            object : TypeToken<DocumentsDashboardInfoResponse>() {},
            false
        )
    }

    fun addDeviceValues(request: DeviceValuesRequest): DeviceValuesResponse {
        return requestPost(
            "metering/device/value/add",
            request,
            DeviceValuesResponse::class.java,
            false
        )
    }

    /**
     * Passes an absolute URL to postVoid. cookieTypeByName picks AUTH because the path contains
     * auth and not mobile, unless the server URL itself contains mobile.
     */
    fun bindDevice(request: BindDeviceRequest) {
        postVoid(
            AppConfig.serverUrl + "/auth/api/rest/services/auth/device/registration",
            request,
            false
        )
    }

    /**
     * argumentsAsHeaders is true, so page and itemsPerPage are sent as request headers with those
     * names, and the URL gets no query string.
     */
    fun searchOktmo(
        request: SearchRequest,
        page: String,
        itemsPerPage: String
    ): FoundOktmoResponse {
        return requestPost(
            "nsi/oktmo/search",
            request,
            FoundOktmoResponse::class.java,
            true,
            "page",
            page,
            "itemsPerPage",
            itemsPerPage
        )
    }

    /**
     * App.gson.toJson(null) yields the text null, so this posts the JSON body null rather than an
     * empty body.
     */
    fun confirmEmail() {
        postVoid(
            AppConfig.serverUrl + "/mobile/api/rest/services/mobile/user/device/email/confirmation",
            null,
            false
        )
    }

    fun bindNewAccount(request: BindNewAccountRequest): BindNewAccountResponse {
        return requestPost(
            "account/link",
            request,
            BindNewAccountResponse::class.java,
            false
        )
    }

    /**
     * A null onlyMyAgencies takes the first branch, which leaves that header out. Otherwise it is
     * sent as a header ahead of page and itemsPerPage.
     */
    fun searchOrganizations(
        request: SearchRequest,
        page: String,
        itemsPerPage: String,
        onlyMyAgencies: String?
    ): FoundOrganizationsResponse {
        return if (onlyMyAgencies == null) {
            requestPost(
                "organizations/search",
                request,
                FoundOrganizationsResponse::class.java,
                true,
                "page",
                page,
                "itemsPerPage",
                itemsPerPage
            )
        } else requestPost(
            "organizations/search",
            request,
            FoundOrganizationsResponse::class.java,
            true,
            "onlyMyAgencies",
            onlyMyAgencies,
            "page",
            page,
            "itemsPerPage",
            itemsPerPage
        )
    }

    /**
     * putMobile sends the JSON body with PUT. buildRequest chooses put for any method other than
     * POST that has a body.
     */
    fun addInsuranceProduct(request: InsuranceProductRequest): InsuranceProductResponse {
        return putMobile(
            "insurance/product/add",
            request,
            InsuranceProductResponse::class.java
        )
    }

    fun getCanSelectPaymentReceiver(): CanSelectPaymentReceiverResponse {
        return getMobile(
            "payment/canSelectPaymentReceiver",
            CanSelectPaymentReceiverResponse::class.java
        )
    }

    fun getInsuranceProducts(
        paymentDocID: String,
        periodYear: String,
        periodMonth: String
    ): InsuranceProductsResponse {
        return getMobile(
            "insurance/product/list",
            InsuranceProductsResponse::class.java,
            "paymentDocID",
            paymentDocID,
            "periodYear",
            periodYear,
            "periodMonth",
            periodMonth
        )
    }

    fun pay(request: PaymentRequest): PaymentResponse {
        return requestPost(
            "payment/document/pay",
            request,
            PaymentResponse::class.java,
            false
        )
    }

    /**
     * A false answer is still a non-null body, so it is returned rather than treated as a failure.
     */
    fun checkLiability(receiverOrganizationID: String): Boolean {
        return getMobile(
            "appeal/check/liability",
            Boolean::class.java,
            "receiverOrganizationID",
            receiverOrganizationID
        )
    }

    fun getInvoices(paymentDocID: String): InvoicesResponse {
        return getMobile(
            "payment/document/reminder/list",
            InvoicesResponse::class.java,
            "paymentDocID",
            paymentDocID
        )
    }

    fun validatePayment(request: ValidateRequest): ValidateResponse {
        return requestPost(
            "payment/validate",
            request,
            ValidateResponse::class.java,
            false
        )
    }

    fun getAllowedVotings(regionCode: String): VotingsAllowResponse {
        return getMobile(
            "voting/region/allow/$regionCode",
            VotingsAllowResponse::class.java
        )
    }

    /**
     * A computed property, so every read performs a new GET. Reading it twice makes two network
     * calls.
     */
    val maxSearchValuesDepth: MaxSearchValuesDepthResponse
        get() = getMobile(
            "metering/device/value/depth",
            MaxSearchValuesDepthResponse::class.java
        )

    fun voteInVoting(request: VotingAddRequest) {
        postMobileVoid(
            "voting/vote",
            request,
            false,
            false
        )
    }

    /**
     * Sends a GET to an arbitrary URL with Cookie, Request-GUID and Session-GUID headers. The
     * cookie type is chosen from the URL text, and the answer body is ignored.
     */
    fun touchUrl(url: String?) {
        executeRawGetVoid(
            url,
            false
        )
    }

    fun getMeteringDeviceVerifications(deviceID: String): MeteringDeviceVerificationsResponse {
        return getMobile(
            "metering/device/verification/list",
            MeteringDeviceVerificationsResponse::class.java,
            "deviceID",
            deviceID
        )
    }

    /**
     * The empty-string body from putMobileVoid is what makes buildRequest choose PUT instead of
     * GET.
     */
    fun acceptUserAgreement() {
        putMobileVoid("user/agreement")
    }

    /**
     * A stored download cookie takes precedence; the MOBILE auth cookie is sent only when that
     * cookie is null. context and uid become query parameters of the download servlet URL.
     */
    fun getFileDownloadUri(filestoreContext: String, uid: String, filename: String): Uri {
        val downloadCookie = App.getStateOrNew().downloadCookie
        return downloadFile(
            AppConfig.serverUrl + "/filestore/downloadServlet",
            downloadCookie ?: App.getStateOrNew().getAuthCookie(CookieType.MOBILE),
            filename,
            "context",
            filestoreContext,
            "uid",
            uid
        )
    }

    fun getMeteringDevices(request: MeteringDevicesRequest): MeteringDevicesResponse {
        return requestPost(
            "metering/device/list",
            request,
            MeteringDevicesResponse::class.java,
            false
        )
    }

    fun updateEmail(request: UpdateEmailRequest): UpdateEmailResponse {
        return putMobile(
            "user/updateInfo",
            request,
            UpdateEmailResponse::class.java
        )
    }

    /**
     * url is used as given, with no query arguments. A file name in Content-Disposition, when
     * present, wins over the name given here.
     */
    fun downloadMeteringHistory(url: String): Uri {
        return downloadFile(
            url, App.getStateOrNew().getAuthCookie(CookieType.MOBILE), "metering_devices_history.zip"
        )
    }

    fun getMeteringDevicesDashboardInfo(request: MeteringDevicesDashboardInfoRequest): MeteringDevicesDashboardInfoResponse {
        return postMobileWithToken(
            "metering/device/value/entering/count",
            request,
            object : TypeToken<MeteringDevicesDashboardInfoResponse>() {},
            false
        )
    }

    fun updateNotificationState(request: UpdateNotificationStateRequest) {
        postMobileVoid(
            "notification/state/update",
            request,
            false,
            false
        )
    }

    /**
     * The GUID is escaped with Uri.encode before it joins the path. The random UUID in the
     * fallback name keeps repeated downloads apart, but a Content-Disposition name still takes
     * precedence.
     */
    fun downloadPaymentDocumentPdf(pdGuid: String): Uri {
        return downloadFile(
            AppConfig.serverUrl + "/mobile/api/rest/services/mobile/payment/document/pdf/" + Uri.encode(
                pdGuid
            ),
            App.getStateOrNew().getAuthCookie(CookieType.MOBILE),
            "payment_document_" + UUID.randomUUID().toString() + ".pdf"
        )
    }

    fun getMeteringDeviceStats(request: MeteringDevicesStatsRequest): List<MeteringDeviceStatElement> {
        return postMobileWithToken(
            "metering/device/value/stat",
            request,
            object :
                TypeToken<List<MeteringDeviceStatElement>>() {},
            false
        )
    }

    // Uploads the stream in chunks of up to 5 MiB, passing the file GUID from the previous chunk.
    private fun uploadChunked(
        context: String,
        fileName: String,
        fileSize: Long,
        inputStream: InputStream,
        mediaType: MediaType
    ): UploadFileResponse? {
        // 5242880 is 5 × 1024 × 1024 bytes. uploadFile uses the same limit to choose between a
        // single and a chunked upload.
        val maxChunkSize = 5242880L
        val contentSource = Okio.source(inputStream)
        var uploadFileResponse: UploadFileResponse? = null
        try {
            // totalChunks is a ceiling division. For 12,000,000 bytes it is (12,000,000 +
            // 5,242,879) / 5,242,880 = 3, and the loop then sends 5,242,880, 5,242,880 and
            // 1,514,240 bytes. This map is reused and changed in place for every chunk.
            val params = buildParams(
                "context",
                context,
                "description",
                fileName,
                "fileName",
                fileName,
                "fileSize",
                fileSize,
                "totalChunks",
                (fileSize + maxChunkSize - 1L) / maxChunkSize
            )
            uploadFileResponse = null
            var chunkNumber = 1
            var remaining = fileSize
            // Each pass sends the next chunkSize bytes of the one shared source, so chunks are
            // read in order. A chunk's bytes are read only when OkHttp writes that body. A
            // fileSize of zero or less sends nothing and returns null.
            while (remaining > 0L) {
                val chunkSize = Math.min(
                    maxChunkSize,
                    remaining
                )
                params["chunkNumber"] = chunkNumber.toString()
                // From the second chunk on, the GUID from the previous answer is sent as fileGuid.
                // If an answer carries no GUID, the earlier value stays in the map.
                if (uploadFileResponse != null) {
                    val guid = uploadFileResponse.guid
                    if (guid != null) {
                        params["fileGuid"] = guid
                    }
                }
                // A failed chunk throws from uploadMultipart, which stops the loop. The finally
                // block still closes the source.
                uploadFileResponse = uploadMultipartTyped(
                    AppConfig.serverUrl + "/filestore/api/rest/services/filestore/uploadFileChunk",
                    fileName,
                    mediaType,
                    chunkSize,
                    contentSource,
                    params,
                    UploadFileResponse::class.java
                )
                remaining -= chunkSize
                chunkNumber++
            }
        } finally {
            // Closing the okio source also closes the caller's InputStream. A close failure is
            // ignored so it cannot replace the upload result or exception.
            try {
                contentSource.close()
            } catch (e: IOException) {
            }
        }
        return uploadFileResponse
    }

    /**
     * Sends the whole stream as one multipart request without chunk fields. fileSize is declared
     * as the part length, and exactly that many bytes are read from the stream.
     */
    private fun uploadSingle(
        context: String,
        fileName: String,
        fileSize: Long,
        inputStream: InputStream,
        mediaType: MediaType
    ): UploadFileResponse? {
        val contentSource = Okio.source(inputStream)
        val params = buildParams(
            "context",
            context,
            "description",
            fileName,
            "fileName",
            fileName
        )
        try {
            return uploadMultipartTyped(
                AppConfig.serverUrl + "/filestore/api/rest/services/filestore/uploadFile",
                fileName,
                mediaType,
                fileSize,
                contentSource,
                params,
                UploadFileResponse::class.java
            )
        } finally {
            try {
                contentSource.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Returns null without making a request when the stream or the context is null.
     */
    fun uploadFile(
        context: String?,
        fileName: String,
        fileSize: Long,
        stream: InputStream?
    ): UploadFileResponse? {
        if (stream != null) {
            val mediaType = octetStreamMediaType
            if (mediaType != null && context != null) {
                // Sizes below 5,242,880 bytes go in one request. A file of exactly 5,242,880 bytes
                // goes through uploadChunked as a single chunk, since (5,242,880 + 5,242,879) /
                // 5,242,880 = 1.
                return if (fileSize < 5242880L) {
                    uploadSingle(context, fileName, fileSize, stream, mediaType)
                } else {
                    uploadChunked(context, fileName, fileSize, stream, mediaType)
                }
            }
        }
        return null
    }

    /**
     * The Cookie header is the empty string, and the URL is built on AppConfig.webUrl instead of
     * the server URL.
     */
    fun downloadRules(): Uri {
        return downloadFile(
            AppConfig.webUrl + "/regulations/pravila",
            "",
            "pravila_" + UUID.randomUUID().toString() + ".pdf"
        )
    }

    fun getMeteringDevicesYearsStats(
        request: MeteringDevicesWithYearsStatsRequest
    ): MeteringDevicesWithYearsStatsResponse {
        return requestPost(
            "metering/device/value/year",
            request,
            MeteringDevicesWithYearsStatsResponse::class.java,
            false
        )
    }

    /**
     * A GET to auth/echo under the mobile prefix. It returns on any 2xx answer and throws
     * ApiException otherwise.
     */
    fun ping() {
        getVoid("auth/echo")
    }

    /**
     * Booleans become query text through toString, so page 1 gives
     * page=1&modal=true&wasLooked=false. getInboxNotifications calls the same path with only page.
     */
    fun getModalNotifications(page: Int): NotificationsResponse {
        return getMobile(
            "notification/inbox/short",
            NotificationsResponse::class.java,
            "page",
            page,
            "modal",
            true,
            "wasLooked",
            false
        )
    }

    /**
     * The file part is sent as image/jpeg by uploadAttachment. The answer is parsed by Gson into a
     * String.
     */
    fun uploadSupportAttachment(file: File, fileName: String): String? {
        return uploadAttachment(
            AppConfig.serverUrl + "/mobile/api/rest/services/mobile/support/attachment/upload",
            fileName,
            file,
            TypeToken.get(String::class.java)
        )
    }

    /**
     * A GET through the mobile prefix that takes a TypeToken, for result types such as lists that
     * a Class cannot describe. Arguments always become query parameters here.
     */
    fun <RESP> getMobileWithToken(
        method: String,
        typeToken: TypeToken<RESP>?,
        vararg arguments: Any?
    ): RESP {
        return requestMobileApi(
            method,
            "GET",
            null,
            typeToken,
            false,
            *arguments
        )
    }

    fun checkMultiplePayment(request: MultipleBeneficiariesPaymentPossibilityRequest): MultipleBeneficiariesPaymentPossibilityResponse {
        return requestPost(
            "payment/document/possible", request,
            MultipleBeneficiariesPaymentPossibilityResponse::class.java, false
        )
    }

    /**
     * The usual GET helper: arguments alternate names and values and become query parameters. A
     * null cls makes every call throw, because executeRequest treats a null body as failure.
     */
    fun <RESP> getMobile(
        method: String,
        cls: Class<RESP>?,
        vararg arguments: Any?
    ): RESP {
        return requestMobileApi(
            method,
            "GET",
            null,
            if (cls == null) null else TypeToken.get(
                cls
            ),
            false,
            *arguments
        )
    }

    /**
     * Uses an absolute URL through executeRawGetRequest, so the path lies outside the mobile
     * prefix, but the auth headers are still sent.
     */
    fun getMobileAppLink(linkType: String): MobileAppLinkResponse {
        return executeRawGetRequest(
            AppConfig.serverUrl + "/ppa/api/rest/services/ppa/mobileLink",
            object : TypeToken<MobileAppLinkResponse>() {},
            "linkType",
            linkType
        )
    }

    /**
     * The GET counterpart of requestRest. It uses the server URL plus method and sends no auth
     * headers.
     */
    fun <RESP> getRest(method: String, cls: Class<RESP>?, vararg arguments: Any?): RESP {
        return requestRestApi(
            method,
            "GET",
            null,
            if (cls == null) null else TypeToken.get(cls),
            false,
            *arguments
        )
    }

    fun getInboxNotifications(page: Int): NotificationsResponse {
        return getMobile(
            "notification/inbox/short",
            NotificationsResponse::class.java,
            "page",
            page
        )
    }

    fun getVoid(method: String, vararg arguments: Any?) {
        executeMobileVoid(
            method,
            "GET",
            null,
            false,
            false,
            *arguments
        )
    }

    fun getNotificationsCount(): NotificationsCountResponse {
        return getMobile(
            "notification/inbox/count",
            NotificationsCountResponse::class.java
        )
    }

    /**
     * Serializes the request with App.gson. argumentsAsHeaders decides whether the trailing
     * arguments become headers or query parameters.
     */
    fun <REQ, RESP> postMobileWithToken(
        method: String,
        request: REQ,
        typeToken: TypeToken<RESP>?,
        argumentsAsHeaders: Boolean,
        vararg arguments: Any?
    ): RESP {
        return requestMobileApi(
            method,
            "POST",
            App.gson.toJson(request),
            typeToken,
            argumentsAsHeaders,
            *arguments
        )
    }

    fun getNsiAppealTopics(actual: Boolean, parentGuid: String): List<NsiAppealTopic> {
        return getMobileWithToken(
            "nsi/appeals/topics",
            object : TypeToken<List<NsiAppealTopic>>() {},
            "actual",
            actual,
            "parentGuid",
            parentGuid
        )
    }

    /**
     * The POST helper most endpoints use. It differs from postMobileWithToken only in taking a
     * Class and wrapping it with TypeToken.get.
     */
    fun <REQ, RESP> requestPost(
        method: String,
        request: REQ,
        cls: Class<RESP>?,
        argumentsAsHeaders: Boolean,
        vararg arguments: Any?
    ): RESP {
        return requestMobileApi(
            method,
            "POST",
            App.gson.toJson(request),
            if (cls == null) null else TypeToken.get(
                cls
            ),
            argumentsAsHeaders,
            *arguments
        )
    }

    fun getPaymentDocumentBounds(request: PaymentDocumentBoundsRequest): PaymentDocumentBoundsResponse {
        return requestPost(
            "payment/document/bounds",
            request,
            PaymentDocumentBoundsResponse::class.java,
            false
        )
    }

    fun <REQ, RESP> requestPostRaw(
        method: String,
        request: REQ,
        cls: Class<RESP>?,
        argumentsAsHeaders: Boolean,
        vararg arguments: Any?
    ): RESP {
        return requestMobileApi(
            method,
            "POST",
            App.gsonNulls.toJson(request),
            if (cls == null) null else TypeToken.get(
                cls
            ),
            argumentsAsHeaders,
            *arguments
        )
    }

    fun getPaymentDocuments(request: PaymentDocumentsRequest): PaymentDocumentsResponse {
        return requestPost(
            "payment/document/list", request, PaymentDocumentsResponse::class.java, false
        )
    }

    /**
     * POSTs to the server URL plus method with withAuth false, so no cookie or GUID headers are
     * sent.
     */
    fun <REQ, RESP> requestRest(
        method: String,
        request: REQ,
        cls: Class<RESP>?,
        argumentsAsHeaders: Boolean,
        vararg arguments: Any?
    ): RESP {
        return requestRestApi(
            method,
            "POST",
            App.gson.toJson(request),
            if (cls == null) null else TypeToken.get(
                cls
            ),
            argumentsAsHeaders,
            *arguments
        )
    }

    fun payFreeDocument(request: PaymentFreeRequest): PaymentFreeResponse {
        return requestPost(
            "payment/document/pay/free", request, PaymentFreeResponse::class.java, false
        )
    }

    /**
     * allowForbidden makes executeVoidRequest treat a 403 answer as success instead of throwing.
     */
    fun <REQ> postMobileVoid(
        method: String,
        request: REQ,
        argumentsAsHeaders: Boolean,
        allowForbidden: Boolean,
        vararg arguments: Any?
    ) {
        executeMobileVoid(
            method,
            "POST",
            App.gson.toJson(request),
            argumentsAsHeaders,
            allowForbidden,
            *arguments
        )
    }

    fun checkPaymentPossible(request: PaymentPossibilityRequest): PaymentPossibilityResponse {
        return requestPost(
            "payment/possible",
            request,
            PaymentPossibilityResponse::class.java,
            false
        )
    }

    fun <REQ, RESP> putMobile(
        method: String,
        request: REQ,
        cls: Class<RESP>?,
        vararg arguments: Any?
    ): RESP {
        return requestMobileApi(
            method,
            "PUT",
            App.gson.toJson(request),
            if (cls == null) null else TypeToken.get(
                cls
            ),
            false,
            *arguments
        )
    }

    /**
     * Paging is fixed at page 1 with 100 items and sent as headers, so only that first page is
     * requested.
     */
    fun getPpaOrganizations(request: PpaOrganizationsRequest): PpaOrganizationsResponse {
        return requestPost(
            "appeal/receiver/allow/list",
            request,
            PpaOrganizationsResponse::class.java,
            true,
            "page",
            1,
            "itemsPerPage",
            100
        )
    }

    /**
     * The empty-string body makes buildRequest issue a PUT; a null body would turn the call into a
     * GET.
     */
    fun putMobileVoid(method: String, vararg arguments: Any?) {
        executeMobileVoid(
            method,
            "PUT",
            "",
            false,
            false,
            *arguments
        )
    }

    fun getMeteringDeviceValues(request: MeteringDeviceValuesRequest): MeteringDeviceValuesResponse {
        return requestPost(
            "metering/device/value/list", request,
            MeteringDeviceValuesResponse::class.java, false
        )
    }

    /**
     * A computed property, so each read performs an authenticated GET on an absolute URL.
     */
    val serverScheduledWorks: ServerScheduledWorksResponse
        get() = executeRawGetRequest(
            AppConfig.serverUrl + "//_schworks",
            TypeToken.get(
                ServerScheduledWorksResponse::class.java
            )
        )

    /**
     * A GET on an absolute URL with auth headers on. Arguments become query parameters.
     */
    fun <RESP> executeRawGetRequest(
        url: String?,
        typeToken: TypeToken<RESP>?,
        vararg arguments: Any?
    ): RESP {
        return executeRequest(
            url,
            "GET",
            null,
            typeToken,
            false,
            true,
            *arguments
        )
    }

    fun getPremiseServiceExecutor(organizationId: String): PremiseServiceExecutor {
        return getMobile(
            "premise/service/executor",
            PremiseServiceExecutor::class.java,
            "organizationID",
            organizationId
        )
    }

    fun executeRawGetVoid(url: String?, vararg arguments: Any?) {
        executeVoidRequest(
            url,
            "GET",
            null,
            false,
            false,
            *arguments
        )
    }

    fun getPremiseServiceExecutors(request: PremiseServiceExecutorsRequest): List<PremiseServiceExecutor> {
        return postMobileWithToken(
            "premise/service/executor/list",
            request,
            object :
                TypeToken<List<PremiseServiceExecutor>>() {},
            false
        )
    }

    /**
     * Like postMobileVoid, but with an absolute URL. A null request is serialized as the JSON text
     * null.
     */
    fun <REQ> postVoid(url: String?, request: REQ, argumentsAsHeaders: Boolean, vararg arguments: Any?) {
        executeVoidRequest(
            url,
            "POST",
            App.gson.toJson(request),
            argumentsAsHeaders,
            false,
            *arguments
        )
    }

    /**
     * The answer is parsed as a JSON array into Array<UserPremises>, and each read of the property
     * performs the request again.
     */
    val userPremises: Array<UserPremises>
        get() = getMobile(
            "user/premise/list",
            Array<UserPremises>::class.java
        )

    /**
     * The shared core of all typed calls. It builds the URL and request and executes them
     * synchronously. On a 2xx answer it parses the body into typeToken's type and stores any
     * Set-Cookie. Otherwise it keeps the status code plus the title and details of the
     * ErrorResponse. Every exception is logged and swallowed, and the method throws unless it both
     * succeeded and produced a non-null body.
     */
    private fun <RESP> executeRequest(
        url: String?,
        httpMethod: String,
        requestJson: String?,
        typeToken: TypeToken<RESP>?,
        argumentsAsHeaders: Boolean,
        withAuth: Boolean,
        vararg arguments: Any?
    ): RESP {
        var errorDetails: Details? = null
        val fullUrl = buildUrl(url, argumentsAsHeaders, *arguments)
        // The cookie type is chosen from the URL plus the HTTP method name. Every mobile-prefixed
        // URL contains mobile and therefore gets the MOBILE cookie.
        val authCookie =
            App.getStateOrNew().getAuthCookie(cookieTypeByName((url ?: "") + httpMethod))
        // Each call gets a fresh GUID. It is sent as Request-GUID when auth headers are on, and it
        // appears in the log line and in the thrown ApiException, so a failure can be matched to
        // its log entry.
        val requestGuid = newRequestGuid()
        var errorText: String? = null
        var body: Any? = null
        var code = 0
        var success = false
        try {
            val request = buildRequest(
                requestJson,
                httpMethod,
                fullUrl,
                authCookie,
                requestGuid,
                argumentsAsHeaders,
                withAuth,
                *arguments
            )
            val response = httpClient?.newCall(request)?.let { FirebasePerfOkHttpClient.execute(it) }
            val responseBody = response?.body()
            // The body is read fully into a string before the status is checked, because the error
            // branch parses it as well.
            val fullString = if (responseBody == null)
                ""
            else
                responseBody.string()
            if (response != null && response.isSuccessful) {
                // A null typeToken leaves body null, which the check below always treats as
                // failure.
                body = if (typeToken == null)
                    null
                else
                    if (typeToken.type == String::class.java)
                        // String results skip Gson, so plain text, even an empty body, is returned
                        // as it is.
                        fullString
                    else
                        App.gson.fromJson<Any>(
                            fullString,
                            typeToken.type
                        )
                // A failure while storing cookies is logged, the parsed body is still returned.
                success = true
                val cookiesString = response.header("Set-Cookie")
                if (cookiesString != null) {
                    storeCookies(cookiesString)
                }
            } else {
                // A missing response counts as 400, which buildApiException maps to
                // ERROR_BAD_REQUEST.
                code = response?.code() ?: 400
                // If the error body is empty or not valid JSON, reading title fails and the catch
                // only logs it; code keeps the status set above. For example, a 500 with a
                // non-JSON body becomes ERROR_INTERNAL_SERVER with no title or details.
                val errorResponse = App.gson.fromJson(
                    fullString,
                    ErrorResponse::class.java
                )
                errorText = errorResponse.title
                errorDetails = errorResponse.details
            }
            responseBody?.close()
        } catch (e: Exception) {
            logError(
                requestGuid,
                code,
                e
            )
        }
        // A 2xx answer whose parsed body is null, such as an empty body or the text null, also
        // fails here. Its code is still 0, which gives ERROR_NETWORK. An exception thrown before
        // any response leaves code at 0 as well.
        if (!success || body == null) {
            throw buildApiException(
                code,
                errorText,
                errorDetails,
                requestGuid
            )
        }
        // The unchecked cast relies on Gson having produced typeToken's type.
        return body as RESP
    }

    /**
     * The same flow as executeRequest, but without parsing a success body. withAuth is passed as
     * true, so the Cookie and Request-GUID headers are always added.
     */
    private fun executeVoidRequest(
        url: String?,
        httpMethod: String,
        requestJson: String?,
        argumentsAsHeaders: Boolean,
        allowForbidden: Boolean,
        vararg arguments: Any?
    ) {
        var errorDetails: Details? = null
        val fullUrl = buildUrl(url, argumentsAsHeaders, *arguments)
        val authCookie =
            App.getStateOrNew().getAuthCookie(cookieTypeByName((url ?: "") + httpMethod))
        val requestGuid = newRequestGuid()
        var errorText: String? = null
        var code = 0
        var success = false
        try {
            val request = buildRequest(
                requestJson,
                httpMethod,
                fullUrl,
                authCookie,
                requestGuid,
                argumentsAsHeaders,
                true,
                *arguments
            )
            val response = httpClient?.newCall(request)?.let { FirebasePerfOkHttpClient.execute(it) }
            val responseBody = response?.body()
            val fullString = if (responseBody == null)
                ""
            else
                responseBody.string()
            if (response != null && response.isSuccessful) {
                success = true
                val cookiesString = response.header("Set-Cookie")
                if (cookiesString != null) {
                    storeCookies(cookiesString)
                }
            } else {
                code = response?.code() ?: 400
                // A 403 answer counts as success when the caller allows it.
                success = allowForbidden && code == 403
                // success is set before this parse, so a permitted 403 stays a success even when
                // its body cannot be read.
                val errorResponse = App.gson.fromJson(
                    fullString,
                    ErrorResponse::class.java
                )
                errorText = errorResponse.title
                errorDetails = errorResponse.details
            }
            responseBody?.close()
        } catch (e: Exception) {
            logError(requestGuid, code, e)
        }
        if (success) {
            return
        }
        throw buildApiException(code, errorText, errorDetails, requestGuid)
    }

    // Keeps the known cookies from a Set-Cookie header: route cookies separately, the rest joined as the session cookie.
    private fun storeCookies(setCookieHeader: String) {
        val cookieBuilder = StringBuilder()
        // Splitting on ';' also yields attributes such as Path as parts. Parts without '=' (for
        // example HttpOnly) are skipped, and only names listed in AppConfig.cookieNames are kept.
        for (header in setCookieHeader.split(";").toTypedArray()) {
            val cookieParts = header.split("=").toTypedArray()
            if (cookieParts.size < 2) continue
            val cookieName = cookieParts[0].trim { it <= ' ' }
            if (cookieName in AppConfig.cookieNames) {
                when (cookieName) {
                    "route_mobile" -> {
                        // Route cookies are stored on their own, each as name=value.
                        App.getStateOrNew().setRouteMobileCookie("$cookieName=${cookieParts[1]}")
                    }

                    "route_rest" -> {
                        App.getStateOrNew().setRouteRestCookie("$cookieName=${cookieParts[1]}")
                    }

                    else -> {
                        // Other kept cookies are joined with ';' and no space and stored together;
                        // two kept cookies a and b give a=1;b=2.
                        if (cookieBuilder.isNotEmpty()) {
                            cookieBuilder.append(";")
                        }
                        cookieBuilder.append(cookieName).append("=").append(cookieParts[1])
                    }
                }
            }
        }
        if (cookieBuilder.isNotEmpty()) {
            // The type comes from the Path attribute anywhere in the header, not from the request
            // URL, so a header with Path=/auth is stored as the AUTH cookie.
            App.getStateOrNew().setJSessionIdCookie(
                cookieBuilder.toString(),
                cookieTypeByPath(setCookieHeader)
            )
        }
    }

    /**
     * Posts the whole file as one multipart part named file, with the same Cookie, Session-GUID
     * and Request-GUID headers as uploadMultipart. There are two failure outcomes:
     * ERROR_AUTH_REQUIRED for a 403, and a plain ApiException for every other status or exception.
     */
    private fun <RESP> uploadAttachment(
        url: String,
        fileName: String?,
        file: File,
        typeToken: TypeToken<RESP>?,
        vararg arguments: Any?
    ): RESP? {
        var success = false
        val fullUrl = buildUrl(url, false, *arguments)
        val authCookie =
            App.getStateOrNew().getAuthCookie(cookieTypeByName(url))
        val requestGuid = newRequestGuid()
        var body: Any? = null
        var code: Int
        try {
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file", fileName, RequestBody.create(
                        MediaType.parse("image/jpeg"), file
                    )
                )
            val requestBuilder = Request.Builder()
                .url(fullUrl)
                .addHeader("Cookie", authCookie)
            // A missing session GUID is sent as an empty header value rather than omitted, unlike
            // in buildRequest.
            val sessionGuid = App.getStateOrNew().sessionGuid
            val request = requestBuilder
                .addHeader("Session-GUID", sessionGuid ?: "")
                .addHeader("Request-GUID", requestGuid)
                .post(requestBody.build())
                .build()
            val response = httpClient?.newCall(request)?.let { FirebasePerfOkHttpClient.execute(it) }
            if (response != null && response.isSuccessful) {
                val responseBody = response.body()
                val fullString = if (responseBody == null)
                    null
                else
                    responseBody.string()
                if (typeToken != null) {
                    body = App.gson.fromJson<Any>(fullString, typeToken.type)
                }
                code = 0
                success = true
            } else {
                code = response?.code() ?: 400
                // On failure the response is closed without its body being read; the success
                // branch reads the body with string().
                response?.close()
            }
        } catch (e: Exception) {
            logError(requestGuid, 0, e)
            code = 0
        }
        // A non-null body is required only when typeToken is set; with no typeToken a successful
        // call returns null. Gson returns null for a null input string, so a bodiless answer fails
        // when a type is expected.
        if (success && (typeToken == null || body != null)) {
            return body as RESP?
        }
        if (code == 403) {
            throw ApiException("ERROR_AUTH_REQUIRED")
        }
        throw ApiException()
    }

    /**
     * Builds a multipart form with each params entry as a text field and the stream as the file
     * part, then posts it once. A null typeToken, or a body that parses to null, always ends in an
     * ApiException, so callers pass a result class.
     */
    private fun <RESP> uploadMultipart(
        url: String,
        fileName: String?,
        mediaType: MediaType?,
        length: Long,
        source: Source,
        params: Map<String, String>?,
        typeToken: TypeToken<RESP>?,
        vararg arguments: Any?
    ): RESP {
        var success = false
        val fullUrl = buildUrl(url, false, *arguments)
        val authCookie =
            App.getStateOrNew().getAuthCookie(cookieTypeByName(url))
        val requestGuid = newRequestGuid()
        var body: Any? = null
        var code: Int
        try {
            val builder: MultipartBody.Builder = MultipartBody.Builder().setType(
                MultipartBody.FORM
            )
            if (params != null) {
                for ((key, value) in params) {
                    builder.addFormDataPart(key, value)
                }
            }
            // The file part is a FileRequestBody, so the source is read only while OkHttp writes
            // the request. The declared length has to match the bytes the source can still supply.
            builder.addFormDataPart(
                "file",
                fileName,
                FileRequestBody(
                    mediaType,
                    length,
                    source
                )
            )
            val requestBuilder = Request.Builder()
                .url(fullUrl)
                .addHeader("Cookie", authCookie)
            val sessionGuid = App.getStateOrNew().sessionGuid
            val request = requestBuilder
                .addHeader("Session-GUID", sessionGuid ?: "")
                .addHeader("Request-GUID", requestGuid)
                .post(builder.build())
                .build()
            val response = httpClient?.newCall(request)?.let { FirebasePerfOkHttpClient.execute(it) }
            if (response != null && response.isSuccessful) {
                val responseBody = response.body()
                val fullString = if (responseBody == null)
                    null
                else
                    responseBody.string()
                if (typeToken != null) {
                    body = App.gson.fromJson<Any>(fullString, typeToken.type)
                }
                code = 0
                success = true
            } else {
                code = response?.code() ?: 400
                response?.close()
            }
        } catch (e: Exception) {
            logError(requestGuid, 0, e)
            code = 0
        }
        if (success && body != null) {
            return body as RESP
        }
        if (code == 403) {
            throw ApiException("ERROR_AUTH_REQUIRED")
        }
        throw ApiException()
    }

    /**
     * Wraps cls in a TypeToken for uploadMultipart; with a null cls every upload throws after
     * being sent.
     */
    private fun <RESP> uploadMultipartTyped(
        url: String,
        fileName: String?,
        mediaType: MediaType?,
        length: Long,
        source: Source,
        params: Map<String, String>?,
        cls: Class<RESP>?,
        vararg arguments: Any?
    ): RESP {
        return uploadMultipart(
            url,
            fileName,
            mediaType,
            length,
            source,
            params,
            if (cls == null) null else TypeToken.get(
                cls
            ),
            *arguments
        )
    }

    /**
     * All mobile API calls share this prefix, which also leads cookieTypeByName to MOBILE. They
     * always send auth headers.
     */
    private fun <RESP> requestMobileApi(
        method: String,
        httpMethod: String,
        requestJson: String?,
        typeToken: TypeToken<RESP>?,
        argumentsAsHeaders: Boolean,
        vararg arguments: Any?
    ): RESP {
        return executeRequest(
            AppConfig.serverUrl + "/mobile/api/rest/services/mobile/$method",
            httpMethod,
            requestJson,
            typeToken,
            argumentsAsHeaders,
            true,
            *arguments
        )
    }

    /**
     * The rest variant joins method directly to the server URL and sends no auth headers.
     */
    private fun <RESP> requestRestApi(
        method: String,
        httpMethod: String,
        requestJson: String?,
        typeToken: TypeToken<RESP>?,
        argumentsAsHeaders: Boolean,
        vararg arguments: Any?
    ): RESP {
        return executeRequest(
            AppConfig.serverUrl + "/$method",
            httpMethod,
            requestJson,
            typeToken,
            argumentsAsHeaders,
            false,
            *arguments
        )
    }

    /**
     * Writes one log line through FileUtils.logParams with the request GUID and status; a null
     * code prints as -.
     */
    private fun logError(requestGuid: String, code: Int?, e: Exception) {
        FileUtils.logParams(
            "Error response (guid: ",
            requestGuid,
            ", code: ",
            code?.toString() ?: "-",
            ") : ",
            e.message ?: "",
            e
        )
    }

    private fun executeMobileVoid(
        method: String,
        httpMethod: String,
        requestJson: String?,
        argumentsAsHeaders: Boolean,
        allowForbidden: Boolean,
        vararg arguments: Any?
    ) {
        executeVoidRequest(
            AppConfig.serverUrl + "/mobile/api/rest/services/mobile/$method",
            httpMethod,
            requestJson,
            argumentsAsHeaders,
            allowForbidden,
            *arguments
        )
    }

    /**
     * Turns the status into an ApiException code. Title and details are kept only for 400, 500,
     * and a 403 whose title is AccessCheckException. That 403 becomes ERROR_BAD_REQUEST, and any
     * other 403 becomes ERROR_AUTH_REQUIRED. Every code not listed, including 0 from a call that
     * got no response, becomes ERROR_NETWORK.
     */
    private fun buildApiException(
        code: Int,
        title: String?,
        details: Details?,
        requestGuid: String?
    ): ApiException {
        return when (code) {
            400 -> ApiException(
                "ERROR_BAD_REQUEST",
                title,
                details,
                requestGuid
            )

            401 -> ApiException("ERROR_UNAUTHORIZED", requestGuid)
            403 -> if (title != null && title == "AccessCheckException") ApiException(
                "ERROR_BAD_REQUEST",
                title,
                details,
                requestGuid
            ) else ApiException("ERROR_AUTH_REQUIRED", requestGuid)

            404 -> ApiException("ERROR_NOT_FOUND", requestGuid)
            500 -> ApiException(
                "ERROR_INTERNAL_SERVER",
                title,
                details,
                requestGuid
            )

            504 -> ApiException("ERROR_SERVER_TIMEOUT", requestGuid)
            else -> ApiException("ERROR_NETWORK", requestGuid)
        }
    }

    // Turns alternating key/value arguments into a map, skipping pairs with a null part.
    private fun buildParams(vararg arguments: Any?): MutableMap<String, String> {
        val params: MutableMap<String, String> = HashMap()
        var i = 0
        // Only arguments.size / 2 pairs are read, so a trailing name with no value is ignored;
        // ("a", 1, "b", null, "c") gives {a=1}. Names come from toString, and a repeated name
        // keeps its last value.
        while (i < arguments.size / 2) {
            if (!(arguments[i * 2] == null || arguments[i * 2 + 1] == null)) {
                params[arguments[i * 2].toString()] = arguments[i * 2 + 1].toString()
            }
            i++
        }
        return params
    }

    /**
     * Chooses the HTTP verb from requestJson and httpMethod, sets the URL, then adds the auth
     * headers and any argument headers.
     */
    private fun buildRequest(
        requestJson: String?,
        httpMethod: String,
        url: String,
        cookie: String?,
        requestGuid: String,
        argumentsAsHeaders: Boolean,
        withAuth: Boolean,
        vararg arguments: Any?
    ): Request {
        val requestBuilder = Request.Builder()
        // Any non-null body with a method other than POST is sent as PUT. A null body ends in
        // get() in both branches below.
        if (requestJson != null && "POST" == httpMethod) {
            requestBuilder.post(
                RequestBody.create(jsonMediaType, requestJson)
            )
        } else if (requestJson != null && "POST" != httpMethod) {
            requestBuilder.put(
                RequestBody.create(jsonMediaType, requestJson)
            )
        } else if (requestJson == null && httpMethod == "HEAD") {
            requestBuilder.head()
            requestBuilder.get()
        } else if (requestJson == null && httpMethod != "HEAD") {
            requestBuilder.get()
        }
        requestBuilder.url(url)
        // With withAuth false, neither Cookie nor Request-GUID is added, which is how the rest
        // helpers send anonymous requests.
        if (withAuth) {
            requestBuilder.addHeader("Cookie", cookie).addHeader("Request-GUID", requestGuid)
        }
        val sessionGuid = App.getStateOrNew().sessionGuid
        // Session-GUID is added only for authenticated requests, and only when app state exists
        // and holds a session GUID.
        if (App.getStateOrNull() != null && sessionGuid != null && withAuth) {
            requestBuilder.addHeader("Session-GUID", sessionGuid)
        }
        // Header arguments follow the same pair rules as buildParams: pairs with a null part are
        // skipped, and an odd last element is ignored.
        if (argumentsAsHeaders) {
            for (i in 0 until arguments.size / 2) {
                if (!(arguments[i * 2] == null || arguments[i * 2 + 1] == null)) {
                    requestBuilder.addHeader(arguments[i * 2].toString(), arguments[i * 2 + 1].toString())
                }
            }
        }
        return requestBuilder.build()
    }

    // Unless the arguments are sent as headers, they are appended as query parameters.
    private fun buildUrl(url: String?, argumentsAsHeaders: Boolean, vararg arguments: Any?): String {
        // appendQueryParameter encodes each name and value, so a search string with spaces or
        // non-ASCII letters is escaped in the URL. Header-mode arguments leave the URL unchanged.
        val builder = Uri.parse(url).buildUpon()
        if (!argumentsAsHeaders) {
            var i = 0
            while (i < arguments.size / 2) {
                if (!(arguments[i * 2] == null || arguments[i * 2 + 1] == null)) {
                    builder.appendQueryParameter(
                        arguments[i * 2].toString(),
                        arguments[i * 2 + 1].toString()
                    )
                }
                i++
            }
        }
        return builder.build().toString()
    }

    /**
     * Called at the start of every request path.
     */
    @Synchronized
    private fun newRequestGuid(): String {
        return UUID.randomUUID().toString()
    }

    // Removes every "(...)" part from a file name.
    private fun stripParentheses(name: String?): String? {
        // A null or empty name gives null, which downloadFile turns into an empty name.
        if (name == null || name.isEmpty()) {
            return null
        }
        var result: String? = name
        // Each pass removes the text from the first '(' through the first ')' and recurses, so
        // report (1).pdf becomes report .pdf. When the first ')' comes before the first '(', as in
        // a)b(c), nothing more is removed.
        if (name.indexOf("(") != -1 && name.indexOf(")") != -1 && name.indexOf("(") < name.indexOf(
                ")"
            )
        ) {
            result =
                stripParentheses(name.substring(0, name.indexOf("(")) + name.substring(name.indexOf(")") + 1))
        }
        return result
    }

    /**
     * Reads the first filename= value in Content-Disposition up to the next ';', strips quotes,
     * URL-decodes it and keeps only the part after the last / or \. So filename="a%20b.pdf" gives
     * a b.pdf, and ../x/y.pdf gives y.pdf. A missing header, . or .., or any exception gives null.
     */
    private fun parseFileName(headers: Headers): String? {
        val header = headers.get("Content-Disposition")
        var fileName: String? = null
        if (!TextUtils.isEmpty(header)) {
            val matcher = filenamePattern.matcher(header)
            if (matcher.find() && matcher.groupCount() >= 1) {
                try {
                    val group = matcher.group(1)
                    val decoded = Uri.decode(
                        group.replace("\"".toRegex(), "")
                    )
                    val baseName = decoded.substringAfterLast('/').substringAfterLast('\\')
                    fileName = if (baseName == "." || baseName == "..") null else baseName
                } catch (e: Exception) {
                }
            }
        }
        return fileName
    }

    /**
     * Path=/mobile is checked first, and a header with neither path counts as MOBILE.
     */
    private fun cookieTypeByPath(setCookieHeader: String): CookieType {
        return if (setCookieHeader.contains("Path=/mobile")) {
            CookieType.MOBILE
        } else {
            if (setCookieHeader.contains("Path=/auth")) {
                CookieType.AUTH
            } else CookieType.MOBILE
        }
    }

    /**
     * mobile is checked before auth, so text containing both is MOBILE, and text with neither also
     * falls back to MOBILE.
     */
    private fun cookieTypeByName(name: String): CookieType {
        return if (name.contains("mobile")) {
            CookieType.MOBILE
        } else {
            if (name.contains("auth")) {
                CookieType.AUTH
            } else CookieType.MOBILE
        }
    }

    /**
     * GETs the URL with the given cookie and streams the body into a new file from
     * FileUtils.createDownloadFile, then returns its Uri. The name comes from Content-Disposition
     * first, then fileName, then download_ plus a random UUID, with parentheses removed.
     */
    private fun downloadFile(
        url: String,
        cookie: String?,
        fileName: String?,
        vararg arguments: Any?
    ): Uri {
        val requestGuid = newRequestGuid()
        val fullUrl = buildUrl(url, false, *arguments)
        val sessionGuid = App.getStateOrNew().sessionGuid
        val buffer = ByteArray(1024)
        var success = false
        var returnUri: Uri? = null
        var fileStatus = -1
        try {
            val builder = Request.Builder()
                .url(fullUrl)
                .addHeader("Cookie", cookie)
                .addHeader("Request-GUID", requestGuid)
            if (sessionGuid != null) {
                builder.addHeader("Session-GUID", sessionGuid)
            }
            val response = httpClient?.newCall(builder.build())?.let { FirebasePerfOkHttpClient.execute(it) }
            if (response != null && response.isSuccessful) {
                val headerFileName = parseFileName(response.headers())
                val targetName: String? = if (!TextUtils.isEmpty(headerFileName)) {
                    headerFileName
                } else if (TextUtils.isEmpty(fileName)) {
                    "download_" + UUID.randomUUID()
                } else {
                    fileName
                }
                val uri = FileUtils.createDownloadFile(App.requireApp(), stripParentheses(targetName) ?: "")
                returnUri = uri

                val responseBody = response.body()
                    ?: throw ApiException("Response body is null")

                val outputStream = App.requireApp().contentResolver.openOutputStream(uri)

                outputStream.use { out ->
                    responseBody.byteStream().use { inputStream ->
                        var bytesRead = inputStream.read(buffer)

                        // read returns -1 at the end of the stream, which ends the copy loop.
                        while (bytesRead > 0) {
                            out?.write(buffer, 0, bytesRead)
                            bytesRead = inputStream.read(buffer)
                        }
                    }
                }
                success = true
            } else {
                fileStatus = response?.code() ?: 400
                response?.close()
            }

        } catch (e: Exception) {
            logError(requestGuid, -1, e)
        }
        // A Uri is returned only after the copy finishes. A 403 gives ERROR_AUTH_REQUIRED, and any
        // other failure, including exceptions, gives ERROR_NETWORK with the request GUID.
        if (success && returnUri != null) {
            return returnUri
        } else if (fileStatus == 403) {
            throw ApiException("ERROR_AUTH_REQUIRED")
        } else {
            throw ApiException("ERROR_NETWORK", requestGuid)
        }
    }

    // Reads the given number of bytes from the source once and writes them on each upload attempt.
    private class FileRequestBody(
        private val mediaType: MediaType?,
        private val length: Long,
        private val source: Source
    ) : RequestBody() {
        /**
         * Filled on the first writeTo and then kept, so the shared source is read once per body.
         */
        private var buffer: Buffer? = null
        override fun contentLength(): Long {
            return length
        }

        override fun contentType(): MediaType? {
            return mediaType
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            if (buffer == null) {
                buffer = Buffer()
                // okio's Buffer.write(source, byteCount) throws EOFException when the source ends
                // before length bytes, so a stream shorter than the declared size fails the
                // upload.
                buffer?.write(source, contentLength())
            }
            // clone() copies the cached bytes, so readAll drains the copy and leaves the cache
            // intact for another write.
            buffer?.clone()?.readAll(sink.buffer())
        }
    }

    companion object {
        /**
         * jsonMediaType labels every JSON body built in buildRequest. filenamePattern's group
         * stops at the next ';' of Content-Disposition.
         */
        private val jsonMediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")
        private val octetStreamMediaType: MediaType? = MediaType.parse("application/octet-stream")
        private val filenamePattern = Pattern.compile("filename=([^;]+)")
    }

    /**
     * Builds the client from GosuslugiClientFactory and adds DefaultInterceptor last. Any failure
     * is rethrown as a RuntimeException, so construction fails instead of leaving httpClient null.
     */
    init {
        try {
            httpClient = GosuslugiClientFactory()
                .createHttpClient()
                .addInterceptor(DefaultInterceptor())
                .build()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
