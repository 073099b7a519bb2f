/*
 * Stores and reads text and JSON files in a subfolder of the app cache directory, resolving every
 * name through getCacheFolder. Cached file names embed a creation time in seconds. isFreshFile
 * both checks that age and deletes expired entries, so listFreshFiles removes stale files as a
 * side effect of listing. Most operations catch exceptions and report failure as null, false or an
 * empty array.
 */
package ads.startup

import android.content.Context
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FilenameFilter
import java.util.regex.Pattern

object FileCache {
    fun getCacheFolder(): File? {
        val context = AdsSdk.getApplicationContext()
        val cacheDir = context?.cacheDir ?: return null
        val dir = File(cacheDir, "SampleVendorCache")
        if (dir.exists()) return dir
        // Returns null when there is no application context yet or the folder cannot be created.
        return if (dir.mkdirs()) dir else null
    }

    fun readFileText(file: File): String? {
        if (!file.exists() || !file.isFile || !file.canRead()) return null
        val builder = StringBuilder()
        BufferedReader(FileReader(file)).use { reader ->
            val first = reader.readLine() ?: return@use
            builder.append(first)
            var line: String?
            while (true) {
                // Lines are rejoined with a newline between them, so a trailing newline is dropped
                // and an empty file yields an empty string.
                line = reader.readLine() ?: break
                builder.append("\n")
                builder.append(line)
            }
        }
        return builder.toString()
    }

    // Cached file names carry their creation time in seconds; expired entries are deleted.
    fun isFreshFile(maxAgeSeconds: Int, dir: File?, fileName: String): Boolean {
        val matcher = Pattern.compile("^([a-z]|_)+(\\d+).json").matcher(fileName)
        val fresh = if (matcher.find()) {
            val timestamp = matcher.group(2)?.toIntOrNull()
            if (timestamp != null) {
                // Example: for ads_1000.json with the current time at 1500 seconds, maxAgeSeconds
                // 600 gives 1000 > 900, so the file is fresh; maxAgeSeconds 400 gives 1000 > 1100,
                // so it is stale. Digits beyond Int range parse to null and count as stale.
                timestamp.toLong() > System.currentTimeMillis() / 1000 - maxAgeSeconds
            } else {
                false
            }
        } else {
            // Names that do not match the pattern are reported as not fresh but are not deleted.
            return false
        }
        if (!fresh) deleteFile(fileName)
        return fresh
    }

    fun deleteFile(fileName: String): Boolean = runCatching {
        getFile(fileName)?.delete() == true
    }.getOrDefault(false)

    fun writeFile(fileName: String, content: String): Boolean = runCatching {
        val dir = getCacheFolder() ?: return@runCatching false
        FileOutputStream(File(dir, fileName)).use { it.write(content.toByteArray()) }
        true
    }.getOrDefault(false)

    fun listFreshFiles(maxAgeSeconds: Int): Array<File> {
        val dir = getCacheFolder()
        val files = dir?.listFiles(FilenameFilter { fileDir, fileName ->
            isFreshFile(maxAgeSeconds, fileDir, fileName)
        })
        return files ?: emptyArray()
    }

    fun getFile(fileName: String): File? = runCatching {
        val dir = getCacheFolder()
        val file = File(dir, fileName)
        if (!file.exists() || file.isDirectory) null else file
    }.getOrNull()

    fun getJsonFile(fileName: String): JSONObject? = runCatching {
        val content = readFileContent(fileName) ?: return@runCatching null
        // Malformed JSON throws inside runCatching and yields null, the same result as a missing
        // file.
        JSONObject(content)
    }.getOrNull()

    fun readFileContent(fileName: String): String? = runCatching {
        val file = getFile(fileName) ?: return@runCatching null
        readFileText(file)
    }.getOrNull()

}
