/*
 * Inherits all file-sharing behavior from FileProvider without adding any.
 */
package ru.privatix.giszkh2dev.utils

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider() {
    companion object
}
