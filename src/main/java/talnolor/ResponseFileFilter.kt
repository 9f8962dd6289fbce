package talnolor

import java.io.File
import java.io.FileFilter

// Accepts the logged response files
class ResponseFileFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        // Only the file name is tested, not its directory path.
        return pathname.name.contains("_RES.", false)
    }
}
