package app.viewmodel

/**
 * Names the view-model class [clazz] that a factory can build.
 */
class ViewModelInitializer<T>(val clazz: Class<T>)
