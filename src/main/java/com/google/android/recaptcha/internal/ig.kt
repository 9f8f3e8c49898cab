package com.google.android.recaptcha.internal

/** CameraX's stream-specs calculator, as handed to the camera use-case holder. */
interface ig
