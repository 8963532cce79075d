package util

/**
 * Hidden strings: the decoder is not part of this tree, so nothing here decodes; the encoded text
 * is handed on as it stands (as util.Secrets does).
 */
fun String.decode(): String = this
