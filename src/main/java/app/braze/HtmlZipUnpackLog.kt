/*
 * Lazily builds the log text naming where unpacked HTML zip content was written.
 */
package app.braze

class HtmlZipUnpackLog(private val path: String) : () -> String {
    override fun invoke() = "Html content zip unpacked to to $path."
}
