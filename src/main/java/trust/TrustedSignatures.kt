package trust

/**
 * The signing certificates (Signature.toCharsString() form) of the packages that
 * app.push2.findTrustedPackageInfo accepts. The set starts empty: a package is trusted only
 * after its signature has been added here.
 */
object TrustedSignatures {
    @JvmStatic
    val signatures: MutableSet<String> = LinkedHashSet()
}
