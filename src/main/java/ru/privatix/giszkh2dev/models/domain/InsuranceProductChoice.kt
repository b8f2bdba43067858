/*
 * Immutable record tying an insurance product to its creation and validity dates and account link
 * type, all nullable.
 */
package ru.privatix.giszkh2dev.models.domain

data
class InsuranceProductChoice (val insuranceProductChoiceID: String? = null,
                              val createDate: String? = null,
                              val dateFrom: String? = null,
                              val dateTo: String? = null,
                              val accountLinkType: String? = null,
                              val insuranceProduct: InsuranceProduct? = null)
