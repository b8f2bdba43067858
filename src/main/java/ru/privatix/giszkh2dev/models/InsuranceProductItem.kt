/*
 * Pairs an optional insurance product with a mutable checked flag that starts unchecked.
 */
package ru.privatix.giszkh2dev.models

import ru.privatix.giszkh2dev.models.domain.InsuranceProduct

class InsuranceProductItem(
    var insuranceProduct: InsuranceProduct?,
    var isChecked: Boolean = false
)
