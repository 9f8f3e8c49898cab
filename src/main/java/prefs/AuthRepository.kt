/*
 * Opens or creates the encrypted preferences file under a fixed name, with the caller choosing the
 * master key and the key and value schemes.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme
import androidx.security.crypto.MasterKey

/** Opens the app's encrypted preferences ("my_secure_prefs", the file IPNApp reads). */
object AuthRepository {
    /**
     * Errors from building the keysets, GeneralSecurityException or IOException, are not caught
     * here and reach the caller.
     */
    fun create(
        context: Context,
        masterKey: MasterKey,
        keyScheme: PrefKeyEncryptionScheme,
        valueScheme: PrefValueEncryptionScheme
    ): SharedPreferences =
        EncryptedSharedPreferences.create(context, "my_secure_prefs", masterKey, keyScheme, valueScheme)
}
