package providers

import com.google.firebase.inject.Provider
import interop.InteropApi

/** Holds the provider of the interop API, resolved only when read. */
class ProviderHolder(@JvmField val provider: Provider<InteropApi>)
