/*
 * CreationExtras seeded with the entries of initialExtras when constructed.
 */
package app.viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {

    init {
        extras.putAll(initialExtras.extras)
    }
}
