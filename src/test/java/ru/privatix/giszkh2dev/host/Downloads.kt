package ru.privatix.giszkh2dev.host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.file.Files
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The phone's Downloads collection (MediaStore, authority "media"): the app inserts a row with a
 * display name and writes the file through the returned content URI. Tests read the saved files
 * by name. Install it with [Downloads.install] before the app saves anything.
 */
class Downloads : ContentProvider() {
    private val dir: File = Files.createTempDirectory("downloads").toFile().apply { deleteOnExit() }
    private val names = mutableMapOf<Long, String>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = names.size + 1L
        names[id] = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "download-$id"
        val file = File(dir, id.toString())
        // The file's streams (Robolectric's resolver opens no file descriptors of a provider on this JVM).
        return ContentUris.withAppendedId(uri, id).also {
            val resolver = shadowOf(context!!.contentResolver)
            resolver.registerOutputStreamSupplier(it) { FileOutputStream(file) }
            resolver.registerInputStreamSupplier(it) { FileInputStream(file) }
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.MediaColumns.DISPLAY_NAME)).apply {
            names[ContentUris.parseId(uri)]?.let { addRow(arrayOf(it)) }
        }

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    /** The bytes of the last file saved under this name, or null. */
    fun bytes(name: String): ByteArray? =
        names.entries.lastOrNull { it.value == name }?.let { File(dir, it.key.toString()).takeIf(File::exists)?.readBytes() }

    companion object {
        fun install(): Downloads = Robolectric.setupContentProvider(Downloads::class.java, "media")
    }
}
