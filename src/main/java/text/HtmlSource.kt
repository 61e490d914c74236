package text

/**
 * Turns a string resource's text into HTML source for Html.fromHtml: line breaks become <br>,
 * which fromHtml would otherwise fold into spaces.
 */
fun String.toHtmlSource(): String = replace("\n", "<br>")
