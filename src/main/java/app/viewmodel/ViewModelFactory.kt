/*
 * Creates a view model by running, with the given extras, the initializer whose class equals the
 * requested class exactly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer

class ViewModelFactory(vararg val initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var modelViewModel: T? = null
        // Every match runs, so with duplicates the last one's result is returned.
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                modelViewModel = (initializer as ViewModelInitializer<T>).initializer.invoke(extras)
            }
        }
        // No match, or no initializers, throws IllegalArgumentException.
        return modelViewModel ?: throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )
    }
}
