/*
 * Gathers file, URI and network helpers used across the app. New download files go through
 * createDownloadFile, which uses MediaStore on Android Q and later and otherwise a uniquely named
 * file from createUniqueFile in public Downloads. copyUriToFilesDir names a local copy with
 * getDisplayName and fills it through saveStreamToFile. The stream helpers catch and log errors
 * instead of throwing, so callers see a failure only through what they get back or what is on
 * disk.
 */
package ru.privatix.giszkh2dev.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern

object FileUtils {

    @Synchronized
    fun logMessage(message: String) {
    }

    @Synchronized
    fun logError(message: String, e: Throwable) {
    }

    @Synchronized
    fun logThrowable(e: Throwable?) {
    }

    /**
     * Joins each parameter's toString with no separator into one message.
     */
    fun logParams(vararg params: Any) {
        logMessage(buildString {
            for (param in params) {
                append(param)
            }
        })
    }

    /**
     * Inserts a row holding only DISPLAY_NAME into the Downloads collection of the primary
     * external volume and returns its content URI. A null result from the provider becomes an
     * IOException. It is called only on Q and later, where MediaStore.Downloads exists.
     */
    @Throws(IOException::class)
    private fun createMediaStoreUri(resolver: ContentResolver, name: String): Uri {
        //noinspection NewApi
        val collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name)

        return resolver.insert(collection, contentValues)
            ?: throw IOException("Can not create file via MediaStore")

    }

    /**
     * Creates an empty file in dir, making dir first if needed. When the name is taken, it uses
     * "prefix (n)suffix" with n one above the highest number already present. So "report.pdf"
     * beside "report (0).pdf" and "report (3).pdf" gives "report (4).pdf", and with no numbered
     * copies it gives "report (0).pdf".
     */
    @Throws(IOException::class)
    private fun createUniqueFile(dir: File, name: String): File {
        if (!dir.exists()) {
            val createDir = dir.mkdirs()
            if (!createDir) {
                throw IOException("Can not create directory")
            }
        }
        var file = File(dir, name)

        if (file.exists()) {
            val namePrefix = TextHelper.stripExtension(name)
            val nameSuffix = TextHelper.getExtension(name)
            // Имя и расширение экранируются, чтобы символы вроде "[" или "(" не ломали шаблон
            val pattern = Pattern.compile(Pattern.quote(namePrefix) + " \\((\\d+)\\)" + Pattern.quote(nameSuffix))
            // listFiles returns null when the directory can't be listed, and that is treated as an
            // error, not as an empty directory.
            val files = dir.listFiles()
            var index = 0
            if (files != null) {
                for (f in files) {
                    val m = pattern.matcher(f.name)
                    if (m?.find() == true && m.groupCount() >= 1) {
                        index = Math.max(index, FieldUtils.parseIntOrZero(m.group(1)) + 1)
                    }
                }
            } else {
                throw IOException("Can not retrieve files in directory ${dir.absolutePath}")
            }
            val newName = "$namePrefix ($index)$nameSuffix"
            file = File(dir, newName)
        }
        // createNewFile returns false if the chosen name appeared after the scan, which surfaces
        // as an IOException.
        val created = file.createNewFile()
        if (!created) {
            throw IOException("Can not create file ${file.absolutePath}")
        }
        return file
    }

    /**
     * Создаёт новый файл в директории Download с указанным именем.
     * если имя файла пустое выбрасывает IOException
     */
    @Throws(IOException::class)
    fun createDownloadFile(context: Context, string: String): Uri {
        if (TextUtils.isEmpty(string)) {
            throw IOException("Name of file can not be empty!")
        }

        val uri: Uri
        // Q and later get a content URI from MediaStore; earlier versions get a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = createMediaStoreUri(context.contentResolver, string)
        } else {
            val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val file = createUniqueFile(download, string)
            uri = Uri.fromFile(file)
        }
        return uri
    }


    /**
     * The fractional result is truncated, so 10 dp at density 2.625 gives 26.25 and returns 26.
     */
    fun dpToPx(context: Context, dpValue: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    private fun getDisplayName(context: Context, uri: Uri): String {
        // Returns "" when the provider gives no cursor, no row or no display-name column.
        val cursor: Cursor =
            context.contentResolver.query(uri, null, null, null, null) ?: return ""
        val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (columnIndex < 0 || !cursor.moveToFirst()) {
            cursor.close()
            return ""
        }

        val data = cursor.getString(columnIndex)
        cursor.close()
        return data
    }

    /**
     * Подсчитывает количество байт, переданных в поток, и закрывает поток.
     * Если передан null, возвращает размер 0
     */
    fun countBytes(`in`: InputStream?): Long {
        if (`in` == null) {
            return 0
        }
        var size: Long = 0
        val buffer = ByteArray(1024)
        var len: Int
        try {
            // Reading stops at end of stream, and a read error just stops counting and keeps the
            // bytes counted so far. The stream is closed afterwards in both cases.
            while (`in`.read(buffer).also { len = it } > 0) {
                size += len.toLong()
            }
        } catch (e: Exception) {
            logThrowable(e)
        }
        try {
            `in`.close()
        } catch (e: Exception) {
            logThrowable(e)
        }
        return size
    }

    /**
     * Записывает полученный поток в файл.
     * Закрывает выходной поток по завершении.
     */
    fun saveStreamToFile(`in`: InputStream, file: File) {
        // Only the output stream is closed here, and the input stays open for the caller. Errors
        // are logged, not thrown, so a failed copy can leave a partial file.
        val bufferSize = 4096
        try {

            FileOutputStream(file).use { out ->

                val buffer = ByteArray(bufferSize)
                var len: Int
                while (`in`.read(buffer).also { len = it } > 0) {
                    out.write(buffer, 0, len)
                }
                out.flush()
            }
        } catch (e: Exception) {
            Log.e("Save File", e.message ?: "")
            e.printStackTrace()
        }
    }

    /**
     * Записывает полученный из uri файл в папку файлов приложения.
     * Возвращает полученный файл
     */
    fun copyUriToFilesDir(context: Context, uri: Uri): File {
        // File(...).name keeps only the last path segment of the provider's display name and drops
        // any directories in it.
        val file = File(
            context.filesDir.path + File.separatorChar + File(
                getDisplayName(
                    context,
                    uri
                )
            ).name
        )
        try {
            // Canonical paths resolve segments such as "..". A display name of ".." therefore
            // points above filesDir and is rejected before anything is written.
            if (file.canonicalFile.parentFile != context.filesDir.canonicalFile) {
                throw IOException("File name is outside of files directory")
            }
            context.contentResolver.openInputStream(uri)
                .use { `in` -> if (`in` != null) saveStreamToFile(`in`, file) }
        } catch (e: Exception) {
            Log.e("Save File", e.message ?: "")
            e.printStackTrace()
        }
        // The File is returned even when the copy failed or the resolver gave no stream, so it may
        // not exist.
        return file
    }

    fun getFileName(context: Context, uri: Uri): String {
        val scheme = uri.scheme
        if ("content".equals(scheme, ignoreCase = true)) {
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(
                    uri,
                    arrayOf(OpenableColumns.DISPLAY_NAME),
                    null,
                    null,
                    null
                )

                if (cursor != null && cursor.moveToFirst()) {
                    val data = cursor.getString(cursor
                            .getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    return data
                }

            } catch (e: Exception) {
                logThrowable(e)
            } finally {
                cursor?.close()
            }
        }
        return if (uri.lastPathSegment.isNullOrEmpty()) "Media" else uri.lastPathSegment!!
    }

    /**
     * Returns null for a null URI and also when opening throws, since the exception is logged and
     * swallowed.
     */
    fun openInputStream2(context: Context, uri: Uri?): InputStream? {
        if (uri == null) {
            return null
        }

        var `in`: InputStream? = null
        try {
            `in` = context.contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            logThrowable(e)
        }
        return `in`
    }


    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // A network counts once it declares internet capability; this does not check that the
        // network is validated or reachable. Before Lollipop, the active network's connected flag
        // decides.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.allNetworks.any { network ->
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }
        } else {
            val networkInfo = connectivityManager
                .activeNetworkInfo ?: return false
            networkInfo.isConnected
        }
    }

}
