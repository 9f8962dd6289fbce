package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.JarURLConnection

/**
 * The libraries the app is built with and their versions, read from the version files
 * (META-INF/group_artifact.version) that the libraries bring along.
 */
class VersionsAdapter(private val context: Context) : RecyclerView.Adapter<VersionsAdapter.ViewHolder>() {
    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val versions: List<String> = readVersions()

    private fun readVersions(): List<String> {
        val found = sortedMapOf<String, String>()
        for (url in context.classLoader.getResources("META-INF").toList()) {
            when (url.protocol) {
                "file" -> File(url.toURI()).listFiles()?.filter { it.name.endsWith(VERSION) }?.forEach {
                    found[it.name.removeSuffix(VERSION)] = it.readText().trim()
                }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.let { jar ->
                    jar.entries().toList().filter { it.name.startsWith("META-INF/") && it.name.endsWith(VERSION) }.forEach {
                        found[it.name.removePrefix("META-INF/").removeSuffix(VERSION)] =
                            jar.getInputStream(it).bufferedReader().readText().trim()
                    }
                }
            }
        }
        return found.map { "${it.key}: ${it.value}" }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = versions[position]
    }

    override fun getItemCount() = versions.size

    companion object {
        private const val VERSION = ".version"
    }
}
