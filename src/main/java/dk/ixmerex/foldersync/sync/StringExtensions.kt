package dk.ixmerex.foldersync.sync

// Splits on ",,," when present, otherwise on ","
fun String.splitItems(): List<String> {
    // For example, "a,b,,,c" splits on ",,," into ["a,b", "c"].
    val delimiter = if (this.contains(",,,")) ",,," else ","
    return this.split(delimiter)
}
