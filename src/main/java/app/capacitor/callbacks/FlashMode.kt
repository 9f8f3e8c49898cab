package app.capacitor.callbacks

/** The camera flash modes, by the names the web side uses. */
enum class FlashMode(val value: String) {
    NO("no"),
    AUTO("auto"),
    ON("on"),
    OFF("off"),
}
