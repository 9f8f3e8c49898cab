package app.camera.holder

/** The type of IPNApp.engine, which nothing sets yet. */
class DataStore
