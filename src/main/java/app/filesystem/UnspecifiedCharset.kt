package app.filesystem

/** No charset given: the content is read and written as Base64. */
object UnspecifiedCharset : CharsetOptions()
