/*
 * Keeps an address and four per-category counts that start as null, are filled one by one through
 * set and read through get or hasValue. getDashboardInfoTypes picks which categories to show, and
 * hasMissingTypes reports whether any count is still null.
 */
package ru.privatix.giszkh2dev.models.domain.dashboard

class DashboardInfo(
    val address: String,
    private val canVote: Boolean
) {

    private var documentsCount: Int? = null
    private var meteringCount: Int? = null
    private var appealsCount: Int? = null
    private var votingCount: Int? = null

    operator fun get(type: DashboardInfoType): Int? {
        return when(type) {
            DashboardInfoType.DOCUMENTS -> documentsCount
            DashboardInfoType.METERING -> meteringCount
            DashboardInfoType.APPEALS -> appealsCount
            DashboardInfoType.VOTING -> votingCount
        }
    }

    /**
     * The value is stored for whichever type is passed, despite the parameter name; passing null
     * clears that count.
     */
    internal fun set(type: DashboardInfoType, documentsCount: Int?) {
        when(type) {
            DashboardInfoType.DOCUMENTS -> this.documentsCount = documentsCount
            DashboardInfoType.METERING -> meteringCount = documentsCount
            DashboardInfoType.APPEALS -> appealsCount = documentsCount
            DashboardInfoType.VOTING -> votingCount = documentsCount
        }
    }

    /**
     * Order is fixed; with canVote false the list is DOCUMENTS, METERING, APPEALS only.
     */
    internal fun getDashboardInfoTypes(): List<DashboardInfoType> {
        val result = arrayListOf<DashboardInfoType>()
        result.add(DashboardInfoType.DOCUMENTS)
        result.add(DashboardInfoType.METERING)
        result.add(DashboardInfoType.APPEALS)
        if (canVote) result.add(DashboardInfoType.VOTING)
        return result
    }

    /**
     * VOTING is checked even when canVote is false, so this stays true until votingCount is set.
     */
    internal fun hasMissingTypes() = documentsCount == null ||
            meteringCount == null ||
            appealsCount == null ||
            votingCount == null

    fun hasValue(type: DashboardInfoType) = when(type) {
        DashboardInfoType.DOCUMENTS -> documentsCount != null
        DashboardInfoType.METERING -> meteringCount != null
        DashboardInfoType.APPEALS -> appealsCount != null
        DashboardInfoType.VOTING -> votingCount != null
    }

}
